/*
 * Shows one device's monitoring screen: four tabbed fragments in a ViewPager, plus a header that
 * polls the device's power state and communication status. On start it logs in if no HUAIHUA_ADDR
 * value is stored yet, then a Handler polls getModule and getData every 3 seconds until the
 * activity is destroyed. The power text in tv_state is the only record of the current state here:
 * the toggle dialog, the audit record and the write command all read it to pick the opposite
 * value. LMSaveInfo holds the session values (HUAIHUA_ADDR, HUAIHUA_SID, USER_ID) shared by login
 * and all the requests.
 */
package com.brirolio.wxb.app.monitor.huaihua.semencollectionroom;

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
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment.TempFragment;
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
 * 取精室
 */
public class SemenActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    /**
     * Its pages are indexed in the order fragments is filled in initView; onClick and
     * onPageSelected rely on that order.
     */
    private ViewPager viewPager;

    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private TextView tv_module;
    /**
     * Text is empty until the first successful getData, then "开机" or "关机". The toggle logic treats
     * this text as the device's current state.
     */
    private TextView tv_state;
    /**
     * Filled by getModule with MonitorUtil.getStatus of the sixth element of the module response.
     */
    private TextView tv_comm;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private TextView textview_module;
    /**
     * Fixed order: index 0 RunFragment, 1 TempFragment, 2 PoliceFragment, 3 ParameterFragment.
     * onPageSelected and onDestroy cast by index, so reordering the adds breaks those casts.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Taken from the monitor's DEVICE_ID and sent as GRM in login.
     */
    private String account;
    private String password;
    /**
     * Static, so it is set per launch in initData from the "MONITOR" extra and keeps the last
     * launched monitor.
     */
    public static AllMonitor.Monitor monitor;
    public String name;//医院名称
    /**
     * The single error dialog from showAlertDialog; kept so polling does not stack dialogs and so
     * an OK poll can close it.
     */
    private AlertDialog show;
    /**
     * Reused across calls of showAlertDialog, so each call replaces its message and button.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        initView();
        initData();
    }

    /**
     * Binds views, wires the tab labels to pages, and hides the date, week and time labels, which
     * this screen does not fill.
     */
    private void initView() {
        viewPager= (ViewPager) findViewById(R.id.viewpager);
        tv_run = (TextView) findViewById(R.id.tv_run);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_police = (TextView) findViewById(R.id.tv_police);
        tv_parameter = (TextView) findViewById(R.id.tv_parameter);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_week= (TextView) findViewById(R.id.tv_week);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_state= (TextView) findViewById(R.id.tv_state);
        tv_comm= (TextView) findViewById(R.id.tv_communicate);



        fragments = new ArrayList<>();
        RunFragment runFragment=new RunFragment();
        TempFragment tempFragment=new TempFragment();
        ParameterFragment parameterFragment=new ParameterFragment();
        PoliceFragment policeFragment=new PoliceFragment();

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

        tv_date.setVisibility(View.INVISIBLE);
        tv_week.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }

    /**
     * The intent must carry a "MONITOR" extra; without it the getDEVICE_ID call fails. The first
     * poll is delayed 3000 ms after a fresh login so the asynchronous login response can store
     * HUAIHUA_ADDR and HUAIHUA_SID first.
     */
    private void initData() {
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");

        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))){
            login();
            handler.sendEmptyMessageDelayed(16,3000);
        }else{
            handler.sendEmptyMessage(16);
        }
         
    }

    @Override
    public void onClick(View v) {
        // Page indices match the order of the fragments list: temp is 1, police 2, parameter 3.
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
                finish();
                break;
        }
    }

    /**
     * Permission check: WIRTE_EQUIP must contain the user id wrapped in pipes. For example,
     * "|3|17|" with USER_ID "17" matches "|17|", while USER_ID "1" looks for "|1|" and fails, so
     * the pipes stop partial id matches.
     */
    private void openOrClosedDialog(){
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // An empty label means no poll has answered yet, so there is no state to toggle.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(this,"正在获取数据中",Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt offers the opposite of the current label. Confirming starts
                // insertRecord, which issues the actual command only after the record is accepted.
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
        }else{
            Toast.makeText(this,"没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 记录开关机操作，成功后再下发开关机命令
     */
    private void insertRecord() {
        // Form fields in D[...] style. PLC_VALUE is the target state, the opposite of tv_state,
        // matching what openOrClosed will write.
        Map<String,String> maps=new HashMap<>();
        maps.put("D[PLCID]",monitor.getPLCID());
        maps.put("D[USER_ID]",LMSaveInfo.getInstance().getString("USER_ID"));
        maps.put("D[PLC_KEY]","取精室开关机");
        maps.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());

        if (tv_state.getText().equals("开机")){
            maps.put("D[PLC_VALUE]","关机");
        }else{
            maps.put("D[PLC_VALUE]","开机");
        }

        NetClient.getInstance().getApi(IEquipmentApi.class).insert(maps).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Only a successful HTTP response whose body reports status true goes on to send
                // the device command. A network failure reaches the empty onFailure and nothing
                // happens.
                if (response.isSuccessful()&&response.body().isStatus()){
                    openOrClosed();
                }else {
                    Toast.makeText(SemenActivity.this,"开机失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    private void openOrClosed() {
        // The third element is the value to write. The label "开机" gives "0" (turn off) and
        // anything else gives "1". This matches getData, which reads "1" as "开机".
        String[] queryInfos={"1","取精室开关机",""};
        if (tv_state.getText().equals("开机")){
            queryInfos[2]="0";
        }else {
            queryInfos[2]="1";
        }
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(queryInfos))
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String[] sqlite =  MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped right away instead of waiting for a poll. The
                    // next poll, at most 3 s later, overwrites it with the device's reported
                    // value.
                    if (sqlite[0].equals("OK")){
                        if (tv_state.getText().equals("开机")){
                            tv_state.setText("关机");
                        }else {
                            tv_state.setText("开机");

                        }
                    }else if (sqlite[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")){
                            Toast.makeText(SemenActivity.this,"关机失败",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(SemenActivity.this,"开机失败",Toast.LENGTH_SHORT).show();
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
     * Set only in onDestroy. Once true, message 16 stops rescheduling itself.
     */
    private boolean stop=false;
    /**
     * Reads the power value. On OK it closes any error dialog and maps the third element: "1"
     * gives "开机" and anything else gives "关机". On ERROR the second element picks a message.
     */
    private void getData() {
        String[] queryItems={"1","取精室开关机"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"),
                        MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    for (String s : sqlite) {
                        Log.d("NonPurifitionActivity", s);
                    }
                    // An OK result also clears an error dialog left by an earlier poll, so the
                    // screen recovers once the device answers again.
                    if (sqlite[0].equals("OK")) {
                        dismiss();
                        tv_state.setText(sqlite[2].equals("1")? "开机":"关机");
                    } else if (sqlite[0].equals("ERROR")) {
                        String popupText=null;
                        // For example, a parsed ["ERROR","3"] shows "设备密码错误". Codes not listed
                        // here leave popupText null, and no dialog appears.
                        switch (sqlite[1]){
                            case "1": {
                                popupText="设备序号输入错误";
                                break;
                            }
                            case "2": {
                                popupText="设备密码不可为空";
                                break;
                            }

                            case "3": {
                                popupText="设备密码错误";
                                break;
                            }
                            case "5":{
                                popupText="设备不支持此功能";
                                break;
                            }
                            case "6": {
                                popupText="设备未开通此功能";
                                break;
                            }
                            case "7": {
                                popupText="设备与 PLC 通讯故障";
                                break;
                            }
                            // This code triggers a fresh login instead of a dialog. The polling
                            // loop keeps running, so later polls use the newly saved HUAIHUA_SID.
                            case "8":{
                                login();
                                return;
                            }
                            case "9": {
                                popupText="请确认您的设备是否已经开机并连接到网络";
                                break;
                            }
                            case "10": {
                                popupText="该设备是透传状态，无变量信息";
                                break;
                            }
                            case "12": {
                                popupText="变量是只读的，不可写入";
                                break;
                            }
                            case "13": {
                                popupText="写入的变量值非法";
                                break;
                            }
                            case "14": {
                                popupText="设备已经失去连接,临时通讯故障";
                                break;
                            }
                            case "15":{
                                popupText="客户端数目过多";
                                break;
                            }
                            case "16": {
                                popupText="命令参数格式错误";
                                break;
                            }
                            case "17": {
                                popupText="服务器内部错误";
                                break;
                            }
                        }

                        // showAlertDialog ignores repeats while a dialog is showing, so the same
                        // error on every 3 s poll shows one dialog.
                        if (!TextUtils.isEmpty(popupText)){
                            showAlertDialog(popupText);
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
     * Safe to call on every OK poll: it does nothing when no dialog exists or none is visible.
     */
    private void dismiss(){
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity. The isFinishing
     * check skips showing it when a late callback arrives after finish.
     */
    private void showAlertDialog(String popupText) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        if (show == null || !show.isShowing()) {
            builder.setMessage(popupText);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            if (!isFinishing()){
                show = builder.show();
            }
        }
    }

    /**
     * Message 16 is the polling loop: it runs both requests and posts itself again after 3000 ms
     * unless stop is set. Message 17 runs only getModule and 18 runs only getData, once each.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getModule();
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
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


    /**
     * Requests the module status with the stored session id and updates tv_comm on OK. A non-OK or
     * failed response leaves the old text in place.
     */
    private void getModule() {

        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getModule(LMSaveInfo.getInstance().getString("HUAIHUA_SID"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()){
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
     * Sends "GRM=<account>&PASS=<password>". On OK, the second and third response elements are
     * "key=value" pairs, and the part after "=" is stored as HUAIHUA_ADDR and HUAIHUA_SID. Later
     * getData and getModule calls read these values.
     */
    public void login() {
        String info = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(info).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")){
                        // split("=") keeps only the text between the first and second "=", so a
                        // value that itself contains "=" would be cut short.
                        String[] addrPair = sqlite[1].split("=");
                        String[] sidPair = sqlite[2].split("=");
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR",addrPair[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID",sidPair[1]);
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
     * Only the selected page's fragment runs: its stop flag is cleared and its onStart is called
     * directly to restart it, while the other three get stop=true. The casts depend on the
     * fragment order set in initView.
     */
    @Override
    public void onPageSelected(int position) {
        if (position==0){
            RunFragment runFragment= (RunFragment) fragments.get(0);
            runFragment.stop=false;
            runFragment.onStart();

            TempFragment tempFragment= (TempFragment) fragments.get(1);
            tempFragment.stop=true;

            PoliceFragment policeFragment= (PoliceFragment) fragments.get(2);
            policeFragment.stop=true;

            ParameterFragment parameterFragment= (ParameterFragment) fragments.get(3);
            parameterFragment.stop=true;
        }else  if (position==1){
            RunFragment runFragment= (RunFragment) fragments.get(0);
            runFragment.stop=true;

            TempFragment tempFragment= (TempFragment) fragments.get(1);
            tempFragment.stop=false;
            tempFragment.onStart();

            PoliceFragment policeFragment= (PoliceFragment) fragments.get(2);
            policeFragment.stop=true;

            ParameterFragment parameterFragment= (ParameterFragment) fragments.get(3);
            parameterFragment.stop=true;
        }else  if (position==2){
            RunFragment runFragment= (RunFragment) fragments.get(0);
            runFragment.stop=true;

            TempFragment tempFragment= (TempFragment) fragments.get(1);
            tempFragment.stop=true;

            PoliceFragment policeFragment= (PoliceFragment) fragments.get(2);
            policeFragment.stop=false;
            policeFragment.onStart();

            ParameterFragment parameterFragment= (ParameterFragment) fragments.get(3);
            parameterFragment.stop=true;

        }else  if (position==3){
            RunFragment runFragment= (RunFragment) fragments.get(0);
            runFragment.stop=true;

            TempFragment tempFragment= (TempFragment) fragments.get(1);
            tempFragment.stop=true;

            PoliceFragment policeFragment= (PoliceFragment) fragments.get(2);
            policeFragment.stop=true;

            ParameterFragment parameterFragment= (ParameterFragment) fragments.get(3);
            parameterFragment.stop=false;
            parameterFragment.onStart();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Removing the pending message 16 and setting stop ends the polling loop. Without stop, a
     * message already being handled could post the next one. The fragments' stop flags are also
     * raised so their own work stops with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(16);
        stop=true;
        RunFragment runFragment= (RunFragment) fragments.get(0);
        runFragment.stop=true;

        TempFragment tempFragment= (TempFragment) fragments.get(1);
        tempFragment.stop=true;

        PoliceFragment policeFragment= (PoliceFragment) fragments.get(2);
        policeFragment.stop=true;

        ParameterFragment parameterFragment= (ParameterFragment) fragments.get(3);
        parameterFragment.stop=true;
    }
}
