package com.brirolio.wxb.app.user.person;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

/**
 * 消息设置：报警声音提醒开关（POLICE_OVER）
 */
public class MsgSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_set);
        ((TextView) findViewById(R.id.tv_title)).setText("消息设置");
        CheckBox cb = (CheckBox) findViewById(R.id.cb_police);
        cb.setChecked(LMSaveInfo.getInstance().getBoolean("POLICE_OVER"));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LMSaveInfo.getInstance().save("POLICE_OVER", isChecked);
            }
        });
    }
}
