/*
 * Displays liquid-nitrogen tank readings on a 3000 ms poll driven by handler message 0x10. onStart
 * decides how polling begins: if no address has been saved under "JINING_ADDR_1" it logs in first
 * and delays the first poll, otherwise it polls at once. onStop and onDestroy remove the pending
 * message to end the loop. Each poll's reply either fills tank 1's actual temperature, upper limit
 * and alarm indicator, or maps an error code to a dialog. Error code "8" triggers a re-login that
 * overwrites the saved address and session id used by later polls.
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
import android.widget.LinearLayout;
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
 * 液氮罐监控
 */
public class JZLiquidTankActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, back;
    private TextView tv_cur_temp1, tv_set_temp1;
    private TextView tv_cur_temp2, tv_set_temp2;
    private TextView tv_cur_temp3, tv_set_temp3;
    private TextView tv_cur_temp4, tv_set_temp4;
    private TextView tv_cur_temp5, tv_set_temp5;
    private TextView tv_cur_temp6, tv_set_temp6;
    private TextView tv_cur_temp7, tv_set_temp7;
    /**
     * Alarm rows, one per tank. Each is shown or hidden from an alarm value in the reply.
     */
    private LinearLayout ll_police1, ll_police2, ll_police3, ll_police4, ll_police5, ll_police6, ll_police7;
    /**
     * Tracks the visible error dialog so success can close it and so only one dialog is shown at a
     * time.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;
    /**
     * Supplied through the "MONITOR" extra. Its device id and password are what login sends.
     */
    private AllMonitor.Monitor monitor;
    private String account, password;
    /**
     * The leading "3" precedes three names. Reply field i+1 carries queryItems[i], so the actual
     * value is at sqlite[2], the upper limit at sqlite[3] and the alarm at sqlite[4].
     */
    private String[] queryItems = new String[]{
            "3",
            "液氮温度1实际值",
            "液氮温度1上限",
            "液氮温度1报警"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_liquidtank);
        // Views are bound before the title is set below.
        initView();

        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        String name = intent.getStringExtra("HOSPITAL_NAME");
        if (!TextUtils.isEmpty(name)) {
            // Only the first line of the hospital name becomes the title.
            title.setText(name.substring(0, name.indexOf("\n")));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no saved address, log in first and delay the first poll by 3000 ms so the login
        // reply can arrive. Otherwise polling starts right away. onStart runs on every return to
        // the screen; onStop has removed the pending 0x10 message by then.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JINING_ADDR_1"))) {
            login();
            handler.sendEmptyMessageDelayed(0x10, 3000);
        } else
            handler.sendEmptyMessage(0x10);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends polling while the screen is not visible. An in-flight reply still reaches the
        // callback.
        handler.removeMessages(0x10);
    }

    private void initView() {
        title = ((TextView) findViewById(R.id.tv_title));
        back = ((TextView) findViewById(R.id.tv_back));

        tv_cur_temp1 = ((TextView) findViewById(R.id.tv_cur_temp1));
        tv_set_temp1 = ((TextView) findViewById(R.id.tv_set_temp1));
        ll_police1 = ((LinearLayout) findViewById(R.id.ll_police1));

        tv_cur_temp2 = ((TextView) findViewById(R.id.tv_cur_temp2));
        tv_set_temp2 = ((TextView) findViewById(R.id.tv_set_temp2));
        ll_police2 = ((LinearLayout) findViewById(R.id.ll_police2));

        tv_cur_temp3 = ((TextView) findViewById(R.id.tv_cur_temp3));
        tv_set_temp3 = ((TextView) findViewById(R.id.tv_set_temp3));
        ll_police3 = ((LinearLayout) findViewById(R.id.ll_police3));

        tv_cur_temp4 = ((TextView) findViewById(R.id.tv_cur_temp4));
        tv_set_temp4 = ((TextView) findViewById(R.id.tv_set_temp4));
        ll_police4 = ((LinearLayout) findViewById(R.id.ll_police4));

        tv_cur_temp5 = ((TextView) findViewById(R.id.tv_cur_temp5));
        tv_set_temp5 = ((TextView) findViewById(R.id.tv_set_temp5));
        ll_police5 = ((LinearLayout) findViewById(R.id.ll_police5));

        tv_cur_temp6 = ((TextView) findViewById(R.id.tv_cur_temp6));
        tv_set_temp6 = ((TextView) findViewById(R.id.tv_set_temp6));
        ll_police6 = ((LinearLayout) findViewById(R.id.ll_police6));

        tv_cur_temp7 = ((TextView) findViewById(R.id.tv_cur_temp7));
        tv_set_temp7 = ((TextView) findViewById(R.id.tv_set_temp7));
        ll_police7 = ((LinearLayout) findViewById(R.id.ll_police7));

        // onClick only reacts to tv_back, which closes the screen.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Each 0x10 message fetches once and queues the next poll 3000 ms later. The loop stops when
     * onStop or onDestroy removes the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10:
                    getData();
                    // Reposted immediately after the request is enqueued, so polls run on a fixed
                    // 3000 ms beat regardless of reply time.
                    handler.sendEmptyMessageDelayed(0x10, 3000);
            }
        }
    };

    private void getData() {
        // Reads the session id stored by login on every call. A fresh login is therefore used from
        // the next poll onward.
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR_1").getData(LMSaveInfo.getInstance().getString("JINING_SID_1"),
                MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String string = response.body();
                    String[] sqlite = MonitorUtil.getSqlite(string);
                    if (sqlite[0].equals("OK")) {
                        // Closes any error dialog as soon as a reading succeeds.
                        dismiss();
                        tv_cur_temp1.setText(MonitorUtil.retainDecimal(sqlite[2], 2) + "℃"); //实际温度值
                        tv_set_temp1.setText(MonitorUtil.retainDecimal(sqlite[3], 2) + "℃"); //设定上限温度值
                        // An alarm value of "0" hides the row with INVISIBLE, which keeps its
                        // layout space. Any other value shows it.
                        ll_police1.setVisibility(sqlite[4].equals("0") ? View.INVISIBLE : View.VISIBLE);
                    } else if (sqlite[0].equals("ERROR")) {
                        String errorCode = sqlite[1];
                        String error = null;
                        // Error code taken from sqlite[1]. Only the listed codes produce a
                        // message. Others leave error null and nothing is shown.
                        switch (errorCode) {
                            case "1":
                                error = "设备序号输入错误";
                                break;
                            case "2":
                                error = "设备密码不可为空";
                                break;
                            case "3":
                                error = "设备密码错误";
                                break;
                            case "5":
                                error = "设备不支持此功能";
                                break;
                            case "6":
                                error = "设备未开通此功能";
                                break;
                            case "7":
                                error = "设备与 PLC 通讯故障";
                                break;
                            case "8": //需要重新登录
                                // Re-login replaces the dialog for this code. The running poll
                                // loop then retries with the new session once it is saved.
                                login();
                                return;
                            case "9":
                                error = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                error = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                error = "变量是只读的，不可写入";
                                break;
                            case "13":
                                error = "写入的变量值非法";
                                break;
                            case "14":
                                error = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                error = "客户端数目过多";
                                break;
                            case "16":
                                error = "命令参数格式错误";
                                break;
                            case "17":
                                error = "服务器内部错误";
                                break;
                        }

                        if (!TextUtils.isEmpty(error)) {
                            showAlertDialog(error);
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
     * Safe to call with no dialog ever created, because show starts as null.
     */
    private void dismiss() {
        if (show != null) {
            if (show.isShowing()) show.dismiss();
        }
    }

    /**
     * The builder is created once and reconfigured on each call. The button both finishes the
     * activity and dismisses the dialog.
     */
    private void showAlertDialog(String error) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // A second error while a dialog is up is ignored, so its message is not shown.
        if (show == null || !show.isShowing()) {
            builder.setMessage(error);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Avoids showing a dialog on an activity that is already finishing.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    private void login() {
        // Credentials come from the monitor passed in the intent.
        String params = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String string = response.body();
                    String[] sqlite = MonitorUtil.getSqlite(string);
                    if (sqlite[0].equals("OK")) {
                        // Takes the value after "=" in fields 1 and 2. For example, "k=v" gives
                        // "v", which is saved below.
                        String[] split = sqlite[1].split("=");
                        String[] split1 = sqlite[2].split("=");

                        // These keys are the ones onStart and getData read. Saving the address
                        // here is what makes the next onStart poll immediately.
                        LMSaveInfo.getInstance().save("JINING_ADDR_1", split[1]);
                        LMSaveInfo.getInstance().save("JINING_SID_1", split1[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears the queued poll so no message reaches this activity after it is destroyed.
            handler.removeMessages(0x10);
        }
    }
}
