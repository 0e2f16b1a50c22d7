/*
 * Shows the full text of one idea, passed in the launching intent, under a fixed title; the back
 * label closes the screen.
 */
package com.brirolio.wxb.app.synectics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

public class IdeasDetails extends BaseActivity implements View.OnClickListener{

    private TextView ideas_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ideas_details);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title.setText("提议库");
        tv_back.setOnClickListener(this);

        ideas_details = (TextView) findViewById(R.id.ideas_details);
        // The key must match the one IdeasBuy.onItemClick writes; if the extra is absent,
        // getStringExtra returns null and the TextView shows nothing.
        String stringExtra = getIntent().getStringExtra("");
        ideas_details.setText(stringExtra);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
