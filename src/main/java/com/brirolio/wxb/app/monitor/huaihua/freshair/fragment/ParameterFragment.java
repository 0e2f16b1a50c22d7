/*
 * Shows the fresh-air system's switch states, temperatures and allow flags, and lets a user with
 * write permission change setpoints and the two allow flags. onStart starts a handler loop that
 * calls getData every 3 seconds until stop is set, and onDestroy removes the pending message.
 * getData asks for every key in datas in one request and maps the reply array by position onto the
 * switches and text views. Clicks pass a permission check, then open either a number-entry dialog
 * or a confirm dialog, and both end in changePara, which writes one key/value pair and toasts the
 * result. The selected state that getData sets on the allow views decides which value a click on
 * them sends.
 */
package com.brirolio.wxb.app.monitor.huaihua.freshair.fragment;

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
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.freshair.HHFreshAirActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.SwitchView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/****************************************************
 * description:   新风系统参数
 ****************************************************/
public class ParameterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView name1, name2, name3, tv_open_allow, tv_run_allow;
    private SwitchView button1, button2, button3;
    private TextView clear_police, set_time, screen_time, police_reset;
    private TextView open_allow, run_allow;
    private TextView set_temp, set_cool, set_heat, temp_fresh, temp_out;
    private Toast toast;
    /**
     * Checked only after each read, so setting it true lets the current read finish and stops the
     * next one from being scheduled.
     */
    public boolean stop = false;
    private ActivityUtils activityUtils;

    /**
     * Order matters: getData reads reply entry i+1 as the value of datas[i] for i from 1 to 11, so
     * adding or moving a key shifts every index used there.
     */
    private String[] datas = new String[]{"11", "实验室开关机", "手术室开关机", "冷冻室开关机", "新风设定温度", "新风设定制冷", "新风设定制热", "新风出风温度", "新风温度", "取精室开关机", "新风开启允许", "新风单独运行"};
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment; getData and the rescheduling both run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16://循环读模拟量
                    getData();
                    if (!stop) {
                        // getData only enqueues its request before this line runs, so the 3-second
                        // spacing is between request starts, not between replies.
                        handler.sendEmptyMessageDelayed(16, 3000);    //设置3s刷新一次
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_parameter, container, false);
        activityUtils = new ActivityUtils(this);
        initView();
        return view;
    }

    private void initView() {
        name1 = (TextView) view.findViewById(R.id.tv_name1);
        name2 = (TextView) view.findViewById(R.id.tv_name2);
        name3 = (TextView) view.findViewById(R.id.tv_name3);

        tv_open_allow = (TextView) view.findViewById(R.id.tv_open_allow);
        tv_run_allow = (TextView) view.findViewById(R.id.tv_run_allow);
        button1 = (SwitchView) view.findViewById(R.id.button1);
        button2 = (SwitchView) view.findViewById(R.id.button2);
        button3 = (SwitchView) view.findViewById(R.id.button3);

        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_set_time);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);

        open_allow = (TextView) view.findViewById(R.id.tv_open_allow);
        run_allow = (TextView) view.findViewById(R.id.tv_run_allow);

        set_temp = (TextView) view.findViewById(R.id.tv_set_temp);
        set_cool = (TextView) view.findViewById(R.id.tv_set_cool);
        set_heat = (TextView) view.findViewById(R.id.tv_set_heat);
        temp_fresh = (TextView) view.findViewById(R.id.tv_temp_fresh);
        temp_out = (TextView) view.findViewById(R.id.tv_temp_out);


        // Only these nine views get this listener, and onClick has cases for five of them; the
        // other four pass the permission check and match no case.
        tv_open_allow.setOnClickListener(this);
        tv_run_allow.setOnClickListener(this);
        set_temp.setOnClickListener(this);
        set_cool.setOnClickListener(this);
        set_heat.setOnClickListener(this);
        police_reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        set_time.setOnClickListener(this);

        name1.setText("胚胎实验室");
        name2.setText("手术室");
        name3.setText("取精室 冷冻室");
        // Switch state is changed only by getData through toggleSwitch.
        button1.setTouch(false);
        button2.setTouch(false);
        button3.setTouch(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This starts the polling loop. A pending message 16 is removed first, so a restart keeps
        // one loop, and handleMessage then keeps rescheduling it.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    /**
     * Needs at least three arguments or the array copy throws; any extras are dropped. Every
     * caller passes "1", the parameter key and the new value, e.g. ("1", "新风开启允许", "0").
     */
    private void changePara(String... strings) {
        String[] para = new String[]{
                strings[0], strings[1], strings[2]
        };
        Call<String> mCall = MonitorNetwork.getInstance()
                .getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(para));
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The && short-circuits, so a non-success reply counts as a failure without its
                // body being parsed.
                if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                    activityUtils.showToast("设置成功");
                } else {
                    activityUtils.showToast("设置失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Transport errors show the same failure toast as a rejected write.
                activityUtils.showToast("设置失败");
            }
        });
    }

    /*读取参数*/
    private void getData() {
        // One request covers all keys in datas, using the session id saved under "HUAIHUA_SID".
        Call<String> mCall = MonitorNetwork.getInstance()
                .getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(datas));
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    // Only an "OK" status updates the views; any other reply leaves the last shown
                    // values in place.
                    if (strings[0].equals("OK")) {
                        button1.toggleSwitch(strings[2].equals("1"));
                        button2.toggleSwitch(strings[3].equals("1"));
                        // The third switch stands for the two rooms shown in name3: it is on when
                        // either the 冷冻室 entry (strings[4]) or the 取精室 entry (strings[10]) is "1".
                        button3.toggleSwitch(strings[4].equals("1") || strings[10].equals("1"));
                        // Values longer than five characters are cut to five, e.g. "23.456789"
                        // shows as "23.45", while "-12.5" is kept whole.
                        if (strings[5].length() > 5) {
                            set_temp.setText(strings[5].substring(0, 5));
                        } else {
                            set_temp.setText(strings[5]);
                        }
                        if (strings[6].length() > 5) {
                            set_cool.setText(strings[6].substring(0, 5));
                        } else {
                            set_cool.setText(strings[6]);
                        }
                        if (strings[7].length() > 5) {
                            set_heat.setText(strings[7].substring(0, 5));
                        } else {
                            set_heat.setText(strings[7]);
                        }
                        // temp_out shows 新风出风温度 (strings[8]) and temp_fresh shows 新风温度
                        // (strings[9]).
                        if (strings[8].length() > 5) {
                            temp_out.setText(strings[8].substring(0, 5));
                        } else {
                            temp_out.setText(strings[8]);
                        }
                        if (strings[9].length() > 5) {
                            temp_fresh.setText(strings[9].substring(0, 5));
                        } else {
                            temp_fresh.setText(strings[9]);
                        }
                        // The open flag means allowed when "0", and the run flag means allowed
                        // when "1"; for both views, selected marks the forbidden state. Example:
                        // strings[11] = "1" shows "禁止" and selects the view, so the next click
                        // offers 允许开启 and sends "0".
                        tv_open_allow.setText(strings[11].equals("0") ? "允许" : "禁止");
                        tv_run_allow.setText(strings[12].equals("1") ? "允许" : "禁止");
                        tv_open_allow.setSelected(!strings[11].equals("0"));
                        tv_run_allow.setSelected(!strings[12].equals("1"));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        String msg;
        String key = "";
        String chang = "1";

        // The permission is checked on every click against the write flag of the monitor held
        // statically by HHFreshAirActivity; without it no dialog opens.
        if (!MonitorUtil.havePermissionWrite(HHFreshAirActivity.monitor.getWIRTE_EQUIP())) {//判断权限
            activityUtils.showToast("没有权限操作");
        } else {
            switch (v.getId()) {
                // The three setpoint keys use the same text as their entries in datas, so the
                // write targets the value that getData reads back.
                case R.id.tv_set_temp://设置新风温度
                    key = "新风设定温度";
                    parameterDialog(key);
                    break;
                case R.id.tv_set_cool://设置新风制冷
                    key = "新风设定制冷";
                    parameterDialog(key);
                    break;
                case R.id.tv_set_heat://设置新风制热
                    key = "新风设定制热";
                    parameterDialog(key);
                    break;
                case R.id.tv_open_allow://新风开启允许
                    // The value sent depends on the current selected state, which getData sets
                    // from the last reading. Selected sends "0" and unselected sends "1".
                    if (!tv_open_allow.isSelected()) {
                        chang = "1";
                        msg = "确认新风机组禁止开启";
                    } else {
                        chang = "0";
                        msg = "确认新风机组允许开启";
                    }
                    key = "新风开启允许";
                    confirmParameter(msg, key, chang);
                    break;
                case R.id.tv_run_allow://新风单独运行
                    // For standalone running, selected sends "1" and unselected sends "0", which
                    // is the reverse of the opening flag.
                    if (!tv_run_allow.isSelected()) {
                        chang = "0";
                        msg = "确认新风机组禁止单独运行";
                    } else {
                        chang = "1";
                        msg = "确认新风机组允许单独运行";
                    }
                    key = "新风单独运行";
                    confirmParameter(msg, key, chang);
                    break;
            }
        }
    }

    /*弹出确定对话框*/
    private void confirmParameter(String msg, final String key, final String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the positive button writes; cancelling sends nothing. The shown value
                // changes only when a later poll reads the new value.
                changePara("1", key, value);
                dialogInterface.dismiss();
            }
        });
        builder.setNeutralButton(R.string.dl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /*设置新风参数*/
    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Digits with a decimal point and a minus sign. An empty entry is still sent as an empty
        // string.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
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
                // The typed text is sent as it is, with no range check; whether it took effect
                // shows in the toast and in the next poll.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        // Removing message 16 ends the polling loop; only onStart starts it again.
        handler.removeMessages(16);
    }


}
