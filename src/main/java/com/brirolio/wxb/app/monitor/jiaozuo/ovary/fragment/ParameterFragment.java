/*
 * Shows two temperature readings from the hosting OvaryActivity and lets a user with write
 * permission send a new set temperature to the monitored device. onCreateView inflates the layout
 * and binds the views. It then starts a single-thread scheduled executor that every three seconds
 * posts a refresh to the main thread, which formats indexes 13 and 15 of the activity's shared
 * result array into two labels. Tapping the set-temperature label opens a numeric dialog, and
 * confirming it sends a key and value through the DataApi write call and reports the outcome in a
 * toast. onDestroy shuts the executor down.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.OvaryActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
  更多参数
  */
public class ParameterFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows result[15]; a click on it is the only one that opens the edit dialog.
     */
    private TextView setTemp;
    /**
     * Refreshed from result[13] and has no click listener.
     */
    private TextView actTemp;
    private TextView police_reset;
    private TextView reset;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;

    /**
     * Assigned by casting getActivity() in initData, so the host must be an OvaryActivity or that
     * cast throws ClassCastException; its result array and monitor connection data are read
     * throughout.
     */
    private OvaryActivity activity;
    private ActivityUtils activityUtils;

    private View view;
    /**
     * The single-thread scheduler behind the periodic refresh; it is created in initData and shut
     * down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    public boolean stop = false;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_non_purification_parameter, container, false);
        // Created before any click or network callback can fire, since both report through its
        // toasts.
        activityUtils = new ActivityUtils(this);
        // initView runs before initData so the labels are bound before the first refresh, which is
        // scheduled with zero initial delay.
        initView();
        initData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTemp = (TextView) view.findViewById(R.id.tv_set_temp);
        actTemp = (TextView) view.findViewById(R.id.tv_act_temp);
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
        reset = (TextView) view.findViewById(R.id.tv_reset);
        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_time_set);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);

        setTemp.setOnClickListener(this);
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
    }

    private void initData() {
        activity = (OvaryActivity) getActivity();

        // If onCreateView runs again on this fragment instance, the earlier executor is stopped
        // first so two refresh loops do not post at once.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // With a fixed delay, each run starts 3000 ms after the previous one ends; setUI only
        // posts a task, so the ticks stay about three seconds apart.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS); // 每三秒执行一次展示的UI。
    }

    private void setUI() {
        // Views may only be touched on the main thread, so the executor thread posts the update to
        // the main looper; a new Handler is made on each tick.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Indexes 13 and 15 are read, so the array must hold more than 15 entries.
                if (activity.result != null && activity.result.length > 15) {
                    // Index 13 also feeds the temperature label in RunFragment, formatted with the
                    // same retainDecimal call and argument 2.
                    actTemp.setText(MonitorUtil.retainDecimal(activity.result[13], 2));
                    setTemp.setText(MonitorUtil.retainDecimal(activity.result[15], 2));

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Permission is checked before the view id, so without write permission any listened label
        // shows the same refusal toast and no dialog opens.
        if (!MonitorUtil.havePermissionWrite(activity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        String key;
        switch (v.getId()) {
            // The key is used both as the dialog title and as the second element of the write
            // request built in changePara.
            case R.id.tv_set_temp:
                key = "取卵室净化机组设定温度";
                parameterDialog(key);
                break;
        }
    }

    /**
     * Only the first three arguments are copied; with fewer than three this throws
     * ArrayIndexOutOfBoundsException, and any extra arguments are ignored.
     */
    private void changePara(String... args) {
        String[] datas = new String[]{args[0], args[1], args[2]};
        MonitorNetwork.getInstance().getApi("http://" + activity.monitor.getADDR(), DataApi.class).wirte(activity.monitor.getSID(), MonitorUtil.quary(datas)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both an HTTP 2xx status and a first element equal to "OK" in the
                // body parsed by getSqlite; any other first element counts as failure.
                if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                    activityUtils.showToast("设置成功");
                } else {
                    activityUtils.showToast("设置失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion errors show the same failure toast as a rejected write,
                // so the user cannot tell them apart.
                activityUtils.showToast("设置失败");
            }
        });
    }

    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // This local view shadows the field, so the fragment's root view reference stays
        // unchanged.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // The number input class with sign and decimal flags, so negative and decimal numbers can
        // be typed.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        // The dialog is created before the button listeners so both can capture it and dismiss it.
        final AlertDialog dialog = builder.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent exactly as entered, so an empty field sends an empty
                // string as the value.
                changePara("1", key, et_parameter.getText().toString());
                // Dismissed right after the request is queued, so the result toast appears after
                // the dialog has closed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so no further refresh is scheduled once the fragment is
        // destroyed.
        mPoolExecutor.shutdownNow();
    }
}
