/*
 * Shows the purification unit's current and set temperature and humidity, and lets a user with
 * write permission send a new set temperature. A single-thread executor started in onCreateView
 * ticks every 3 seconds and posts a refresh to the main thread, which reads indices 13 to 16 of
 * the hosting Purify1Activity's result array. Tapping the set-temperature text opens a numeric
 * dialog, and changePara sends the entered value over Retrofit and reports the outcome in a toast.
 * onDestroyView stops the executor.
 */
package com.brirolio.wxb.app.monitor.enshi.purify1.fragment;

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
import com.brirolio.wxb.app.monitor.enshi.purify1.Purify1Activity;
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
 * 参数
 */

public class ParameterFragment extends Fragment implements View.OnClickListener {
    //参数界面

    private Purify1Activity activity;
    private View view;
    private TextView tvRealTemp;
    private TextView tvRealHumidity;
    private TextView tvSetTemp;
    private TextView tvSetHumidity;
    /**
     * A new executor is created in each initData call and shut down in onDestroyView, so each view
     * has one refresh loop.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    // 弹窗工具类
    private ActivityUtils activityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enshi_purification_parameter, container, false);
        // 弹窗工具类
        activityUtils = new ActivityUtils(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        tvSetTemp = (TextView) view.findViewById(R.id.tv_set_temp);
        // Only the set-temperature text gets this listener, so onClick is reached for that view
        // alone and the set-humidity text only displays.
        tvSetTemp.setOnClickListener(this);
        tvSetHumidity = (TextView) view.findViewById(R.id.tv_set_humidity);
        tvRealTemp = (TextView) view.findViewById(R.id.tv_real_temp);
        tvRealHumidity = (TextView) view.findViewById(R.id.tv_real_hunidity);

    }

    private void initData() {
        // 监测器总界面
        activity = (Purify1Activity) getActivity();
        //实例化定时任务，定时刷新界面
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // With zero initial delay the first refresh runs at once and then every 3000 ms, and each
        // run only posts work and returns.
        mPoolExecutor.scheduleAtFixedRate(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // The executor thread must not touch views, so the update is handed to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Indices 13 to 16 are read, so the array needs at least 17 entries. A null or
                // 16-entry array skips the tick, and the labels keep their last text.
                if (activity.result != null && activity.result.length > 16) {
                    tvRealTemp.setText(MonitorUtil.retainDecimal(activity.result[13], 2) + "℃");
                    tvRealHumidity.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");
                    tvSetTemp.setText(MonitorUtil.retainDecimal(activity.result[15], 2) + "℃");
                    tvSetHumidity.setText(MonitorUtil.retainDecimal(activity.result[16], 2) + "%");
                }
            }
        });

    }

    /**
     * 点击事件的业务处理
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // A write needs a monitor and a write permission confirmed by
        // MonitorUtil.havePermissionWrite. Otherwise a toast reports no permission and no dialog
        // opens.
        if (Purify1Activity.monitor != null && MonitorUtil.havePermissionWrite(Purify1Activity.monitor.getWIRTE_EQUIP())) {
            final String key;
            switch (v.getId()) {
                case R.id.tv_set_temp:
                    key = "净化机组2设定温度";
                    parameterDialog(key);
                    break;
            }
        } else {
            activityUtils.showToast("没有权限操作");
        }
    }

    private void changePara(String... args) {
        // Only the first three arguments are sent, and fewer than three throws
        // ArrayIndexOutOfBoundsException. The dialog passes "1", the key and the entered text.
        String params[] = {args[0], args[1], args[2]};
        // 写入参数
        MonitorNetwork.getInstance().getApi("http://" + Purify1Activity.monitor.getADDR(), DataApi.class).wirte(Purify1Activity.monitor.getSID(), MonitorUtil.quary(params))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success needs an HTTP success code and a body whose first field from
                        // MonitorUtil.getSqlite equals "OK". Anything else, including onFailure,
                        // shows the failure toast.
                        if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK"))
                            activityUtils.showToast("设置成功");
                        else
                            activityUtils.showToast("设置失败");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        activityUtils.showToast("设置失败");
                    }
                });
    }


    /**
     * 参数设定对话框
     */
    private void parameterDialog(final String key) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Number input allows digits with a sign and a decimal point.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        // The dialog is built before the button listeners are set so both listeners can capture it
        // and dismiss it.
        final AlertDialog dialog = builder.create();
        // 取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, so an empty field goes out as an empty string. The
                // dialog closes at once, and the result arrives later as a toast.
                String params[] = {"1", key, et_parameter.getText().toString()};
                changePara(params);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the 3-second refresh, and a rebuilt view gets a fresh executor from initData.
        mPoolExecutor.shutdownNow();
    }
}
