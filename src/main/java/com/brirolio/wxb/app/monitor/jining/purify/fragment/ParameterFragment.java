/*
 * Shows four setpoint and calibration readings for one purification unit and lets the user send a
 * new value for each of them. onCreateView inflates the layout, initView wires the widgets, and
 * initData starts a one-thread scheduler that calls setUI every 3 seconds. setUI copies entries 14
 * to 17 of the host PurifyActivity's shared result array into the fields. Tapping a field goes
 * through onClick's write-permission check to parameterDialog, whose confirm button hands the
 * typed value to changePara for an asynchronous Retrofit write; the outcome is reported only by a
 * toast. onDestroy stops the scheduler and relies on initData having created it.
 */
package com.brirolio.wxb.app.monitor.jining.purify.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jining.purify.PurifyActivity;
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
 * Must be attached to a PurifyActivity, because initData casts getActivity() and later steps read
 * that activity's result and monitor fields.
 */
public class ParameterFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, used by initView to find child widgets; parameterDialog
     * declares its own local view with the same name.
     */
    private View view;
    private TextView police_reset, reset, clear_police;
    private TextView set_time, screen_time;
    private EditText set_humity, set_temp, confirm_humity, confirm_temp;
    private EditText kc, ts, ti;
    private String temp = null, humit = null, confirmHumity = null;
    private String confirmTemp = null, Kc = null, Ts = null, Ti = null;
    /**
     * Drives the periodic refresh; it is created in initData and shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    /**
     * Host activity cached by initData; setUI reads its result array, and onClick and changePara
     * read its monitor.
     */
    private PurifyActivity activity;
    private LinearLayout ll_left;
    private ActivityUtils activityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_embryo_parameter, container, false);
        // initView must run before initData, because the refresh that initData schedules runs at
        // once and writes into the fields that initView looks up.
        initView();
        initData();
        return view;
    }

    private void initView() {
        ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        ll_left.setVisibility(View.GONE);
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
        reset = (TextView) view.findViewById(R.id.tv_reset);
        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_time_set);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
        set_humity = (EditText) view.findViewById(R.id.et_set_humity);
        set_temp = (EditText) view.findViewById(R.id.et_set_temp);
        confirm_humity = (EditText) view.findViewById(R.id.et_confirm_humity);
        confirm_temp = (EditText) view.findViewById(R.id.et_confirm_temp);
        kc = (EditText) view.findViewById(R.id.et_kc);
        ts = (EditText) view.findViewById(R.id.et_ts);
        ti = (EditText) view.findViewById(R.id.et_ti);
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        // Helper bound to this fragment that shows every toast in this class.
        activityUtils = new ActivityUtils(this);
        // Making the edit fields non-focusable stops the keyboard from opening and sends the tap
        // to onClick, so values can only be changed through the dialog.
        set_temp.setFocusable(false);
        set_temp.setOnClickListener(this);
        set_humity.setFocusable(false);
        set_humity.setOnClickListener(this);
        confirm_temp.setFocusable(false);
        confirm_temp.setOnClickListener(this);
        confirm_humity.setFocusable(false);
        confirm_humity.setOnClickListener(this);
        // The three tuning fields are hidden, so only the four setpoint fields appear on this
        // screen.
        ti.setVisibility(View.GONE);
        ts.setVisibility(View.GONE);
        kc.setVisibility(View.GONE);
    }

    private void initData() {
        activity = (PurifyActivity) getActivity();
        // Shutting down any earlier executor means a repeated onCreateView leaves only one refresh
        // loop running.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        // Refresh the displayed values every 3 seconds
        Runnable runnable = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // With a fixed delay, each 3000 ms wait starts after the previous run ends, and the first
        // run has no delay; one thread is enough because each run only posts work.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }


    private void setUI() {
        // The scheduler thread must not touch views, so setUI posts its updates to a handler on
        // the main looper; a new Handler is created on every tick.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // A length above 17 guarantees that indices 14 to 17 exist. For example, 18
                // entries update all four fields, while 17 entries or a null array leave the
                // previous text in place.
                if (activity.result != null && activity.result.length > 17) {
                    // Entries 14 and 16 are shown with a percent sign and entries 15 and 17 with
                    // ℃, each first passed through retainDecimal with 2.
                    set_humity.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");
                    set_temp.setText(MonitorUtil.retainDecimal(activity.result[15], 2) + "℃");
                    confirm_humity.setText(MonitorUtil.retainDecimal(activity.result[16], 2) + "%");
                    confirm_temp.setText(MonitorUtil.retainDecimal(activity.result[17], 2) + "℃");
                }
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The title is both the dialog heading and the parameter name that the confirm button sends to
     * changePara.
     */
    private void parameterDialog(final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // This layout is the dialog's content, so it is inflated without a parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // The hint puts a prompt in front of the title.
        et_parameter.setHint("请输入" + title + "...");
        // The keyboard accepts signed decimal numbers; an empty entry is still sent as an empty
        // string.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

        builder.setView(view);

        // The dialog is created before the button listeners are attached so that both listeners
        // can dismiss it.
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
                // Sends "1", the title and the raw text, then closes the dialog at once without
                // waiting for the reply.
                changePara("1", title, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void changePara(String... changeNum) {
        final String[] datas = {changeNum[0], changeNum[1], changeNum[2]};
        MonitorNetwork.getInstance()
                .getApi("http://" + activity.monitor.getADDR(), DataApi.class)
                .wirte(activity.monitor.getSID(), MonitorUtil.quary(datas))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The success toast appears only when the HTTP call succeeds and the first
                        // element of getSqlite(body) equals "OK". Any other first element, a
                        // non-success status or a transport failure all show the same failure
                        // toast.
                        if (response.isSuccessful()) {
                            if (MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                                activityUtils.showToast("设置成功");
                            } else {
                                activityUtils.showToast("设置失败");
                            }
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

    @Override
    public void onClick(View v) {
        // Both conditions must hold: the monitor must be non-null and havePermissionWrite must
        // accept its getWIRTE_EQUIP() value. If either fails, every tap ends in the toast of the
        // else branch.
        if (activity.monitor != null && MonitorUtil.havePermissionWrite(activity.monitor.getWIRTE_EQUIP())) {
            switch (v.getId()) {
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
                // Each edit field opens the dialog with its own title, and changePara then sends
                // that title as the second value.
                case R.id.et_set_humity:
                    parameterDialog("净化机组4设定湿度");
                    activityUtils.showToast("没有权限操作");
                    break;
                case R.id.et_set_temp:
                    parameterDialog("净化机组4设定温度");
                    activityUtils.showToast("没有权限操作");
                    break;
                case R.id.et_confirm_temp:
                    parameterDialog("净化机组4校准温度");
                    activityUtils.showToast("没有权限操作");
                    break;
                case R.id.et_confirm_humity:
                    parameterDialog("净化机组4校准湿度");
                    activityUtils.showToast("没有权限操作");
                    break;
            }


        } else {
            activityUtils.showToast("没有权限操作");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop; mPoolExecutor is assigned only in initData.
        mPoolExecutor.shutdownNow();
    }
}
