package com.brirolio.wxb.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;

/**
 * 主界面：应用与设置两个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** 安装包下载目录（末尾无 "/"） */
    public static String APK_PATH_DIR = Environment.getExternalStorageDirectory().getPath() + "/wxb";
    /** 账号在别处登录 */
    public boolean isConflict = false;
    /** 账号被移除 */
    private boolean isCurrentAccountRemoved = false;

    private Fragment[] fragments;
    private TextView[] tabs;
    private int currentTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isConflict = savedInstanceState.getBoolean("isConflict", false);
            isCurrentAccountRemoved = savedInstanceState.getBoolean("account_removed", false);
        }
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.btn_apply), (TextView) findViewById(R.id.btn_setting)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new Fragment[]{new ApplyFragment(), new SettingsFragment()};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragments[0])
                .add(R.id.fragment_container, fragments[1])
                .hide(fragments[1]).commit();
        selectTab(0);
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    private void selectTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        if (currentTabIndex >= 0) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[currentTabIndex]).show(fragments[index]).commit();
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTabIndex = index;
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId() == R.id.btn_setting ? 1 : 0);
    }
}
