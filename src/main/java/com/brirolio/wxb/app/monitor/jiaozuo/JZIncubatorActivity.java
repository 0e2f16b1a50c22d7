/*
 * Shows live readings for five incubators (temperature, humidity and CO2 for each, plus door-open
 * counts for incubators 2 to 5) fetched from a remote monitoring service. onCreate binds the views
 * and reads the device id, password and title from the launching intent. onStart begins a Handler
 * loop that calls getData every 3 seconds until onStop. getData needs a server address and session
 * id stored in LMSaveInfo under the JINING_ADDR_1 and JINING_SID_1 keys, which login fills in;
 * login runs when no address is stored or when the server answers with error code 8, and later
 * polls use the new values. Other known error codes show a blocking dialog whose only button
 * closes the screen.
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
 * Description: <培养箱><br>
 */
public class JZIncubatorActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private TextView back;
    /**
     * The first entry, "19", equals the count of names after it. The whole array is handed to
     * MonitorUtil.quary, and its order fixes which response slot feeds which view in getData, so
     * adding or moving a name means updating the count and the data indices together.
     */
    private String[] queryItems = new String[]{"19","培养箱1温度", "培养箱1湿度", "培养箱1二氧化碳", "培养箱2温度", "培养箱2湿度", "培养箱2二氧化碳",
            "培养箱2开门次数", "培养箱3温度", "培养箱3湿度", "培养箱3二氧化碳",
            "培养箱3开门次数", "培养箱4温度", "培养箱4湿度", "培养箱4二氧化碳",
            "培养箱4开门次数", "培养箱5温度", "培养箱5湿度", "培养箱5二氧化碳",
            "培养箱5开门次数"};
    private TextView tv_incubator1;
    private TextView tv_cur_temp1;
    private TextView tv_cur_humidity1;
    private TextView tv_co2_1;
    private TextView tv_open_door1;
    private TextView tv_incubator2;
    private TextView tv_cur_temp2;
    private TextView tv_cur_humidity2;
    private TextView tv_co2_2;
    private TextView tv_open_door3;
    private TextView tv_open_door4;
    private TextView tv_open_door5;
    private TextView tv_open_door2;
    private TextView tv_incubator3;
    private TextView tv_cur_temp3;
    private TextView tv_cur_humidity3;
    private TextView tv_co2_3;
    private TextView tv_incubator4;
    private TextView tv_cur_temp4;
    private TextView tv_cur_humidity4;
    private TextView tv_co2_4;
    private TextView tv_incubator5;
    private TextView tv_cur_temp5;
    private TextView tv_cur_humidity5;
    private TextView tv_co2_5;
    /**
     * The builder is reused for every message, and show holds the dialog currently on screen. show
     * lets showAlertDialog skip a second dialog and lets dismiss hide it once good data arrives.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    /**
     * The device id and password from the MONITOR extra are used only by login to build its
     * request body.
     */
    private AllMonitor.Monitor monitor;
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_incubator);
        // initView must run before initData, which sets a listener on back and text on title.
        initView();
        initData();
    }
    private void initData() {
        Intent intent = getIntent();
        // The launching intent must carry a MONITOR extra, since its getters are called with no
        // check.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        String name = intent.getStringExtra("HOSPITAL_NAME");
        back.setOnClickListener(this);
        if (!TextUtils.isEmpty(name)) {
            // The title keeps the text before the first line break, so "Ward A\nSecond line" shows
            // "Ward A". A non-empty name needs a line break, because indexOf then returns -1 and
            // substring(0, -1) throws.
            title.setText(name.substring(0,name.indexOf("\n")));
        }
    }


    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (TextView) findViewById(R.id.tv_back);
        tv_incubator1 = (TextView) findViewById(R.id.tv_incubator1);
        tv_cur_temp1 = (TextView) findViewById(R.id.tv_cur_temp1);
        tv_cur_humidity1 = (TextView) findViewById(R.id.tv_cur_humidity1);
        tv_co2_1 = (TextView) findViewById(R.id.tv_co2_1);
        tv_open_door1 = (TextView) findViewById(R.id.tv_open_door1);
        tv_open_door3 = (TextView) findViewById(R.id.tv_open_door3);
        tv_open_door4 = (TextView) findViewById(R.id.tv_open_door4);
        tv_open_door5 = (TextView) findViewById(R.id.tv_open_door5);

        tv_incubator2 = (TextView) findViewById(R.id.tv_incubator2);
        tv_cur_temp2 = (TextView) findViewById(R.id.tv_cur_temp2);
        tv_cur_humidity2 = (TextView) findViewById(R.id.tv_cur_humidity2);
        tv_co2_2 = (TextView) findViewById(R.id.tv_co2_2);
        tv_open_door2 = (TextView) findViewById(R.id.tv_open_door2);

        tv_incubator3 = (TextView) findViewById(R.id.tv_incubator3);
        tv_cur_temp3 = (TextView) findViewById(R.id.tv_cur_temp3);
        tv_cur_humidity3 = (TextView) findViewById(R.id.tv_cur_humidity3);
        tv_co2_3 = (TextView) findViewById(R.id.tv_co2_3);
        tv_open_door3 = (TextView) findViewById(R.id.tv_open_door3);

        tv_incubator4 = (TextView) findViewById(R.id.tv_incubator4);
        tv_cur_temp4 = (TextView) findViewById(R.id.tv_cur_temp4);
        tv_cur_humidity4 = (TextView) findViewById(R.id.tv_cur_humidity4);
        tv_co2_4 = (TextView) findViewById(R.id.tv_co2_4);
        tv_open_door4 = (TextView) findViewById(R.id.tv_open_door4);

        tv_incubator5 = (TextView) findViewById(R.id.tv_incubator5);
        tv_cur_temp5 = (TextView) findViewById(R.id.tv_cur_temp5);
        tv_cur_humidity5 = (TextView) findViewById(R.id.tv_cur_humidity5);
        tv_co2_5 = (TextView) findViewById(R.id.tv_co2_5);
        tv_open_door5 = (TextView) findViewById(R.id.tv_open_door5);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String stringAddr = LMSaveInfo.getInstance().getString("JINING_ADDR_1");
        // An empty address means login has not stored one yet. In that case login is started and
        // the first poll is held back 3 seconds so its response can save the address and session
        // id first. With an address already stored, the first poll runs at once.
        if (TextUtils.isEmpty(stringAddr)) {
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener (in initData), and tapping it closes the
        // screen.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    // Polls the device data every 3 seconds
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    // Each poll schedules the next one, so only one message 16 is queued at a
                    // time; onStop and onDestroy remove it to stop the loop.
                    handler.sendEmptyMessageDelayed(16,3000);
                    break;
            }
        }
    };

    private void getData() {
        // The session id is read afresh on every call, so a re-login after error 8 takes effect on
        // the next poll. enqueue returns at once, and Retrofit on Android runs the callbacks on
        // the main thread, which is why they can touch the views directly.
        Call<String> getData = MonitorNetwork.getInstance().getDataApi("JINING_ADDR_1").getData(LMSaveInfo.getInstance().getString("JINING_SID_1"),MonitorUtil.quary(queryItems));
        getData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Index 0 is the status word; on "OK" the values follow from index 2 onward,
                    // one for each name in queryItems from index 1, so data[2] matches queryItems[1]
                    // and data[20] matches queryItems[19].
                    String[] data = MonitorUtil.getSqlite(response.body());
                    if (data[0].equals("OK")) {
                        // A good reading clears any error dialog still open from an earlier poll.
                        dismiss();
                        // Temperatures pass through retainDecimal with 2 and get a ℃ suffix, and
                        // humidity and CO2 get a % suffix. Door counts are shown as received with
                        // 次/天 appended.
                        tv_cur_temp1.setText(MonitorUtil.retainDecimal(data[2], 2) + "℃");
                        tv_cur_humidity1.setText(MonitorUtil.retainDecimal(data[3], 2) + "%");
                        tv_co2_1.setText(MonitorUtil.retainDecimal(data[4], 2) + "%");
                        tv_cur_temp2.setText(MonitorUtil.retainDecimal(data[5], 2) + "℃");
                        tv_cur_humidity2.setText(MonitorUtil.retainDecimal(data[6], 2) + "%");
                        tv_co2_2.setText(MonitorUtil.retainDecimal(data[7], 2) + "%");
                        tv_open_door2.setText(data[8] + "次/天");
                        tv_cur_temp3.setText(MonitorUtil.retainDecimal(data[9], 2) + "℃");
                        tv_cur_humidity3.setText(MonitorUtil.retainDecimal(data[10], 2) + "%");
                        tv_co2_3.setText(MonitorUtil.retainDecimal(data[11], 2) + "%");
                        tv_open_door3.setText(data[12] + "次/天");
                        tv_cur_temp4.setText(MonitorUtil.retainDecimal(data[13], 2) + "℃");
                        tv_cur_humidity4.setText(MonitorUtil.retainDecimal(data[14], 2) + "%");
                        tv_co2_4.setText(MonitorUtil.retainDecimal(data[15], 2) + "%");
                        tv_open_door4.setText(data[16] + "次/天");
                        tv_cur_temp5.setText(MonitorUtil.retainDecimal(data[17], 2) + "℃");
                        tv_cur_humidity5.setText(MonitorUtil.retainDecimal(data[18], 2) + "%");
                        tv_co2_5.setText(MonitorUtil.retainDecimal(data[19], 2) + "%");
                        tv_open_door5.setText(data[20] + "次/天");
                    } else if (data[0].equals("ERROR")) {
                        String msg = null;
                        // Codes missing from this switch, such as 4 or 11, leave msg null, so no
                        // dialog appears and polling carries on.
                        switch (data[1]) {
                            case "1":
                                msg = "设备序号输入错误";
                                break;
                            case "2":
                                msg  = "设备密码不可为空";
                                break;
                            case "3":
                                msg  = "设备密码错误";
                                break;
                            case "5":
                                msg  = "设备不支持此功能";
                                break;
                            case "6":
                                msg  = "设备未开通此功能";
                                break;
                            case "7":
                                msg  = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                // Code 8 logs in again and leaves msg null, so no dialog shows.
                                // The new session id is picked up by the poll 3 seconds later.
                                login();
                                break;
                            case "9":
                                msg  = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                msg  = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                msg  = "变量是只读的，不可写入";
                                break;
                            case "13":
                                msg  = "写入的变量值非法";
                                break;
                            case "14":
                                msg  = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                msg  = "客户端数目过多";
                                break;
                            case "16":
                                msg  = "命令参数格式错误";
                                break;
                            case "17":
                                msg  = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            showAlertDialog(msg);
                        }
                    }
                }
            }
            // Network failures do nothing here; the Handler loop simply tries again on its next
            // tick.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the error dialog only when one exists and is showing, so it can be called on every
     * good reading.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    private void showAlertDialog(String msg) {
        // The builder is created lazily on the first error and reused afterwards.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While a dialog is up, new messages are dropped, so an error repeated on every 3-second
        // poll does not stack dialogs.
        if (show != null && show.isShowing()) {
            return;
        }
        builder.setMessage(msg);
        // The dialog cannot be cancelled, so its button is the only way out, and that button ends
        // the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JZIncubatorActivity.this.finish();
                dialog.dismiss();
            }
        });
        builder.create();
        // Showing a dialog on a finishing activity would attach a window to an activity that is
        // going away, so that case is skipped.
        if (!isFinishing()) {
            show = builder.show();
        }
    }


    private void login() {
        // The body is form-style: for example, id 123 and password abc give GRM=123&PASS=abc.
        String loginBody = "GRM=" + account + "&PASS=" + password;
        Call<String> login = MonitorNetwork.getInstance().getPurApi().login(loginBody);
        login.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] data = MonitorUtil.getSqlite(response.body());
                    if (data[0].equals("OK")) {
                        // On OK, data[1] and data[2] are read as key=value pairs, and the second
                        // piece of each split on '=' is stored, so "ADDR=host" saves "host". These
                        // stored values are the ones onStart checks and getData reads.
                        String[] address = data[1].split("=");
                        String[] sid = data[2].split("=");
                        LMSaveInfo.getInstance().save("JINING_ADDR_1",address[1]);
                        LMSaveInfo.getInstance().save("JINING_SID_1",sid[1]);
                    }
                }
            }

            // A failed login saves nothing, so getData keeps using whatever address and session id
            // were stored before.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the screen is hidden; onStart queues a new poll when it returns.
        handler.removeMessages(16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any poll still queued, covering a message posted after onStop.
        if (handler != null) {
            handler.removeMessages(16);
        }
    }
}
