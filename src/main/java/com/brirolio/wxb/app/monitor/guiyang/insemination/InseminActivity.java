/*
 * Shows a monitoring screen for one artificial insemination unit. It polls the unit every three
 * seconds for its variable values and its communication module status. The on/off state from each
 * poll is shown in a status text view. Tabs along the top page a ViewPager between the run,
 * temperature, alarm and parameter fragments. Tapping the status asks for confirmation, then logs
 * the change through the equipment API and writes the new switch value to the unit. Every exit
 * path hands the monitor's SID, ADDR and DEVICE_ID back as the activity result.
 */
package com.brirolio.wxb.app.monitor.guiyang.insemination;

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
import com.brirolio.wxb.app.monitor.guiyang.insemination.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.guiyang.insemination.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.guiyang.insemination.fragment.TempFragment;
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
import retrofit2.Response;

/**
 * 人工授精
 */

public class InseminActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tv_run, tv_temp, tv_police, tv_parameter, tv_return, tv_module, textview_module;
    private TextView tv_date, tv_week, tv_time, tv_state, tv_comm;
    /**
     * Tab pages in ViewPager order; onClick's setCurrentItem indices depend on this order.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Variable query sent on every poll: a leading "19" entry, then the variable names to read.
     */
    private String[] params = null;
    /**
     * The builder and the dialog below are shared by showAlertDialog and dismiss, so one poll can
     * close an error dialog that an earlier poll opened.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    /**
     * Single-thread scheduler that drives the polling loop; it lives until onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    /**
     * Copied from the launching intent's HOSPITAL_NAME extra.
     */
    public String hospital_name;
    /**
     * Taken from the MONITOR extra. It must be present: every request reads its ADDR and SID, and
     * the switch check reads its WIRTE_EQUIP.
     */
    public AllMonitor.Monitor monitor;
    /**
     * Latest parsed poll reply, kept in a public field rather than a local; index 0 is the status
     * word, and on OK index 2 is the switch value.
     */
    public String[] result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        // initView must run first, because initData writes into the date, week and time views it
        // looks up.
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
        // Pages are added as run, temp, police, parameter, so police is index 2 and parameter is
        // index 3.
        fragments = new ArrayList<Fragment>();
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
        tv_state.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        hospital_name = intent.getStringExtra("HOSPITAL_NAME");
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());
        // Names are fixed; only the response fields at indices 0 and 2 are read here.
        params = new String[]{"19",
                "手授开关机",
                "手授运行指示",
                "手授缺风保护",
                "手授送风故障",
                "手授室一故障",
                "手授室二故障",
                "手授电热保护",
                "手授当前温度",
                "手授一级电热",
                "手授二级电热",
                "手授三级电热",
                "手授当前湿度",
                "手授设定湿度",
                "手授设定温度",
                "手授校准湿度",
                "手授校准温度",
                "手授KC",
                "手授TS",
                "手授TI"};
        // scheduleWithFixedDelay starts at once and waits 3 s after each run ends. Each run only
        // enqueues two calls, so requests keep going out about every 3 s whether or not earlier
        // replies have come back.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();
            }
        };
        mPoolExecutor.scheduleWithFixedDelay(r, 0, 3, TimeUnit.SECONDS);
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
            default:
                break;
        }
    }

    private void openOrClosedDialog() {
        // The user may switch the unit only if WIRTE_EQUIP contains their USER_ID wrapped in
        // pipes. For USER_ID 34, "|12|34|" allows it, but "|345|" does not, because the pipes stop
        // partial matches.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // The status text stays empty until the first poll returns OK, so there is no state
            // yet to invert.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                // This local builder and dialog shadow the fields, so dismiss() never closes this
                // confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the record insert runs here; the device write happens later, in
                        // openOrClosed, after the insert succeeds.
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
                AlertDialog show = builder.create();
                show.show();
            }
        } else {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the requested switch change with the equipment API. PLC_VALUE is the opposite of the
     * displayed state: it shows "开机", so "关机" is logged.
     */
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "手授开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The device is written only when the HTTP call succeeds and the returned Result
                // reports status true.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(InseminActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    private void openOrClosed() {
        // Write command for the 手授开关机 variable. The value is "0" when the screen shows "开机" and
        // "1" otherwise, matching getData, where "1" reads as "开机".
        String[] s = new String[]{"1", "手授开关机", tv_state.getText().equals("开机") ? "0" : "1"};
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(), MonitorUtil.quary(s)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped at once instead of waiting for the next poll;
                    // that poll then sets it again from result[2].
                    if (sqlite[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (sqlite[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(InseminActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InseminActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * Reads all params variables. An OK reply clears any open error dialog and refreshes the
     * switch label. An ERROR reply maps the code in result[1] to a message.
     */
    private void getData() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getData(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        dismiss();
                        // Any value other than "1", including an empty one, is shown as "关机".
                        tv_state.setText(result[2].equals("1") ? "开机" : "关机");
                    } else if (result[0].equals("ERROR")) {
                        String msg = null;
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
                                // Code 8 triggers MonitorUtil.login on the monitor and returns, so
                                // no dialog appears. Later polls go on as usual.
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
                        // Codes with no case, such as "4" or "11", leave msg null, so no dialog is
                        // shown.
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
        // Closes only a dialog that is showing; with no dialog opened yet, show is null and
        // nothing happens.
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * Polling may report the same error every 3 s. A new dialog is built only when none is
     * showing, so they never stack.
     */
    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            // Non-cancelable, so the only way out is the 返回 button, which leaves the screen
            // through finishActivity.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skipped while the activity is finishing, since a late poll reply may still arrive
            // then.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * Fetches the unit's module record. On OK, the sixth field is turned into the communication
     * text by MonitorUtil.getStatus.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getModule(monitor.getSID()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] module = MonitorUtil.getSqlite(response.body());
                    if (module[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(module[5]));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Result intent handed back to the caller with RESULT_OK. The MonitorActivity class only
     * addresses the intent, because setResult does not start it.
     */
    private void finishActivity() {
        Intent i = new Intent(InseminActivity.this, MonitorActivity.class);
        i.putExtra("SID", monitor.getSID());
        i.putExtra("ADDR", monitor.getADDR());
        i.putExtra("DEVICE_ID", monitor.getDEVICE_ID());
        setResult(RESULT_OK, i);
        InseminActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops future polls; without it the executor would keep sending requests for
        // a destroyed activity.
        mPoolExecutor.shutdownNow();
    }

    @Override
    public void onBackPressed() {
        // Back is routed here too, so the caller gets the monitor identifiers however the screen
        // is left.
        finishActivity();
    }
}
