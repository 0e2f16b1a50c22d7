package com.brirolio.wxb.app.semen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

/**
 * 报名详情：显示补充说明
 */
public class Xiaoxi4 extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ideas_details);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title.setText("补充说明");
        tv_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.ideas_details)).setText(getIntent().getStringExtra("Saijing"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
