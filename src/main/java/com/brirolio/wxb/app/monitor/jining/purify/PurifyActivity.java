/*
 * Shows and controls one purification unit's monitor screen, which it opens with a hospital name
 * and a serialized AllMonitor.Monitor passed in the Intent. A ViewPager holds four fragments, and
 * the tab text views switch between them. A single-thread scheduler polls the device every three
 * seconds through getData and getModule, updating the power-state label, the clock and the
 * communication status. Tapping the state label runs a permission check and a confirm dialog, then
 * insertRecord stores the toggle on the server and only then openOrClosed writes it to the device.
 * Every exit path goes through finishActivity, which returns the device identifiers to the caller.
 */
package com.brirolio.wxb.app.monitor.jining.purify;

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
import com.brirolio.wxb.app.monitor.jining.purify.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jining.purify.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jining.purify.fragment.TempFragment;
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

/**
 * 净化界面
 */
public class PurifyActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Variable names sent on each poll; filled in initData before the scheduler starts, so getData
     * never sees it null.
     */
    private String[] params = null;
    private TextView tv_run, tv_temp, tv_police, tv_parameter, tv_return, tv_date, tv_week, tv_time, tv_state, tv_comm;
    private ArrayList<Fragment> fragments;
    /**
     * Latest parsed poll reply, replaced on every successful getData response.
     */
    public String[] result;
    public String name;
    public AllMonitor.Monitor monitor;
    /**
     * Polling executor; created in initData and shut down in onDestroy, so polling lasts as long
     * as the activity.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        // initView must run first because initData writes into the date, week and time views that
        // it looks up.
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

        // The order of this list is the page index used by onClick: 0 run, 1 temp, 2 police, 3
        // parameter. Reordering these adds breaks the tab mapping.
        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();
        fragments.add(runFragment);
        fragments.add(tempFragment);
        fragments.add(policeFragment);
        fragments.add(parameterFragment);
        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapterFragment);

        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        // tv_state is both a display and a button; its text ("开机" on, "关机" off) is the only record
        // of the current power state that the toggle logic reads.
        tv_state.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("HOSPITAL_NAME");
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());

        // The leading entry matches the count of variable names after it: sixteen names follow
        // "16", just as openOrClosed sends "1" before one name.
        params = new String[]{"16", "净化机组4开关机",
                "净化机组4运行指示", "净化机组4缺风保护",
                "净化机组4送风故障", "净化机组4室外机1故障",
                "净化机组4室外机2故障", "净化机组4电热故障",
                "净化机组4当前温度", "净化机组4一级电热启停",
                "净化机组4二级电热启停", "净化机组4三级电热启停",
                "净化机组4当前湿度", "净化机组4设定湿度",
                "净化机组4设定温度", "净化机组4校准湿度",
                "净化机组4校准温度"};

        // One thread and scheduleWithFixedDelay mean runs never overlap: the first starts at once
        // and each later one starts three seconds after the previous finishes. Both calls only
        // enqueue asynchronous requests, so a run ends quickly and replies can arrive out of step
        // with it.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();
            }
        };
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0,3, TimeUnit.SECONDS);
    }


    @Override
    public void onClick(View v) {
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

    /**
     * 开关机的Dialog
     */
    private void openOrClosedDialog() {
        // The user may toggle power only if WIRTE_EQUIP contains the user id wrapped in pipes. For
        // "|12|34|", user 34 passes because "|34|" is found, while user 3 fails because "|3|" is
        // absent. The pipes stop one id from matching inside a longer one.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // The label stays empty until the first successful poll, so no toggle is offered
            // before the state is known.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt asks for the opposite of the current label: when it reads 开机 the user
                // confirms a shutdown.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        insertRecord();
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        } else {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Logs the requested change on the server before touching the device. PLC_VALUE is the target
     * state, the opposite of the current label. openOrClosed runs only when the HTTP call succeeds
     * and the body reports status true. A network failure in onFailure does nothing, so no device
     * write happens.
     */
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());//PLC编号
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));//开关机人id
        map.put("D[PLC_KEY]", "净化机组4开关机");//开关机状态对应的ID
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());//开关机时间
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
                    Toast.makeText(PurifyActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a one-variable write request, where s[2] is the new switch value. "0" is sent when
     * the label reads 开机, turning the unit off, and "1" otherwise.
     */
    private void openOrClosed() {
        String[] s = new String[3];
        s[0] = "1";
        s[1] = "净化机组4开关机";
        if (tv_state.getText().equals("开机")) {
            s[2] = "0";
        } else {
            s[2] = "1";
        }
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(), MonitorUtil.quary(s)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped at once instead of waiting for the next poll. The
                    // next successful poll sets it again from result[2].
                    if (sqlite[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (sqlite[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(PurifyActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PurifyActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /*
    获取数据的方法
     */
    private void getData() {
        // Requests all variables in params from the device at monitor's address. Transport
        // failures are ignored, and the next scheduled run simply tries again.
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getData(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    result = MonitorUtil.getSqlite(response.body());
                    // On OK, any error dialog still open is closed, so a device that recovers
                    // removes its earlier message. The third element of the reply sets the label:
                    // "1" gives 开机 and any other value gives 关机.
                    if (result[0].equals("OK")) {
                        tv_time.setText(DateUtils.getInstance().getTime());
                        dismiss();
                        tv_state.setText(result[2].equals("1") ? "开机" : "关机");

                    } else if (result[0].equals("ERROR")) {
                        String s = null;
                        // Maps the error code in result[1] to a message. Codes not listed leave s
                        // null and show nothing.
                        switch (result[1]) {
                            case "1":
                                s = "设备序号输入错误";
                                break;
                            case "2":
                                s = "设备密码不可为空";
                                break;
                            case "3":
                                s = "设备密码错误";
                                break;
                            case "5":
                                s = "设备不支持此功能";
                                break;
                            case "6":
                                s = "设备未开通此功能";
                                break;
                            case "7":
                                s = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                // For code 8 the monitor is passed to MonitorUtil.login and the
                                // method returns without a dialog, leaving a later poll to retry.
                                MonitorUtil.login(monitor);
                                return;
                            case "9":
                                s = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                s = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                s = "变量是只读的，不可写入";
                                break;
                            case "13":
                                s = "写入的变量值非法";
                                break;
                            case "14":
                                s = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                s = "客户端数目过多";
                                break;
                            case "16":
                                s = "命令参数格式错误";
                                break;
                            case "17":
                                s = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(s)) {
                            showAlertDialog(s);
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
     * Closes the shared error dialog if it is visible; a null or already closed dialog is left
     * alone.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    private AlertDialog.Builder builder;
    private AlertDialog show;

    /**
     * A poll every three seconds could repeat the same error, so a new dialog is shown only when
     * none is visible; otherwise the message is dropped. The dialog cannot be cancelled, and its
     * only button leaves the screen through finishActivity.
     */
    private void showAlertDialog(String s) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(s);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finishActivity();
                    dialogInterface.dismiss();
                }
            });
            builder.create();
            // Showing a dialog on a finishing activity is skipped, because a late reply can arrive
            // after finish.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    private void getModule() {
        // Asks the device for its module information and, on OK, passes the sixth element of the
        // reply to MonitorUtil.getStatus for the communication label. Any other outcome leaves the
        // label unchanged.
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getModule(monitor.getSID()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(sqlite[5]));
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
        // shutdownNow cancels further scheduled polls, but requests already enqueued may still
        // call back after this point.
        mPoolExecutor.shutdownNow();
    }

    @Override
    public void onBackPressed() {
        // Back presses go through finishActivity so the caller always receives the result extras
        // instead of a plain cancel.
        finishActivity();
    }

    /**
     * Returns SID, ADDR and DEVICE_ID with RESULT_OK so the caller can identify which device it
     * came back from. monitor must be non-null here, as every path assumes the MONITOR extra was
     * supplied.
     */
    private void finishActivity() {
        Intent intent = new Intent(this, MonitorActivity.class);
        intent.putExtra("SID", monitor.getSID());
        intent.putExtra("ADDR", monitor.getADDR());
        intent.putExtra("DEVICE_ID", monitor.getDEVICE_ID());
        setResult(RESULT_OK, intent);
        finish();
    }
}
