/*
 * Shows the description, telephone and address of one hospital, taken from the Serializable "info"
 * extra. If the extra is missing, a toast is shown and the screen closes at once; the back text
 * also just closes it.
 */
package com.brirolio.wxb.app.domestic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.HospResultcx;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

/**
 * 功能描述: 医院简介
 */
public class IntroductionActivity extends BaseActivity {

    private TextView tv, telephone, addrees;
    private ActivityUtils activityUtils;
    private TextView backTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        activityUtils=new ActivityUtils(this);
        tv = (TextView) findViewById(R.id.tv);
        telephone = (TextView) findViewById(R.id.telephone);
        addrees = (TextView) findViewById(R.id.addrees);
        backTextView = (TextView) findViewById(R.id.backTextView);
        // The bean arrives as a Serializable extra under the key "info".
        HospResultcx.DataBean info = (HospResultcx.DataBean) getIntent().getSerializableExtra("info");
        if (info == null) {
            activityUtils.showToast("数据出错");
            finish();
            // The return stops onCreate before the views are filled, since info is null on this
            // path.
            return;
        }
        tv.setText(info.getDescription());
        telephone.setText(info.getTelephone());
        addrees.setText(info.getAddress());
        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
