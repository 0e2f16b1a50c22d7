/*
 * Shows live status for one air-purification unit, reached over HTTP at the monitor's address, as
 * four swipeable pages plus a header with date, time, power state and link status. The monitor
 * comes from the launching Intent and is kept in a static field. From onCreate, a single-thread
 * scheduler starts getData and getModule at once and then every three seconds. Their Retrofit
 * callbacks update the header views. A tap on the power label runs a chain: permission check,
 * confirm dialog, insertRecord, and then openOrClosed only if the record was accepted.
 */
package com.brirolio.wxb.app.monitor.enshi.purify2;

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
import com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity;
import com.brirolio.wxb.app.monitor.enshi.purify2.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.enshi.purify2.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.enshi.purify2.fragment.TempFragment;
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

public class Purify2Activity extends FragmentActivity implements View.OnClickListener{
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private ViewPager viewPager;
    /**
     * The order of this list sets the page indices that onClick uses: 0 run, 1 temp, 2 police, 3
     * parameter.
     */
    private ArrayList<Fragment> fragments;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    public String name;
    /**
     * Static, so every instance shares the last monitor read in initData, and it stays set after
     * this activity is destroyed.
     */
    public static AllMonitor.Monitor monitor;
    private TextView tv_state;
    private TextView tv_comm;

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
        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();
        fragments.add(runFragment);
        fragments.add(tempFragment);
        fragments.add(policeFragment);
        fragments.add(parameterFragment);
        // Pages are served through AdapterFragment, which is given the support fragment manager
        // and the list above.
        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapterFragment);
        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);
    }
    /**
     * Filled once in initData and reused on every poll as the variable list for the read query.
     */
    String[] params = null;
    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("HOSPITAL_NAME");
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期"+DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());
        // The leading "19" equals the number of variable names that follow (there are 19). The
        // write request in openOrClosed uses the same pattern, with "1" followed by one name and
        // its value.
        params = new String[]{"19","净化机组3开关机","净化机组3风机运行信号","净化机组3缺风保护","净化机组3室外机一","净化机组3室外机二","净化机组3室外机一故障","净化机组3室外机二故障","净化机组3电加热故障",
                "净化机组3一级电热","净化机组3二级电热","净化机组3三级电热","净化机组3当前温度","净化机组3当前湿度","净化机组3设定温度","净化机组3设定湿度","净化机组3加湿器启停","净化机组3校准温度","净化机组3校准湿度","净化机组3送风故障"};
        // One worker thread, so the polls run one after another and never overlap on the executor.
        // The network calls are enqueued asynchronously, so their responses can still arrive in
        // any order.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();

            }
        };
        // Zero initial delay, so the first poll runs as soon as the activity opens and then every
        // 3 seconds. Only onDestroy stops it.
        mPoolExecutor.scheduleAtFixedRate(runnable,0,3, TimeUnit.SECONDS);


    }

    @Override
    public void onClick(View v) {
        // Each tab label jumps to the page at its index in fragments. The state label opens the
        // power dialog instead of changing page.
        switch (v.getId()) {

            case R.id.tv_temp:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_state: //点击开机后的操作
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
     * Sends SID and ADDR back to the caller as an OK result, then closes. The back key and the
     * error dialog's button both come here, so the caller always gets these extras.
     */
    private void finishActivity() {
        Intent intent = new Intent(Purify2Activity.this, CenterCheckActivity.class);
        intent.putExtra("SID",monitor.getSID());
        intent.putExtra("ADDR",monitor.getADDR());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Both checks happen before any network call. The dialog text is chosen from the current
     * label, so it offers the opposite of the shown state.
     */
    private void openOrClosedDialog() {
        // Write permission is a substring match on pipe-delimited ids. With WIRTE_EQUIP "|3|12|",
        // user 12 matches "|12|", while user 2 does not, because "|2|" is not present.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            //Dialog提醒是否开机或关机
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                // An empty label means no poll has succeeded yet, so the current state is unknown
                // and no command is offered.
                Toast.makeText(Purify2Activity.this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the chain. The label is read again inside
                        // insertRecord and openOrClosed, so a poll that changes it first also
                        // changes the command sent.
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
            Toast.makeText(Purify2Activity.this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the requested change through IEquipmentApi before the device is touched. PLC_VALUE is
     * the opposite of the current label, for example "关机" while the label reads "开机".
     */
    private void insertRecord () {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "净化机组3开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]","关机");
        } else {
            map.put("D[PLC_VALUE]","开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class)
                .insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Only a 2xx response with status true in the body goes on to the device write.
                // Every other response shows the same failure toast whichever way the switch was
                // going, and a transport failure shows nothing.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(Purify2Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });
    }

    /**
     * Sends the device write for the on/off variable, using the same "0"/"1" mapping that getData
     * uses when it reads: the label "开机" sends "0", and any other label sends "1".
     */
    private void openOrClosed() {

        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(), MonitorUtil.quary(new String[]{"1", "净化机组3开关机", tv_state.getText().equals("开机") ? "0" : "1"})).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // On OK, the label flips right away. The next poll then overwrites it with
                    // whatever state the device reports.
                    if (sqlite[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (sqlite[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(Purify2Activity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Purify2Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });

    }

    /**
     * Holds the last parsed poll reply. Index 0 is the status word; on OK, index 2 is the on/off
     * value, and on ERROR, index 1 is the error code.
     */
    public String[] result;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    /**
     * Reads all variables in params from the device at the monitor's address. Each response either
     * refreshes the time and state, or maps an error code to a blocking dialog.
     */
    private void getData() {
        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(),DataApi.class).getData(monitor.getSID(),MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        tv_time.setText(DateUtils.getInstance().getTime());
                        // A successful poll closes any error dialog still open, so a passing fault
                        // clears on its own.
                        dismiss();
                        // Only "1" shows "开机". Any other value, including "0", shows "关机".
                        tv_state.setText(result[2].equals("1")?"开机":"关机");
                    } else if (result[0].equals("ERROR")) {
                        // Codes with no case here, such as "4" or "11", leave msg null, so no
                        // dialog is shown for them.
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
                            // Code 8 starts a login for this monitor and returns without a dialog.
                            // The next scheduled poll then tries again.
                            case "8":
                                //自动登录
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
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }

    /**
     * Closes the error dialog only if one exists and is on screen, so it is harmless to call on
     * every successful poll.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * One builder is reused for every error, and show holds the single dialog, so at most one
     * error dialog is on screen at a time.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private void showAlertDialog(String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While a dialog is visible, later error messages are dropped rather than stacked. The
        // first message stays until a poll succeeds or the user leaves.
        if (show == null || !show.isShowing()) {
            builder.setMessage(message);
            // The dialog cannot be cancelled, so the only ways out are the button, which leaves
            // the activity, or a later successful poll.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Callbacks can arrive after finish() has been called, so the dialog is shown only
            // while the activity is not finishing.
            if (!isFinishing()) {
                show = builder.show();
            }

        }
    }

    /**
     * Fetches the module status on the same 3-second cycle and passes field 5 of an OK reply to
     * MonitorUtil.getStatus for the communication label.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(),DataApi.class).getModule(monitor.getSID()).enqueue(new Callback<String>() {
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

    /**
     * Stops the polling thread with shutdownNow. Calls already enqueued are not cancelled, so
     * their callbacks may still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoolExecutor.shutdownNow();
    }

    /**
     * The default back behaviour is replaced so that the caller always receives the SID/ADDR
     * result.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }
}
