/*
 * Shows one operation-room device as four swipeable pages (run, temperature, alarm, parameters)
 * under a row of tab labels, and lets the user switch the device on or off. initData reads the
 * device from the intent, logs in when no address is stored, and then starts a Handler loop that
 * calls getModule and getData every 3000 ms until onDestroy. getModule fills the communication
 * label and getData fills tv_state with the power state. Tapping tv_state checks the user's write
 * permission and asks for confirmation; insertRecord then saves the action, and only after it
 * succeeds does openOrClosed send the new value. login stores HUAIHUA_ADDR and HUAIHUA_SID in
 * LMSaveInfo, and all later device calls read those two values back.
 */
package com.brirolio.wxb.app.monitor.huaihua.operationroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment.TempFragment;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the tab labels and as its own page-change listener for the
 * ViewPager, so both tab taps and swipes end up in this class.
 */
public class OperationActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private TextView tv_state;
    private TextView tv_comm;
    private TextView textview_module;
    private TextView tv_module;
    private ArrayList<Fragment> fragments;
    private String account;
    private String password;
    /**
     * Public and static, so it holds the device most recently opened here and can be read without
     * an instance of this activity; initData overwrites it each time.
     */
    public static AllMonitor.Monitor monitor;
    public String name;
    /**
     * Set to true only in onDestroy; handleMessage checks it before queueing the next poll.
     */
    private boolean stop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        initView();
        initData();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        tv_run = this.findViewById(R.id.tv_run);
        tv_temp = this.findViewById(R.id.tv_temp);
        tv_police = this.findViewById(R.id.tv_police);
        tv_parameter = this.findViewById(R.id.tv_parameter);
        tv_return = this.findViewById(R.id.tv_return);
        tv_date = this.findViewById(R.id.tv_date);
        tv_week = this.findViewById(R.id.tv_week);
        tv_time = this.findViewById(R.id.tv_time);
        tv_state = findViewById(R.id.tv_state);
        tv_comm = this.findViewById(R.id.tv_communicate);

        // The order in this list sets the page indices: 0 run, 1 temperature, 2 alarm, 3
        // parameters. onClick, onPageSelected and onDestroy cast by index, so reordering it breaks
        // those casts. The alarm page is added before the parameter page even though it is created
        // after it.
        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();
        fragments.add(runFragment);
        fragments.add(tempFragment);
        fragments.add(policeFragment);
        fragments.add(parameterFragment);

        AdapterFragment adapterFragment = new AdapterFragment(this.getSupportFragmentManager(), fragments);

        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        // tv_comm gets no listener. Tapping tv_state opens the power dialog and does not change
        // page.
        tv_state.setOnClickListener(this);

        viewPager.setAdapter(adapterFragment);
        viewPager.addOnPageChangeListener(this);
        tv_date.setVisibility(View.INVISIBLE);
        tv_week.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry a MONITOR extra, because the next line calls a method on monitor
        // straight away.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        // The device id and password become the GRM and PASS values that login sends.
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");
        // The first poll waits 3000 ms after login so that the asynchronous login can store the
        // address and SID before getDataApi and getData read them. Nothing waits on the login
        // reply itself. With a stored address the first poll is sent at once.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))) {
            login();
            handler.sendEmptyMessageDelayed(16,3000);
        }else {
            handler.sendEmptyMessage(16);
        }

    }

    @Override
    public void onClick(View v) {
        // The tab ids map to the page indices of the fragments list. The return label closes the
        // activity.
        switch (v.getId()) {
            case R.id.tv_temp:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_state:
                openOrClosedDialog();
                break;
            case R.id.tv_police:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_parameter:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_return:
                this.finish();
                break;
        }
    }

    private void openOrClosedDialog() {

        // Permission needs the user id wrapped in pipes inside WIRTE_EQUIP. For example "|12|34|"
        // allows user "34" because "|34|" is a substring, but it does not allow user "3". An empty
        // field denies everyone.
        if (TextUtils.isEmpty(monitor.getWIRTE_EQUIP())
                ||!monitor.getWIRTE_EQUIP().contains(
                        "|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        } else {
            // tv_state stays empty until the first successful getData, so no toggle can start
            // before the current state is known.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The label shows the current state, so the dialog offers the opposite: "开机" (on)
                // asks to power off, and any other text asks to power on.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the record is written here. The device command waits until
                        // insertRecord gets a successful reply.
                        insertRecord();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Sends a record with the PLC id, user id, key, the current time and the requested value,
     * which is the opposite of the label. A reply that is HTTP-successful and has status true
     * continues into openOrClosed.
     */
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "手术室开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(OperationActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });
    }

    private void openOrClosed() {
        // Uses the same leading "1" and key as the getData query, plus the value to write. For
        // example, a label of "开机" gives {"1", key, "0"}, which turns the device off, and any
        // other label gives "1".
        String[] str = {"1", "手术室开关机", ""};
        if (tv_state.getText().equals("开机")) {
            str[2] = "0";
        } else {
            str[2] = "1";
        }
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped locally without reading the device again. The
                    // next getData poll replaces it with the device's reported value. On ERROR the
                    // label is left as it was.
                    if (strings[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (strings[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(OperationActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OperationActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }

    private void getData() {
        // The reply fields are used as follows: ins[0] is "OK" or "ERROR", ins[2] holds the state
        // on OK ("1" shows "开机", anything else shows "关机"), and ins[1] holds the error code on
        // ERROR.
        String[] str = new String[]{"1", "手术室开关机"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] ins = MonitorUtil.getSqlite(response.body());
                    for (String s : ins ) {
                        Log.d("NonPurifitionActivity",s);
                    }
                    if (ins[0].equals("OK")) {
                        // A successful read closes any error dialog left open by an earlier poll.
                        dismiss();
                        tv_state.setText(ins[2].equals("1")?"开机":"关机");
                    } else if (ins[0].equals("ERROR")) {
                        String msg = null;
                        // Code 8 calls login again and returns without a dialog, so later polls
                        // use the SID it stores. Codes not listed, such as 4 or 11, leave msg null
                        // and nothing is shown.
                        switch (ins[1]) {
                            case "1":
                                msg = "设备序号输入错误";
                                break;
                            case "2":
                                msg = "设备密码不可为空";
                                break;
                            case "3":
                                msg = "设备密码错误";
                                break;
                            case "5":
                                msg = "设备不支持此功能";
                                break;
                            case "6":
                                msg = "设备未开通此功能";
                                break;
                            case "7":
                                msg = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                login();
                                return;
                            case "9":
                                msg = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                msg = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                msg = "变量是只读的，不可写入";
                                break;
                            case "13":
                                msg = "写入的变量值非法";
                                break;
                            case "14":
                                msg = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                msg = "客户端数目过多";
                                break;
                            case "16":
                                msg = "命令参数格式错误";
                                break;
                            case "17":
                                msg = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(msg)) {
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


    // Message 16 polls module state and data every 3 seconds until stopped
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 16 re-queues itself. Messages 17 and 18 each run a single call once,
            // with no rescheduling.
            switch (msg.what) {
                case 16:
                    getModule();
                    getData();
                    if (!stop) {
                        // Each poll fires both requests without waiting for replies, so replies
                        // from overlapping polls may arrive in any order.
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
                case 17:
                    getModule();
                    break;
                case 18:
                    getData();
                    break;
            }
        }
    };


    /**
     * The single error dialog instance, shared by dismiss and showAlertDialog, so at most one
     * error dialog is tracked at a time.
     */
    private AlertDialog show;

    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * Reused across calls; each call overwrites its message and positive button before showing.
     */
    private AlertDialog.Builder builder;

    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While a dialog is still showing, new errors are ignored. This keeps a poll that repeats
        // the same error every 3000 ms from stacking dialogs.
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            builder.setCancelable(false);
            // The dialog cannot be cancelled, so the only way out is this button, which closes the
            // activity.
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OperationActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // No dialog is opened when the activity is already closing.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * Only an "OK" reply changes tv_comm. Field 5 is passed through MonitorUtil.getStatus to
     * produce the shown text.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getModule(LMSaveInfo.getInstance().getString("HUAIHUA_SID")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if (strings[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(strings[5]));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    public void login() {
        // Builds a form-style string directly from the device id and password. For example, id
        // "A1" and password "p" give "GRM=A1&PASS=p".
        String params = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // ins[1] and ins[2] have the form "key=value", and the part after the first
                    // "=" is kept. For example, "k=abc" gives "abc".
                    String[] ins = MonitorUtil.getSqlite(response.body());
                    if (ins[0].equals("OK")) {
                        String[] ins1 = ins[1].split("=");
                        String[] ins2 = ins[2].split("=");
                        // These two saved values are what every later getDataApi("HUAIHUA_ADDR")
                        // call and its SID argument read.
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR", ins1[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID", ins2[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For each page index, exactly one fragment gets stop set to false and onStart() called
        // directly, outside the normal lifecycle. The other three get stop set to true. The
        // indices follow the order of the fragments list built in initView.
        if (position == 0) {
            RunFragment runFragment = (RunFragment) fragments.get(0);
            runFragment.stop = false;
            runFragment.onStart();
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = true;
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = true;
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 1) {
            RunFragment runFragment = (RunFragment) fragments.get(0);
            runFragment.stop = true;
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = false;
            tempFragment.onStart();
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = true;
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 2) {
            RunFragment runFragment = (RunFragment) fragments.get(0);
            runFragment.stop = true;
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = true;
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = false;
            policeFragment.onStart();
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 3) {
            RunFragment runFragment = (RunFragment) fragments.get(0);
            runFragment.stop = true;
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = true;
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = true;
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = false;
            parameterFragment.onStart();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued message 16 ends the polling loop, and stop keeps any later handleMessage
        // from queueing another. Requests already sent can still deliver their replies after this.
        handler.removeMessages(16);
        stop = true;
        // Every page's stop flag is set, whichever page was last selected.
        RunFragment runFragment = (RunFragment) fragments.get(0);
        runFragment.stop = true;
        TempFragment tempFragment = (TempFragment) fragments.get(1);
        tempFragment.stop = true;
        PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
        policeFragment.stop = true;
        ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
        parameterFragment.stop = true;
    }
}
