/*
 * Runs the monitoring screen for one laboratory device. The screen has four fragment tabs in a
 * ViewPager, a power-state label the user can toggle, and a module communication label. initData
 * reads the monitor from the launching intent and starts a Handler loop. Every 3000 ms, message 16
 * fetches module status and power state until the stop flag is set. A toggle checks the user's
 * write permission and asks for confirmation. It then posts an audit record, and only after that
 * succeeds does it write the new value to the device and flip the label. Page changes and
 * onDestroy set each fragment's stop flag.
 */
package com.brirolio.wxb.app.monitor.huaihua.laboratory;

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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment.TempFragment;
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
 * 冷冻室页面类
 */
public class LaboratorActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private TextView tv_date, tv_week, tv_time;
    private ArrayList<Fragment> fragments;
    /**
     * Once true, the message-16 handler stops rescheduling itself; only onDestroy sets it.
     */
    private boolean stop = false;

    /**
     * Static, so each new launch of this activity overwrites it with that launch's MONITOR extra.
     */
    public static AllMonitor.Monitor monitor;
    private TextView tv_state;
    private TextView tv_comm;
    public String name;
    /**
     * Account and password are taken from the monitor in initData and sent by login as the GRM and
     * PASS fields.
     */
    private String account;
    private String password;
    private TextView textview_module;
    private TextView tv_module;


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

        // The list order fixes the tab positions: run 0, temp 1, police 2, parameter 3. onClick,
        // onPageSelected and onDestroy cast by these indices, so reordering here breaks those
        // casts.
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


        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        viewPager.setAdapter(adapterFragment);
        viewPager.addOnPageChangeListener(this);

        // The date, week and time fields of the shared layout stay hidden on this screen.
        tv_date.setVisibility(View.INVISIBLE);
        tv_week.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        // Precondition: the intent must carry a MONITOR extra, because the next line calls a
        // method on it.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");

        // Every poll reads HUAIHUA_ADDR and HUAIHUA_SID, and only a successful login stores them.
        // So with no stored address, login runs first and the first poll waits 3000 ms; otherwise
        // polling starts at once.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))) {
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }

    }


    @Override
    public void onClick(View v) {
        // Tab labels map to the fixed fragment indices set up in initView.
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
                finish();
                break;
        }
    }

    private void openOrClosedDialog() {
        // Permission requires the monitor's WIRTE_EQUIP text to contain the current user id
        // wrapped in pipes. For example, user "34" matches "|12|34|", but user "3" does not. The
        // else branch further down belongs to this check, not to the empty-state test.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" +
                LMSaveInfo.getInstance().getString("USER_ID") + "|"))
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The label holds the current state, so the prompt asks for its opposite.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The device write happens only inside insertRecord's success path, so a
                        // failed record never reaches the device.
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
        else {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 记录
     */
    private void insertRecord() {
        // Posts an audit record as form fields: PLC id, user id, the fixed key, the current date
        // and the requested state. For example, a label of "开机" records "关机".
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "实验室开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Success needs both an HTTP success and a true status in the body. Any other
                // response shows the failure toast. A transport failure in onFailure is silent.
                if (response.isSuccessful() && response.body().isStatus()) {
                    //成功
                    openOrClosed();
                } else {
                    Toast.makeText(LaboratorActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * 开关机操作
     */
    private void openOrClosed() {
        // The third parameter is the target value: "0" when the label reads "开机" (switching off)
        // and "1" otherwise.
        String[] params = {"1", "实验室开关机", tv_state.getText().equals("开机") ? "0" : "1"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String strings[] = MonitorUtil.getSqlite(response.body());
                    // The label flips only on an OK reply. The label itself is the state read by
                    // the next toggle, by insertRecord and by this method.
                    if (strings[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (strings[0].equals("ERROR")) {
                        // On an ERROR reply the label is unchanged, and the toast names the
                        // direction that failed.
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(LaboratorActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LaboratorActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * 获取开关机状态
     */
    private void getData() {
        // Reads the same key that openOrClosed writes, without a value parameter.
        String[] params = {"1", "实验室开关机"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String strings[] = MonitorUtil.getSqlite(response.body());
                    // An OK reply closes any error dialog left by an earlier failed poll. The
                    // third element "1" shows "开机", and any other value shows "关机".
                    if (strings[0].equals("OK")) {
                        dismiss();
                        tv_state.setText(strings[2].equals("1") ? "开机" : "关机");
                    } else if (strings[0].equals("ERROR")) {
                        // The second element carries the error code. Codes not listed, such as 4
                        // or 11, leave s null, so no dialog appears.
                        String s = null;
                        switch (strings[1]) {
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
                                // Code 8 triggers a fresh login instead of a dialog. The next
                                // scheduled poll then uses whatever session the login stored.
                                login();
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
     * show tracks the error dialog currently displayed and builder is reused across calls, so
     * repeated polling errors reuse one dialog.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;

    /**
     * Safe to call on every OK poll; it does nothing when no error dialog is visible.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * 显示提示窗口
     *
     * @param s 提示信息
     */
    private void showAlertDialog(String s) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // Because polling repeats every 3000 ms, this check keeps a second error dialog from
        // opening while one is already up. A new message is applied only when none is showing.
        if (show == null || !show.isShowing()) {
            builder.setMessage(s);
            builder.setCancelable(false);
            // The dialog cannot be cancelled, so its only button leaves the whole activity.
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // A poll reply can arrive after finish(), so no dialog is shown on a finishing
            // activity.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 16 is the repeating poll. Messages 17 and 18 each run one fetch without
            // rescheduling.
            switch (msg.what) {
                case 16:
                    getModule();//获取模块通讯状态
                    getData();
                    // The loop continues by re-sending message 16 from inside its own handler,
                    // until onDestroy sets stop.
                    if (!stop)
                        sendEmptyMessageDelayed(16, 3000);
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


    private void getModule() {
        // Fetches module status with the stored session. On an OK reply, the sixth element is
        // turned into display text by MonitorUtil.getStatus for the communication label.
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

    /**
     * 登录淮化接口
     */
    public void login() {
        // The request body is a form string such as "GRM=<account>&PASS=<password>", using the
        // monitor's device id and password.
        String s = "GRM" + "=" + account + "&" + "PASS" + "=" + password;
        MonitorNetwork.getInstance().getPurApi().login(s).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if (strings[0].equals("OK")) {
                        // On OK, the second and third elements are each split on '=', and index 1
                        // of each split is stored as the address and session id. Polling reads
                        // these values on its next run.
                        String[] s1 = strings[1].split("=");
                        String[] s2 = strings[2].split("=");
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR", s1[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID", s2[1]);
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

    /**
     * Only the selected fragment gets stop=false, and its onStart is called directly to resume its
     * own refresh; every other fragment gets stop=true. For example, selecting position 2 runs
     * only the police fragment.
     */
    @Override
    public void onPageSelected(int position) {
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
        // The pending poll is removed, and stop is set in case a handler run is already in
        // progress, so it cannot re-post message 16. The fragments' own loops are stopped the same
        // way.
        handler.removeMessages(16);
        stop = true;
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
