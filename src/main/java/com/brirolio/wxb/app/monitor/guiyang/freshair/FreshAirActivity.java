/*
 * Shows a live monitoring screen for one fresh-air unit. It reads an AllMonitor.Monitor and a
 * hospital name from the launching Intent and puts four tab fragments in a ViewPager. A single
 * background thread then polls the device address every three seconds, once for a fixed variable
 * list and once for module status. The polled on/off value is shown in tv_state as "开机" or "关机".
 * Tapping that label lets a permitted user confirm a change: a record is posted through
 * IEquipmentApi, and only if that succeeds is the opposite value written to the device. Polling
 * error codes open a non-cancelable dialog whose button finishes the activity, and the return tab
 * hands the device identifiers back as the activity result.
 */
package com.brirolio.wxb.app.monitor.guiyang.freshair;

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
import com.brirolio.wxb.app.monitor.guiyang.freshair.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.guiyang.freshair.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.guiyang.freshair.fragment.TempFragment;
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

public class FreshAirActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_comm;
    private TextView tv_state;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private AllMonitor.Monitor monitor;
    /**
     * Holds the reply last parsed in getData. Index 0 is the status word, index 1 is the error
     * code when that word is "ERROR", and index 2 is read as the on/off flag when it is "OK".
     */
    public String[] result;
    /**
     * Kept across calls so that showAlertDialog can reuse one builder, while show tracks whether
     * an error dialog is already on screen.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    private ArrayList<Fragment> fragments;
    public String name;
    private String account;
    private String password;
    /**
     * The variable list sent on every poll. Its leading "17" equals the number of names that
     * follow it, just as openOrClosed sends "1" before its single key.
     */
    private String[] params;
    private TextView tv_module;
    private TextView textview_module;
    /**
     * Created in initData with one worker thread and stopped in onDestroy, so polls never overlap
     * each other.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        initView();
        // initView must run first, because initData writes to the TextViews it looks up and starts
        // polls whose callbacks update tv_state and tv_comm.
        initData();

    }


    private void initData() {

        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());

        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        name = intent.getStringExtra("HOSPITAL_NAME");
        // Only the first whitespace-separated token is kept, so a name such as "A B" becomes "A".
        String[] s = name.split("\\s+");
        name = s[0];
        params = new String[]{"17", "新风开关机", "新风运行指示", "新风入风温度", "新风出风温度", "新风室一启停", "新风室二启停", "新风一级电热", "新风二级电热", "新风三级电热", "实验室开关机", "手授开关机", "非净化开关机", "新风设定温度", "新风设定制冷", "新风设定制热", "新风开启允许", "新风单独运行"};
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();

            }
        };
        // An initial delay of 0 makes the first poll start at once. Each later poll starts 3000 ms
        // after the previous run returns, and a run returns as soon as both requests are enqueued.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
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


        // The order of this list sets the page indices used in onClick: run is 0, temp is 1,
        // police is 2 and parameter is 3.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temp:
                // Each tab label jumps to the page index its fragment was given in initView.
                // tv_state opens the power dialog instead, and tv_return leaves the screen.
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
        // The user may switch the unit only if the monitor's write list contains their USER_ID
        // wrapped in pipes. For user 42 the list must contain "|42|", so a list holding only
        // "|142|" is refused.
        if (TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) || !monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        } else {
            // tv_state stays empty until a poll has returned "OK", so no switch is offered before
            // the current state is known.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt asks for the opposite of the state now shown: "开机" on screen leads to
                // the question "确定关机?".
                if (tv_state.getText().equals("开机")) {
                    builder.setMessage("确定关机?");
                } else {
                    builder.setMessage("确定开机?");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The device write is not done here. insertRecord goes on to openOrClosed
                        // only after the record request succeeds.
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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * 请求开关机的记录接口，成功后再调用开关机接口
     **/
    private void insertRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "新风开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        // PLC_VALUE records the target state, not the current one, using the same reading of
        // tv_state as openOrClosed makes moments later.
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The device is written only when the HTTP call succeeds and the Result body
                // reports status true. Any other reply shows the "开机失败" toast, and a network
                // failure shows nothing.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(FreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });

    }

    private void openOrClosed() {
        // The value written follows getData's reading, where "1" means on. The default is "1" to
        // switch on, and it becomes "0" when the label currently shows "开机".
        String value = "1";
        String key = "新风开关机";
        if (tv_state.getText().equals("开机")) {
            value = "0";
        }
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .wirte(monitor.getSID(), MonitorUtil.quary(new String[]{"1", key, value})).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] str = MonitorUtil.getSqlite(response.body());
                    // On "OK" the label flips locally at once instead of waiting for the next
                    // poll. A later poll overwrites it with whatever the device reports.
                    if (str[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        } else {
                            tv_state.setText("开机");
                        }
                    } else if (str[0].equals("ERROR")) {
                        // tv_state has not changed yet at this point, so its current text tells
                        // which action failed and picks the matching toast.
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(FreshAirActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FreshAirActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * Fetches the values named in params from the device. On "OK" it updates tv_state, and on
     * "ERROR" it maps the code in result[1] to a message for showAlertDialog.
     */
    private void getData() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getData(monitor.getSID(), MonitorUtil.quary(params))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            result = MonitorUtil.getSqlite(response.body());
                            if ((result[0]).equals("OK")) {
                                // A successful poll closes any error dialog left from an earlier
                                // failed poll.
                                dismiss();
                                tv_state.setText(result[2].equals("1") ? "开机" : "关机");
                            } else if (result[0].equals("ERROR")) {
                                String msg = null;
                                // Codes not listed here, such as "4" or "11", leave msg null, so
                                // nothing is shown. Code "8" calls MonitorUtil.login with the
                                // monitor instead of producing a message, so the screen keeps
                                // polling without a dialog.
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
                                        MonitorUtil.login(monitor);
                                        break;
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

    /**
     * Guards on both null and isShowing, so it is a no-op before any error dialog exists and after
     * one has closed.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While an error dialog is visible, later error messages from the three-second poll are
        // dropped instead of stacking new dialogs.
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            builder.setCancelable(false);
            // The only button finishes the activity. Together with setCancelable(false), this
            // means an error dialog can be left only by closing the screen or by a later
            // successful poll dismissing it.
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // The isFinishing check stops a late poll reply from opening a dialog on an activity
            // that is already finishing.
            if (!isFinishing()) {
                show = builder.show();
            }


        }
    }
    /**
     * Reads the module information for the monitor's SID. On "OK" it passes reply[5] to
     * MonitorUtil.getStatus and shows the text in tv_comm.
     */
    private void getModule() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getModule(monitor.getSID()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] reply = MonitorUtil.getSqlite(response.body());
                    if (reply[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(reply[5]));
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
        // shutdownNow stops the scheduled polling, so no new requests are started once the
        // activity is destroyed.
        mPoolExecutor.shutdownNow();
    }

    /**
     * Returns RESULT_OK with the monitor's SID, ADDR and DEVICE_ID so the caller can tell which
     * device was viewed. It is reached from the return tab.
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
