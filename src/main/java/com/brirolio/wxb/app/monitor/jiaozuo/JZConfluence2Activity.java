/*
 * Same polling screen as the first confluence view, but it asks for a different set of items,
 * shown as two on/off states, an MPa reading and an alarm flag. onCreate reads the device id and
 * password from the intent, and onStart begins a three-second Handler loop that calls getData on
 * each tick. login stores the address and session id in LMSaveInfo under JINING_ADDR_1 and
 * JINING_SID_1, the same keys the first confluence screen uses, so a session saved by either
 * screen serves both. ERROR replies either trigger a new login or open a dialog that closes the
 * screen.
 */
package com.brirolio.wxb.app.monitor.jiaozuo;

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

public class JZConfluence2Activity extends BaseActivity implements View
        .OnClickListener {

    private TextView tv_title;
    private TextView tv_police_msg;
    /**
     * MonitorUtil.quary builds the request's query from this array. The two on/off views, the MPa
     * reading and the alarm message come from reply fields 2 to 5 in that order.
     */
    private String[] queryItems = {"4", "电磁阀5", "电磁阀6", "混合气体压力", "混合气体报警"};

    private TextView tv_left_pressure;
    private TextView tv_right_pressure;
    private TextView tv_right_tension;
    private TextView tv_left_gas;
    private TextView tv_right_gas;
    private TextView tv_left_tension;
    private String account;
    private String password;
    /**
     * The builder is built once and reused. show tracks the current dialog so only one is open at
     * a time and a good reply can close it.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private AllMonitor.Monitor monitor;

    // Polls the monitor data every 3 seconds
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick sends one request and reschedules itself after 3000 ms until onStop or
                // onDestroy removes message 16.
                case 16:
                    getData();
                    handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confluence);
        initView();
        initData();
    }

    private void initData() {
        tv_left_gas.setText("CO2");
        tv_right_gas.setText("CO2");
        Intent intent = getIntent();
        // The intent must carry a MONITOR extra, because its getters are called right away.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra
                ("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        String name = intent.getStringExtra("HOSPITAL_NAME");
        // Only the part after the first newline is shown, so "X\nY" shows "Y". A non-empty name
        // must contain a newline.
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name.split("\\n")[1]);
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_police_msg = (TextView) findViewById(R.id.tv_police_msg);
        tv_left_pressure = (TextView) findViewById(R.id.tv_left_pressure);
        tv_right_pressure = (TextView) findViewById(R.id.tv_right_pressure);
        tv_right_tension = (TextView) findViewById(R.id.tv_right_tension);
        tv_left_gas = (TextView) findViewById(R.id.tv_left_gas);
        tv_right_gas = (TextView) findViewById(R.id.tv_right_gas);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    protected void onStart() {
        super.onStart();
        // When no address is stored, login is sent and the first poll is held back 3000 ms so its
        // reply can save the address and session id first. With an address already stored, the
        // first poll runs at once.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString(
                "JINING_ADDR_1"))) {
            login();
            handler.sendEmptyMessageDelayed(16,
                    3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling pauses while the screen is hidden and starts again on the next onStart.
        handler.removeMessages(16);
    }

    private void getData() {
        // The address and session id come from LMSaveInfo on each call, so a re-login takes effect
        // on the following tick.
        Call<String> call = MonitorNetwork.getInstance().getDataApi
                ("JINING_ADDR_1").getData(LMSaveInfo.getInstance().getString
                ("JINING_SID_1"), MonitorUtil.quary(queryItems));
        call.enqueue(new Callback<String>() {
            @SuppressWarnings("Duplicates")
            @Override
            public void onResponse(Call<String> call, Response<String>
                    response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // Field 0 is the status, and replies other than OK or ERROR are ignored.
                    if (sqlite[0].equals("OK")) {
                        // Good data closes an error dialog that is still showing.
                        dismiss();
                        // The text "1" means on, shown as 开 on green. Every other value shows 关 on
                        // the other colour.
                        tv_left_pressure.setBackgroundResource(sqlite[2]
                                .equals("1") ? R.color.btn_green_noraml : R
                                .color.btn_logout_pressed);
                        tv_right_pressure.setBackgroundResource(sqlite[3]
                                .equals("1") ? R.color.btn_green_noraml : R
                                .color.btn_logout_pressed);
                        tv_left_pressure.setText(sqlite[2].equals("1") ?
                                "开" : "关");
                        tv_right_pressure.setText(sqlite[3].equals("1") ?
                                "开" : "关");
                        // Field 4 is parsed as a double and rounded to its text length in digits;
                        // non-numeric text leaves the previous pressure shown.
                        try {
                        tv_right_tension.setText(MonitorUtil
                                .retainDecimal(Double.parseDouble(sqlite[4]),
                                        sqlite[4].length()) + "MPa");
                        } catch (NumberFormatException e) {
                        }
                        // The alarm message is visible only while field 5 is "1".
                        tv_police_msg.setVisibility(sqlite[5].equals("1") ?
                                View.VISIBLE : View.GONE);
                    } else if (sqlite[0].equals("ERROR")) {
                        String result = null;
                        // Field 1 holds the error code. Unlisted codes, such as 4 or 11, leave
                        // result null and show nothing.
                        switch (sqlite[1]) {
                            case "1":
                                result = "设备序号输入错误";
                                break;
                            case "2":
                                result = "设备密码不可为空";
                                break;
                            case "3":
                                result = "设备密码错误";
                                break;
                            case "5":
                                result = "设备不支持此功能";
                                break;
                            case "6":
                                result = "设备未开通此功能";
                                break;
                            case "7":
                                result = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                // Code 8 starts a new login instead of showing a dialog, and the
                                // loop goes on using the session that login saves.
                                login();
                                return;
                            case "9":
                                result = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                result = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                result = "变量是只读的，不可写入";
                                break;
                            case "13":
                                result = "写入的变量值非法";
                                break;
                            case "14":
                                result = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                result = "客户端数目过多";
                                break;
                            case "16":
                                result = "命令参数格式错误";
                                break;
                            case "17":
                                result = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            showAlertDialog(result);
                        }
                    }
                }
            }

            // A failed request is dropped, and the loop simply tries again on the next tick.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    private void showAlertDialog(String text) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // A second error while a dialog is up is ignored, so repeated ticks never stack dialogs.
        if (show != null && show.isShowing()) {
            return;
        }
        builder.setMessage(text);
        // The dialog cannot be cancelled, so its button is the only exit and it finishes the
        // activity.
        builder.setCancelable(false);
        builder.setPositiveButton("返回", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create();
        // A dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            show = builder.show();
        }
    }

    private void login() {
        // Builds the login form body, GRM=<device id>&PASS=<password>, from the fields set in
        // initData.
        String formatString = "GRM=" + account + "&PASS=" + password;
        Call<String> login = MonitorNetwork.getInstance().getPurApi().login(formatString);
        login.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        // Each of fields 1 and 2 is split on "=", and piece 1 is stored: "k=abc"
                        // stores "abc". A field with no "=" has no piece 1.
                        String[] addresses = sqlite[1].split("=");
                        String[] tokens = sqlite[2].split("=");
                        // onStart and getData read these same keys, so after this save polling
                        // uses the new address and session.
                        LMSaveInfo.getInstance().save(
                                "JINING_ADDR_1", addresses[1]);
                        LMSaveInfo.getInstance().save("JINING_SID_1",
                                tokens[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(16);
        }
    }
}
