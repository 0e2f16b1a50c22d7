/*
 * Shows the live state of a laboratory purification unit on a four-page ViewPager and lets
 * permitted users switch it on or off. On create, the views are bound and the pages from addPages
 * are attached. Then the monitor and hospital name are read from the intent, and a single-thread
 * scheduler calls getData and getModule every 3 seconds, starting at once. getData writes the
 * device's power value into tv_state as "开机" or "关机". That label is the shared state that the
 * power dialog, insertRecord and openOrClosed read to decide which way to switch. A switch first
 * posts a record and writes to the device only if that post succeeds.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.laboratory;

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
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment.TempFragment;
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
 * 实验室净化机组的Activity
 *
 */
public class LaboratoryActivity extends FragmentActivity implements View.OnClickListener{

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
    private TextView tv_comm;
    private ArrayList<Fragment> fragments;
    /**
     * Created lazily and reused by showAlertDialog on every poll, so each new error message is set
     * on the same builder.
     */
    private AlertDialog.Builder builder;
    /**
     * The error dialog currently on screen; polling checks it so dialogs do not stack, and the
     * next OK reply dismisses it.
     */
    private AlertDialog show;
    /**
     * Last parsed getData reply: index 0 is "OK" or "ERROR", index 1 is the error code, and on OK
     * index 2 holds the first requested point's value.
     */
    public String[] result;
    /**
     * Filled from points() before polling starts; index 0 is the point count and index 1 is the
     * power switch point that insertRecord and openOrClosed write.
     */
    private String[] params = null;
    public String name;
    /**
     * Must be supplied by the caller as extra "MONITOR"; every request takes its address, SID,
     * PLCID and write-permission string from it.
     */
    public AllMonitor.Monitor monitor;
    /**
     * One thread only; it is shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);

        // initView must run first, because initData writes the date labels and its polling
        // callbacks write tv_state and tv_comm.
        initView();
        initData();
    }
    /**
     * 初始化控件
     */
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
        addPages(fragments);
        // Page indexes follow the order addPages adds them, and onClick depends on that order.
        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapterFragment);
        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);

    }

    /** 运行、温湿度、报警、参数四页（取卵室换成它自己的页） */
    protected void addPages(ArrayList<Fragment> fragments) {
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();
        // Added as run, temp, police, parameter, which gives indexes 0 to 3; onClick's
        // setCurrentItem values assume exactly this order.
        fragments.add(runFragment);
        fragments.add(tempFragment);
        fragments.add(policeFragment);
        fragments.add(parameterFragment);
    }

    private void initData() {
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        name = intent.getStringExtra("HOSPITAL_NAME");

        // Date, weekday and time are set once here and are not refreshed by the polling task.
        tv_date.setText(DateUtils.getInstance().getDate1());
        // The weekday text is "星期" followed by whatever getWeekOfDate returns for today's date.
        tv_week.setText("星期"+DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());

        // Must be set before scheduling, because the first run starts with zero delay and getData
        // reads params immediately.
        params = points();

        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getData();
                getModule();
            }
        };
        // With a fixed delay, the next tick starts 3000 ms after run returns; both requests are
        // enqueued asynchronously, so run returns quickly and ticks come about every 3 s whatever
        // the reply time.
        mPoolExecutor.scheduleWithFixedDelay(runnable,0,3000,TimeUnit.MILLISECONDS);
    }

    /** 读取的点位：个数和点名（取卵室换成它自己的点名） */
    protected String[] points() {
        //实验室净化机组
        return new String[]{"16",
                "实验室净化机组开关机",
                "实验室净化机组运行指示",
                "实验室净化机组送风机故障",
                "实验室净化机组缺风报警",
                "实验室净化机组一号室外机故障",
                "实验室净化机组二号室外机故障",
                "实验室外机三报警",
                "实验室外机四报警",
                "实验室净化机组电热故障",
                "实验室净化机组一级电加热",
                "实验室净化机组二级电加热",
                "实验室净化机组三级电加热",
                "实验室净化机组当前温度",
                "实验室净化机组当前湿度",
                "实验室净化机组设定温度",
                "实验室净化机组加湿"};
    }

    @Override
    public void onClick(View v) {
        // The four tabs select pages 0 to 3, tv_state opens the power dialog instead of a page,
        // and tv_return hands the device identifiers back to the caller.
        switch (v.getId()){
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
     * 开关机
     */
    private void openOrClosedDialog() {
        // WIRTE_EQUIP lists user IDs between "|" bars, and wrapping the stored USER_ID in bars
        // forces a whole-ID match: "|12|7|" contains "|7|" but not "|1|".
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP())&& monitor.getWIRTE_EQUIP().contains("|"+LMSaveInfo.getInstance().getString("USER_ID")+"|")){
            // tv_state stays empty until the first OK poll, so switching is refused until the
            // device's current state is known.
            if(TextUtils.isEmpty(tv_state.getText().toString())){
                Toast.makeText(this,"正在获取数据中",Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The question offers the opposite of the shown state: "开机" asks to shut down,
            // anything else asks to start.
            if (tv_state.getText().equals("开机")){
                builder.setMessage("确定关机?");
            }else {
                builder.setMessage("确定开机?");
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming only posts the record; the device write happens in openOrClosed
                    // after the record is accepted.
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
        }else{
            Toast.makeText(this,"没有权限操作开关机",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 插入记录表
     */
    private void insertRecord() {
        //1.Post请求的map集合 保存数据
        Map<String, String> map=new HashMap<>();
        map.put("D[PLCID]",monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        // The record names the power switch point, params[1], as its key.
        map.put("D[PLC_KEY]", params[1]);
        map.put("D[UPDATE_TIME]",DateUtils.getInstance().getDate());
        // PLC_VALUE stores the target state, which is the opposite of the current label.
        if (tv_state.getText().equals("开机")){
            map.put("D[PLC_VALUE]","关机");
        }else {
            map.put("D[PLC_VALUE]","开机");
        }
        //2.提交记录
        NetClient.getInstance().getApi(IEquipmentApi.class)
                .insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The device is written only when HTTP succeeds and the body reports status true;
                // any other reply shows a toast and leaves the device untouched.
                if(response.isSuccessful()&&response.body().isStatus()){
                    openOrClosed();
                }else{
                    Toast.makeText(LaboratoryActivity.this,"开机失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }
    /**
     * 开关机
     */
    private void openOrClosed(){
        // A one-point write request: with the label at "开机" it becomes ["1", power point name,
        // "0"], and with "关机" the value is "1", the same encoding getData reads back from
        // result[2].
        String[] paramsStr = new String[]{"1",params[1],tv_state.getText().equals("开机")?"0":"1"};
        // The request goes to the monitor's own address under its SID, and MonitorUtil.quary turns
        // the array into the request's parameter form.
        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(),DataApi.class).wirte(monitor.getSID(),MonitorUtil.quary(paramsStr)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // On OK the label flips at once without waiting for a poll; the next getData
                    // reply overwrites it with the value the device reports.
                    if (sqlite[0].equals("OK")) {
                        if(tv_state.getText().equals("开机")){
                            tv_state.setText("关机");
                        }else{
                            tv_state.setText("开机");
                        }
                    } else if (sqlite[0].equals("ERROR")) {
                        if(tv_state.getText().equals("开机")){
                            Toast.makeText(LaboratoryActivity.this,"关机失败",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(LaboratoryActivity.this,"开机失败",Toast.LENGTH_SHORT).show();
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
     * 向服务器请求数据
     */
    private void getData() {
        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(),DataApi.class).getData(monitor.getSID(),MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    // Stored in the field, so the latest reply stays available after the callback
                    // returns.
                    result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        // An OK reply closes any error dialog from an earlier tick, so the screen
                        // recovers once the device answers again.
                        dismiss();
                            // result[2] is the first requested point, the on/off switch; "1" shows
                            // "开机" and any other value shows "关机".
                            tv_state.setText(result[2].equals("1")?"开机":"关机");
                    }
                    else if (result[0].equals("ERROR")) {
                        String error = null;
                        // Codes not listed here, such as "4" or "11", leave error null, so no
                        // dialog appears for them.
                        switch (result[1]) {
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
                                // Code 8 calls MonitorUtil.login with this monitor and returns
                                // without a dialog; the next tick then asks again.
                                MonitorUtil.login(monitor);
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
                        if (!TextUtils.isEmpty(error))
                            showAlertDialog(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    private void dismiss(){
        if (show!=null&&show.isShowing()){
            show.dismiss();
        }
    }
    /**
     * Only one error dialog is shown at a time; while it is visible, later messages are dropped
     * rather than replacing its text.
     */
    private void showAlertDialog(String e) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(e);
            // Not cancelable, so the only way out is "返回", which ends this screen through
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
            // Replies can arrive after finishing has begun, and showing a dialog at that point is
            // skipped.
            if(!isFinishing()) {
                show = builder.show();
            }
        }
    }

    /**
     * 请求模块状态
     */
    private void getModule(){
        // Requests the module state of the same monitor on every tick, alongside getData.
        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(),DataApi.class).getModule(monitor.getSID()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    String[] str = MonitorUtil.getSqlite(response.body());
                    // Only an OK reply updates the communication label, which shows
                    // MonitorUtil.getStatus of field 5 of the reply.
                    if (str[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(str[5]));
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
        // Stops further ticks; requests already enqueued can still deliver callbacks after this
        // point.
        mPoolExecutor.shutdownNow();
    }
    private void finishActivity(){
        // The intent only carries SID, ADDR and DEVICE_ID back as result data through setResult;
        // finish then returns to the caller.
        Intent intent = new Intent(LaboratoryActivity.this, MonitorActivity.class);
        intent.putExtra("SID",monitor.getSID());
        intent.putExtra("ADDR",monitor.getADDR());
        intent.putExtra("DEVICE_ID",monitor.getDEVICE_ID());
        setResult(RESULT_OK, intent);
        finish();
    }
}
