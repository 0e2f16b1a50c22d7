/*
 * Shows the attendance report as three tabs: daily, department and personal statistics. Each tab
 * is backed by a fragment placed in the container R.id.fl. A tab click goes through onClick, which
 * highlights the tab with itemStatus and then swaps fragments with replaceFragment. Fragments are
 * created on first use and kept in fields, so later switches only hide and show them. After
 * recreation they are found again by the same string-resource tags they were added under, so the
 * add tag and the lookup tag must stay identical.
 */
package com.brirolio.wxb.app.attendance.report.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.fragment.DailyStatFragment;
import com.brirolio.wxb.app.attendance.report.fragment.DeptStatFragment;
import com.brirolio.wxb.app.attendance.report.fragment.MyStatFragment;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;

/**
 * 今日打卡activity
 */
public class TodaySignInActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_daily;
    private TextView tv_department;
    private TextView tv_my;
    private TextView tv_daily_line;
    private TextView tv_department_line;
    private TextView tv_my_line;
    private ActivityUtils activityUtils;
    /**
     * The fragment now on screen. replaceFragment compares against it and does nothing when asked
     * to show the same fragment again.
     */
    private BaseFragment currentFragment;
    /**
     * Kept instances let a tab switch hide and show an existing fragment instead of rebuilding it.
     * Each field is null until that tab is first needed or restored.
     */
    private DailyStatFragment daily;
    private DeptStatFragment deptstat;
    private MyStatFragment mystat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        activityUtils = new ActivityUtils(this);
        initView(savedInstanceState);

    }

    private void initView(Bundle savedInstanceState) {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);

        tv_back.setOnClickListener(this);
        tv_daily = (TextView) findViewById(R.id.tv_daily);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_my = (TextView) findViewById(R.id.tv_my);
        tv_daily_line = (TextView) findViewById(R.id.tv_daily_line);
        tv_department_line = (TextView) findViewById(R.id.tv_department_line);
        tv_my_line = (TextView) findViewById(R.id.tv_my_line);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Optional title passed by the caller under the "NAME" extra. When it is null or empty,
        // the layout's own title text stays.
        String title = getIntent().getStringExtra("NAME");
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        tv_daily.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-added the fragments. Fetching them
        // by tag reuses those instances; creating new ones would stack duplicates in the
        // container.
        if (savedInstanceState != null) {
            daily = (DailyStatFragment)supportFragmentManager.findFragmentByTag(getString(R.string.daily_statis));
            deptstat = (DeptStatFragment)supportFragmentManager.findFragmentByTag(getString(R.string.department_statis));
            mystat = (MyStatFragment)supportFragmentManager.findFragmentByTag(getString(R.string.my_statis));

        }else{
            // On a fresh start the daily tab is highlighted and its fragment created, so it is the
            // first one shown. The daily fragment is never created anywhere else.
            itemStatus(tv_daily);
            if(daily==null){
                daily = new DailyStatFragment();
            }

        }

        // Runs in both paths. currentFragment is always null at this point, so the transaction is
        // never skipped.
        replaceFragment(daily,getString(R.string.daily_statis));
    }

    /**
     * In one transaction it hides every fragment already added, adds the target under its tag if
     * the manager does not hold it yet, and then shows it. Hiding all of them first leaves exactly
     * one visible.
     */
    private void replaceFragment(BaseFragment targetFragment,String tag) {
        if(currentFragment == null || !currentFragment.equals(targetFragment)){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            if(daily!=null){
                if(daily.isAdded()){
                    beginTransaction.hide(daily);
                }
            }
            if(deptstat!=null){
                if(deptstat.isAdded()){
                    beginTransaction.hide(deptstat);
                }
            }
            if(mystat!=null){
                if(mystat.isAdded()){
                    beginTransaction.hide(mystat);
                }
            }

            // Adding only once keeps a single instance per tag, which the lookup in initView
            // relies on.
            if(!targetFragment.isAdded()){
                beginTransaction.add(R.id.fl,targetFragment,tag);
            }
            beginTransaction.show(targetFragment).commit();
            currentFragment = targetFragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Each tab first updates the highlight and then switches fragment.
        // Department and personal fragments are created on first click; daily reuses the instance
        // from initView.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_department:
                itemStatus(tv_department);
                if(deptstat==null){
                    deptstat = new DeptStatFragment();
                }
                replaceFragment(deptstat,getString(R.string.department_statis));
                break;
            case R.id.tv_daily:
                itemStatus(tv_daily);
                replaceFragment(daily,getString(R.string.daily_statis));
                break;
            case R.id.tv_my:
                itemStatus(tv_my);
                if(mystat==null){
                    mystat = new MyStatFragment();
                }
                replaceFragment(mystat,getString(R.string.my_statis));
                break;


        }
    }

    /**
     * Highlights exactly one of the three tabs. The matching tab is selected and its underline
     * shown; the other two are deselected and their underlines set INVISIBLE, which keeps their
     * layout space so the tab row does not shift.
     */
    private void itemStatus(TextView textView) {

        if (tv_daily.equals(textView)) {
            tv_daily.setSelected(true);
            tv_daily_line.setVisibility(View.VISIBLE);
        } else {
            tv_daily.setSelected(false);
            tv_daily_line.setVisibility(View.INVISIBLE);
        }

        if (tv_department.equals(textView)) {
            tv_department.setSelected(true);
            tv_department_line.setVisibility(View.VISIBLE);
        } else {
            tv_department.setSelected(false);
            tv_department_line.setVisibility(View.INVISIBLE);
        }

        if (tv_my.equals(textView)) {
            tv_my.setSelected(true);
            tv_my_line.setVisibility(View.VISIBLE);
        } else {
            tv_my.setSelected(false);
            tv_my_line.setVisibility(View.INVISIBLE);
        }
    }




}
