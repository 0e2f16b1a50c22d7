package com.brirolio.wxb.app.user.register;

import android.os.Bundle;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

/**
 * 用户协议
 */
public class agreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.start_agreement_title);
    }
}
