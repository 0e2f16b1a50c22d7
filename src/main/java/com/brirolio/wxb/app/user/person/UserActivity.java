package com.brirolio.wxb.app.user.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

/**
 * 个人资料：每项点击进入修改界面
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] IDS = {R.id.tv_mobile, R.id.tv_tel, R.id.tv_email, R.id.tv_qq};
    private static final String[] TITLES = {"手机", "座机", "邮箱", "QQ"};
    private static final String[] FIELDS = {"MOBIL_NO", "TEL_NO_DEPT", "EMAIL", "OICQ_NO"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        findViewById(R.id.tv_back).setOnClickListener(this);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LMSaveInfo info = LMSaveInfo.getInstance();
        ((TextView) findViewById(R.id.tv_name)).setText("姓名：" + text(info.getString("USER_NAME")));
        ((TextView) findViewById(R.id.tv_account)).setText("账号：" + text(info.getString("USER_ID")));
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) findViewById(IDS[i])).setText(TITLES[i] + "：" + text(info.getString(FIELDS[i])));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
            return;
        }
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i]) {
                Intent intent = new Intent(this, ChangeContentActivity.class);
                intent.putExtra("title", TITLES[i]);
                intent.putExtra("content", LMSaveInfo.getInstance().getString(FIELDS[i]));
                intent.putExtra("field", FIELDS[i]);
                startActivity(intent);
            }
        }
    }
}
