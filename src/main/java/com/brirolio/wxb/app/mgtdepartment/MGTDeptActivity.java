/*
 * Hosts a two-page ViewPager of department screens, with two radio buttons acting as tabs, a back
 * button, and an add entry that appears only for users with the needed permission. Clicking a
 * radio button moves the pager, and a page change moves the check back to the matching radio
 * button, so the two stay in sync in both directions. The add entry opens AddDeptActivity, the
 * form for creating a department.
 */
package com.brirolio.wxb.app.mgtdepartment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.mgtdepartment.mgtadapter.MGTFragmentPagerAdapter;
import com.brirolio.wxb.utils.PermissionUtils;

public class MGTDeptActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Pager positions, used both to move the pager and to decide which radio button gets checked.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    private RadioButton check;
    private RadioButton change;
    private MGTFragmentPagerAdapter mAdapter;
    private ViewPager vpager;
    /**
     * Add entry; it is made visible in initView only when getPermission returns true, and
     * otherwise keeps its visibility from the layout.
     */
    private RelativeLayout readd;

    private TextView backText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgtdept_layout);
        initView();
    }

    private void initView() {
        backText = (TextView) findViewById(R.id.backTextView);
        check = (RadioButton) findViewById(R.id.rb_check_mgt_dept);
        change = (RadioButton) findViewById(R.id.rb_change_mgt_dept);
        readd = (RelativeLayout) findViewById(R.id.readd);
        mAdapter = new MGTFragmentPagerAdapter(getSupportFragmentManager());
        vpager = (ViewPager) findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        // The screen opens on the first page, which matches the check radio button.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);
        backText.setOnClickListener(this);
        check.setOnClickListener(this);
        change.setOnClickListener(this);
        readd.setOnClickListener(this);
        if(getPermission()) readd.setVisibility(View.VISIBLE);
    }

    // The add button is shown only to users holding module 21
    private boolean getPermission() {
        boolean contains = PermissionUtils.getInstance().getModuleIDs().contains("21");
        return contains;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back text, the add entry and both radio buttons, and tells them
        // apart by view ID.
        switch (v.getId()) {
        case R.id.backTextView:
            finish();
            break;
        case R.id.readd:
            getadd();
            break;
        case R.id.rb_check_mgt_dept:
            vpager.setCurrentItem(PAGE_ONE);

            break;
        case R.id.rb_change_mgt_dept:
            vpager.setCurrentItem(PAGE_TWO);
            break;

        default:
            break;
        }

    }

    private void getadd() {
        Intent intent = new Intent(this, AddDeptActivity.class);
        // The add screen is started with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The radio button is synced as soon as the target page is known, before the scroll ends.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // A radio click that calls setCurrentItem also passes through the settling state, so
            // it just re-checks the button that is already checked; a swipe moves the check to the
            // new page's button.
            switch (vpager.getCurrentItem()) {
            case PAGE_ONE:
                check.setChecked(true);
                break;
            case PAGE_TWO:
                change.setChecked(true);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Left empty because the radio buttons are synced in onPageScrollStateChanged instead.
     */
    @Override
    public void onPageSelected(int position) {

    }

}
