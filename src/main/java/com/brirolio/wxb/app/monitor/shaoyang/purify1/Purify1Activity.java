/*
 * Shows a monitoring screen for one purification unit: four tabbed pages in a ViewPager, a date
 * and time header, the unit's on/off state and its communication status. One background thread
 * polls the device every three seconds for the variables in params and for the module info, and
 * the Retrofit callbacks update the header labels. Tapping the state label runs a chain: a
 * permission check, a confirmation dialog, an insert of the action record through the equipment
 * API, and only if that insert succeeds, a write to the device that flips the label. Polling error
 * codes open one blocking dialog whose button returns to the caller with the unit's SID and ADDR.
 */
package com.brirolio.wxb.app.monitor.shaoyang.purify1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment.TempFragment;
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

public class Purify1Activity extends FragmentActivity implements View.OnClickListener {
    private TextView tv_run, tv_temp, tv_police, tv_parameter;
    /**
     * The text of tv_state doubles as the current power state: "开机" means on and anything else is
     * treated as off, and both the dialog and the device write derive the requested value by
     * reading it.
     */
    private TextView tv_state, tv_comm;//开关机、通讯功能
    private TextView tv_return;
    private TextView tv_date, tv_week, tv_time;
    private ViewPager viewPager;
    /**
     * Holds a single worker thread, so poll runs never overlap each other; it is shut down in
     * onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private ArrayList<Fragment> fragments;
    /**
     * The error dialog and its builder are kept in fields so repeated polling errors reuse one
     * dialog instead of stacking a new one every three seconds.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;

    //监控标题名称
    public String name;
    /**
     * The latest parsed poll response, overwritten on every successful getData call.
     */
    public String[] result;
    /**
     * Static, so it is shared by every instance and replaced each time onCreate reads the intent
     * extra.
     */
    public static AllMonitor.Monitor monitor;
    String[] params = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        // initView must run first, because initData writes to the text views and starts polling
        // whose callbacks touch them.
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
        Fragment runFragment = new RunFragment();
        Fragment tempFragment = new TempFragment();
        Fragment parameterFragment = new ParameterFragment();
        Fragment policeFragment = new PoliceFragment();
        // The order of add sets the page indices used in onClick: run 0, temp 1, police 2,
        // parameter 3, which differs from the order the fragments were created.
        fragments.add(runFragment);
        fragments.add(tempFragment);
        fragments.add(policeFragment);
        fragments.add(parameterFragment);
        AdapterFragment viewPagerAdapter = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);

        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("HOSPITAL_NAME");
        // Every later network call and finishActivity dereference monitor, so the launching intent
        // must supply the MONITOR extra.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        // The date and week are set once here; only tv_time is refreshed afterwards, on each
        // successful poll, so it shows the time of the last good reading.
        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());
        // The first entry, "19", equals the number of variable names that follow; openOrClosed
        // builds the same shape with "1" and a single name.
        params = new String[]{"19", "机组开关机", "机组风机运行信号", "机组缺风保护", "机组风机室外机一", "机组风机室外机二", "机组风机室外机1故障", "机组风机室外机2故障", "机组风机电加热故障", "机组风机一级电加热", "机组风机二级电加热", "机组风机三级电加热",
                "机组风机当前温度", "机组风机当前湿度", "机组风机设定温度", "机组风机设定湿度", "机组风机校准温度", "机组风机校准湿度", "机组风机加湿启停", "机组送风故障"};

        //建立定时线程池 3秒
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        // Runs on the executor thread; both calls only enqueue requests, so each run returns
        // quickly and the responses arrive through Retrofit callbacks.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getData();//流水数据
                getModule();
            }
        };
        // No initial delay, then a three-second gap measured from the end of each run; because
        // enqueue returns at once, requests go out roughly every three seconds whether or not
        // earlier responses have arrived.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        // Each tab label jumps to the page index fixed by the add order in initView.
        switch (v.getId()) {
            case R.id.tv_police:
                viewPager.setCurrentItem(2);
                break;

            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv_parameter:
                viewPager.setCurrentItem(3);
                break;

            case R.id.tv_temp:
                viewPager.setCurrentItem(1);
                break;

            case R.id.tv_state:
                openOrClosedDialog();
                break;

            case R.id.tv_return:
                finishActivity();
                break;
        }
    }

    /**
     * setResult only hands this intent back to the activity that started this one; the
     * CenterCheckActivity component is not launched by it.
     */
    private void finishActivity() {
        Intent intent = new Intent(this, CenterCheckActivity.class);
        intent.putExtra("SID", monitor.getSID());
        intent.putExtra("ADDR", monitor.getADDR());
        setResult(RESULT_OK, intent);
        finish();
    }

    //判断是否有操作权限，并弹出开关机对话框
    private void openOrClosedDialog() {
        // USER_ID must appear between pipe characters in WIRTE_EQUIP; for example "|12|34|" grants
        // user 34, but "|123|" does not grant user 12 because "|12|" is not a substring.
        if (TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) || !monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
            return;
        }

        // The label stays empty until the first successful poll sets it, so no toggle is offered
        // before the device state is known.
        if (TextUtils.isEmpty(tv_state.getText().toString())) {
            Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (tv_state.getText().equals("开机")) {
            builder.setMessage("确定关机?");
        } else {
            builder.setMessage("确定开机?");
        }

        // Confirming only starts insertRecord; the device is written later, and only if the record
        // insert succeeds.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                insertRecord();//开关机 插入记录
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

    //开关机插入记录
    private void insertRecord() {
        // The record stores the requested new state, the opposite of the current label, stamped
        // with the current date from DateUtils.
        Map<String, String> map = new HashMap<>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "机组开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        } else {
            map.put("D[PLC_VALUE]", "开机");
        }

        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Both an HTTP success and a true status in the body are required before the
                // device write is attempted.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else {
                    Toast.makeText(Purify1Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });
    }

    //开关机
    private void openOrClosed() {
        // The value slot is filled from the current label: "0" when it reads 开机 and "1" otherwise,
        // matching the "1" that getData reads as on.
        String[] s = new String[]{"1", "机组开关机", ""};
        if (tv_state.getText().equals("开机")) {
            s[2] = "0";
        } else {
            s[2] = "1";
        }

        // The base URL is built from the unit's ADDR each call, and the unit is addressed by its
        // SID.
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(), MonitorUtil.quary(s)).enqueue(
                new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            // The label is flipped locally on OK; the next poll overwrites it with
                            // the device's own reading anyway.
                            if ((sqlite[0]).equals("OK")) {
                                if (tv_state.getText().equals("开机")) {
                                    tv_state.setText("关机");
                                } else {
                                    tv_state.setText("开机");
                                }
                            } else if ((sqlite[0]).equals("ERROR")) {
                                if (tv_state.getText().equals("开机")) {
                                    Toast.makeText(Purify1Activity.this, "关机失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Purify1Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {

                    }
                }
        );
    }

    //获取流水表数据
    private void getData() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getData(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The code reads index 0 as OK or ERROR, index 1 as the error code, and index
                    // 2 as the power value.
                    result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {//流水数据
                        tv_time.setText(DateUtils.getInstance().getTime());
                        // A good reading closes any error dialog still open from an earlier failed
                        // poll.
                        dismiss();//stop dialog
                        // A power value of "1" shows 开机; any other value shows 关机.
                        tv_state.setText(result[2].equals("1") ? "开机" : "关机");
                        Log.i("open", "shaoyang开关机状态码：" + result[2]);

                    } else if (result[0].equals("ERROR")) {
                        String errorMessage = null;
                        // Codes with no case here, such as 4 or 11, leave errorMessage null, so no
                        // dialog is shown for them.
                        switch (result[1]) {
                            case "1":
                                errorMessage = "设备序号输入错误";
                                break;
                            case "2":
                                errorMessage = "设备密码不可为空";
                                break;
                            case "3":
                                errorMessage = "设备密码错误";
                                break;
                            case "5":
                                errorMessage = "设备不支持此功能";
                                break;
                            case "6":
                                errorMessage = "设备未开通此功能";
                                break;
                            case "7":
                                errorMessage = "设备与 PLC 通讯故障";
                                break;
                            case "8":
                                // Code 8 calls MonitorUtil.login instead of setting a message, so
                                // no dialog appears and later polls continue as usual.
                                MonitorUtil.login(monitor);
                                break;
                            case "9":
                                errorMessage = "请确认您的设备是否已经开机并连接到网络";
                                break;
                            case "10":
                                errorMessage = "该设备是透传状态，无变量信息";
                                break;
                            case "12":
                                errorMessage = "变量是只读的，不可写入";
                                break;
                            case "13":
                                errorMessage = "写入的变量值非法";
                                break;
                            case "14":
                                errorMessage = "设备已经失去连接,临时通讯故障";
                                break;
                            case "15":
                                errorMessage = "客户端数目过多";
                                break;
                            case "16":
                                errorMessage = "命令参数格式错误";
                                break;
                            case "17":
                                errorMessage = "服务器内部错误";
                                break;
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showAlertDialog(errorMessage);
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
     * Guards against a null field and an already closed dialog, so it can be called on every
     * successful poll.
     */
    private void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    //设备异常
    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While one error dialog is showing, later messages are dropped instead of replacing it.
        if (show == null || !show.isShowing()) {
            builder.setMessage(msg);
            // Not cancelable, so the only way out is the button, which leaves the screen through
            // finishActivity.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skips showing when the activity is already finishing, since a dialog cannot attach
            // to a window that is going away.
            if (!this.isFinishing()) {
                show = builder.show();
            }
        }
    }

    //获取通讯功能
    private void getModule() {
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getModule(monitor.getSID()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if ((sqlite[0]).equals("OK")) {
                        // Only element 5 of the module response is used, converted to display text
                        // by MonitorUtil.getStatus.
                        tv_comm.setText(MonitorUtil.getStatus(sqlite[5]));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops further polling; requests already enqueued may still deliver their
        // callbacks.
        mPoolExecutor.shutdownNow();//线程销毁
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishActivity so the caller always receives the SID and ADDR result,
        // just like the return label.
        finishActivity();
    }
}
