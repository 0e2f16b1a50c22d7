/*
 * Shows live incubator readings by polling a remote data service every 3000 ms while the screen is
 * visible. onStart posts message 0x10 and the handler keeps it repeating until onStop or onDestroy
 * removes it. Each tick calls getData, which sends the session id saved under "JINING_SID_1"
 * together with queryItems. A reply of "OK" fills the two incubator panels, and a reply of "ERROR"
 * shows a blocking dialog. Error code "8" instead calls login, which stores a fresh address and
 * session id for later polls to use.
 */
package com.brirolio.wxb.app.monitor.jiaozuo;

import android.app.Activity;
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
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实验室监控
 */
public class JZLabotectActivity extends Activity implements View.OnClickListener {
    private TextView title, back;
    private TextView tv_incubator1, tv_cur_temp1, tv_cur_humidity1, tv_co2_1;
    private TextView tv_incubator2, tv_cur_temp2, tv_cur_humidity2, tv_co2_2;
    /**
     * Read from the "MONITOR" extra in initData. Its device id and password become the login
     * credentials.
     */
    private AllMonitor.Monitor monitor;
    private String account, password;
    /**
     * The dialog now on screen, if any. It is kept so a success reply can close it and so repeated
     * errors do not stack dialogs.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;

    /**
     * Passed to MonitorUtil.quary on every poll. The leading "6" is followed by six names. The
     * value for queryItems[i] is read from reply field i+1, so "培养箱1温度" at index 1 lands in
     * sqlite[2].
     */
    private String[] queryItems = new String[]{
            "6",
            "培养箱1温度",
            "培养箱1湿度",
            "培养箱1二氧化碳",
            "培养箱2温度",
            "培养箱2湿度",
            "培养箱2二氧化碳"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_labotect);
        // initView must run first, because initData attaches the click listener to back and writes
        // into title.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        String name = intent.getStringExtra("HOSPITAL_NAME");
        back.setOnClickListener(this);

        if (!TextUtils.isEmpty(name)) {
            // Shows only the text before the first line break of the passed hospital name.
            title.setText(name.substring(0, name.indexOf("\n")));
        }
    }

    private void initView() {
        title = ((TextView) findViewById(R.id.tv_title));
        back = ((TextView) findViewById(R.id.tv_back));

        tv_incubator1 = ((TextView) findViewById(R.id.tv_incubator1));
        tv_cur_temp1 = ((TextView) findViewById(R.id.tv_cur_temp1));
        tv_cur_humidity1 = ((TextView) findViewById(R.id.tv_cur_humidity1));
        tv_co2_1 = ((TextView) findViewById(R.id.tv_co2_1));

        tv_incubator2 = ((TextView) findViewById(R.id.tv_incubator2));
        tv_cur_temp2 = ((TextView) findViewById(R.id.tv_cur_temp2));
        tv_cur_humidity2 = ((TextView) findViewById(R.id.tv_cur_humidity2));
        tv_co2_2 = ((TextView) findViewById(R.id.tv_co2_2));
    }

    /**
     * Runs on the main thread. Each 0x10 message fetches once and queues the next one 3000 ms
     * later, so polling continues until onStop or onDestroy removes the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10:
                    getData();
                    // Queued right after getData enqueues its request, so the 3000 ms spacing does
                    // not wait for the reply. A slow reply may therefore overlap the next request.
                    handler.sendEmptyMessageDelayed(0x10, 3000);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starts polling immediately with whatever address and session were saved earlier, and
        // restarts it on every return to the foreground.
        handler.sendEmptyMessage(0x10);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the loop while the screen is hidden. A request already enqueued can still deliver
        // its reply.
        handler.removeMessages(0x10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void getData() {
        // The key "JINING_ADDR_1" is the same one login writes the address under. The session id
        // is read fresh on every call, so a re-login takes effect on the next poll.
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR_1").getData(LMSaveInfo.getInstance().getString("JINING_SID_1"),
                MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String string = response.body();
                    String[] sqlite = MonitorUtil.getSqlite(string);
                    if (sqlite[0].equals("OK")) {
                        // A good reply closes any error dialog still showing.
                        dismiss();
                        // sqlite[2..4] are incubator 1's temperature, humidity and CO2, and
                        // sqlite[5..7] are incubator 2's, all formatted with retainDecimal(…, 2)
                        // plus a unit.
                        tv_cur_temp1.setText(MonitorUtil.retainDecimal(sqlite[2], 2) + "℃");
                        tv_cur_humidity1.setText(MonitorUtil.retainDecimal(sqlite[3], 2) + "%");
                        tv_co2_1.setText(MonitorUtil.retainDecimal(sqlite[4], 2) + "%");

                        tv_cur_temp2.setText(MonitorUtil.retainDecimal(sqlite[5], 2) + "℃");
                        tv_cur_humidity2.setText(MonitorUtil.retainDecimal(sqlite[6], 2) + "%");
                        tv_co2_2.setText(MonitorUtil.retainDecimal(sqlite[7], 2) + "%");
                    } else if (sqlite[0].equals("ERROR")) {
                        String errorCode = sqlite[1];
                        String error = null;
                        // sqlite[1] holds the error code. Codes with no case here, such as "4" or
                        // "11", leave error null, so no dialog appears.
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
                                // Returns without a dialog. Polling keeps running and picks up the
                                // new session id once the login reply has been saved.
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

    private void dismiss() {
        if (show != null) {
            if (show.isShowing()) show.dismiss();
        }
    }

    /**
     * Builds the dialog lazily from one reused builder. Its only button finishes the activity, and
     * setCancelable(false) means back cannot dismiss it.
     */
    private void showAlertDialog(String error) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // With a dialog already showing, the new message is dropped. Polls every 3000 ms would
        // otherwise pile up dialogs.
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

            // Skips showing while the activity is finishing, since a window cannot be attached
            // then.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    private void login() {
        // Form-style body built from the monitor's device id and password.
        String params = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String string = response.body();
                    String[] sqlite = MonitorUtil.getSqlite(string);
                    if (sqlite[0].equals("OK")) {
                        // Fields 1 and 2 are split on "=" and the part after the first "=" is
                        // kept. For example, "x=abc" yields "abc".
                        String[] split = sqlite[1].split("=");
                        String[] split1 = sqlite[2].split("=");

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
            // Removes any pending poll so the handler no longer calls back into the destroyed
            // activity.
            handler.removeMessages(0x10);
        }
    }
}
