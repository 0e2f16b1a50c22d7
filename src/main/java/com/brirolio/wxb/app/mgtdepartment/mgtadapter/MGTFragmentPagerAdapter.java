package com.brirolio.wxb.app.mgtdepartment.mgtadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirolio.wxb.app.mgtdepartment.MGTDeptActivity;
import com.brirolio.wxb.app.mgtdepartment.mgtfragment.MGTChangeFragment;
import com.brirolio.wxb.app.mgtdepartment.mgtfragment.MGTCheckFragment;

/**
 * 部门管理的两页：人员所属部门、部门信息
 */
public class MGTFragmentPagerAdapter extends FragmentPagerAdapter {

    public MGTFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == MGTDeptActivity.PAGE_ONE ? new MGTCheckFragment() : new MGTChangeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
