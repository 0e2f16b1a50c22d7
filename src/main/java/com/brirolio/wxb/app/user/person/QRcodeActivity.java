package com.brirolio.wxb.app.user.person;

import android.os.Bundle;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

/**
 * 应用下载二维码
 */
public class QRcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("NAME"));
    }
}
