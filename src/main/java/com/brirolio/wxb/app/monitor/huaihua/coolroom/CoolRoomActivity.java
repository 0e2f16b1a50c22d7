/*
 * Shows one cold-room monitor as four swipeable fragment pages and polls the device's
 * communication status and on/off state. The monitor comes in as a serialized Intent extra. A
 * Handler loop sends message 16 every three seconds, and each pass calls getModule and getData,
 * which read a server address and session id saved by login. A tap on the state label, by a user
 * in the monitor's write list, first records the switch through the equipment API and only on
 * success writes the new value to the device. Page changes and onDestroy set each fragment's stop
 * flag: false for the selected page, true for the rest.
 */
package com.brirolio.wxb.app.monitor.huaihua.coolroom;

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
import com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment.TempFragment;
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
 * 冷冻室
 */
public class CoolRoomActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Page indexes 0 to 3 follow the order in which the fragments are added in initView; tab taps
     * and onPageSelected rely on that order.
     */
    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    /**
     * Its text, "开机" or "关机", is the only record of the current device state. openOrClosedDialog,
     * insertRecord and openOrClosed all compare against it. It stays empty until the first
     * successful getData.
     */
    private TextView tv_state;
    /**
     * The order is fixed as run, temp, police, parameter, because onPageSelected and onDestroy
     * cast each entry by index; reordering the adds would cause ClassCastExceptions.
     */
    private ArrayList<Fragment> fragments;
    //true表示停止线程，false表示开启线程
    private boolean stop = false;

    /**
     * Static, so it is set by each onCreate's initData and shared by every instance of this
     * activity.
     */
    public static AllMonitor.Monitor monitor;
    public String name;
    private TextView tv_comm;
    private TextView tv_module;
    private TextView textview_module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        // initView must run first, because initData starts polling and the responses write into
        // the views found here.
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
        // The insertion order here decides each page's position in the pager.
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
        /**
         * 日期控件隐藏
         */
        tv_date.setVisibility(View.INVISIBLE);
        tv_week.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }


    private void initData() {
        Intent intent = getIntent();
        // If the extra is missing, monitor is null and the next line throws.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");
        //如果本地没有数据或老数据，那么在执行login操作之后才执行getModule和getdata
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))) {
            // login is asynchronous. The 3000 ms delay gives its response time to save the address
            // and session id before the first poll reads them; nothing waits on the response
            // itself.
            login();
            handler.sendEmptyMessageDelayed(16, 3000L);
        } else {
            // With an address already saved, the first poll runs at once. An expired session is
            // recovered by getData's code 8 branch, which calls login again.
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Message 16 reposts itself every 3000 ms until stop is true. Messages 17 and 18 run a single
     * fetch without rescheduling; only 16 is sent in this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    //每隔3秒轮询一次模块状态和开关机状态
                    getModule();
                    getData();
                    // onDestroy sets stop, so this check ends the loop even if a 16 is handled
                    // after the queued ones were removed.
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000L);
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



    @Override
    public void onClick(View v) {
        // The positions match the fragment order: 0 run, 1 temp, 2 police, 3 parameter.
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
        // The user id must appear between pipes in the write list. For example, user 42 matches
        // "|7|42|" but not "|7|142|", because in the second string the character before "4" is
        // "1", not a pipe.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // Empty text means no getData has succeeded yet, so the current state is unknown and
            // no switch can be offered.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt offers the opposite of the displayed state: running asks to shut
                // down, anything else asks to start.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //开关机操作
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

    //向数据库表中插入开关机数据
    private void insertRecord() {
        // The D[...] keys form the record sent to IEquipmentApi.insert, stamped with the user id
        // and the current date from DateUtils.
        Map<String, String> map = new HashMap<String, String>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "冷冻室开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        //判断开关机，向服务器插入数据
        if (tv_state.getText().equals("开机")) {
            // The recorded value is the target state, the reverse of what tv_state now shows.
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The device write in openOrClosed happens only after the server accepts the
                // record. Any other response shows a toast and nothing is written.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(CoolRoomActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure is ignored, so neither a toast nor a device write follows.
            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {
            }
        });
    }


    private void openOrClosed() {
        // Three entries go to MonitorUtil.quary: "1", the variable name, and the target value. The
        // target is "0" when the label shows running and "1" otherwise, matching getData, where
        // "1" displays as "开机".
        String str[] = new String[3];
        str[0] = "1";
        str[1] = "冷冻室开关机";
        if (tv_state.getText().equals("开机")) {
            str[2] = "0";
        } else {
            str[2] = "1";
        }
        // Uses the address and session id saved by login, like the polling calls.
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strs = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped locally instead of being re-read; the next poll's
                    // getData sets it again from the device.
                    if (strs[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (strs[0].equals("ERROR")) {
                        // The label has not changed yet, so it still shows the state the user
                        // tried to leave; running means the shutdown failed.
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(CoolRoomActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CoolRoomActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
        // Two entries: the same "1" and variable name that openOrClosed writes, used here to read
        // the current value.
        String[] str = new String[]{"1", "冷冻室开关机"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strs = MonitorUtil.getSqlite(response.body());
                    // strs[2] equal to "1" shows "开机"; any other value, for example "0", shows
                    // "关机".
                    if (strs[0].equals("OK")) {
                        //执行显示开机或关机
                        dismiss();
                        // dismiss runs first, so an error dialog from an earlier pass closes once
                        // the device answers OK again.
                        tv_state.setText(strs[2].equals("1") ? "开机" : "关机");
                    } else if (strs[0].equals("ERROR")) {
                        // Codes not listed, such as "4" or "11", leave error null, so no dialog is
                        // shown for them.
                        String error = null;
                        switch (strs[1]) {
                            case "1":
                                error = "设备序号输入错误";
                                break;
                            case "2":
                                error = "设备密码不可为空";
                                break;
                            case "3":
                                error = "设备密码错误";
                                break;
                            case "5":
                                error = "设备不支持此功能";
                                break;
                            case "6":
                                error = "设备未开通此功能";
                                break;
                            case "7":
                                error = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                //执行登陆操作
                                login();
                                // The return skips the dialog. login saves a fresh session id that
                                // the next three-second poll picks up.
                                return;
                            case "9":
                                error = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                error = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                error = "变量是只读的，不可写入";
                                break;
                            case "13":
                                error = "写入的变量值非法";
                                break;
                            case "14":
                                error = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                error = "客户端数目过多";
                                break;
                            case "16":
                                error = "命令参数格式错误";
                                break;
                            case "17":
                                error = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(error)) {
                            showAlertDialog(error);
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
     * 去除掉弹窗
     */
    private void dismiss() {
        // Called on every OK read; if no dialog was ever shown, show is null and nothing happens.
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * 提示弹窗
     */
    private void showAlertDialog(String message) {
        // The builder is created once and reused across calls.
        if (builder == null) {
            builder = new AlertDialog.Builder(CoolRoomActivity.this);
        }
        // At most one error dialog at a time, so an error repeated by every three-second poll does
        // not stack dialogs.
        if (show == null || !show.isShowing()) {
            builder.setMessage(message);
            // Not cancelable, so the only way out is "返回", which finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // A network callback can arrive after finish(); this skips showing a dialog on a
            // finishing activity.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }


    /**
     * On OK, strs[5] goes through MonitorUtil.getStatus into the communication label. Any other
     * reply or a failure leaves the label unchanged.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getModule(LMSaveInfo.getInstance().getString("HUAIHUA_SID")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strs = MonitorUtil.getSqlite(response.body());
                    if (strs[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(strs[5]));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }



    //声明AlertDialog.Builder对象
    private AlertDialog.Builder builder;
    //声明引用
    private AlertDialog show;

    /**
     * Sends "GRM=<account>&PASS=<password>" using the values initData copied from the monitor. On
     * OK, it saves the value after "=" from each of strs[1] and strs[2].
     */
    public void login() {
        String user = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(user).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strs = MonitorUtil.getSqlite(response.body());
                    if (strs[0].equals("OK")) {
                        // Each entry is a key=value pair. For example, "K=abc" splits into ["K",
                        // "abc"], and index 1 ("abc") is what gets saved.
                        String[] strs1 = strs[1].split("=");
                        String[] strs2 = strs[2].split("=");
                        //保存获取的数据
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR", strs1[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID", strs2[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    /**
     * Set in initData from the monitor's device id and password; read only by login.
     */
    private String account;
    private String password;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each branch clears the stop flag of the page at this position and calls its onStart,
        // then sets the other three flags to true. The positions follow the order of the fragments
        // list.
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
        // Both steps are needed: removeMessages drops the queued poll, and stop keeps any later 16
        // pass from posting another.
        super.onDestroy();
        //界面销毁，线程停止循环
        handler.removeMessages(16);
        stop = true;
        // Sets every page's flag to true, not just the visible page's, so none of the fragments
        // keeps going after the activity is gone.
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
