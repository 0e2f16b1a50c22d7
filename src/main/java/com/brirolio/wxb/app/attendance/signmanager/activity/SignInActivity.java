/*
 * Hosts a five-tab attendance screen where a row of tab labels in a RecyclerView drives a
 * NoScrollViewPager holding one fragment per tab. initView finds the views and sets up the grid,
 * and initData then fills the labels, the optional title from the launching intent, and the
 * fragment list. A tab click goes through SigninTabAdapter's listener, which moves the highlight
 * and switches the pager page by the same position, so the label list and the fragment list must
 * keep the same order and length.
 */
package com.brirolio.wxb.app.attendance.signmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.signmanager.adapter.SigninTabAdapter;
import com.brirolio.wxb.app.attendance.signmanager.fragment.EvectionFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.LeaveFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.OutFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.PunchFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.VisitFragment;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private NoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private SigninTabAdapter tabAdapter;
    private List<String> tabNames;
    private List<BaseFragment> fragments;
    private TextView tv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // initView must run first, because initData uses tv_title, recyclerView and viewPager,
        // which stay null until they are found there.
        initView();
        initData();
    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_back= (TextView) findViewById(R.id.tv_back);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        viewPager= (NoScrollViewPager) findViewById(R.id.view_pager);
        tv_back.setOnClickListener(this);
        // Five columns match the five labels added in initData, so all tabs sit in one row; a
        // sixth label would wrap to a second row unless this count rises too.
        GridLayoutManager manager=new GridLayoutManager(this,5);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
    }

    private void initData() {
        tabNames=new ArrayList<>();
        // The label at index i must name the fragment added at index i below, since one click
        // position goes to both the tab adapter and the pager.
        tabNames.add("打卡");
        tabNames.add("拜访");
        tabNames.add("请假");
        tabNames.add("出差");
        tabNames.add("外出");
        String title=getIntent().getStringExtra("NAME");
        // With a null or empty NAME extra, the layout's own title text stays.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        tabAdapter=new SigninTabAdapter(this);
        // The highlight starts on the first tab to match the pager's first page; the list is still
        // null here, so the adapter reports zero rows until setList runs.
        tabAdapter.setIndex(0);
        recyclerView.setAdapter(tabAdapter);
        tabAdapter.setList(tabNames);
        tabAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the fourth label (position 3) highlights it and shows evectionFragment.
                tabAdapter.setIndex(position);
                viewPager.setCurrentItem(position);
            }
        });

        fragments=new ArrayList<BaseFragment>();
        PunchFragment punchFragment=new PunchFragment();
        VisitFragment visitFragment=new VisitFragment();
        LeaveFragment leaveFragment=new LeaveFragment();
        EvectionFragment evectionFragment=new EvectionFragment();
        OutFragment outFragment=new OutFragment();
        fragments.add(punchFragment);
        fragments.add(visitFragment);
        fragments.add(leaveFragment);
        fragments.add(evectionFragment);
        fragments.add(outFragment);
        AdapterFragment fragmentAdapter=new AdapterFragment(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
