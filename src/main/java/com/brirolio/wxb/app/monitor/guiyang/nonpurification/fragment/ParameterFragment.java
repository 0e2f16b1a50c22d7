/*
 * Shows the set and actual temperatures of the device held by NonPurifitionActivity, and answers
 * taps on five control labels. onCreateView inflates the layout, binds the views in initView and
 * then starts polling in initData. A one-thread scheduled executor fires every 3000 ms. Each run
 * posts to the main looper, reads the activity's shared result array and writes two temperature
 * labels. The executor is stopped with shutdownNow when the view or the fragment is destroyed.
 */
package com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.guiyang.nonpurification.NonPurifitionActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated root; initView looks up every label from it, so it must be assigned before initView
     * runs.
     */
    private View view;
    private ActivityUtils activityUtils;
    /**
     * Host activity whose result array is the only data the polling reads; it is cast in initData.
     */
    private NonPurifitionActivity activity;
    /**
     * Single-thread poller, created anew in each initData call.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private TextView setTemp;
    private TextView actTemp;
    private TextView police_reset;
    private TextView reset;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_non_purification_parameter, container, false);
        // initView must come before initData so the labels are bound before any poll writes to
        // them.
        initView();
        initData();

        return view;
    }

    private void initView() {
        setTemp = (TextView) view.findViewById(R.id.tv_set_temp);
        actTemp = (TextView) view.findViewById(R.id.tv_act_temp);
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
        reset = (TextView) view.findViewById(R.id.tv_reset);
        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_time_set);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);

        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);

        // Used by onClick to show toasts.
        activityUtils = new ActivityUtils(this);
    }

    private void initData() {
        activity = (NonPurifitionActivity) getActivity();

        // One thread is enough: with a fixed delay, runs never overlap.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // An initial delay of 0 makes the first read happen at once; after that, each run starts
        // 3000 ms after the previous one ends.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // The poll runs on the executor thread, but Android allows view changes only on the main
        // thread, so the work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A length above 13 makes index 13 valid: a 14-element array passes, but a
                // 13-element one leaves the labels unchanged. A null result also skips the update.
                if (activity.result != null && activity.result.length > 13) {
                    // Index 9 is shown as the actual temperature and index 13 as the set one, each
                    // passed through MonitorUtil.retainDecimal with 2 and followed by ℃.
                    actTemp.setText(MonitorUtil.retainDecimal(activity.result[9], 2)+"℃");
                    setTemp.setText(MonitorUtil.retainDecimal(activity.result[13], 2)+"℃");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Enqueues a request on the API looked up by GUIYANG_ADDR, sending the sid stored under
     * GUIYANG_SID and the date string from DateUtils.getDate2.
     */
    private void delPolice(){
        MonitorNetwork.getInstance().getDataApi("GUIYANG_ADDR").delPolice(
                LMSaveInfo.getInstance().getString("GUIYANG_SID"),
                DateUtils.getInstance().getDate2()
        ).enqueue(new Callback<String>() {
            // Both callbacks are empty, so neither success nor failure changes the UI.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // All five labels show the same toast message, and none sends a request.
        switch (v.getId()){
            case R.id.tv_police_reset:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_reset:

                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_clear_police:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_time_set:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_screen_time:
                activityUtils.showToast("没有权限操作");
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The executor is created with each view, so it stops with that view.
        mPoolExecutor.shutdownNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second shutdownNow, on an executor already stopped in onDestroyView, has no further
        // effect.
        mPoolExecutor.shutdownNow();
    }
}
