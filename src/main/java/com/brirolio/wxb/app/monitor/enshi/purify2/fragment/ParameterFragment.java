/*
 * Shows the purification unit's measured and set temperature and humidity, and lets a user with
 * write permission submit a new set temperature. onCreateView binds the text views and then starts
 * a one-thread scheduled executor. Every 3000 ms that executor posts a refresh to the main thread,
 * which reads the string array `result` held by the hosting Purify2Activity. onDestroyView shuts
 * the executor down. Tapping the set-temperature view checks the write permission of
 * Purify2Activity.monitor and opens an input dialog. On confirm, "1", the label key and the
 * entered text go out through the DataApi write call, and a toast reports the outcome.
 */
package com.brirolio.wxb.app.monitor.enshi.purify2.fragment;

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
import com.brirolio.wxb.app.monitor.enshi.purify2.Purify2Activity;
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
 * 净化机组参数
 */

public class ParameterFragment extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; initView looks up the text views inside it.
     */
    private View view;
    /**
     * Single-thread scheduler that drives the periodic refresh; it is created in initData and shut
     * down in onDestroyView.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    /**
     * Hosting activity whose `result` array is the only data source for the displayed values.
     */
    private Purify2Activity activity;
    private ActivityUtils activityUtils;
    private TextView tvRealTemp, tvSetTemp, tvRealHumidity, tvSetHumidity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enshi_purification_parameter,container,false);
        activityUtils = new ActivityUtils(this);
        // initView runs first so the text view fields are assigned before the first refresh, which
        // is scheduled with zero initial delay.
        initView();
        initData();
        return view;
    }

    private void initView(){
        tvSetTemp = (TextView) view.findViewById(R.id.tv_set_temp);
        // Only the set-temperature view gets a click listener, so onClick only ever sees
        // tv_set_temp from this fragment.
        tvSetTemp.setOnClickListener(this);
        tvSetHumidity = (TextView) view.findViewById(R.id.tv_set_humidity);
        tvRealTemp = (TextView) view.findViewById(R.id.tv_real_temp);
        tvRealHumidity = (TextView) view.findViewById(R.id.tv_real_hunidity);
    }

    private void initData(){
        // The cast requires the host to be a Purify2Activity; any other host throws
        // ClassCastException here.
        activity = (Purify2Activity)getActivity();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // The task runs immediately and then every 3000 ms; each run only posts work to the main
        // thread, so it returns quickly.
        mPoolExecutor.scheduleAtFixedRate(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the executor thread, so the view updates are handed to the main looper, where
     * Android requires them to happen.
     */
    private void setUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Length above 16 guarantees that indices 13 to 16 exist. For example, a
                // 16-element array (indices 0 to 15) is skipped, and the views keep their previous
                // text.
                if (activity.result!=null&&activity.result.length>16){
                    // Indices 13 to 16 hold measured temperature, measured humidity, set
                    // temperature and set humidity, each passed through retainDecimal with 2 and
                    // given a unit suffix.
                    tvRealTemp.setText(MonitorUtil.retainDecimal(activity.result[13],2)+"℃");//实测温度
                    tvRealHumidity.setText(MonitorUtil.retainDecimal(activity.result[14],2)+"%");//实测湿度
                    tvSetTemp.setText(MonitorUtil.retainDecimal(activity.result[15],2)+"℃");//设定温度
                    tvSetHumidity.setText(MonitorUtil.retainDecimal(activity.result[16],2)+"%");//设定湿度
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold: a non-null monitor and write permission derived from
        // getWIRTE_EQUIP(). Otherwise any click only shows the no-permission toast.
        if(Purify2Activity.monitor!=null && MonitorUtil.havePermissionWrite(Purify2Activity.monitor.getWIRTE_EQUIP())) {
            switch (v.getId()){
                case R.id.tv_set_temp:
                    // The same label serves as the dialog title and as the key sent in the write
                    // request.
                    String key = "净化机组3设定温度";
                    parameterDialog(key);
                    break;
            }
        }else {
            activityUtils.showToast("没有权限操作");
        }
    }

    /**
     * Expects at least three values: a leading "1", the key and the new value. Fewer values throw
     * ArrayIndexOutOfBoundsException, and extra ones are ignored. The request URL is built from
     * the monitor address, and the session id and the keys packed by MonitorUtil.quary are sent
     * with it. The call is asynchronous, so the caller continues at once.
     */
    private void changePara(String... datas) {
        final String[] keys = {datas[0],datas[1],datas[2]};
        MonitorNetwork.getInstance()
                .getApi("http://" + Purify2Activity.monitor.getADDR(), DataApi.class)
                .wirte(Purify2Activity.monitor.getSID(), MonitorUtil.quary(keys))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Three outcomes: an HTTP success whose first parsed field is "OK" shows
                        // success, an HTTP success with any other first field shows failure, and a
                        // non-success status falls through to the failure toast below.
                        if (response.isSuccessful()) {
                            String[] result = MonitorUtil.getSqlite(response.body());
                            if (result[0].equals("OK")){
                                activityUtils.showToast("设置成功");
                                return;
                            }else {
                                activityUtils.showToast("设置失败");
                                return;
                            }
                        }
                        activityUtils.showToast("设置失败");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network errors and response conversion errors both end here with the
                        // same failure toast.
                        activityUtils.showToast("设置失败");
                    }
                });
    }

    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // This local view shadows the fragment's root view field and holds only the dialog layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Restricts the keyboard to signed decimal numbers; the value sent may be empty.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        // The dialog is built before the listeners are attached, so both buttons can capture it to
        // dismiss it.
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
                // The dialog closes right after the request is enqueued; the result arrives later
                // as a toast.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdownNow cancels the scheduled refresh, so no further updates are posted for the
        // destroyed view.
        mPoolExecutor.shutdownNow();
    }
}
