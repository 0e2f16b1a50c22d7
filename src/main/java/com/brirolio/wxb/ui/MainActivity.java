package com.brirolio.wxb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.EquipPoliceResult;
import com.brirolio.wxb.service.EquipPoliceService;
import com.brirolio.wxb.service.PushService;
import com.brirolio.wxb.view.EquipPoliceDialog;

import java.util.List;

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
    private EquipPoliceDialog equipPoliceDialog;
    /** 设备报警：EquipPoliceService 广播的报警列表交给报警框 */
    private BroadcastReceiver equipPoliceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            equipPoliceDialog.updateData((List<EquipPoliceResult.EquipPolice>) intent.getSerializableExtra(EquipPoliceService.EQUIP_POLICE));
        }
    };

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
        Fragment restoredApply = getSupportFragmentManager().findFragmentByTag("apply");
        Fragment restoredSettings = getSupportFragmentManager().findFragmentByTag("settings");
        if (restoredApply != null && restoredSettings != null) {
            fragments = new Fragment[]{restoredApply, restoredSettings};
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[0])
                    .hide(fragments[1]).commit();
        } else {
            fragments = new Fragment[]{new ApplyFragment(), new SettingsFragment()};
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragments[0], "apply")
                    .add(R.id.fragment_container, fragments[1], "settings")
                    .hide(fragments[1]).commit();
        }
        selectTab(0);
        equipPoliceDialog = new EquipPoliceDialog(this);
        registerReceiver(equipPoliceReceiver, new IntentFilter(EquipPoliceService.ACTION));
        startService(new Intent(this, EquipPoliceService.class));
        startService(new Intent(this, PushService.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(equipPoliceReceiver);
        super.onDestroy();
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
