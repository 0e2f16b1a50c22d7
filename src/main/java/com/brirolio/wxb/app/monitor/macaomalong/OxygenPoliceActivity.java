/*
 * Polls one oxygen alarm variable from a remote device service and shows the result on a
 * PoliceView. Handler message 0x10 repeats every 3 s. It logs in while no session id is stored
 * under AOMEN_SID, otherwise it fetches data. Login stores the AOMEN_ADDR and AOMEN_SID values
 * that getData then reads back from LMSaveInfo. A value of 1 starts a sound loop (message 0x13,
 * every 12 s) that runs while the persisted POLICE_OVER switch is on. While this screen is open,
 * the instance held in PushService.oxygen has its poll and sound messages removed; onDestroy
 * restarts its polling.
 */
package com.brirolio.wxb.app.monitor.macaomalong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.service.PushService;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PoliceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 氧气报警
 */

public class OxygenPoliceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both values are replaced in init from the MONITOR extra and are sent by login.
     */
    private String account = "DEVICE_ID_PLACEHOLDER";//设备序列号
    private String password = "DEVICE_PASSWORD_PLACEHOLDER";  //设备密码
    private PoliceView policeView;
    /**
     * Holds the error dialog currently shown, so showAlertDialog avoids stacking and dismiss can
     * close it once data arrives.
     */
    private AlertDialog show;//提示窗
    private AlertDialog.Builder builder;
    private EaseSwitchButton switch_over;

    private AllMonitor.Monitor monitor;
    private ProgressDialog pd;
    private Toast toast;

    /**
     * Set in onDestroy so that no later 0x10 pass reschedules the poll.
     */
    private boolean stop = false;

    /**
     * Message codes: 0x10 is the repeating poll, 0x12 is a single fetch, and 0x13 is the repeating
     * alarm sound.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10:
                    String sid = LMSaveInfo.getInstance().getString("AOMEN_SID");
                    // Without a stored session id this pass only logs in; the fetch happens on the
                    // next pass 3 s later, once login has saved AOMEN_SID.
                    if(TextUtils.isEmpty(sid)){
                        login();
                    }else{
                        getData();
                    }

                    if(!stop){
                        // The poll reschedules itself whatever the login or fetch outcome, so
                        // errors are retried every 3 s.
                        handler.sendEmptyMessageDelayed(0x10, 3000);
                    }
                    break;
                case 0x12:
                    getData();
                    break;
                case 0x13:
                    PushService.player();
                    boolean over = LMSaveInfo.getInstance().getBoolean("POLICE_OVER");
                    if (over) {
                        // The sound repeats every 12000 ms only while POLICE_OVER stays true;
                        // switching it off stops the next reschedule, not the current play.
                        handler.sendEmptyMessageDelayed(0x13, 1000 * 12);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_police);
        init();
    }

    private void init() {
        // Stops the PushService.oxygen instance's poll and sound so that only this screen polls
        // and plays while it is open; onDestroy restarts the poll.
        if(PushService.oxygen != null){
            PushService.oxygen.handler.removeMessages(0x10);
            PushService.oxygen.handler.removeMessages(0x13);
        }

        isToast = true;
        policeView = (PoliceView) findViewById(R.id.policeview);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        monitor = (AllMonitor.Monitor) getIntent().getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        if (!TextUtils.isEmpty(monitor.getNAME())) {
            tv_title.setText(monitor.getNAME());
        }
        switch_over = (EaseSwitchButton) findViewById(R.id.switch_over);
        tv_back.setOnClickListener(this);
        switch_over.setOnClickListener(this);
        // The switch starts from the persisted POLICE_OVER flag, which the 0x13 loop also reads.
        boolean over = LMSaveInfo.getInstance().getBoolean("POLICE_OVER");
        if (over) {
            switch_over.openSwitch();
        } else {
            switch_over.closeSwitch();
        }
        // The first poll runs at once; the progress dialog shown below is dismissed by the first
        // login or data response.
        handler.sendEmptyMessage(0x10);

        pd = new ProgressDialog(this);
        pd.setMessage("正在获取数据...");
        pd.show();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Query arguments handed to MonitorUtil.quary: "1" and the alarm variable's name.
        String[] strings = new String[2];
        strings[0] = "1";
        strings[1] = "氧气报警";
        MonitorNetwork.getInstance()
                .getDataApi("AOMEN_ADDR")
                .getData(LMSaveInfo.getInstance().getString("AOMEN_SID"), MonitorUtil.quary(strings)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.isSuccessful()) {
                    // The parsed reply has a status in index 0: on "OK" index 2 holds the integer
                    // alarm value, and on "ERROR" index 1 holds the error code.
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if ("OK".equals(strings[0])) {
                        // A successful read closes any error dialog left from an earlier failed
                        // poll.
                        dismiss();
                        int value = Integer.parseInt(strings[2]);
                        if(policeView != null){
                            policeView.setStatus(value);
                        }

                        // isFirst lets the sound loop start once per alarm: values 1,1,1 with
                        // isFirst true send one 0x13 and then clear the flag. It is set true again
                        // when the switch is turned on or when another instance's onDestroy calls
                        // setIsFirst(true).
                        if(value == 1 && isFirst){ // 有气体，开启循环播放声音。
                            handler.sendEmptyMessage(0x13);
                            setIsFirst(false);
                        }
                    } else if ("ERROR".equals(strings[0])) {
                        if (toast != null) {
                            toast.cancel();
                        }

                        if (pd != null) {
                            String message = null;
                            switch (strings[1]) {
                                case "1":
                                    message = "设备序号输入错误";
                                    break;
                                case "2":
                                    message = "设备密码不可为空";
                                    break;
                                case "3":
                                    message = "设备密码错误";
                                    break;
                                case "5":
                                    message = "设备不支持此功能";
                                    break;
                                case "6":
                                    message = "设备未开通此功能";
                                    break;
                                case "7":
                                    message = "设备与 PLC 通讯故障";
                                    break;
                                case "8":
                                    // 重新登录
                                    login();
                                    break;
                                case "9":
                                    message = "请确认您的设备是否已经开机并连接到网络";
                                    break;
                                case "10":
                                    message = "该设备是透传状态，无变量信息";
                                    break;
                                case "12":
                                    message = "变量是只读的，不可写入";
                                    break;
                                case "13":
                                    message = "写入的变量值非法";
                                    break;
                                case "14":
                                    message = "设备已经失去连接,临时通讯故障";
                                    break;
                                case "15":
                                    message = "客户端数目过多";
                                    break;
                                case "16":
                                    message = "命令参数格式错误";
                                    break;
                                case "17":
                                    message = "服务器内部错误";
                                    break;
                            }
                            if (!TextUtils.isEmpty(message)) {
                                showAlertDialog(message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure shows a short toast and clears the progress dialog; the next
                // 0x10 pass tries again.
                if (pd != null) {
                    Toast.makeText(OxygenPoliceActivity.this, "设备异常", Toast.LENGTH_SHORT).show();
                }
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 取消对话框
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * 弹出对话框
     */
    private void showAlertDialog(String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        // A new dialog is built only when none is showing, so errors repeating every 3 s do not
        // stack dialogs. Its only button closes the activity.
        if (show == null || (show != null && !show.isShowing())) {
            builder.setMessage(message);
            builder.setCancelable(false); //设置点击其他地方不消失
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();

            // Showing a dialog on a finishing activity is skipped, since responses can arrive
            // after finish.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Form-style body, e.g. device "D1" with password "P" gives "GRM=D1&PASS=P".
        String pass = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance()
                .getPurApi()
                .login(pass).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if ("OK".equals(strings[0])) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        // Fields 1 and 2 have the form key=value; only the part after '=' is
                        // stored, e.g. "SID=abc" saves "abc".
                        String[] addr = strings[1].split("=");
                        String[] sid = strings[2].split("=");
                        LMSaveInfo.getInstance().save("AOMEN_ADDR", addr[1]);
                        LMSaveInfo.getInstance().save("AOMEN_SID", sid[1]);
                        // Returning here skips the error toast below, which covers unsuccessful
                        // responses and non-OK statuses.
                        return;
                    }
                }
                if (pd != null) {
                    Toast.makeText(OxygenPoliceActivity.this, "设备异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (pd != null) {
                    Toast.makeText(OxygenPoliceActivity.this, "设备异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        // Local poll and sound messages are removed before the PushService.oxygen instance is
        // restarted. Its isFirst is reset so that it can start its own sound loop on the next
        // alarm.
        handler.removeMessages(0x10);
        handler.removeMessages(0x13);

        if(PushService.oxygen != null){
            PushService.oxygen.setIsFirst(true);
            PushService.oxygen.handler.sendEmptyMessage(0x10);
        }

        stop = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.switch_over:
                // Toggles and persists POLICE_OVER; turning it on also resets isFirst so the next
                // value of 1 restarts the sound.
                if (switch_over.isSwitchOpen()) {
                    switch_over.closeSwitch();
                    LMSaveInfo.getInstance().save("POLICE_OVER", false);
                } else {
                    isFirst = true;
                    switch_over.openSwitch();
                    LMSaveInfo.getInstance().save("POLICE_OVER", true);
                }
                break;
        }
    }

    /**
     * True until the sound loop has been started for the current alarm.
     */
    private boolean isFirst = true;

    /**
     * Called from getData after the sound starts, and on PushService.oxygen by another instance's
     * onDestroy to re-arm it.
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    private boolean isToast = false;
}
