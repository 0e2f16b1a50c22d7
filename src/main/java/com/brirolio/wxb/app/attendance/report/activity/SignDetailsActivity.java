/*
 * Shows one day's attendance in two tabs, signed and expected-but-unsigned, each backed by a
 * fragment. initView reads counts and a TodayStatus list from the intent, sorts the list by
 * whether a status is set, and gives both lists and the counts to the fragments as arguments.
 * Switching tabs hides both fragments and shows the target, so each one keeps its views. After
 * recreation the fragments are found again in the fragment manager by tag.
 */
package com.brirolio.wxb.app.attendance.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.TodayStatus;
import com.brirolio.wxb.app.attendance.report.fragment.NoSignFragment;
import com.brirolio.wxb.app.attendance.report.fragment.SignedFragment;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels, plus the underline views shown under the selected tab.
     */
    private TextView tv_signed, tv_nosign, tv_signed_line, tv_nosign_line;
    private SignedFragment signedFragment;
    private NoSignFragment noSignFragment;

    /**
     * Fragment currently shown; it is null until the first replaceFragment call and is used to
     * skip switching to the tab already showing.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdetails);

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {

        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_signed = (TextView) findViewById(R.id.tv_signed);
        tv_signed_line = (TextView) findViewById(R.id.tv_signed_line);
        tv_nosign = (TextView) findViewById(R.id.tv_nosign);
        tv_nosign_line = (TextView) findViewById(R.id.tv_nosign_line);
        tv_back.setOnClickListener(this);
        tv_signed.setOnClickListener(this);
        tv_nosign.setOnClickListener(this);

        Intent intent = getIntent();
        // select 0 opens the signed tab and any other value opens the unsigned tab; missing counts
        // default to 0.
        int select = intent.getIntExtra("select", 0);
        int nosign = intent.getIntExtra("nosign", 0);
        int lates = intent.getIntExtra("laters", 0);
        int earlies = intent.getIntExtra("earlies", 0);
        int process = intent.getIntExtra("process", 0);
        String date = intent.getStringExtra("date");
        List<TodayStatus> todayStatuses = (List<TodayStatus>) intent.getSerializableExtra("todayStatuses");

        // The signed tab label shows the process count, not the late or early counts.
        tv_signed.setText("已签到 ("+process+")");
        tv_nosign.setText("应到但未签到 ("+nosign+")");

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager still holds the added fragments, so they are
        // looked up by the same tags replaceFragment uses. Creating them again would put
        // duplicates in the container.
        if (savedInstanceState != null) {
            // 意外情况（内存不足Activity被回收）时， 取回之前保存好的Fragment
            signedFragment = (SignedFragment) supportFragmentManager.findFragmentByTag(getString(R.string.signed));
            noSignFragment = (NoSignFragment) supportFragmentManager.findFragmentByTag(getString(R.string.no_sign));

        } else {
            if (signedFragment == null)
                signedFragment = new SignedFragment();
            if (noSignFragment == null)
                noSignFragment = new NoSignFragment();
        }

        if (select == 0) {
            itemStatus(tv_signed);
            replaceFragment(signedFragment, getString(R.string.signed));
        } else {
            itemStatus(tv_nosign);
            replaceFragment(noSignFragment, getString(R.string.no_sign));
        }

        Bundle bundle = new Bundle();
        bundle.putInt("process", process);
        bundle.putInt("laters", lates);
        bundle.putInt("earlies", earlies);
        bundle.putString("date", date);
        List<TodayStatus> signeds = new ArrayList<>();
        List<TodayStatus> nosigns = new ArrayList<>();
        // An item with an empty status counts as unsigned and has its own status set to the
        // unsigned label, so the item itself is changed.
        for (int i = 0; i < todayStatuses.size(); i++) {
            if (!TextUtils.isEmpty(todayStatuses.get(i).getStatus())) {
                signeds.add(todayStatuses.get(i));
            } else {
                todayStatuses.get(i).setStatus("未签到");
                nosigns.add(todayStatuses.get(i));
            }
        }
        // The same Bundle instance goes to both fragments, and nosigns is added to it after
        // signedFragment receives it.
        bundle.putSerializable("signeds",(Serializable)signeds);
        if (signedFragment == null) {
            signedFragment = new SignedFragment();
        }
        signedFragment.setArguments(bundle);

        if (noSignFragment == null) {
            noSignFragment = new NoSignFragment();
        }
        bundle.putSerializable("nosigns",(Serializable)nosigns);
        noSignFragment.setArguments(bundle);
    }

    /**
     * 通过show()、hide()切换Fragment，不采用replace()
     *
     * @param targetFragment
     * @param tag
     */
    private void replaceFragment(BaseFragment targetFragment, String tag) {

        // Returns early when the target is already current, so repeated taps on one tab add no
        // transactions.
        if (currentFragment != null && currentFragment.equals(targetFragment)) {
            return;
        }

        // 从fragmentManager隐藏掉正在显示的Fragment，并且显示由targetFragment代表的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        // Both fragments are hidden whenever they are added, not just the current one, so only the
        // target ends up visible.
        if(signedFragment != null && signedFragment.isAdded()) {
            transaction.hide(signedFragment); // 隐藏以前的Fragment
        }

        if( noSignFragment !=null && noSignFragment.isAdded()) {
            transaction.hide(noSignFragment);
        }

        // Each fragment is added to the container once, with its tag. Later switches only show it,
        // which keeps its state and lets the restore path find it by tag.
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fl, targetFragment, tag);
        }
        transaction.show(targetFragment).commit();
        currentFragment = targetFragment;
    }

    /**
     * Marks the target tab selected with its underline visible and the other tab unselected.
     * INVISIBLE keeps the underline's space, so the tab layout does not shift.
     */
    private void itemStatus(TextView target) {
        if (tv_signed.equals(target)) {
            tv_signed.setSelected(true);
            tv_signed_line.setVisibility(View.VISIBLE);
        } else {
            tv_signed.setSelected(false);
            tv_signed_line.setVisibility(View.INVISIBLE);
        }

        if (tv_nosign.equals(target)) {
            tv_nosign.setSelected(true);
            tv_nosign_line.setVisibility(View.VISIBLE);
        } else {
            tv_nosign.setSelected(false);
            tv_nosign_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_signed:
                //item选中状态
                itemStatus(tv_signed);
                //选中状态为 签到
                if (signedFragment == null) {
                    signedFragment = new SignedFragment();
                }
                replaceFragment(signedFragment, getString(R.string.signed));
                break;
            case R.id.tv_nosign:
                //item选中状态
                itemStatus(tv_nosign);
                //选中状态为 未签到
                if (noSignFragment == null) {
                    noSignFragment = new NoSignFragment();
                }
                replaceFragment(noSignFragment, getString(R.string.no_sign));
                break;
        }
    }
}
