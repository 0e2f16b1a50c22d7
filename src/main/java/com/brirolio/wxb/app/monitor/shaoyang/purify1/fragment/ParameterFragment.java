/*
 * Shows the purification unit's live and set-point temperature and humidity, and lets a user with
 * write permission send a new set temperature to the device. After the view is inflated, a
 * single-thread scheduler wakes every 3000 ms and posts a UI refresh to the main thread. That
 * refresh reads `result` from the hosting `Purify1Activity`, so this fragment only displays data
 * and never fetches it. Tapping the set-temperature text checks permission, opens an input dialog,
 * and sends a three-field write request to the monitor's address with a toast for the outcome. The
 * scheduler is stopped in `onDestroyView`.
 */
package com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment;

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
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.app.monitor.shaoyang.purify1.Purify1Activity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener{
    private TextView tvSetTemp;
    private TextView tvSetHumidity;
    private TextView tvRealTemp;
    private TextView tvRealHumidity;
    private View view;
    private ActivityUtils activityUtils;
    /**
     * Host activity, cast from `getActivity()` in `initData`; every refresh tick reads its
     * `result` array.
     */
    private Purify1Activity activity;
    /**
     * Holds one worker thread for the refresh ticks; it is created per view and shut down with the
     * view.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enshi_purification_parameter,container,false);
        activityUtils = new ActivityUtils(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        tvSetTemp = view.findViewById(R.id.tv_set_temp);
        tvSetHumidity = view.findViewById(R.id.tv_set_humidity);
        tvRealTemp = view.findViewById(R.id.tv_real_temp);
        tvRealHumidity = view.findViewById(R.id.tv_real_hunidity);
        tvSetTemp.setOnClickListener(this);
    }
    private void initData(){
        activity = (Purify1Activity) getActivity();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // The first tick runs at once, then every 3000 ms; each tick only posts work to the main
        // thread, so a tick never overruns the period.
        mPoolExecutor.scheduleAtFixedRate(runnable,0,3000, TimeUnit.MILLISECONDS);
    }
    private void setUI(){
        // The scheduler thread may not touch views, so the reads and `setText` calls are moved
        // onto the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Indices 13 to 16 are read, so the guard requires more than 16 entries.
                if(activity.result!=null&&activity.result.length>16){
                    // Index 13 is real temperature, 14 real humidity, 15 set temperature and 16
                    // set humidity; each is passed through `retainDecimal` with 2 and given a unit
                    // suffix.
                    tvRealTemp.setText(MonitorUtil.retainDecimal(activity.result[13], 2) + "℃");
                    tvRealHumidity.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");
                    tvSetTemp.setText(MonitorUtil.retainDecimal(activity.result[15], 2) + "℃");
                    tvSetHumidity.setText(MonitorUtil.retainDecimal(activity.result[16], 2) + "%");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Writing needs a loaded monitor whose write-equipment value passes `havePermissionWrite`;
        // otherwise the same toast is shown and no dialog opens.
        if (Purify1Activity.monitor != null) {
            if (!MonitorUtil.havePermissionWrite(Purify1Activity.monitor.getWIRTE_EQUIP())) {
                activityUtils.showToast("没有权限操作");
                return;
            }
        } else {
            activityUtils.showToast("没有权限操作");
            return;
        }
        // Only `tv_set_temp` is registered with this listener in `initView`, so the switch has a
        // single case.
        switch (v.getId()){
            case R.id.tv_set_temp:
                // The key is the dialog title and is also sent as the second field of the write
                // request.
                String key = "净化机组2设定温度";

                parameterDialog(key);
                break;

        }
    }
    /**
     * Takes varargs but copies only the first three; the dialog passes "1", the key and the typed
     * text, for example ("1", key, "22.5").
     */
    private void changePara(final String ...val){
        String[] datas = {val[0], val[1], val[2]};
        // Reads `monitor` again at send time for the address and SID, and encodes the three fields
        // with `MonitorUtil.quary` before the write call.
        MonitorNetwork.getInstance().getApi("http://" + Purify1Activity.monitor.getADDR(), DataApi.class).wirte(Purify1Activity.monitor.getSID(),MonitorUtil.quary(datas))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success needs both an HTTP success code and "OK" as the first element
                        // that `getSqlite` extracts from the body; anything else gets the failure
                        // toast.
                        if(response.isSuccessful()&&MonitorUtil.getSqlite(response.body())[0].equals("OK")){
                            activityUtils.showToast("设置成功");
                        }else {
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
        // The dialog layout is inflated with no parent because the `AlertDialog` supplies its own
        // container through `setView`.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter,null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = view.findViewById(R.id.et_parameter);
        // Number input with sign and decimal point; the text may still be empty when sent.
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
                // The text is sent exactly as typed, with no parsing or range check here, and the
                // dialog closes without waiting for the reply.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh ticks, which would otherwise keep firing against views that no longer
        // exist.
        mPoolExecutor.shutdownNow();
    }
}
