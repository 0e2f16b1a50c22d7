/*
 * Shows the live state of one non-purification air unit reached over HTTP, polling it every three
 * seconds and letting permitted users switch it on or off. initData reads the Monitor from the
 * launching Intent and starts a one-thread scheduler whose task calls getData and getModule; their
 * callbacks write the on/off label, mode and communication status into the header views. The text
 * of tv_state is the state the switch path shares: openOrClosedDialog checks it, insertRecord logs
 * the intended change to the equipment API, and only a successful log leads to openOrClosed, which
 * writes the new value to the device. Four fragments in the ViewPager are switched by the tab
 * views, and every exit goes through finishActivity.
 */
package com.brirolio.wxb.app.monitor.guiyang.nonpurification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorActivity;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment.TempFragment;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NonPurifitionActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private ArrayList<Fragment> fragments;
    private TextView tv_week;
    private TextView tv_date;
    private TextView tv_time;
    /**
     * Device descriptor taken from the "MONITOR" extra; its address, SID and PLCID feed every
     * request, so the screen cannot work without it.
     */
    public AllMonitor.Monitor monitor;
    /**
     * Read request sent on each poll; set once in initData before the scheduler starts.
     */
    private String[] params = null;
    /**
     * Latest parsed reply from getData, replaced on each successful response.
     */
    public String[] result;
    private TextView tv_state;
    /**
     * The error dialog currently on screen, if any; showAlertDialog and dismiss use it so that
     * only one error dialog is shown at a time.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;
    private TextView tv_comm;
    public String name;
    /**
     * Single-thread scheduler that drives polling; shut down in onDestroy so requests stop once
     * the screen is gone.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private TextView textview_module;
    private TextView tv_module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        // Views must be bound first, because initData starts polling at once and its callbacks
        // write into tv_state, tv_module and tv_comm.
        initView();
        initData();

    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_run = (TextView) findViewById(R.id.tv_run);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_police = (TextView) findViewById(R.id.tv_police);
        tv_parameter = (TextView) findViewById(R.id.tv_parameter);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_comm = (TextView) findViewById(R.id.tv_communicate);
        textview_module = (TextView) findViewById(R.id.textview_module);
        tv_module = (TextView) findViewById(R.id.tv_module);
        // The order of adding sets the page indexes that onClick uses: run 0, temp 1, police 2,
        // parameter 3, so the police page sits before the parameter page even though it is built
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
        AdapterFragment adapter = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        // Both the mode label and its value are made visible on this screen, since getData fills
        // tv_module with heating or cooling.
        tv_module.setVisibility(View.VISIBLE);
        textview_module.setVisibility(View.VISIBLE);
    }

    private void initData() {

        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        name = intent.getStringExtra("HOSPITAL_NAME");
        // The date, weekday and time are written once here and are not refreshed by the polling
        // task.
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());

        // first entry is the number of variable names that follow
        params = new String[]
                {
                        "13",
                        "非净化开关机",
                        "非净化运行指示",
                        "非净化缺风保护",
                        "非净化送风故障",
                        "非净化室一故障",
                        "非净化室二故障",
                        "非净化电热保护",
                        "非净化当前温度",
                        "非净化一级电热",
                        "非净化二级电热",
                        "非净化三级电热",
                        "非净化设定温度",
                        "非净化机组压缩机模式"
                };
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable cmd = new Runnable() {
            public void run() {
                getData();
                getModule();
            }
        };
        // Initial delay 0 makes the first poll run immediately; the three-second delay counts from
        // the end of one run, but each run only enqueues asynchronous calls, so a slow device can
        // have several requests in flight at once.
        mPoolExecutor.scheduleWithFixedDelay(cmd, 0, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to the page index set by the order of the fragments list; tv_state opens
        // the switch dialog instead of changing pages.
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
                finishActivity();
                break;
        }
    }

    private void openOrClosedDialog() {

        // Permission check: WIRTE_EQUIP is searched for the user id wrapped in pipes, so with
        // "|12|34|" user 12 matches while user 1 or 123 does not, which a bare contains without
        // the delimiters would get wrong.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {

            // An empty label means no successful poll has arrived yet, so the current state, and
            // therefore the direction of the switch, is unknown.
            if (!TextUtils.isEmpty(tv_state.getText().toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt asks for the opposite of what the label shows: "开机" (on) asks to shut
                // down, anything else asks to start.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming does not write to the device directly; insertRecord first
                        // logs the operation, and only its success leads on to openOrClosed.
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
            } else {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    private void insertRecord() {
        //插入操作记录
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "非净化开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Only a successful HTTP response whose body reports true status leads on to the
                // device write; any other outcome shows a toast and leaves the device unchanged.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(NonPurifitionActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    private void openOrClosed() {
        // Write request in the same shape as the read: a count of 1, the variable name, then the
        // value filled in below.
        String[] strings = new String[]
                {
                        "1",
                        "非净化开关机",
                        "",
                };
        // Writing "0" turns the unit off and "1" turns it on, matching getData, which reads "1" as
        // 开机.
        if (tv_state.getText().equals("开机")) {
            strings[2] = "0";
        } else {
            strings[2] = "1";
        }
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(), MonitorUtil.quary(strings)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] reply = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped locally at once; the next poll then overwrites it
                    // with the value the device reports.
                    if (reply[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (reply[0].equals("ERROR")) {
                        // The failure toast names the action that was attempted, which is the
                        // opposite of the label still shown.
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(NonPurifitionActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NonPurifitionActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    private void getData() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getData(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    result = MonitorUtil.getSqlite(response.body());
                    // A successful reply dismisses any error dialog left from an earlier poll, so
                    // a device that recovers clears the message by itself.
                    if (result[0].equals("OK")) {
                        dismiss();
                        tv_state.setText(result[2].equals("1") ? "开机" : "关机");
                        tv_module.setText(result[14].equals("1")?"制热":"制冷");
                    } else if (result[0].equals("ERROR")) {
                        String msg = null;
                        // Codes without a case here, such as 4 or 11, leave msg null, so no dialog
                        // is shown for them.
                        switch (result[1]) {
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
                                // Code 8 triggers a fresh login for this monitor and returns
                                // without a dialog; the polling that continues retries the read
                                // after it.
                                MonitorUtil.login(monitor);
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

    private void dismiss() {
        if (null != show && show.isShowing()) {
            show.dismiss();
        }
    }

    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // Skips building a new dialog while one is still showing, because the poll can report the
        // same error every three seconds; the shared builder is reused for each message.
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The only button leaves the screen through finishActivity, and the dialog
                    // cannot be cancelled, so an error ends this screen.
                    finishActivity();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Showing a dialog on a finishing activity is avoided, since a late callback can
            // arrive after the user has left.
            if (!this.isFinishing()) {
                show = builder.show();
            }
        }
    }


    private void getModule() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getModule(monitor.getSID()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] reply = MonitorUtil.getSqlite(response.body());
                    if (reply[0].equals("OK")) {
                        // Position 5 of the module reply is converted by MonitorUtil.getStatus
                        // into the communication-status text shown in the header.
                        tv_comm.setText(MonitorUtil.getStatus(reply[5]));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void finishActivity() {
        // Returns the device's SID, address and DEVICE_ID with RESULT_OK so the calling
        // MonitorActivity gets them back on every exit path.
        Intent intent = new Intent(this, MonitorActivity.class);
        intent.putExtra("SID", monitor.getSID());
        intent.putExtra("ADDR", monitor.getADDR());
        intent.putExtra("DEVICE_ID", monitor.getDEVICE_ID());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels the repeating poll task; requests already enqueued can still run
        // their callbacks afterwards.
        mPoolExecutor.shutdownNow();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finishActivity so that the result extras are also set when the
        // user leaves this way.
        finishActivity();
    }
}
