/*
 * Shows the live screen for one spare unit. Four fragments sit in a ViewPager, with tab labels
 * that switch pages. A Handler loop runs every 3000 ms and fetches the module's communication
 * status and the unit's on/off variable from a remote data service. login() stores the session
 * values HUAIHUA_ADDR and HUAIHUA_SID in LMSaveInfo, and every data request reads them back from
 * there. Tapping the state label checks the user's write permission and asks for confirmation. It
 * then logs the change through the equipment API and, only if that succeeds, writes the new value
 * to the device and flips the label.
 */
package com.brirolio.wxb.app.monitor.huaihua.spareroom;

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
import com.brirolio.wxb.app.monitor.huaihua.spareroom.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.huaihua.spareroom.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.huaihua.spareroom.fragment.TempFragment;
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
 * Acts as its own listener for tab clicks and page changes, so onClick and onPageSelected both
 * depend on the fragment order fixed in initView.
 */
public class SpareActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * Static, so it holds whichever monitor the most recently created SpareActivity read from its
     * intent. openOrClosedDialog and insertRecord read it after initData has set it.
     */
    public static AllMonitor.Monitor monitor;
    /**
     * Filled from the monitor's device id and password in initData and sent by login() as the GRM
     * and PASS parameters.
     */
    private String account;
    private String password;

    private ViewPager viewPager;
    private TextView tv_run;
    private TextView tv_temp;
    private TextView tv_police;
    private TextView tv_parameter;
    private TextView tv_return;
    private ArrayList<Fragment> fragments;

    /**
     * Set from the HOSPITAL_NAME intent extra.
     */
    public  String name;

    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private TextView tv_state;
    private TextView textview_module;
    private TextView tv_comm;
    private TextView tv_module;

    /**
     * Once true, the TIME message no longer schedules its next run. Only onDestroy sets it.
     */
    private boolean stop = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_purification);
        initView();
        initData();
    }
    /**
     * The fragments are added in a fixed order: run 0, temp 1, police 2, parameter 3. The
     * setCurrentItem indexes in onClick and the casts in onPageSelected and onDestroy all assume
     * this order, so reordering the list here breaks them.
     */
    private void initView(){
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

        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        tv_state.setOnClickListener(this);


        viewPager.setAdapter(adapterFragment);
        viewPager.addOnPageChangeListener(this);
        // These date, week and time views are hidden and never filled on this screen.
        tv_date.setVisibility(View.INVISIBLE);
        tv_week.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }
    /**
     * Requires the launching intent to carry a MONITOR extra, because its device id and password
     * are read straight away for login().
     */
    private void initData(){
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");
        // When no HUAIHUA_ADDR is stored, login runs first and the first poll waits 3000 ms so the
        // session values can arrive; otherwise polling starts at once.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("HUAIHUA_ADDR"))) {
            login();
            handler.sendEmptyMessageDelayed(TIME, 3000);
        }else{
            handler.sendEmptyMessage(TIME);
        }
    }
    @Override
    public void onClick(View v){
        // Each tab label selects its page index. The state label opens the on/off flow instead of
        // switching pages.
        switch (v.getId()){
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_run:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_temp:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_police:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_parameter:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_state:
                openOrClosedDialog();
                break;

        }
    }
    private void openOrClosedDialog(){
        // WIRTE_EQUIP is checked as a pipe-delimited id list. For example, "|12|34|" with USER_ID
        // 34 matches "|34|", but USER_ID 3 does not, because "|3|" is not a substring.
        if (!TextUtils.isEmpty(monitor.getWIRTE_EQUIP()) && monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
            // The label stays empty until the first successful getData reply, so a toggle cannot
            // start before the current state is known.
            if (TextUtils.isEmpty(tv_state.getText().toString())) {
                Toast.makeText(SpareActivity.this, "正在获取数据中", Toast.LENGTH_SHORT).show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt offers the opposite of the current label: "开机" (on) asks to power
                // off, anything else asks to power on.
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
            Toast.makeText(SpareActivity.this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Logs the intended change before touching the device. PLC_VALUE is the target state, the
     * opposite of the current label, and UPDATE_TIME is the current date from DateUtils.
     */
    private void insertRecord(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("D[PLCID]", monitor.getPLCID());
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PLC_KEY]", "备用开关机");
        map.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
        if (tv_state.getText().equals("开机")) {
            map.put("D[PLC_VALUE]", "关机");
        }else{
            map.put("D[PLC_VALUE]", "开机");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class).insert(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The device write only happens when both the HTTP call and the Result status
                // succeed; otherwise a toast is shown and the label stays as it is.
                if (response.isSuccessful() && response.body().isStatus()) {
                    openOrClosed();
                } else{
                    Toast.makeText(SpareActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable throwable) {
            }
        });
    }
    /**
     * Builds a three-part write for the same variable that getData reads. The value is "0" when
     * the label currently shows on, and "1" otherwise. MonitorUtil.quary encodes the array into
     * the request.
     */
    private void openOrClosed(){
        String[] str = new String[3];
        str[0] = "1";
        str[1] = "备用开关机";
        if (tv_state.getText().equals("开机")) {
            str[2] = "0";
        }else{
            str[2] = "1";
        }
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo
                .getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    // On OK the label is flipped locally, and the next poll overwrites it with the
                    // value the device reports. On ERROR the toast names the action that was
                    // attempted, still judged from the unchanged label.
                    if (strings[0].equals("OK")) {
                        if (tv_state.getText().equals("开机")) {
                            tv_state.setText("关机");
                        }else{
                            tv_state.setText("开机");
                        }

                    }else if (strings[0].equals("ERROR")) {
                        if (tv_state.getText().equals("开机")) {
                            Toast.makeText(SpareActivity.this, "关机失败", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SpareActivity.this, "开机失败", Toast.LENGTH_SHORT).show();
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
     * Reads the on/off variable with a two-part query. In the parsed reply, index 0 is the result
     * word, index 1 is the error code on ERROR, and index 2 is the value on OK.
     */
    private void getData(){
        String[] str = new String[2];
        str[0] = "1";
        str[1] = "备用开关机";
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(str)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if (strings[0].equals("OK")) {//成功
                        // A good reading closes any open error dialog, so a passing fault clears
                        // itself on the next 3000 ms tick.
                        dismiss();
                        // Only the exact value "1" shows on; any other value shows off.
                        tv_state.setText(strings[2].equals("1") ? "开机" : "关机");
                    }else if (strings[0].equals("ERROR")) {
                        String error = null;
                        // Codes not listed here, such as 4 or 11, leave error null, so no dialog
                        // is shown for them.
                        switch (strings[1]) {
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
                                // 重新登录
                                login();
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
                        // Shown through showAlertDialog, which ignores the call if a dialog is
                        // already visible, so repeated polling errors do not stack dialogs.
                        if (!TextUtils.isEmpty(error)) {
                            showAlertDialog(error);
                        }
                    }
                }
            }
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
            }
        });
    }
    /**
     * Closes the error dialog only if one was created and is still showing, so calling it on every
     * good reading costs nothing.
     */
    private void dismiss(){
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
            RunFragment runFragment = (RunFragment) this.fragments.get(0);
            runFragment.stop = false;
            runFragment.onStart();

            TempFragment fragment1 = (TempFragment) this.fragments.get(1);
            fragment1.stop = true;

            PoliceFragment fragment2 = (PoliceFragment) this.fragments.get(2);
            fragment2.stop = true;

            ParameterFragment fragment3 = (ParameterFragment) this.fragments.get(3);
            fragment3.stop = true;
        }else if (position == 1) {
            RunFragment runFragment = (RunFragment) this.fragments.get(0);
            runFragment.stop = true;

            TempFragment fragment1 = (TempFragment) this.fragments.get(1);
            fragment1.stop = false;
            fragment1.onStart();

            PoliceFragment fragment2 = (PoliceFragment) this.fragments.get(2);
            fragment2.stop = true;

            ParameterFragment fragment3 = (ParameterFragment) this.fragments.get(3);
            fragment3.stop = true;
        }else if (position == 2) {
            RunFragment runFragment = (RunFragment) this.fragments.get(0);
            runFragment.stop = true;

            TempFragment fragment1 = (TempFragment) this.fragments.get(1);
            fragment1.stop = true;

            PoliceFragment fragment2 = (PoliceFragment) this.fragments.get(2);
            fragment2.stop = false;
            fragment2.onStart();

            ParameterFragment fragment3 = (ParameterFragment) this.fragments.get(3);
            fragment3.stop = true;
        }else if (position == 3) {
            RunFragment runFragment = (RunFragment) this.fragments.get(0);
            runFragment.stop = true;

            TempFragment fragment1 = (TempFragment) this.fragments.get(1);
            fragment1.stop = true;

            PoliceFragment fragment2 = (PoliceFragment) this.fragments.get(2);
            fragment2.stop = true;

            ParameterFragment fragment3 = (ParameterFragment) this.fragments.get(3);
            fragment3.stop = false;
            fragment3.onStart();
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Message codes for the handler below.
     */
    private final int TIME = 16;
    private final int MODULE = 17;
    private final int DATA = 18;
    /**
     * Only TIME is ever sent from this class; MODULE and DATA are handled but nothing here posts
     * them.
     */
    private Handler handler = new Handler(){
        // Each TIME tick sends both requests at once and reschedules itself after 3000 ms. The two
        // requests run independently, so their replies can arrive in either order.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME:
                    getModule();
                    getData();
                    if (!stop)
                        handler.sendEmptyMessageDelayed(TIME, 3000);
                    break;
                case MODULE:
                    getModule();

                    break;
                case DATA:
                    getData();
                    break;
            }
        };
    };
    /**
     * The dialog and its builder are kept in fields and reused, so dismiss() can close the same
     * dialog that showAlertDialog opened.
     */
    private AlertDialog show;
    private AlertDialog.Builder builder;
    private void showAlertDialog(String msg) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show != null && show.isShowing()) {
            return;
        }
        builder.setMessage(msg);
        builder.setCancelable(false);
        // The only button ends the whole activity, and setCancelable(false) means the dialog can
        // only be closed this way or by a later good reading.
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create();
        // Skips showing a dialog when the activity is already finishing, for example when a late
        // reply arrives after the user has left.
        if (!isFinishing())
            show = builder.show();
    }
    /**
     * Fetches module information with the stored session id. Only field 5 of an OK reply is used,
     * converted to display text by MonitorUtil.getStatus for the communication label.
     */
    private void getModule(){
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getModule(LMSaveInfo.getInstance().getString("HUAIHUA_SID")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] s = MonitorUtil.getSqlite(response.body());
                    if (s[0].equals("OK")) {
                        tv_comm.setText(MonitorUtil.getStatus(s[5]));
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }
    /**
     * Sends form text such as "GRM=<device id>&PASS=<password>". Parts 1 and 2 of an OK reply are
     * key=value pairs. For example, "X=abc" splits into ["X","abc"] and "abc" is saved; only the
     * text between the first and second "=" is kept.
     */
    public void login() {
        String urlParameters = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(urlParameters).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        String[] split1 = sqlite[1].split("=");
                        String[] split2 = sqlite[2].split("=");
                        LMSaveInfo.getInstance().save("HUAIHUA_ADDR", split1[1]);
                        LMSaveInfo.getInstance().save("HUAIHUA_SID", split2[1]);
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
        // Pending TIME messages are removed and stop is set, so a tick already running when the
        // activity is destroyed will not schedule another. Every fragment is then flagged to stop
        // as well.
        handler.removeMessages(TIME);
        stop = true;
        RunFragment runFragment = (RunFragment) this.fragments.get(0);
        runFragment.stop = true;

        TempFragment fragment1 = (TempFragment) this.fragments.get(1);
        fragment1.stop = true;

        PoliceFragment fragment2 = (PoliceFragment) this.fragments.get(2);
        fragment2.stop = true;

        ParameterFragment fragment3 = (ParameterFragment) this.fragments.get(3);
        fragment3.stop = true;
    }
}
