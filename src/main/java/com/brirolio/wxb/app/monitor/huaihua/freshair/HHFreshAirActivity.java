/*
 * Shows a monitoring screen for one fresh-air unit: a ViewPager with four fragment pages picked by
 * tab labels, and a header with date, weekday, time, communication status and the unit's on/off
 * state. The device record comes from the launching Intent into a static field. Its ID and
 * password are used to log in to a remote service, whose address and session ID are kept in
 * LMSaveInfo under "HUAIHUA_ADDR" and "HUAIHUA_SID". Handler message 16 drives a 3-second polling
 * loop that calls getModule and getData and refreshes the clock until onDestroy. A power toggle
 * goes through a permission check, a confirmation dialog, a record insert and then a device write,
 * and every step reads the tv_state text as the current on/off state.
 */
package com.brirolio.wxb.app.monitor.huaihua.freshair;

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
import com.brirolio.wxb.app.monitor.huaihua.freshair.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.freshair.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.freshair.fragment.TempFragment;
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
import retrofit2.Response;

/**
 * The activity is its own listener for the tab-label clicks and for the pager's page changes, so
 * both arrive at the methods below.
 */
public class HHFreshAirActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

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
    private ArrayList<Fragment> fragments;
    /**
     * Holds only the first whitespace-separated token of the HOSPITAL_NAME extra, set in initData.
     */
    public String name;
    /**
     * Ends the polling loop when true; it is set only in onDestroy.
     */
    private boolean stop = false;
    /**
     * Kept across calls so showAlertDialog reuses one builder, and paired with show so only one
     * error dialog is visible at a time.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private TextView tv_module;
    private TextView tv_comm;
    private String account;
    private String password;
    /**
     * Static, so every instance shares it and the most recently created activity overwrites it;
     * openOrClosedDialog and insertRecord read it after initData sets it.
     */
    public static AllMonitor.Monitor monitor;

    /**
     * initView must run before initData, because initData queues handler work that writes to the
     * views looked up there.
     */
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

        // List order is load-bearing: onClick, onPageSelected and onDestroy address pages by index
        // 0 run, 1 temp, 2 police, 3 parameter, and cast by that index, so reordering would make
        // those casts throw ClassCastException.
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
        // The state label doubles as the power toggle button.
        tv_state.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);


    }

    private void initData() {
        //获取新风设备的序号、密码、名称等信息
        Intent intent = getIntent();
        // A missing MONITOR extra leaves monitor null, and the next line then throws a
        // NullPointerException.
        HHFreshAirActivity.monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();

        name = intent.getStringExtra("HOSPITAL_NAME");
        // Splitting on runs of whitespace keeps the first word, for example "North Wing" becomes
        // "North"; leading whitespace would give an empty first token instead.
        name = name.split("\\s+")[0];
        // With no saved address, login is started and the first poll is delayed 3 seconds to give
        // the asynchronous login time to store the address and session ID; otherwise polling
        // starts at once with the saved values.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))) {
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }

    }

    /**
     * Each tab index here matches the fragment's position in the fragments list.
     */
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
                finish();
                break;

        }
    }

    /**
     * 对新风进行开关机的操作
     */
    private void openOrClosedDialog() {
        // Power control is allowed only if WIRTE_EQUIP contains the user ID wrapped in pipes. For
        // example "|12|34|" with USER_ID "34" matches "|34|", while USER_ID "3" does not, because
        // "|3|" is absent.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {


            // An empty state label means getData has not yet had a successful read, so the current
            // state, and therefore the action, is unknown.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt offers the opposite of the shown state: if the label reads "开机" (on),
                // it asks to shut down.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else
                    builder.setMessage("确定开机?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record insert runs first; the device write happens only from
                        // insertRecord's success branch.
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
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the requested power change as form fields keyed "D[...]". PLC_VALUE is the target
     * state, the opposite of the current label. On a successful response whose body reports status
     * true, it goes on to openOrClosed.
     */
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "新风开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }


        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // show Toasts and the next step can touch views directly.
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(HHFreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });
    }

    /**
     * 新风的开关机操作
     */
    private void openOrClosed() {

        // Query parts are "1", the variable name, and the value to write: "0" when the label shows
        // on (to turn it off), "1" otherwise. getData reads the same variable name and treats "1"
        // as on.
        String[] s = new String[]{"1", "新风开关机", tv_state.getText().equals("开机") ? "0" : "1"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(s)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // On "OK" the label is flipped locally right away; the next poll, at most
                    // about 3 seconds later, overwrites it with the value read from the device.
                    if (sqlite[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }

                    } else if (sqlite[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(HHFreshAirActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HHFreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * Reads the power variable on each poll. On "OK" it closes any open error dialog and sets the
     * label. On "ERROR" it maps the code in sqlite[1] to a message for showAlertDialog.
     */
    private void getData() {
        String[] str = new String[]{"1", "新风开关机"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        dismiss();

                        // The third field holds the value: "1" shows "开机" (on), and any other
                        // value shows "关机" (off).
                        tv_state.setText(sqlite[2].equals("1") ? "开机" : "关机");

                    } else if (sqlite[0].equals("ERROR")) {

                        // Codes not listed below leave s null, so no dialog is shown for them.
                        String s = null;
                        switch (sqlite[1]) {
                            case "1":
                                s = "设备序号输入错误";
                                break;
                            case "2":
                                s = "设备密码不可为空";
                                break;
                            case "3":
                                s = "设备密码错误";
                                break;
                            // This code triggers a fresh login and returns without a dialog. Later
                            // polls read "HUAIHUA_SID" again, so they use the new session once
                            // login has saved it.
                            case "8":
                                login();
                                return;
                            case "6":
                                s = "设备未开通此功能";
                                break;
                            case "10":
                                s = "该设备是透传状态，无变量信息";
                                break;
                            case "5":
                                s = "设备不支持此功能";
                                break;
                            case "7":
                                s = "设备与 PLC 通讯故障";
                                break;
                            case "9":
                                s = "请确认您的设备是否已经开机并连接到网络";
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
     * Called after a successful read, so an error dialog from an earlier failed poll closes once
     * the device responds normally again.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }


    /**
     * Shows at most one dialog. If one is already showing, the new message is dropped. The dialog
     * cannot be cancelled, and its only button finishes the activity. The isFinishing check skips
     * showing a window for an activity that is closing.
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
                    HHFreshAirActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * Message 16 runs a full refresh and schedules the next one. Messages 17 and 18 run getModule
     * or getData once without rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getModule();
                    getData();
                    tv_date.setText(DateUtils.getInstance().getDate1());
                    // The weekday label is "星期" followed by whatever getWeekOfDate returns for the
                    // current date string.
                    tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
                    tv_time.setText(DateUtils.getInstance().getTime());
                    // Checking stop keeps the loop from requeuing after onDestroy, and onDestroy
                    // also removes any message that is already queued.
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3 * 1000);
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
     * On "OK", it shows in tv_comm the status that MonitorUtil.getStatus derives from the sixth
     * response field.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getModule(LMSaveInfo.getInstance().getString("HUAIHUA_SID")).enqueue(new retrofit2.Callback<String>() {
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
     * Sends "GRM=<device id>&PASS=<password>" as the login body. On "OK", the second and third
     * response fields are "key=value" pairs, and the part after the first '=' is saved, for
     * example "X=abc" stores "abc". getModule, getData and openOrClosed depend on these two saved
     * values.
     */
    public void login() {

        String str = "GRM=" + account + "&PASS=" + password;

        MonitorNetwork.getInstance().getPurApi().login(str).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {

                        String[] split = sqlite[1].split("=");
                        String[] split1 = sqlite[2].split("=");
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR", split[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID", split1[1]);

                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * For the selected position, clears that fragment's stop flag and calls its onStart directly,
     * then sets stop on the other three. A position outside 0 to 3 changes nothing.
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

    /**
     * Required by OnPageChangeListener; scroll state changes are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Removes all three handler message types so no queued refresh runs after destruction, then
     * sets this activity's stop flag and every fragment's stop flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
        }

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
