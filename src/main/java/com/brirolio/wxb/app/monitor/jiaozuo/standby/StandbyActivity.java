/*
 * Shows a control screen for one unit with four swipeable pages, switched by tabs, plus a header
 * with the date, weekday, time, communication status and on/off state. A handler message repeats
 * every 3 seconds to poll the communication status and the on/off value and to refresh the clock.
 * Polling uses an address prefix and session id kept in LMSaveInfo under JIAOZUO_ADDR and
 * JIAOZUO_SID; login() writes both, and initData calls it first when no address is stored yet. The
 * text of tv_state doubles as the current power state: the confirm dialog, the stored record and
 * the value written to the device all flip whatever it shows. A power change is first recorded on
 * one server, and only after that succeeds is the new value written to the device.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.standby;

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
import com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment.TempFragment;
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
 *  焦作项目 -->  备用净化机组
 */
public class StandbyActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Holds four pages in the order run, temp, police, parameter; onClick, onPageSelected and
     * onDestroy all address them by these indices.
     */
    private ViewPager viewPager;
    private TextView tv_run; //运行
    private TextView tv_temp;
    private TextView tv_police; //报警
    private TextView tv_parameter; // 设置
    private TextView tv_return;  // 返回
    private ArrayList<Fragment> fragments;
    private TextView tv_date; //日期
    private TextView tv_week; //星期
    private TextView tv_time; //时间
    /**
     * Set in onDestroy so that message 16 stops rescheduling itself.
     */
    private boolean stop = false;
    private String account; //账号
    private String password; //密码
    /**
     * Holds "开机" or "关机" once getData has read the device, and is empty before that;
     * openOrClosedDialog, insertRecord and openOrClosed compare this text to decide what to do.
     */
    private TextView tv_state;//开关机
    private TextView tv_comm; //通讯状态
    /**
     * Public and static, so it is reachable as StandbyActivity.monitor; initData replaces it with
     * the unit passed in each time this activity is created.
     */
    public static AllMonitor.Monitor monitor; //用户选择的机组
    public String name; //医院的名字
    /**
     * builder and show are reused by showAlertDialog so that only one error dialog is up at a
     * time, and dismiss() closes show when a later read succeeds.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;

    /**
     * Code 16 is the repeating refresh; codes 17 and 18 each run one request once, without
     * rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polls both values, updates the clock, then posts itself again 3000 ms later. If
                // the address is already stored, this runs at 0, 3, 6 s and so on until stop is
                // set.
                case 16:
                    getModule();
                    getData();
                    tv_date.setText(DateUtils.getInstance().getDate1());
                    tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
                    tv_time.setText(DateUtils.getInstance().getTime());
                    // removeMessages in onDestroy only clears pending messages; this flag also
                    // stops a message that is already being handled from posting another.
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16,3000);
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
        // The order of the add calls below fixes the page indices 0 to 3. The casts in
        // onPageSelected and onDestroy depend on that order and would throw ClassCastException if
        // it changed.
        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();
        fragments.add(runFragment); //设置具体的fragment页面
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
        // Tapping the state label opens the power on/off confirmation.
        tv_state.setOnClickListener(this);
        // Page changes drive the fragments' stop flags in onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // The caller must pass the unit under "MONITOR"; without it monitor is null and the next
        // line throws a NullPointerException.
        StandbyActivity.monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID(); //账号
        password = monitor.getPASSWORD(); //密码
        name = intent.getStringExtra("HOSPITAL_NAME");
        // With no stored address, login is started and the first poll waits 3 s, giving the
        // asynchronous login time to save the address and session id. Otherwise the first poll
        // runs at once.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JIAOZUO_ADDR"))) {
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temp:
                // Tabs map to pages: run 0, temp 1, police 2, parameter 3.
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_state: //开关机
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
        // Permission requires the user id wrapped in pipes inside WIRTE_EQUIP. For example,
        // "|12|34|" matches user "34" through "|34|", but not user "3", because "|3|" does not
        // occur.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP())
                && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // An empty label means no successful read yet, so there is no state to toggle.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The question offers the opposite of the state shown.
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // insertRecord calls openOrClosed only after the record is accepted, so
                        // the device is never written when recording fails.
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
     * 向服务器插入用户开关机记录
     */
    private void insertRecord() {
        // The form fields use D[...] keys. PLC_KEY names the variable, and PLC_VALUE holds the
        // target state.
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", StandbyActivity.monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "备用净化机组开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        // The recorded value is the opposite of the label: "开机" shown gives "关机" recorded.
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Only an HTTP success whose body reports status true goes on to write the device.
                // Any other response shows a toast, and onFailure shows nothing.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(StandbyActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });
    }

    /**
     * 开关机  1 -- 开机   0 -- 关机
     */
    private void openOrClosed() {
        // The value written mirrors the reading in getData, where "1" means 开机. Showing 开机
        // therefore writes "0", and anything else writes "1".
        String[] s = new String[3];
        s[0] = "1";
        s[1] = "备用净化机组开关机";
        if (tv_state.getText().equals("开机")) {
            s[2] = "0";
        } else {
            s[2] = "1";
        }
        // Uses the data API built from the stored JIAOZUO_ADDR prefix, with the JIAOZUO_SID
        // session id, the same pair that polling uses.
        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").wirte(LMSaveInfo.getInstance().getString("JIAOZUO_SID"), MonitorUtil.quary(s)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // MonitorUtil.getSqlite splits the reply into fields, and the first field is
                    // "OK" or "ERROR".
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        // On OK the label flips at once, without waiting for the next poll. A poll
                        // within about 3 s then overwrites it with the device's own value.
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (sqlite[0].equals("ERROR")) {
                        // The failure message names the action that was attempted, judged from the
                        // label before the flip.
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(StandbyActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StandbyActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * 获取焦作数据
     */
    private void getData() {
        String[] str = new String[3];
        str[0] = "2";
        str[1] = "备用净化机组开关机";
        str[2] = "备用净化机组压缩机模式";
        // Requests the on/off and compressor-mode variables. Only the on/off value, in sqlite[2],
        // is used below.
        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").getData(LMSaveInfo.getInstance().getString("JIAOZUO_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) { //获取数据
                        // A successful read closes any error dialog left from an earlier failed
                        // poll.
                        dismiss();
                        // "1" shows 开机; any other value shows 关机.
                        tv_state.setText(sqlite[2].equals("1")?"开机":"关机");
                    } else if (sqlite[0].equals("ERROR")) { //获取数据异常
                        String s = null;
                        // sqlite[1] holds the error code. Code "8" logs in again instead of
                        // showing a message, so a later poll uses the fresh session id. Codes not
                        // listed, such as "4" or "11", leave s null, and nothing is shown.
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
                                login();//登陆
                                break;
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
                        // TextUtils.isEmpty also covers null, which is the value s keeps for code
                        // "8" and unlisted codes.
                        if (!TextUtils.isEmpty(s)) {
                            showAlertDialog(s); //弹出提示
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
     * Closes the error dialog only if one exists and is still showing.
     */
    private void dismiss() {
        if (show != null) {
            if (show.isShowing()) {
                show.dismiss();
            }
        }
    }

    /**
     * 显示弹出的提示
     */
    private void showAlertDialog(String s) {
        // The builder is created once and reused for every error message.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // A new dialog is built only when none is showing, so an error repeating every 3 s does
        // not stack dialogs.
        if (show == null || !show.isShowing()) {
            builder.setMessage(s);
            // The dialog cannot be cancelled, and its only button closes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skips showing when the activity is finishing, since showing a dialog on a finishing
            // activity's window can fail.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * 获取通讯状态
     */
    private void getModule() {
        // Requires the stored session id. On OK, field 5 of the reply is turned into display text
        // by MonitorUtil.getStatus.
        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").getModule(LMSaveInfo.getInstance().getString("JIAOZUO_SID")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) { //获取数据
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
     * 登陆
     */
    public void login() {
        // The credentials come from the selected unit's DEVICE_ID and PASSWORD, sent as
        // "GRM=...&PASS=...".
        String user = "GRM="+account+"&PASS="+password;
        // Uses getPurApi rather than getDataApi("JIAOZUO_ADDR"), because the address prefix is
        // exactly what this call obtains.
        MonitorNetwork.getInstance().getPurApi().login(user)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            if (sqlite[0].equals("OK")) {
                                // Fields 1 and 2 have the form "name=value", and the part after
                                // '=' is saved. For example, "k=v" saves "v".
                                String[] split = sqlite[1].split("=");
                                String[] split1 = sqlite[2].split("=");
                                //保存前缀
                                LMSaveInfo.getInstance().save("JIAOZUO_ADDR", split[1]);
                                //保存sid
                                LMSaveInfo.getInstance().save("JIAOZUO_SID", split1[1]);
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
        if (handler != null) {
            // Clears pending refreshes so that no request or UI update is queued after destroy.
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
        }
        stop = true;
        // Sets each page's public stop flag; this relies on the list order set up in initView.
        RunFragment fragment = (RunFragment) fragments.get(0);
        fragment.stop = true;
        TempFragment tempFragment = (TempFragment) fragments.get(1);
        tempFragment.stop = true;
        PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
        policeFragment.stop = true;
        ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
        parameterFragment.stop = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected page gets stop cleared and its onStart called directly, with the flag
        // already false. The other three pages are all set to stop, so only the visible page stays
        // active.
        if (position == 0) {
            RunFragment fragment = (RunFragment) fragments.get(0);
            fragment.stop = false;
            fragment.onStart();
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = true;
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = true;
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 1) {
            RunFragment fragment = (RunFragment) fragments.get(0);
            fragment.stop = true;
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = false;
            tempFragment.onStart();
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = true;
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 2) {
            RunFragment fragment = (RunFragment) fragments.get(0);
            fragment.stop = true;
            TempFragment tempFragment = (TempFragment) fragments.get(1);
            tempFragment.stop = true;
            PoliceFragment policeFragment = (PoliceFragment) fragments.get(2);
            policeFragment.stop = false;
            policeFragment.onStart();
            ParameterFragment parameterFragment = (ParameterFragment) fragments.get(3);
            parameterFragment.stop = true;
        } else if (position == 3) {
            RunFragment fragment = (RunFragment) fragments.get(0);
            fragment.stop = true;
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
}
