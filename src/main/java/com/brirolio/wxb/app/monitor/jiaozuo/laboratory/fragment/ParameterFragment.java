/*
 * Shows live laboratory temperatures and lets the user change the set temperature. After the view
 * is built, a one-thread scheduler wakes every 3 seconds and posts to the main thread. There,
 * elements 14 and 16 of the host LaboratoryActivity's result array are copied into the actual and
 * set temperature fields. A click first checks write permission. Tapping the set temperature opens
 * a numeric dialog, and its confirm button sends the typed value to the device through a Retrofit
 * write call and reports the outcome in a toast.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实验室数据
 */

public class ParameterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView actTemp;
    private TextView setTemp;
    private TextView police_reset;
    private TextView reset;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;

    /**
     * Single-thread scheduler that drives the 3-second refresh; it is replaced in initData and
     * shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private ActivityUtils activityUtils;
    /**
     * Host activity, read on every refresh for its result array and on each write for its monitor
     * address, session and permission.
     */
    private LaboratoryActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_non_purification_parameter, container, false);
        activityUtils = new ActivityUtils(this);
        // initView must run before initData, because the first refresh fires with no delay and
        // writes into the text views.
        initView();
        initData();
        return view;
    }

    private void initView() {
        setTemp = view.findViewById(R.id.tv_set_temp);
        actTemp = view.findViewById(R.id.tv_act_temp);
        police_reset = view.findViewById(R.id.tv_police_reset);
        reset = view.findViewById(R.id.tv_reset);
        clear_police = view.findViewById(R.id.tv_clear_police);
        set_time = view.findViewById(R.id.tv_time_set);
        screen_time = view.findViewById(R.id.tv_screen_time);
        setTemp.setOnClickListener(this);
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
    }

    private void initData() {
        activity = (LaboratoryActivity) getActivity();
        // Stops any earlier scheduler so a repeated call never leaves two refresh loops running.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Zero initial delay, then 3000 ms between the end of one run and the start of the next;
        // each run only posts a task, so ticks come about every 3 seconds.
        mPoolExecutor.scheduleWithFixedDelay(command, 0, 3000, TimeUnit.MILLISECONDS);
    }


    private void setUI() {
        // Views may only be touched on the main thread, so the scheduler thread hands the work to
        // the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A length above 16 guarantees that index 16 exists; a 17-element array passes,
                // while a 16-element one skips the update and leaves the old text.
                if (activity.result != null && activity.result.length > 16) {
                    actTemp.setText(MonitorUtil.retainDecimal(activity.result[14], 2));
                    setTemp.setText(MonitorUtil.retainDecimal(activity.result[16], 2));
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View view) {
        //设置参数
        if (!MonitorUtil.havePermissionWrite(activity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_set_temp:
                // The same string becomes the dialog title and the parameter name sent to the
                // device.
                String key = "实验室净化机组设定温度";
                parameterDialog(key);
                break;
        }
    }

    private void changePara(String... params) {
        // Packs the arguments into a fixed array in the order the query builder receives them: a
        // flag, the parameter name, then the value; callers must pass at least three.
        String[] stringList = new String[3];
        stringList[0] = params[0];
        stringList[1] = params[1];//名称
        stringList[2] = params[2];
        // Builds the base URL from the monitor's address and sends the session id with the encoded
        // query; enqueue runs the request asynchronously and calls back later.
        MonitorNetwork.getInstance().getApi("http://" + activity.monitor.getADDR(), DataApi.class).
                wirte(activity.monitor.getSID(), MonitorUtil.quary(stringList))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success needs both an HTTP success status and a body whose first parsed
                        // field is exactly "OK"; anything else shows the failure toast, as does a
                        // network failure.
                        if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                            activityUtils.showToast("设置成功");
                        } else {
                            activityUtils.showToast("设置失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        activityUtils.showToast("设置失败");
                    }
                });
    }


    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = view.findViewById(R.id.et_parameter);
        // TYPE_CLASS_NUMBER with signed and decimal flags, so a minus sign and a decimal point can
        // be typed.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is sent as the value, and the dialog closes at once without
                // waiting for the reply.
                changePara("1",key,et_parameter.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop so no further main-thread updates are posted after the fragment
        // is destroyed.
        mPoolExecutor.shutdownNow();
    }


}
