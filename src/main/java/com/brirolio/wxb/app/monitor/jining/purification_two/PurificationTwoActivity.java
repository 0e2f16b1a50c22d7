/*
 * Hosts the four tab pages of purification unit two in a ViewPager and keeps a clock in the
 * header. Tabs and pager are linked one way: clicking a label selects its page index, and the page
 * listener methods do nothing. On creation, the device id and password come from the MONITOR
 * extra. If no session id is stored yet, login runs and saves the address and session id that the
 * data pages read under JINING_ADDR and JINING_SID. Handler message 16 refreshes the time every
 * three seconds until onDestroy removes it.
 */
package com.brirolio.wxb.app.monitor.jining.purification_two;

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
import com.brirolio.wxb.app.monitor.jining.purification_two.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jining.purification_two.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jining.purification_two.fragment.TempertrueFragment;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *接口二的净化机
 */

public class PurificationTwoActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TextView tv_run,tv_temp,tv_police,tv_parameter,tv_return,tv_date,tv_week,tv_time,tv_comm;
    private boolean stop = false;
    private Toast toast;
    private AllMonitor.Monitor monitor;
    private String account,password;
    public String name;
    public AlertDialog.Builder builder;
    public AlertDialog show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jining_purification_one);
        initView();
        initData();
    }

    private void initView() {
        //顶部Tab
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tv_run = (TextView)findViewById(R.id.tv_run);
        tv_temp = (TextView)findViewById(R.id.tv_temp);
        tv_police = (TextView)findViewById(R.id.tv_police);
        tv_parameter = (TextView)findViewById(R.id.tv_parameter);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_week = (TextView)findViewById(R.id.tv_week);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_comm = (TextView)findViewById(R.id.tv_communicate);

        fragments = new ArrayList<>();
        RunFragment run = new RunFragment();
        TempertrueFragment tempertrue = new TempertrueFragment();
        ParameterFragment parametrue = new ParameterFragment();
        PoliceFragment police = new PoliceFragment();

        // The add order fixes the page indexes that onClick uses: run 0, temperature 1, police 2,
        // parameters 3; changing one requires changing the other.
        fragments.add(run);
        fragments.add(tempertrue);
        fragments.add(police);
        fragments.add(parametrue);

        AdapterFragment adapter = new AdapterFragment(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        //添加监听
        tv_run.setOnClickListener(this);
        tv_parameter.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_police.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        //获取日期
        tv_date.setText(DateUtils.getInstance().getDate3());
        tv_week.setText("星期"+DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
    }

    private void initData() {
        Intent intent = getIntent();
        // initData needs the MONITOR extra, because its device id and password are read at once
        // and become the login credentials.
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name = intent.getStringExtra("HOSPITAL_NAME");

        // With no stored session id, login runs asynchronously and the first clock tick is delayed
        // 3000 ms, but the tick does not wait for login to finish; with an id stored, the clock
        // starts at once and the stored id is reused.
        if(TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JINING_SID"))){
            login();
            handler.sendEmptyMessageDelayed(16, 3000);
        }else{
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_temp:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_run:
                viewPager.setCurrentItem(0);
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 16:
                        if(tv_time != null) {
                            tv_time.setText(DateUtils.getInstance().getTime());
                        }
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still on screen and drops the queued tick, so the handler stops
        // touching views once the activity is destroyed.
        if(toast != null){toast.cancel();}
        handler.removeMessages(16);
        stop = true;
    }

    public void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    /**
     * Creates the builder lazily and reuses it; while a dialog is showing, a new message is
     * ignored rather than stacked on top.
     */
    public void showAlertDialog(String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        if (show == null || !show.isShowing()) {
            builder.setMessage(message);
            // Not cancelable, so back or an outside tap does not close it; the only way out is the
            // 返回 button, which finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skips showing while the activity is finishing, so no dialog window is attached to an
            // activity that is going away.
            if (!isFinishing())
                show = builder.show();
        }
    }

    public void login(){
        // Credentials go out as one form-style string; for example, device id D1 and password p
        // give "GRM=D1&PASS=p".
        String userInfo = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(userInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    String[] array = MonitorUtil.getSqlite(response.body());
                    // On an "OK" reply, entries 1 and 2 are key=value text, and only the part
                    // after the first '=' is saved; for example, "X=abc" stores "abc", and in
                    // "X=a=b" only "a" is kept.
                    if(array[0].equals("OK")){
                        String[] addrs = array[1].split("=");
                        String[] sids = array[2].split("=");
                        LMSaveInfo.getInstance().save("JINING_ADDR",addrs[1]);
                        LMSaveInfo.getInstance().save("JINING_SID",sids[1]);
                    }
                }
            }
            // A failed login saves nothing, so the data pages keep polling with whatever session
            // id was stored before, or with none.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
