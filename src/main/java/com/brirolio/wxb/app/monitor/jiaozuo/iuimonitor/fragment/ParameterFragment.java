/*
 * Shows two temperature readings for a monitored unit and lets a user with write permission change
 * the set temperature. Creating the view starts a single-thread executor that posts a refresh to
 * the main thread every 3 s. Each refresh copies elements 13 and 14 of the hosting IUIActivity's
 * result array into two text views. Tapping the set-temperature view passes the permission check
 * on IUIActivity.monitor and opens a numeric input dialog. Its confirm button sends the key and
 * the typed value through changePara to the monitor's address and reports the outcome in a toast.
 * onDestroy shuts the executor down.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.IUIActivity;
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
 * Registered as the click listener for all six text views found in initView, so onClick dispatches
 * on the clicked view's id.
 */
public class ParameterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tv_set_temp;
    private TextView actTemp;
    private TextView police_reset;
    private TextView reset;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;

    private IUIActivity activity;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    public boolean stop = false;
    private ActivityUtils activityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into the field before initView runs, because initView looks every
        // widget up through this field.
        view = inflater.inflate(R.layout.fragment_non_purification_parameter, container, false);
        // Built before any click or network callback can run, since onClick and both changePara
        // callbacks show their toasts through it.
        activityUtils = new ActivityUtils(this);
        initView();
        initData();

        return view;
    }

    private void initView() {
        tv_set_temp = view.findViewById(R.id.tv_set_temp);
        actTemp = view.findViewById(R.id.tv_act_temp);
        police_reset = view.findViewById(R.id.tv_police_reset);
        reset = view.findViewById(R.id.tv_reset);
        clear_police = view.findViewById(R.id.tv_clear_police);
        set_time = view.findViewById(R.id.tv_time_set);
        screen_time = view.findViewById(R.id.tv_screen_time);

        police_reset.setOnClickListener(this);
        tv_set_temp.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
    }

    private void initData() {
        // The cast requires the host to be an IUIActivity; setUI later reads that activity's
        // result array from the poller.
        activity = (IUIActivity) getActivity();

        // The executor is created per view creation; one left from an earlier view of the same
        // fragment instance is shut down first, so only one poller runs.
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
        // Initial delay 0 runs setUI at once, and each later run starts 3000 ms after the previous
        // one ends; setUI only posts work, so this is about one refresh every 3 s.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // Runs on the executor thread, so the view updates are posted to the main looper, the only
        // thread Android allows to touch views.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The guard requires length greater than 14, since indices 13 and 14 are read.
                if (activity.result != null && activity.result.length > 14) {
                    // Element 14 goes to the actual-temperature view and element 13 to the
                    // set-temperature view, each passed through retainDecimal with 2.
                    actTemp.setText(MonitorUtil.retainDecimal(activity.result[14], 2));
                    tv_set_temp.setText(MonitorUtil.retainDecimal(activity.result[13], 2));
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
        // Every click is gated on the write permission taken from IUIActivity.monitor; without it
        // a no-permission toast is shown and the method returns.
        if (!MonitorUtil.havePermissionWrite(IUIActivity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }

        // Only the set-temperature view has a case here; clicks on the other registered views end
        // after the permission check.
        switch (v.getId()) {
            case R.id.tv_set_temp:
                // The key is both the dialog title and the second value handed to changePara.
                String key = "IUI宫腔净化机组设定温度";
                parameterDialog(key);
                break;
        }
    }

    private void changePara(String... str) {
        // Requires at least three arguments; only the first three are kept, in order, and given to
        // MonitorUtil.quary to build the write request. From the dialog these are "1", the key and
        // the typed text.
        String[] datas = {str[0], str[1], str[2]};
        // The base URL is built on each call from the monitor's address with an http scheme, and
        // the session id comes from IUIActivity.monitor; enqueue makes the request asynchronous.
        MonitorNetwork.getInstance().getApi("http://" + IUIActivity.monitor.getADDR(), DataApi.class).
                wirte(IUIActivity.monitor.getSID(), MonitorUtil.quary(datas))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success needs both an HTTP success code and a first element equal to
                        // "OK" from MonitorUtil.getSqlite on the body; anything else shows the
                        // failure toast.
                        if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK"))
                            activityUtils.showToast("设置成功");
                        else activityUtils.showToast("设置失败");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network or conversion failures show the same failure toast as a rejected
                        // write.
                        activityUtils.showToast("设置失败");
                    }
                });
    }

    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = view.findViewById(R.id.et_parameter);
        // The number input class with sign and decimal flags, so negative or decimal values can be
        // typed here.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        builder.setView(view);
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
                // The typed text is sent as it stands, even when empty, and the dialog closes as
                // soon as the call is queued, without waiting for the response.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poller so no more refreshes are posted after the fragment is destroyed;
        // shutdownNow also interrupts a task that is running.
        mPoolExecutor.shutdownNow();
    }
}
