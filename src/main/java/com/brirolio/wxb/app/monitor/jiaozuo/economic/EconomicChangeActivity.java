/*
 * Displays and controls one monitored unit. On creation it reads the monitor from the launching
 * Intent and sets up four swipeable tabs. It then starts a single-thread executor that, every
 * three seconds, asks the device gateway for the unit's variables and its module status. Each poll
 * reply either sets the on/off and heating/cooling labels or maps an error code to a blocking
 * dialog. Tapping the on/off label checks the user's write permission and asks for confirmation.
 * It then logs the change through the equipment API, and only after that succeeds does it write
 * the opposite value to the device and flip the label.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.economic;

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
import com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment.TempFragment;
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

public class EconomicChangeActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares it and other classes can read it. It is set in initData,
     * and every network call, permission check and finishActivity reads it, so it must be set
     * before the first poll fires.
     */
    public static AllMonitor.Monitor monitor;
    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private ArrayList<Fragment> fragments;
    private TextView tv_parameter;
    private TextView tv_return;
    private TextView tv_police;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private TextView tv_state;
    private TextView tv_comm;
    private TextView tv_module;
    /**
     * Holds the latest parsed poll reply, overwritten by each getData response. It is public so
     * other code can read it.
     */
    public String[] result;
    /**
     * builder and show keep a single error dialog alive across polls, so repeated failures do not
     * stack dialogs on top of each other.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;
    /**
     * The read request sent on every poll. It is built once in initData and reused unchanged.
     */
    private String[] params;
    private ScheduledThreadPoolExecutor mPoolexecutor;
    public String name;
    private TextView textview_module;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_economic);

        // initView must run first because initData starts polling with no delay, and the poll
        // callbacks write into the views looked up there.
        initView();
        initData();
    }

    private void initView() {

        viewPager = findViewById(R.id.viewpager);
        tv_run = findViewById(R.id.tv_run);
        tv_temp = findViewById(R.id.tv_temp);
        tv_police = findViewById(R.id.tv_police);
        tv_parameter = findViewById(R.id.tv_parameter);
        tv_return = findViewById(R.id.tv_return);
        tv_date = findViewById(R.id.tv_date);
        tv_week = findViewById(R.id.tv_week);
        tv_time = findViewById(R.id.tv_time);
        tv_state = findViewById(R.id.tv_state);
        tv_comm = findViewById(R.id.tv_communicate);
        textview_module = findViewById(R.id.textview_module);
        tv_module = findViewById(R.id.tv_module);

        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempFragment tempFragment = new TempFragment();
        ParameterFragment parameterFragment = new ParameterFragment();
        PoliceFragment policeFragment = new PoliceFragment();

        // The add order fixes the page indexes used by onClick: 0 run, 1 temp, 2 police, 3
        // parameter. This differs from the order in which the fragments are declared above.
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

        tv_module.setVisibility(View.VISIBLE);
        textview_module.setVisibility(View.VISIBLE);

    }

    private void initData()
    {
        Intent intent = getIntent();
        // Supplies the gateway address, SID, PLC id and write-permission list that every later
        // request and check depends on.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        name = intent.getStringExtra("HOSPITAL_NAME");

        tv_date.setText(DateUtils.getInstance().getDate1());
        tv_week.setText("星期"+DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
        tv_time.setText(DateUtils.getInstance().getTime());

        //查询集团经济数据
        params = new String[11];
        // The leading "10" matches the count of variable names that follow in params[1] to
        // params[10]. openOrClosed uses the same layout with a count of "1".
        params[0] = "10";
        params[1] = "济一改机组开关机";
        params[2] = "济一改机组压缩机模式";
        params[3] = "济一改机组一号室外机故障";
        params[4] = "济一改机组二号室外机故障";
        params[5] = "济一改机组电加热故障";
        params[6] = "济一改机组当前温度";
        params[7] = "济一改机组一级电热";
        params[8] = "济一改机组二级电热";
        params[9] = "济一改机组三级电热";
        params[10] = "济一改机组缺风报警";

        // One worker thread is enough because the runnable only enqueues Retrofit calls. Retrofit
        // on Android delivers their callbacks on the main thread, which is where the labels are
        // updated.
        mPoolexecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                getData();
                getModule();
            }
        };
        // With an initial delay of 0, the first poll goes out at once. The fixed delay is measured
        // from the end of one run, and run returns right after enqueueing. Requests therefore
        // leave about every three seconds however slow replies are, so replies from successive
        // polls can arrive out of step.
        mPoolexecutor.scheduleWithFixedDelay(runnable,0,3000, TimeUnit.MILLISECONDS);

    }

    @Override
    public void onClick(View v) {

        // The tab labels switch pages by index, return leaves with a result, and the state label
        // opens the power confirmation.
        switch (v.getId()){

            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_parameter:
                viewPager.setCurrentItem(3);

                break;
            case R.id.tv_police:
                viewPager.setCurrentItem(2);

                break;
            case R.id.tv_temp:

                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_return:
                finishActivity();
                break;
            case R.id.tv_state:

                openOrClosedDialog();

                break;
        }

    }

    private void openOrClosedDialog(){

        // The user id must appear wrapped in pipes inside WIRTE_EQUIP. With "|7|12|", user "12"
        // finds "|12|" and passes, while user "2" looks for "|2|" and is refused; the pipes stop
        // partial id matches.
        if (TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) || !monitor.getWIRTE_EQUIP().contains("|"+LMSaveInfo.getInstance().getString("USER_ID")+"|")){

            Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
            return;

        }

        // An empty label means no poll has succeeded yet, so the current state is unknown and the
        // user is asked to wait.
        if (!TextUtils.isEmpty(tv_state.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The label shows the current state, so the dialog offers the opposite one.
            if (tv_state.getText().equals("开机")){
                builder.setMessage("确定关机?");
            }else {
                builder.setMessage("确定开机?");
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only logs the request here; the actual device write happens in
                    // insertRecord's success callback.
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
        }else {

            Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the requested change with the equipment API: PLC id, user, variable name, time and
     * the target value. The target is the opposite of the label, so a label of "开机" sends "关机".
     * Only a successful HTTP reply whose body reports status true goes on to openOrClosed, and a
     * network failure ends the attempt without any message.
     */
    private void insertRecord() {

        String PLCID = monitor.getPLCID();
        Map<String,String> map = new HashMap<>();
        map.put("D[PLCID]",PLCID);
        map.put("D[USER_ID]",LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]","济一改机组开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());

        if (tv_state.getText().equals("开机")){
            map.put("D[PLC_VALUE]","关机");
        }else {
            map.put("D[PLC_VALUE]","开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                if (response.isSuccessful() && response.body().isStatus()){

                    openOrClosed();

                }else {

                    Toast.makeText(EconomicChangeActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {

            }
        });

    }

    /**
     * Writes the opposite state to the device. para holds the count "1", the variable name, and
     * "0" when the label is "开机" or "1" otherwise, matching getData, which reads "1" as on. The
     * label is read again when the reply arrives in order to flip it.
     */
    private void openOrClosed(){

        String[] para = new String[3];
        para[0] = "1";
        para[1] = "济一改机组开关机";
        if (tv_state.getText().equals("开机")){
            para[2] = "0";
        }else {
            para[2] = "1";
        }
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).wirte(monitor.getSID(),MonitorUtil.quary(para)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()){

                    // On "OK" the label flips at once instead of waiting for the next poll. On
                    // "ERROR" a toast is shown, and any other first field leaves the label
                    // unchanged.
                    String[] data = MonitorUtil.getSqlite(response.body());

                        if (data[0].equals("OK")){
                            if (tv_state.getText().equals("开机")){
                                tv_state.setText("关机");
                            }else {
                                tv_state.setText("开机");
                            }
                        }else if (data[0].equals("ERROR")){
                            if (tv_state.getText().equals("开机")){
                                Toast.makeText(EconomicChangeActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(EconomicChangeActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * 获取集团经济的数据，三秒请求更新一次
     */
    private void getData() {

        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(), DataApi.class).getData(monitor.getSID(),MonitorUtil.quary(params)).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()){

                    // result[0] is "OK" or "ERROR". On "OK", result[2] and result[3] line up with
                    // params[1] (on/off) and params[2] (compressor mode). On "ERROR", result[1]
                    // carries the numeric error code.
                    result = MonitorUtil.getSqlite(response.body());

                    // Success also closes an error dialog left by an earlier poll, so a unit that
                    // recovers clears its own warning.
                    if (result[0].equals("OK")){
                        dismiss();
                        tv_state.setText(result[2].equals("1")?"开机":"关机");
                        tv_module.setText(result[3].equals("1")?"制热":"制冷");


                    }else if (result[0].equals("ERROR")){

                        // msg stays null for code 8 and for codes without a case, such as 4 or 11,
                        // so no dialog appears for them.
                        String msg = null;
                        switch (result[1]){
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

                                // Code 8 logs in again through MonitorUtil.login without showing
                                // anything, and the next scheduled poll retries the read.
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

                        if (!TextUtils.isEmpty(msg)){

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

    private void dismiss()
    {

        // show stays null until the first error dialog is built, hence the null check.
        if (show != null && show.isShowing()){

            show.dismiss();

        }
    }

    /**
     * Shows at most one non-cancelable error dialog at a time, and messages arriving while it is
     * visible are dropped. Its only button leaves the activity. The isFinishing check skips
     * showing it when a poll reply lands after the activity has begun closing.
     */
    private void showAlertDialog(String message)
    {

        if (builder == null) {

            builder = new AlertDialog.Builder(this);
        }

        if (show != null && show.isShowing()){

            return;
        }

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

        if (!isFinishing()) {

            show = builder.show();
        }
    }

    /**
     * Requests module information using the SID. On "OK", field 5 of the parsed reply is turned
     * into the communication status text by MonitorUtil.getStatus; other replies leave the text as
     * it was.
     */
    private void getModule() {

        MonitorNetwork.getInstance().getApi("http://"+monitor.getADDR(), DataApi.class).getModule(monitor.getSID()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()){

                    String[] sqlite = MonitorUtil.getSqlite(response.body());

                    if (sqlite[0].equals("OK")){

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
        // shutdownNow stops any further polls. Calls already enqueued with Retrofit are not
        // cancelled by this.
        mPoolexecutor.shutdownNow();
    }

    /**
     * Shared by the return tab and the error dialog's button. It hands SID, address and device id
     * back to the caller as a RESULT_OK result, then finishes.
     */
    private void finishActivity() {

        Intent intent = new Intent(EconomicChangeActivity.this, MonitorActivity.class);
        intent.putExtra("SID", monitor.getSID());
        intent.putExtra("ADDR", monitor.getADDR());
        intent.putExtra("DEVICE_ID",monitor.getDEVICE_ID());
        setResult(RESULT_OK ,intent);
        finish();
    }
}
