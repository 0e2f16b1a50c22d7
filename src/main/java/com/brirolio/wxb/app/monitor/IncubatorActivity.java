/*
 * Shows a fixed incubator readout: temperature, oxygen and CO2 labels and values are set as
 * constant text. The title is taken from the NAME extra when one is given, and the back label
 * closes the screen.
 */
package com.brirolio.wxb.app.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;

public class IncubatorActivity extends Activity implements View.OnClickListener {

    private TextView temp, tempContent, O2, O2Content, co2, co2Content, back, title;
    private LinearLayout ll_co2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubator);
        // initView must run first, because initData writes into the views that it looks up.
        initView();
        initData();

    }

    private void initData() {
        String name = getIntent().getStringExtra("NAME");
        back.setOnClickListener(this);
        // This default title is replaced whenever the NAME extra is non-empty.
        title.setText("培养箱");
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        co2.setText("二氧化碳浓度");
        // The readings are constant strings set here. Nothing in this class reads them from a
        // device.
        co2Content.setText("30%");
        temp.setText("温度");
        tempContent.setText("27℃");
        O2.setText("氧气浓度");
        O2Content.setText("16%");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (TextView) findViewById(R.id.tv_back);
        // Temperature goes into the tv_police views and oxygen into the tv_temp views, so the view
        // ids do not match the readings they hold.
        temp = (TextView) findViewById(R.id.tv_police);
        tempContent = (TextView) findViewById(R.id.tv_police_content);
        tempContent.setFocusable(false);
        O2 = (TextView) findViewById(R.id.tv_temp);
        O2Content = (TextView) findViewById(R.id.tv_temp_content);
        co2 = (TextView) findViewById(R.id.tv_co2);
        co2Content = (TextView) findViewById(R.id.tv_co2_content);
        ll_co2 = (LinearLayout) findViewById(R.id.ll_co2);
        // The CO2 row is made visible so that all three readings appear.
        ll_co2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the back label is registered, so every other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
