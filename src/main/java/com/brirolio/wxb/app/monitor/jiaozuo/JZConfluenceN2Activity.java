/*
 * Shows the live state of a nitrogen manifold monitor (two on/off states, one pressure reading and
 * an alarm flag), polled every 3 seconds while the screen is started. onStart checks for a saved
 * server address. If there is none, it calls login, which saves the address and session id, and
 * delays the first poll by 3 s so that reply can arrive first. Each handler tick calls getData,
 * which either updates the views or turns a server error code into a blocking dialog whose button
 * closes the screen. Error code 8 triggers a fresh login instead of a dialog.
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

/**
 * 汇流排氮气界面
 */

public class JZConfluenceN2Activity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private TextView tv_police_msg;
    private TextView tv_left_pressure;
    private TextView tv_right_pressure;
    private TextView tv_right_tension;
    private TextView tv_left_tension;
    private TextView tv_left_gas;
    private TextView tv_right_gas;
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private AllMonitor.Monitor monitor;
    private String account;
    private String password;
    /**
     * getData reads reply fields 2 to 5 by fixed position, so any change to these entries must
     * keep those indices in step.
     */
    private String[] queryItems = {"4","电磁阀3","电磁阀4","氮气压力","氮气报警"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confluence);
        initView();
        initData();
    }

    private void initData() {
        tv_left_gas.setText("N2");
       tv_right_gas.setText("N2");
        Intent intent = getIntent();
        // The caller must put a serializable AllMonitor.Monitor under "MONITOR"; its device id and
        // password become the credentials login() sends.
        monitor = (AllMonitor.Monitor) intent
                .getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();

        String name = intent.getStringExtra("HOSPITAL_NAME");
        if (!TextUtils.isEmpty(name)){
            // Only the second line of the name is shown, so "A\nB" becomes the title "B".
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

        // The back view is the only click target, so onClick handles just that id.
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


    @Override
    protected void onStart() {
        super.onStart();
        // The address is saved only after a login reply of OK. Without it, login runs
        // asynchronously and the first poll waits 3 s for that reply.
        String moniAddr = LMSaveInfo.getInstance().getString("JINING_ADDR_1");
        if (TextUtils.isEmpty(moniAddr)){
            login();
            handler.sendEmptyMessageDelayed(16,3000);
        }else{
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the poll loop while the screen is hidden; onStart restarts it.
        handler.removeMessages(16);
    }

    private void getData() {
        // The API is resolved from the stored address key and sent the stored session id, both
        // read at call time, so a later login changes subsequent polls. The first reply field
        // selects the OK or ERROR branch.
        MonitorNetwork.getInstance()
                .getDataApi("JINING_ADDR_1")
                .getData(LMSaveInfo.getInstance().getString("JINING_SID_1"),MonitorUtil.quary(queryItems))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()){
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            if (sqlite[0].equals("OK")){
                                // A good reply closes any error dialog left over from an earlier
                                // poll.
                                dismiss();
                                // A field value of "1" gives green and 开; any other value gives
                                // the other colour and 关.
                                tv_left_pressure.setBackgroundResource(sqlite[2].equals("1") ? R.color.btn_green_noraml : R.color.btn_logout_pressed);
                                tv_right_pressure.setBackgroundResource(sqlite[3].equals("1") ? R.color.btn_green_noraml : R.color.btn_logout_pressed);
                                // 开或关
                                tv_left_pressure.setText(sqlite[2].equals("1") ? "开" : "关");
                                tv_right_pressure.setText(sqlite[3].equals("1") ? "开" : "关");
                                String rightTension = sqlite[4];
                                try {
                                // retainDecimal receives the parsed value and the raw string
                                // length. A reading that fails to parse leaves the previous text
                                // unchanged.
                                tv_right_tension.setText(MonitorUtil.retainDecimal(Double.parseDouble(rightTension),rightTension.length())+"MPa");
                                } catch (NumberFormatException e) {
                                }
                                // The alarm message is visible only while field 5 is "1".
                                tv_police_msg.setVisibility(sqlite[5].equals("1") ? View.VISIBLE:View.GONE);
                            }else if(sqlite[0].equals("ERROR")){
                                // The server code is first mapped to an index from 0 to 14, then
                                // to a message. Codes not listed, such as "4" or "11", keep -1, so
                                // msg stays null and no dialog appears.
                                int intag = -1;
                                switch(sqlite[1]){
                                    case "1":intag = 0;break;//设备序号输入错误
                                    case "2":intag = 1;break;//设备密码不可为空
                                    case "3":intag = 2;break;//设备密码错误
                                    case "5":intag = 3;break;//设备不支持此功能
                                    case "6":intag = 4;break;//设备未开通此功能
                                    case "7":intag = 5;break;//设备与 PLC 通讯故障
                                    case "8":intag = 6;break;
                                    case "9":intag = 7;break;
                                    case "10":intag = 8;break;//该设备是透传状态，无变量信息
                                    case "12":intag = 9;break;//变量是只读的，不可写入
                                    case "13":intag = 10;break;//写入的变量值非法
                                    case "14":intag = 11;break;//设备已经失去连接,临时通讯故障
                                    case "15":intag = 12;break;//客户端数目过多
                                    case "16":intag = 13;break;//命令参数格式错误
                                    case "17":intag = 14;break;//服务器内部错误


                                }
                                String msg = null;
                                switch (intag){
                                    case 0:msg = "设备序号输入错误";break;
                                    case 1:msg = "设备密码不可为空";break;
                                    case 2:msg = "设备密码错误";break;
                                    case 3:msg = "设备不支持此功能";break;
                                    case 4:msg = "设备未开通此功能";break;
                                    case 5:msg = "设备与 PLC 通讯故障";break;
                                    // Index 6 (server code 8) logs in again and returns without a
                                    // dialog. Later polls pick up the new session id once login
                                    // saves it.
                                    case 6:JZConfluenceN2Activity.this.login();return;
                                    case 7:msg = "请确认您的设备是否已经开机并连接到网络";break;
                                    case 8:msg = "该设备是透传状态，无变量信息";break;
                                    case 9:msg = "变量是只读的，不可写入";break;
                                    case 10:msg = "写入的变量值非法";break;
                                    case 11:msg = "设备已经失去连接,临时通讯故障";break;
                                    case 12:msg = "客户端数目过多";break;
                                    case 13:msg = "命令参数格式错误";break;
                                    case 14:msg = "服务器内部错误";break;
                                }
                                if (!TextUtils.isEmpty(msg)){
                                    showAlertDialog(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

    }

    private void dismiss(){
        // Guarding on isShowing makes repeated calls harmless when no dialog is open.
        if (show != null && show.isShowing()){
            show.dismiss();
        }
    }

    private void showAlertDialog(String msg) {
        // One builder is reused for every error message this screen shows.
        if (builder  == null){
            builder = new AlertDialog.Builder(this);
        }
        // Only one dialog is shown at a time. While one is open, new messages are dropped, so an
        // error repeating every 3 s does not stack dialogs.
        if (show == null || !show.isShowing()){
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing the screen leads to onStop and onDestroy, which remove the pending
                    // poll messages.
                    JZConfluenceN2Activity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // A dialog is not shown for an activity that is already finishing.
            if (!this.isFinishing()){
                show = builder.show();
            }
        }
    }

    private void login() {
        // The credentials are sent as a form-style body, "GRM=<device id>&PASS=<password>".
        String loginBody = "GRM="+account+"&PASS="+password;
        MonitorNetwork.getInstance().getPurApi().login(loginBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String loginResult = response.body();
                    String[] sqlite = MonitorUtil.getSqlite(loginResult);
                    if (sqlite[0].equals("OK")){
                        // Fields 1 and 2 are key=value pairs, and only the part after the first
                        // "=" is saved. A field "k=v" stores "v", and any further "=" pieces are
                        // discarded.
                        String addrBg = sqlite[1];
                        String[] split = addrBg.split("=");
                        String sidBg = sqlite[2];
                        String[] split1 = sidBg.split("=");
                        LMSaveInfo.getInstance().save("JINING_ADDR_1",split[1]);
                        LMSaveInfo.getInstance().save("JINING_SID_1",split1[1]);

                    }
                }
            }

            // A failed login saves nothing, so polls keep using whatever address and session id
            // are already stored.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so getData
     * and its view updates are driven from that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Each poll schedules the next one 3 s later, so polling repeats until the message
                // is removed in onStop or onDestroy.
                case 16:
                    getData();
                    handler.sendEmptyMessageDelayed(16,3000);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued poll so none fires after the activity is destroyed.
        if (handler != null){
            handler.removeMessages(16);
        }
    }
}
