/*
 * Shows a live status screen for one monitored device, polling a remote data API every 3 seconds
 * while the activity exists. On start it reads the saved server address and, if there is none,
 * logs in first with the device ID and password from the MONITOR extra, storing the returned
 * address and session ID in LMSaveInfo. Each poll sends the session ID with the query items, then
 * maps the reply onto the two valve views, the pressure text and the low-gas alarm. Error replies
 * either trigger a fresh login (code 8) or show a blocking dialog whose button closes the screen.
 */
package com.brirolio.wxb.app.monitor.huaihua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 汇流排
 */
public class HHConfluence1Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_left_pressure;
    private TextView tv_police_msg;
    private TextView tv_right_pressure;
    private TextView tv_right_tension;
    private TextView tv_left_tension;
    private TextView tv_left_gas;
    private TextView tv_right_gas;
    /**
     * Taken from the intent in initData; account and password are its device ID and password, sent
     * by login.
     */
    private AllMonitor.Monitor monitor;
    private String account;
    private String password;
    /**
     * The builder is created once and reused; show holds the last dialog so a second one is not
     * stacked on top of a visible one.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confluence);
        initView();
        initData();
    }


    /**
     * The gas labels and alarm text are fixed strings; only the title comes from the intent, with
     * newlines removed so a multi-line hospital name fits on one line.
     */
    private void initData() {
        tv_left_gas.setText("CO2");
        tv_right_gas.setText("CO2");
        tv_police_msg.setText("警报：气压过低");
        Intent intent = getIntent();
        // The MONITOR extra is required: getDEVICE_ID is called on it directly, so a missing extra
        // fails here.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        String name = intent.getStringExtra("HOSPITAL_NAME");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name.replace("\n", ""));
        }

    }

    private void initView() {
        this.tv_title = findViewById(R.id.tv_title);
        TextView tv_back = findViewById(R.id.tv_back);
        this.tv_left_pressure = findViewById(R.id.tv_left_pressure);
        this.tv_police_msg = findViewById(R.id.tv_police_msg);
        this.tv_right_pressure = findViewById(R.id.tv_right_pressure);
        this.tv_right_tension = findViewById(R.id.tv_right_tension);
        this.tv_left_gas = findViewById(R.id.tv_left_gas);
        this.tv_right_gas = findViewById(R.id.tv_right_gas);
        // The back button is the only view with a click handler.
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }

    }


    /**
     * Passed through MonitorUtil.quary on every poll; getData then reads the reply fields by
     * position, 2 to 5.
     */
    private String[] queryItems = {"4","阀门1","阀门2","汇流排压力","气体过低报警"};

    /**
     * Starts the polling loop. Pending polls are cleared first so returning to the screen does not
     * run two loops side by side.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String addr = LMSaveInfo.getInstance().getString("JINING_ADDR_1");
        handler.removeMessages(16);
        // With no saved address there is also no session ID yet, so login runs and the first poll
        // waits 3 seconds to give it time to store both.
        if (TextUtils.isEmpty(addr)) {
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Runs on each poll. It reads the session ID saved by login and sends the query to the saved
     * address. The reply is split by MonitorUtil.getSqlite, and field 0 is "OK" or "ERROR".
     * onFailure does nothing, so a failed request leaves the views unchanged until the next poll.
     */
    private void getData() {
        String sid = LMSaveInfo.getInstance().getString("JINING_SID_1");
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR_1").getData(sid, MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String body = response.body();
                    String[] split = MonitorUtil.getSqlite(body);
                    if (split[0].equals("OK")) {
                        // A successful reply closes any error dialog still showing from an earlier
                        // poll.
                        dismiss();
                        // split[2] drives the left view and split[3] the right one; "1" shows
                        // green with "开", and any other value shows the other colour with "关".
                        tv_left_pressure.setBackgroundResource(split[2].equals("1")?R.color.btn_green_noraml:R.color.btn_logout_pressed);
                        tv_right_pressure.setBackgroundResource(split[3].equals("1")?R.color.btn_green_noraml:R.color.btn_logout_pressed);

                        tv_left_pressure.setText(split[2].equals("1")?"开":"关");
                        tv_right_pressure.setText(split[3].equals("1")?"开":"关");

                        // If field 4 is not a number, the pressure text keeps its previous value.
                        try {
                        tv_right_tension.setText(MonitorUtil.retainDecimal(Double.parseDouble(split[4]),split[4].length())+"MPa");
                        } catch (NumberFormatException e) {
                        }
                        // Field 5 shows the low-gas alarm only when it is exactly "1"; any other
                        // value hides it.
                        tv_police_msg.setVisibility(split[5].equals("1")?View.VISIBLE:View.GONE);
                    } else if (split[0].equals("ERROR")) {
                        // Codes not listed below leave this null, so no dialog is shown for them.
                        String errorMsg = null;
                        switch (split[1]) {
                            case "1":
                                errorMsg = "设备序号输入错误";
                                break;
                            case "2":
                                errorMsg = "设备密码不可为空";
                                break;
                            case "3":
                                errorMsg = "设备密码错误";
                                break;
                            case "5":
                                errorMsg = "设备不支持此功能";
                                break;
                            case "6":
                                errorMsg = "设备未开通此功能";
                                break;
                            case "7":
                                errorMsg = "设备与 PLC 通讯故障";
                                break;
                            // Code 8 shows no dialog. It logs in again, and the next poll picks up
                            // the new session ID once login has saved it.
                            case "8":
                                login();
                                return;
                            case "9":
                                errorMsg = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                errorMsg = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                errorMsg = "变量是只读的，不可写入";
                                break;
                            case "13":
                                errorMsg = "写入的变量值非法";
                                break;
                            case "14":
                                errorMsg = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                errorMsg = "客户端数目过多";
                                break;
                            case "16":
                                errorMsg = "命令参数格式错误";
                                break;
                            case "17":
                                errorMsg = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showAlertDialog(errorMsg);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * Closes the current dialog only if it exists and is visible, so it is safe to call on every
     * successful poll.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * Shows a non-cancelable dialog whose button finishes the activity. It returns without doing
     * anything while a dialog is already visible, so repeated errors every 3 seconds produce one
     * dialog.
     */
    private void showAlertDialog(String msg) {
        if (builder == null) {
            this.builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skips showing when the activity is already finishing, since the dialog would have no
            // live window to attach to.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * Sends the device ID and password as "GRM=...&PASS=...". An OK reply carries two "key=value"
     * fields; only the part after '=' is kept, so a field "K=v" saves "v". Field 1 goes to the
     * address key and field 2 to the session key used by getData.
     */
    private void login() {
        String param = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(param).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String body = response.body();
                    String[] split = MonitorUtil.getSqlite(body);
                    if (split[0].equals("OK")) {
                        String[] split1 = split[1].split("=");
                        String[] split2 = split[2].split("=");
                        LMSaveInfo.getInstance().save("JINING_ADDR_1", split1[1]);
                        LMSaveInfo.getInstance().save("JINING_SID_1", split2[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Message 16 drives polling: each one runs getData and schedules the next in 3000 ms, so the
     * loop continues until the pending message is removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };




    /**
     * Removing message 16 stops the loop so no poll runs after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(16);
        }
    }


}
