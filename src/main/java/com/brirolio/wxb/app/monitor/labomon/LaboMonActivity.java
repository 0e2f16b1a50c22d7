/*
 * Shows a sensor-readout screen: it inflates its layout, binds the reading views, uses a non-empty
 * NAME extra as the title (the layout's text stays otherwise), and closes on back.
 */
package com.brirolio.wxb.app.monitor.labomon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

public class LaboMonActivity extends BaseActivity {

    /**
     * Reading views are bound in initView; this class writes text only to the title.
     */
    private TextView backTextView;
    private TextView title;
    private TextView wendu_txt;
    private TextView shid;
    private TextView jiaq_txt;
    private TextView pm_2txt;
    private TextView pm10_txt;
    private TextView voc_txt;
    private TextView dc_txt;
    private TextView air_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labomon_layout);
        initView();
    }

    private void initView() {
        backTextView = findViewById(R.id.backTextView);
        title = findViewById(R.id.tv_title);
        wendu_txt = findViewById(R.id.wendu_txt);
        shid = findViewById(R.id.shid);
        jiaq_txt = findViewById(R.id.jiaq_txt);
        pm_2txt = findViewById(R.id.pm_2txt);
        pm10_txt = findViewById(R.id.pm10_txt);
        voc_txt = findViewById(R.id.voc_txt);
        dc_txt = findViewById(R.id.dc_txt);
        air_txt = findViewById(R.id.air_txt);
        // A missing or empty NAME leaves whatever title the layout defines.
        String name = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
