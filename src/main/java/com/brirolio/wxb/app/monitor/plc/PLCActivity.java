/*
 * Hosts four monitoring pages in a ViewPager that the user switches by swiping or with a row of
 * buttons. The order of the fragment list fixes each page's index: run 0, parameter 1, temperature
 * 2, police 3. The buttons jump to those same indexes. On every page change the selected index is
 * written into each fragment's public position field, which is how ParameterFragment knows whether
 * its page is showing.
 */
package com.brirolio.wxb.app.monitor.plc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.plc.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.plc.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.plc.fragment.TempertrueFragment;

import java.util.ArrayList;

/**
 *
 * 用于实现滑动界面和界面切换的界面
 *
 */

public class PLCActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Button run,parameter,tempertrue,police,initial;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private RunFragment runFragment;
    private TempertrueFragment tempertrueFragment;
    private PoliceFragment policeFragment;
    private ParameterFragment parameterFragment;
    private AdapterFragment adapter;
    public int position = -1;
    
    public static final int RUN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plc);
        initView();
        initData();
        
    }

    /**
     * 初始化viewpager和fragment
     */
    private void initData() {
        fragments = new ArrayList<>();
        runFragment = new RunFragment();
        tempertrueFragment = new TempertrueFragment();
        policeFragment = new PoliceFragment();
        parameterFragment = new ParameterFragment();
        // The adding order is the page order. Changing it means also changing the setCurrentItem
        // indexes in onClick and the value 1 that ParameterFragment compares its position with.
        fragments.add(runFragment);
        fragments.add(parameterFragment);
        fragments.add(tempertrueFragment);
        fragments.add(policeFragment);

        // The adapter receives the fragments created here, so they are the same objects that
        // onPageSelected updates.
        adapter = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        run = (Button) findViewById(R.id.btn_run);
        parameter = (Button) findViewById(R.id.btn_parameter);
        tempertrue = (Button) findViewById(R.id.btn_tempertrue);
        police = (Button) findViewById(R.id.btn_police);
        initial = (Button) findViewById(R.id.btn_initial);
        run.setOnClickListener(this);
        parameter.setOnClickListener(this);
        tempertrue.setOnClickListener(this);
        police.setOnClickListener(this);
        initial.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    //点击按钮页面跳转
    @Override
    public void onClick(View v) {
        // Each button maps to a fixed index. setCurrentItem fires onPageSelected when the page
        // actually changes, so fragments learn of button navigation as well as swipes.
        switch (v.getId()){
            case R.id.btn_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_parameter:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_tempertrue:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_police:
                viewPager.setCurrentItem(3);
                break;
            case R.id.btn_initial:
                // Closes the pager and returns to the screen that started it.
                finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    //页面切换后通知各个fragment当前页面
    @Override
    public void onPageSelected(int position) {
        // Every fragment gets the raw index, not a flag, and compares it with its own page. For
        // example, swiping to page 1 gives ParameterFragment position 1, and its next polling tick
        // queries again; any other index makes the tick skip the query.
        runFragment.position = position;
        parameterFragment.position = position;
        tempertrueFragment.position = position;
        policeFragment.position = position;
        Log.d("PLCActivity", position+"");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        position = -1;
    }
}
