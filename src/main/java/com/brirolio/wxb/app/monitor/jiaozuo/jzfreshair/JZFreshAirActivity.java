/*
 * Shows a live status screen for one fresh-air unit and lets users with write permission switch it
 * on or off. After the views and four pager pages are built, a single-thread scheduler polls the
 * device every few seconds for its variable values and its communication status, and updates the
 * on/off and communication labels. A toggle goes through three steps in order: the permission
 * check and a confirmation dialog, then logging the change to the equipment API, and only if that
 * succeeds, writing the new value to the device. Leaving the screen by back press or the return
 * label always hands SID, ADDR and DEVICE_ID back to the caller.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair;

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
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.fragment.TempFragment;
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

public class JZFreshAirActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tv_run, tv_temp, tv_police, tv_parameter, tv_return, tv_date, tv_week, tv_time;
    private ArrayList<Fragment> fragments;
    private String[] params;
    /**
     * Static and public, so it can be read without a reference to this activity; it is reassigned
     * from the launching intent in initData.
     */
    public static AllMonitor.Monitor monitor;
    public String name;
    private TextView tv_state;
    private static String account = "YOUR_ACCOUNT";
    private static String password = "YOUR_PASSWORD";
    private Call<String> dataCall;
    private Call<String> moduleCall;
    /**
     * Latest parsed poll reply, replaced on every successful data response; public static so it
     * can be read without an instance.
     */
    public static String[] result;
    /**
     * One builder is reused for every error dialog, and `show` holds the dialog it last displayed,
     * so at most one error dialog is visible at a time.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private TextView tv_comm;
    /**
     * Never read or written by any code in this class.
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
        // The pager shows fragments in the order they are added here: run 0, temp 1, police 2,
        // parameter 3. The tab handlers in onClick rely on these indices.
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
        tv_state.setOnClickListener(this);
    }

    private void initData() {
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText(DateUtils.getInstance().getSignleWeekOfDate());
        tv_time.setText(DateUtils.getInstance().getTime());
        // The first element is the count of the variable names that follow, here 16. openOrClosed
        // uses the same shape with a count of "1". The first name queried is the start/stop
        // indicator.
        params = new String[]{"16", "新风机组启停指示", "新风机组室外温度", "新风机组室内温度", "新风机组一号外机", "新风机组二号外机", "新风机组一级电热", "新风机组二级电热", "新风机组三级电热",
                "实验室净化机组开关机", "IUI宫腔净化机组开关机", "取卵室净化机组开关机", "新风机组设定温度", "新风机组制冷温度限制", "新风机组制热温度限制", "新风机组室内温度", "新风机组室外温度"};
        Intent intent = getIntent();
        // The intent must carry both MONITOR and HOSPITAL_NAME; a missing HOSPITAL_NAME makes the
        // split below throw.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        name = intent.getStringExtra("HOSPITAL_NAME");
        // Only the first whitespace-separated token is kept; for example "A B" becomes "A".
        String[] split = name.split("\\s+");
        name = split[0];
        // The fixed delay counts from the end of one run to the start of the next. Because run
        // only enqueues two asynchronous calls and returns, polling happens roughly every 3000 ms,
        // starting at once.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mPoolExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();
            }
        }, 0, 3000, TimeUnit.MILLISECONDS);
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

    private void openOrClosedDialog() {
        // Write permission means the monitor's WIRTE_EQUIP string contains the user id wrapped in
        // pipes; for example "|3|7|" grants user 7 but not user 37.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // The label stays empty until the first successful poll, so no toggle is offered
            // before the current state is known.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(JZFreshAirActivity.this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt offers the opposite of what the label shows: "开机" (on) asks to turn
                // off, anything else asks to turn on.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
        } else {
            Toast.makeText(JZFreshAirActivity.this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the requested change on the server before touching the device. The value sent is the
     * opposite of the current label, and the device write in openOrClosed runs only after the
     * server reports success.
     */
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "新风机组启停指示");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class)
                .insert(map)
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The device is written only when the HTTP call succeeds and the body's
                        // status flag is true; otherwise only a toast is shown.
                        if (response.isSuccessful() && response.body().isStatus()) {
                            openOrClosed();
                        } else {
                            Toast.makeText(JZFreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable throwable) {

                    }
                });
    }

    /**
     * Writes "0" to the start/stop variable when the label shows on, and "1" otherwise.
     */
    private void openOrClosed() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .wirte(monitor.getSID(),
                        MonitorUtil.quary(new String[]{"1", "新风机组启停指示", tv_state.getText().equals("开机") ? "0" : "1"}))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            // On "OK" the label is flipped at once instead of waiting for the next
                            // poll. The next successful poll overwrites it with the device's
                            // reading anyway.
                            if (sqlite[0].equals("OK")) {
                                if (tv_state.getText().equals("开机")) {
                                    tv_state.setText("关机");
                                } else {
                                    tv_state.setText("开机");
                                }
                            } else if (sqlite[0].equals("ERROR")) {
                                if (tv_state.getText().equals("开机")) {
                                    Toast.makeText(JZFreshAirActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(JZFreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
        dataCall = MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getData(monitor.getSID(), MonitorUtil.quary(params));
        dataCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Retrofit on Android delivers enqueue callbacks on the main thread, which
                    // lets these callbacks update views directly even though the calls were
                    // started from the scheduler thread.
                    result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        // A good reply closes any error dialog left over from an earlier failed
                        // poll.
                        dismiss();
                        // Only "1" in result[2] shows on; any other value shows off.
                        tv_state.setText(result[2].equals("1") ? "开机" : "关机");
                    } else if (result[0].equals("ERROR")) {
                        String message = null;
                        switch (result[1]) {
                            case "1":
                                message = "设备序号输入错误";
                                break;
                            case "2":
                                message = "设备密码不可为空";
                                break;
                            case "3":
                                message = "设备密码错误";
                                break;
                            case "5":
                                message = "设备不支持此功能";
                                break;
                            case "6":
                                message = "设备未开通此功能";
                                break;
                            case "7":
                                message = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                // Code "8" triggers a fresh login through MonitorUtil and returns
                                // without a dialog, so the next scheduled poll runs under the new
                                // session.
                                MonitorUtil.login(monitor);
                                return;
                            case "9":
                                message = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                message = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                message = "变量是只读的，不可写入";
                                break;
                            case "13":
                                message = "写入的变量值非法";
                                break;
                            case "14":
                                message = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                message = "客户端数目过多";
                                break;
                            case "16":
                                message = "命令参数格式错误";
                                break;
                            case "17":
                                message = "服务器内部错误";
                                break;
                        }
                        // Codes not listed above, such as "4" or "11", leave message null, so no
                        // dialog appears.
                        if (!TextUtils.isEmpty(message)) {
                            showAlertDialog(message);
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
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * Polling repeats every few seconds, so the same error can arrive many times. A new dialog is
     * built only when none is visible, which stops dialogs from stacking. The dialog cannot be
     * cancelled, so its only exit is the return button, which finishes the activity with a result.
     */
    private void showAlertDialog(String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Showing a dialog on an activity that is already finishing is skipped, since a late
            // poll callback can arrive after finish has been called.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    private void getModule() {
        moduleCall = MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getModule(monitor.getSID());
        moduleCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        // Element 5 of the module reply is the part turned into the
                        // communication-status text; replies that are not "OK" leave the previous
                        // text in place.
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
        if (dataCall != null) {
            dataCall.cancel();
            dataCall = null;
        }
        if (moduleCall != null) {
            moduleCall.cancel();
            moduleCall = null;
        }
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdown();
            mPoolExecutor = null;
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * The caller receives the monitor's SID, ADDR and DEVICE_ID with RESULT_OK on every exit path
     * this class provides: back press, the return label and the error dialog's button.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("SID", monitor.getSID());
        intent.putExtra("ADDR", monitor.getADDR());
        intent.putExtra("DEVICE_ID", monitor.getDEVICE_ID());
        setResult(RESULT_OK, intent);
        finish();
    }
}
