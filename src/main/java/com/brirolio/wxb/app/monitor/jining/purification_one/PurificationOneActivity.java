/*
 * Hosts a four-page ViewPager (run, temperature, alarm and parameter fragments) with one tab view
 * per page and a return button, and shows the date, the weekday and a clock refreshed every 3
 * seconds. The monitor extra supplies the device id and password used as login credentials. If no
 * session id is stored under JINING_SID, login sends them and, on an OK reply, stores the returned
 * address and session id, and the clock's first tick is delayed 3 seconds; otherwise the clock
 * starts at once. Message 16 re-posts itself until onDestroy removes it.
 */
package com.brirolio.wxb.app.monitor.jining.purification_one;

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
import com.brirolio.wxb.app.monitor.jining.purification_one.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jining.purification_one.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jining.purification_one.fragment.TempertrueFragment;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:济宁生殖中心净化机组
 */

public class PurificationOneActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView tv_run, tv_temp, tv_parameter, tv_return, tv_date, tv_week, tv_time, tv_police;
    private TextView tv_comm;
    private AllMonitor.Monitor monitor;
    private boolean stop = false;
    private String account, password;
    private Toast toast;
    private ArrayList<Fragment> fragments;
    /**
     * Most recent dialog from showAlertDialog, checked so a second dialog is not stacked over a
     * visible one.
     */
    public AlertDialog show;
    /**
     * Created lazily on first use and reused for every later dialog.
     */
    public AlertDialog.Builder builder;
    public String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jining_purification_one);
        // initView runs first so tv_time exists before initData starts the clock loop.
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
        tv_comm= (TextView) findViewById(R.id.tv_communicate);
        // List order sets the page indexes used in onClick: 0 run, 1 temperature, 2 alarm, 3
        // parameter.
        fragments = new ArrayList<>();
        RunFragment runFragment = new RunFragment();
        TempertrueFragment tempFragment = new TempertrueFragment();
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
        viewPager.addOnPageChangeListener(this);
        // Date and weekday are set once here; the clock loop updates only tv_time.
        tv_date.setText(DateUtils.getInstance().getDate3());
        tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
    }

    private void initData() {
        Intent intent = getIntent();
        monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        // DEVICE_ID and PASSWORD become the GRM and PASS values sent by login.
        account = monitor.getDEVICE_ID();
        password = monitor.getPASSWORD();
        name=intent.getStringExtra("HOSPITAL_NAME");
        // A missing or empty stored session id triggers a login.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JINING_SID"))) {
            login();
            // Login is asynchronous and this delay does not wait for its reply; it only postpones
            // the first clock tick by 3 seconds.
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Created during construction without a Looper argument, so it binds to the main thread's
     * looper and handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    if (tv_time != null) {
                        tv_time.setText(DateUtils.getInstance().getTime());
                    }
                    // Each tick schedules the next one 3 seconds later; only removeMessages(16) in
                    // onDestroy stops the chain.
                    handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temp:
                // Tab-to-page indexes must stay in step with the order of the fragments list.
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing when no dialog has been shown or it is already closed.
     */
    public void dismiss() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    public void showAlertDialog(String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // While a dialog is visible, further messages are dropped, so only the first one is shown.
        if (show == null || !show.isShowing()) {
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button both closes the screen and dismisses the dialog.
                    finish();
                    dialog.dismiss();
                }
            });
            builder.create();
            // Skips showing once the activity is finishing, leaving show unchanged.
            if (!isFinishing()) {
                show = builder.show();
            }
        }
    }

    public void login() {
        // For example, device id "D1" and password "p" give the body "GRM=D1&PASS=p".
        String user = "GRM=" + account + "&PASS=" + password;
        MonitorNetwork.getInstance().getPurApi().login(user).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();
                    String[] results = MonitorUtil.getSqlite(result);
                    // Element 0 must be "OK"; elements 1 and 2 are key=value pairs whose part
                    // after '=' is stored, so "k=v" saves "v".
                    if (results[0].equals("OK")) {
                        String[] addrs = results[1].split("=");
                        String[] sids = results[2].split("=");
                        LMSaveInfo.getInstance().save("JINING_ADDR", addrs[1]);
                        LMSaveInfo.getInstance().save("JINING_SID", sids[1]);
                    }
                }
            }

            // Network failures are ignored, so no session id is stored and the next creation of
            // this screen tries to log in again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        // Removing message 16 ends the clock loop so the handler stops touching views after
        // destruction.
        handler.removeMessages(16);
        stop = true;
    }
}
