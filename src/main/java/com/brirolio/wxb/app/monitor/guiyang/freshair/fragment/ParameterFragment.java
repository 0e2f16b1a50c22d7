/*
 * Shows a read-only panel of fresh-air unit states, setpoints and temperatures. It reads them from
 * the host FreshAirActivity's shared result array every 3 seconds on a single-thread scheduler and
 * posts the view updates to the main thread. onCreateView inflates the layout and binds the views,
 * then initData sets the unit labels and starts polling; onDestroy stops the scheduler. Clicks on
 * the four action labels only show a no-permission toast. resetPolice sends an alarm-reset write
 * through MonitorNetwork and toasts when the reply's first field is "OK".
 */
package com.brirolio.wxb.app.monitor.guiyang.freshair.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.guiyang.freshair.FreshAirActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.SwitchView;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ActivityUtils activityUtils;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private SwitchView button1;
    private SwitchView button2;
    private SwitchView button3;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;
    private TextView police_reset;
    private TextView open_allow;
    private TextView run_allow;
    private TextView set_temp;
    private TextView set_cool;
    private TextView set_heat;
    private TextView temp_fresh;
    private TextView temp_out;

    /**
     * Single-thread scheduler that drives setUI; it is created in initData and shut down in
     * onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    /**
     * Host activity, cast in initData; its result array is the source of every displayed value, so
     * the cast throws ClassCastException if the fragment is attached to any other activity.
     */
    private FreshAirActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fresh_air_parameter, container, false);
        this.activityUtils = new ActivityUtils(this);

        // initView must run before initData, because initData writes to the views bound here.
        initView();
        initData();

        return view;
    }

    private void initView(){

        this.name1 = (TextView) view.findViewById(R.id.tv_name1);
        this.name2 = (TextView) view.findViewById(R.id.tv_name2);
        this.name3 = (TextView) view.findViewById(R.id.tv_name3);

        this.button1 = (SwitchView) view.findViewById(R.id.button1);
        this.button2 = (SwitchView) view.findViewById(R.id.button2);
        this.button3 = (SwitchView) view.findViewById(R.id.button3);


        this.clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        this.set_time = (TextView) view.findViewById(R.id.tv_set_time);
        this.screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
        this.police_reset = (TextView) view.findViewById(R.id.tv_police_reset);

        this.open_allow = (TextView) view.findViewById(R.id.tv_open_allow);
        this.run_allow = (TextView) view.findViewById(R.id.tv_run_allow);
        this.set_temp = (TextView) view.findViewById(R.id.tv_set_temp);
        this.set_cool = (TextView) view.findViewById(R.id.tv_set_cool);
        this.set_heat = (TextView) view.findViewById(R.id.tv_set_heat);
        this.temp_fresh = (TextView) view.findViewById(R.id.tv_temp_fresh);
        this.temp_out = (TextView) view.findViewById(R.id.tv_temp_out);

        police_reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        set_time.setOnClickListener(this);

    }

    private void initData(){

        name1.setText("取卵移植室机组");
        name2.setText("人工授精室机组");
        name3.setText("非净化机组");
        // Switch positions are changed only by setUI from the polled data, not by touch.
        button1.setTouch(false);
        button2.setTouch(false);
        button3.setTouch(false);

        activity = (FreshAirActivity) getActivity();
        // If initData runs again when the view is recreated, the previous scheduler is stopped
        // first so that only one poller updates the views.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        // Refresh the displayed values every 3 seconds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // An initial delay of 0 gives an immediate first refresh; the 3000 ms delay is counted
        // from the end of one run to the start of the next.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);

    }

    private void setUI(){
        // This runs on the scheduler thread, so the view changes are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Index 16 is the highest index read, so at least 17 entries are needed; a
                // 16-entry array is skipped and the views keep their last values. Entries 11 to 13
                // switch a unit on only when they equal "1"; entries 14 to 16 and 4 to 5 are shown
                // through retainDecimal with 2 places.
                if (activity.result != null && activity.result.length > 16){
                    button1.toggleSwitch(activity.result[11].equals("1"));
                    button2.toggleSwitch(activity.result[12].equals("1"));
                    button3.toggleSwitch(activity.result[13].equals("1"));
                    set_temp.setText(MonitorUtil.retainDecimal(activity.result[14],2));
                    set_cool.setText(MonitorUtil.retainDecimal(activity.result[15],2));
                    set_heat.setText(MonitorUtil.retainDecimal(activity.result[16],2));


                    temp_out.setText(MonitorUtil.retainDecimal(activity.result[5],2));
                    temp_fresh.setText(MonitorUtil.retainDecimal(activity.result[4],2));
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void resetPolice(){
        // The three-field payload is encoded by MonitorUtil.quary and written with the session id
        // stored under GUIYANG_SID to the endpoint keyed GUIYANG_ADDR.
        String[] datas = { "1", "实验室净化机组报警复位", "1"};
        MonitorNetwork.getInstance().getDataApi("GUIYANG_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("GUIYANG_SID"), MonitorUtil.quary( datas))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()){
                            // The reply body is split into fields, and each field is logged; a
                            // first field of "OK" triggers the success toast, while any other
                            // reply shows nothing.
                            String[] data = MonitorUtil.getSqlite(response.body());
                            for (int i = 0; i < data.length; i++)
                                Log.d("ParameterFragment",data[i]);
                            if (data[0].equals("OK")){
                                activityUtils.showToast("实验室净化机组报警复位成功");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each of the four clickable ids shows the same no-permission toast, and no command is
        // sent.
        switch (view.getId()){
            case R.id.tv_police_reset:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_clear_police:
                activityUtils.showToast("没有权限操作");
                break;

            case R.id.tv_set_time:
                activityUtils.showToast("没有权限操作");
                break;

            case R.id.tv_screen_time:
                activityUtils.showToast("没有权限操作");
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow stops scheduling, so setUI is no longer started after the fragment is
        // destroyed.
        mPoolExecutor.shutdownNow();
    }
}
