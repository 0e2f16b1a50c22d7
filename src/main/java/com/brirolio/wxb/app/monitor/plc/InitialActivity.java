/*
 * Start screen for PLC monitoring that shows the current weekday, time and date and offers two
 * buttons: one opens PLCActivity, the other closes this screen.
 */
package com.brirolio.wxb.app.monitor.plc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

//初始化界面
public class InitialActivity extends BaseActivity implements View.OnClickListener{

    private TextView time,week,date;
    private Button start,reset;
    private static final String TAG = "InitialActivity";
    private static String account;
    private static String password;
    private ActivityUtils activityUtils;
    String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        activityUtils = new ActivityUtils(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Filled in onStart rather than onCreate, so the clock text refreshes each time the screen
        // becomes visible again, for example after returning from PLCActivity.
        initData();
    }

    private void initView() {
        time = (TextView) findViewById(R.id.tv_time);
        week = (TextView) findViewById(R.id.tv_week);
        date = (TextView) findViewById(R.id.tv_date);
        start = (Button) findViewById(R.id.btn_start);
        reset = (Button) findViewById(R.id.btn_reset);

        start.setOnClickListener(this);
        reset.setOnClickListener(this);

        Intent intent = getIntent();
        name = intent.getStringExtra("USER_NAME");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //启动PLC监控
            case R.id.btn_start:
                // PLCActivity is pushed on top of this screen, so its own close button returns
                // here.
                Intent intent = new Intent(this,PLCActivity.class);
                startActivity(intent);
                break;
                //进入主菜单
            case R.id.btn_reset:
                // Falls through into default, which only breaks, so nothing else runs.
                finish();
            default:
                break;
        }
    }

    public void initData() {
        // All three strings come from DateUtils at the moment of the call and do not update while
        // the screen stays open.
        week.setText(DateUtils.getInstance().getSignleWeekOfDate());
        time.setText(DateUtils.getInstance().getTime());
        date.setText(DateUtils.getInstance().getDate3());

        if (LMSaveInfo.getInstance().getString("SID") == null) {
        }
    }

}
