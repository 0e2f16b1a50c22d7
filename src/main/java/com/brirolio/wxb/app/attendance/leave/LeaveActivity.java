/*
 * Hosts the leave screen: a two-page ViewPager with the check fragment at index 0 and the apply
 * fragment at 1, kept in step with two radio buttons in both directions. On creation it asks the
 * server for records whose MANAGERS match the stored USER_ID, and shows the icon that opens
 * ApprovalActivity only if at least one comes back.
 */
package com.brirolio.wxb.app.attendance.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LeaveActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    private TextView back,title;
    private ImageView approval;
    /**
     * Static, so it is readable without an instance; it is false until a lookup succeeds with
     * data.
     */
    public static boolean isapproval;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private RadioButton check,apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        back = (TextView)findViewById(R.id.tv_back);
        title = (TextView)findViewById(R.id.tv_title);
        approval = (ImageView)findViewById(R.id.iv_approval);
        check = (RadioButton)findViewById(R.id.rb_check);
        apply = (RadioButton)findViewById(R.id.rb_apply);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        LeaveApplyFragment leaveApply = new LeaveApplyFragment();
        LeaveCheckFragment leaveCheck = new LeaveCheckFragment();
        fragments = new ArrayList<>();
        // This order fixes the page indexes that onClick and onPageSelected rely on: check is 0
        // and apply is 1.
        fragments.add(leaveCheck);
        fragments.add(leaveApply);
        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapterFragment);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        back.setOnClickListener(this);
        approval.setOnClickListener(this);
        check.setOnClickListener(this);
        apply.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Reset before each lookup, so a failed, rejected or empty reply leaves the icon hidden.
        isapproval = false;
        // The filter string embeds the stored USER_ID.
        NetClient.getInstance().getSignInApi().getApprover("MANAGERS='"+ LMSaveInfo.getInstance().getString("USER_ID")+"'").enqueue(new retrofit2.Callback<LeaveManaResult>() {
            @Override
            public void onResponse(Call<LeaveManaResult> call, Response<LeaveManaResult> response) {
                if(response.isSuccessful()){
                    LeaveManaResult leaveManaResult = response.body();
                    if(leaveManaResult.isStatus()){
                        if(leaveManaResult.getData().size() > 0){
                            isapproval = true;
                        }
                    }
                }
                // Called after every response, successful or not, so the icon's visibility always
                // follows the lookup's outcome.
                setApprovalShow();
            }

            @Override
            public void onFailure(Call<LeaveManaResult> call, Throwable t) {
                // On a network failure the flag stays false and the icon is hidden.
                setApprovalShow();
            }
        });

    }

    private void setApprovalShow() {
        if(isapproval){
            approval.setVisibility(View.VISIBLE);
        }else{
            approval.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_approval:
                startActivity(new Intent(this,ApprovalActivity.class));
                break;
            case R.id.rb_check:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_apply:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe checks the matching radio button, while a radio click moves the pager in
        // onClick, keeping both in step.
        if(position==0){
            check.setChecked(true);
        }else if(position == 1){
            apply.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
