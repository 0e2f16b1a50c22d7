/*
 * Shows and edits the fresh-air unit parameters of the device that the host activity passes in as
 * the "MONITOR" extra. A Handler loop started in onStart calls getData every 3 seconds. Each
 * successful reply updates three read-only switches, five temperature fields and two allow flags.
 * A click first passes a write-permission check. It then opens either a numeric-entry dialog or a
 * yes/no confirmation, and both end in changePara, which writes one point and reports the result
 * in a toast. The new value only appears on the next poll.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.SwitchView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 参数管理
 */
public class ParameterFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView must run after it is set because every lookup
     * goes through it.
     */
    private View view;
    private ActivityUtils activityUtils;

    private TextView name1, name2, name3;
    private SwitchView button1, button2, button3;
    private TextView clear_police, set_time, screen_time, police_reset, tv_open_allow, tv_run_allow;
    private TextView set_temp, set_cool, set_heat, temp_out, temp_fresh;    //参数设置

    /**
     * 是否暂停定时取值
     */
    public boolean stop = false;
    /**
     * The first entry is the count of names that follow (10 here); the rest are point names sent
     * through MonitorUtil.quary, and response fields from data[2] onward follow this order.
     */
    private String[] datas = {"10", "实验室净化机组开关机", "手授室净化机组开关机",
            "非净化机组开关机", "新风机组设定温度", "新风机组制冷温度限制",
            "新风机组制热温度限制", "新风机组室内温度", "新风机组室外温度", "新风开启允许", "新风单独运行"};

    /**
     * Message 16 drives the refresh loop: each delivery fetches once and then reschedules itself
     * after 3000 ms unless stop is true. Once stop ends the chain, clearing it does not restart
     * polling; only onStart posts a new 16.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) handler.sendEmptyMessageDelayed(16, 3000L);
                    break;
            }
        }
    };

    //创建view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_parameter, container, false);
        // Used for every toast in this fragment, including permission denials and write results.
        activityUtils = new ActivityUtils(this);
        initView();
        return view;
    }

    private void initView() {
        name1 = (TextView) view.findViewById(R.id.tv_name1);
        name2 = (TextView) view.findViewById(R.id.tv_name2);
        name3 = (TextView) view.findViewById(R.id.tv_name3);
        button1 = (SwitchView) view.findViewById(R.id.button1);
        button2 = (SwitchView) view.findViewById(R.id.button2);
        button3 = (SwitchView) view.findViewById(R.id.button3);
        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_set_time);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
        tv_open_allow = (TextView) view.findViewById(R.id.tv_open_allow);
        tv_run_allow = (TextView) view.findViewById(R.id.tv_run_allow);
        set_temp = (TextView) view.findViewById(R.id.tv_set_temp);
        set_cool = (TextView) view.findViewById(R.id.tv_set_cool);
        set_heat = (TextView) view.findViewById(R.id.tv_set_heat);
        temp_fresh = (TextView) view.findViewById(R.id.tv_temp_fresh);
        temp_out = (TextView) view.findViewById(R.id.tv_temp_out);

        tv_open_allow.setOnClickListener(this);
        tv_run_allow.setOnClickListener(this);
        set_temp.setOnClickListener(this);
        set_cool.setOnClickListener(this);
        set_heat.setOnClickListener(this);
        police_reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        set_time.setOnClickListener(this);

        // The three switches only mirror polled values: no click listener is attached, and
        // setTouch(false) is called on each.
        button1.setTouch(false);
        button2.setTouch(false);
        button3.setTouch(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A pending 16 is cleared before posting, so a stop/start cycle keeps a single loop.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);  //定时刷新
    }

    //定时获取数据
    private void getData() {
        // The base URL and SID are re-read from monitor() on every poll. The request is built from
        // datas and runs asynchronously through enqueue, and on Android Retrofit delivers the
        // callbacks on the main thread, so views can be set directly.
        MonitorNetwork.getInstance().getApi("http://" + monitor().getADDR(), DataApi.class).getData(monitor().getSID(), MonitorUtil.quary(datas)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) return;
                String[] data = MonitorUtil.getSqlite(response.body());
                // Only a leading "OK" is accepted; data[1] is skipped and data[2..11] map to
                // datas[1..10] in order.
                if (!data[0].equals("OK")) return;
                // These labels are fixed strings and are written on every successful poll; nothing
                // in the reply changes them.
                name1.setText("取卵移植室机组");
                name2.setText("人工授精室机组");
                name3.setText("非净化机组");
                // Only the exact string "1" turns a switch on; "0", an empty string or any other
                // value turns it off.
                button1.toggleSwitch(data[2].equals("1") ? true : false);
                button2.toggleSwitch(data[3].equals("1") ? true : false);
                button3.toggleSwitch(data[4].equals("1") ? true : false);
                // Each temperature keeps at most its first five characters, so "23.4567" shows as
                // "23.45" and "8.5" shows unchanged. data[5..7] go to the set point and the
                // cooling and heating limits, and data[8] and data[9] go to temp_out and
                // temp_fresh.
                if (data[5].length() > 5) {
                    set_temp.setText(data[5].substring(0, 5));
                } else {
                    set_temp.setText(data[5]);
                }
                if (data[6].length() > 5) {
                    set_cool.setText(data[6].substring(0, 5));
                } else {
                    set_cool.setText(data[6]);
                }
                if (data[7].length() > 5) {
                    set_heat.setText(data[7].substring(0, 5));
                } else {
                    set_heat.setText(data[7]);
                }
                if (data[8].length() > 5) {
                    temp_out.setText(data[8].substring(0, 5));
                } else {
                    temp_out.setText(data[8]);
                }
                if (data[9].length() > 5) {
                    temp_fresh.setText(data[9].substring(0, 5));
                } else {
                    temp_fresh.setText(data[9]);
                }
                // Selected means allowed: opening is allowed at "0", standalone running at "1".
                tv_open_allow.setSelected(data[10].equals("0"));
                tv_run_allow.setSelected(data[11].equals("1"));
            }

            // A failed call is dropped silently; the Handler reschedules independently of the
            // result, so the next attempt comes 3 seconds later.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The check runs before the switch, so a user without write permission gets only the
        // toast, whichever view was tapped.
        if (!MonitorUtil.havePermissionWrite(monitor().getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_set_temp:
                final String setParameter = "新风机组设定温度";
                parameterDialog(setParameter);
                break;
            case R.id.tv_set_cool:
                final String cool = "新风机组制冷温度限制";
                parameterDialog(cool);
                break;
            case R.id.tv_set_heat:
                final String heat = "新风机组制热温度限制";
                parameterDialog(heat);
                break;
            case R.id.tv_open_allow:
                String title1;
                final String re;
                // The value sent is the opposite of the current display. Selected (allowed, polled
                // "0") sends "1"; unselected sends "0". A confirmed click therefore toggles the
                // flag.
                if (tv_open_allow.isSelected()) {
                    title1 = "确认新风机组禁止开启";
                    re = "1";
                } else {
                    title1 = "确认新风机组允许开启";
                    re = "0";
                }
                confirmParameter(title1, "新风开启允许", re);
                break;
            case R.id.tv_run_allow:
                String title2;
                final String re1;
                // This branch reads tv_run_allow's selected state, and here selected maps to "0".
                if (tv_run_allow.isSelected()) {
                    title2 = "确认新风机组禁止单独运行";
                    re1 = "0";
                } else {
                    title2 = "确认新风机组允许单独运行";
                    re1 = "1";
                }
                confirmParameter(title2, "新风单独运行", re1);
                break;
        }
    }

    /**
     * Only the first three arguments are read: a count of "1", the point name and the new value,
     * in the same count-then-entries shape as datas. Callers in this class always pass exactly
     * three. Any reply other than a successful one starting with "OK" ends in the failure toast.
     */
    private void changePara(String... args) {
        String[] datas = {args[0], args[1], args[2]};
        MonitorNetwork.getInstance().getApi("http://" + monitor().getADDR(), DataApi.class).wirte(monitor().getSID(), MonitorUtil.quary(datas)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] data = MonitorUtil.getSqlite(response.body());
                    if (data[0].equals("OK")) {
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

    /**
     * Only the positive button writes, and it sends the preset value for key. The neutral button
     * just closes the dialog.
     */
    private void confirmParameter(String msg, final String key, final String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changePara("1", key, value);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.dl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) mView.findViewById(R.id.et_parameter);
        // The keyboard allows signed decimals such as "-3.5". The field's text is sent exactly as
        // typed.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) mView.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) mView.findViewById(R.id.btn_sure);
        builder.setView(mView);
        // The dialog is created before the listeners are attached, so both buttons can dismiss it
        // through this final reference.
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
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending 16 messages stops further polls from being scheduled. A request already
        // in flight can still reach its callback.
        if (handler != null) {
            handler.removeMessages(16);
        }
    }

    /**
     * 宿主界面的设备（新风机组或经济型改造机组）
     */
    private AllMonitor.Monitor monitor() {
        // The extra is read from the host activity's intent on each call and supplies the address,
        // SID and write-permission value.
        return (AllMonitor.Monitor) getActivity().getIntent().getSerializableExtra("MONITOR");
    }
}
