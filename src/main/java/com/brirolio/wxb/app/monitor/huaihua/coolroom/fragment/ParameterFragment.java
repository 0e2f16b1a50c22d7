/*
 * Shows four parameter values read from the device and lets a user with write permission change
 * them. onStart begins a Handler loop that calls getData at once and then every 3000 ms while stop
 * is false. getData writes the reply into edit fields that cannot take focus. Tapping one of the
 * four value fields checks write permission, then parameterDialog asks for a number and changePara
 * sends it, with the result shown in a toast. This class has no onStop, so polling keeps running
 * until onDestroy clears the pending message.
 */
package com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.brirolio.wxb.app.monitor.huaihua.coolroom.CoolRoomActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView police_reset, reset, clear_police, set_time, screen_time;
    private EditText set_humity, set_temp, confirm_humity, confirm_temp, ts, kc, ti;
    /**
     * Public so the host can end polling: once it is true, the handler still runs a message that
     * is already queued but does not schedule another.
     */
    public  boolean                       stop = false;
    private ActivityUtils activityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The root is kept in the view field because initView looks up every widget through it, so
        // initView must run after this assignment.
        view = inflater.inflate(R.layout.fragment_embryo_parameter, container, false);
        initView();
        return view;
    }

    private void initView() {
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
        activityUtils = new ActivityUtils(this);
        // Each value field is made non-focusable so a tap never opens the keyboard for direct
        // editing; the tap reaches onClick, which edits through the dialog instead.
        set_temp.setFocusable(false);
        set_temp.setOnClickListener(this);
        set_humity.setFocusable(false);
        set_humity.setOnClickListener(this);
        confirm_temp.setFocusable(false);
        confirm_temp.setOnClickListener(this);
        confirm_humity.setFocusable(false);
        confirm_humity.setOnClickListener(this);
        ti.setFocusable(false);
        ti.setOnClickListener(this);
        ts.setFocusable(false);
        ts.setOnClickListener(this);
        kc.setFocusable(false);
        kc.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts polling with an immediate fetch; each handled message schedules the next one 3000
        // ms later. A pending message is removed first, so a restart keeps one loop.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);

    }

    // Polls the device every 3 seconds until stop is set
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    // The next poll is scheduled as soon as the request is sent, not when the
                    // reply arrives, so a slow reply can overlap the next fetch.
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };
    // Item count followed by the names of the values to query
    private String[]      data = {"4", "冷冻室设定湿度", "冷冻室设定温度", "冷冻室校准湿度", "冷冻室校准温度"};
    /**
     * The data array is sent through MonitorUtil.quary and the body is split by
     * MonitorUtil.getSqlite. Slot 0 must be "OK", and each name data[i] is answered in slot i+1,
     * so data[1] lands in s[2] and data[4] in s[5].
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] s = MonitorUtil.getSqlite(response.body());
                    if (s[0].equals("OK")) {

                        // A value that is not a number stops the remaining updates. If s[2] and
                        // s[3] parse but s[4] does not, set_humity and set_temp change, while
                        // confirm_humity and confirm_temp keep their previous text.
                        try {
                        set_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(s[2]), s[2].length()));
                        set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(s[3]), s[3].length()));
                        confirm_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(s[4]), s[4].length()));
                        confirm_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(s[5]), s[5].length()));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }

            // Network failures are ignored; the fields keep their last values until a later poll
            // succeeds.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // The permission check runs before the switch, so it gates every registered click; without
        // permission the user sees only a toast.
        if(!MonitorUtil.havePermissionWrite(CoolRoomActivity.monitor.getWIRTE_EQUIP())){
            activityUtils.showToast("没有权限操作");
            return;
        }
        // Each of the four value fields passes its query name, which becomes both the dialog title
        // and the key that changePara writes.
        switch (v.getId()) {
            case R.id.et_set_humity:
                parameterDialog("冷冻室设定湿度");
                break;
            case R.id.et_set_temp:
                parameterDialog("冷冻室设定温度");
                break;
            case R.id.et_confirm_temp:
                parameterDialog("冷冻室校准温度");
                break;

            case R.id.et_confirm_humity:
                parameterDialog("冷冻室校准湿度");
                break;
        }
    }

    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // The keyboard accepts signed decimals such as -18.5.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        // The button listeners dismiss the dialog through this final reference, so the dialog is
        // created before they are attached.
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
                // The text is sent exactly as typed, even if it is empty, with "1" as the item
                // count. The dialog closes without waiting for the reply.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Expects exactly count, key and value: extra arguments are ignored, and fewer than three
     * throw ArrayIndexOutOfBoundsException. The write uses the same address and session keys as
     * getData.
     */
    private void changePara(String... value) {
        String[] data = {value[0], value[1], value[2]};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success requires both a successful HTTP reply and "OK" in the first slot; every
                // other outcome falls through to the failure toast.
                if (response.isSuccessful()) {
                    String[] s = MonitorUtil.getSqlite(response.body());
                    if (s[0].equals("OK")) {
                        activityUtils.showToast("设置成功");
                        return;
                    }
                }
                activityUtils.showToast("设置失败");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                activityUtils.showToast("设置失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing message 16 ends the polling loop, so no fetch is scheduled after destruction; a
        // request already in flight can still call back.
        if (handler != null)
            handler.removeMessages(16);
    }
}
