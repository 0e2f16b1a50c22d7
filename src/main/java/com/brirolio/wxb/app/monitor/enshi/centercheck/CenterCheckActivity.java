/*
 * Submenu for one combined check device. It receives the device and a "hospital\ndevice" title
 * through the MONITOR and HOSPITAL_NAME extras and builds a fixed list of eight grid entries. All
 * eight copy the device's connection fields (ADDR, SID, URL, DEVICE_ID, PASSWORD, write list) and
 * differ only in name, icon and target screen. A tap opens the Activity named in the entry's
 * DEVICE_EXT, in the same way as MonitorActivity. When a child screen returns data under request
 * 88, the new ADDR and SID are written into all eight entries, because they all stand for the same
 * device session.
 */
package com.brirolio.wxb.app.monitor.enshi.centercheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorActivity;
import com.brirolio.wxb.app.monitor.MonitorAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CenterCheckActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_title;
    /**
     * Built entirely in initData and never null afterwards; the same list is held by the adapter,
     * so updates in onActivityResult reach later taps.
     */
    private List<AllMonitor.Monitor> monitors;

    private MonitorAdapter adapter;

    private ActivityUtils activityUtils;
    /**
     * Holds "hospital\ndevice": part 0 is reused for child titles and part 1 is this screen's
     * title.
     */
    private String hospitalName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        activityUtils = new ActivityUtils(this);
        // initView must run before initData, which writes to tv_title and the adapter created
        // here.
        initView();

        initData();

    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new MonitorAdapter(this);
        recyclerView.setAdapter(adapter);
        //item点击事件
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries 4, 7 and 8 have a null DEVICE_EXT, so tapping them only shows a toast.
                if (TextUtils.isEmpty(monitors.get(position).getDEVICE_EXT())) {
                    activityUtils.showToast("设备未完善");
                } else {
                    Class clazz = null;
                    try {
                        // The class is resolved by reflection from DEVICE_EXT; a name with no
                        // class behind it shows a toast instead of starting a screen.
                        clazz = Class.forName(monitors.get(position).getDEVICE_EXT());
                    } catch (ClassNotFoundException e) {
                        activityUtils.showToast("功能未开放");
                        return;
                    }
                    Intent intent = new Intent(CenterCheckActivity.this, clazz);
                    intent.putExtra(MonitorActivity.MONITOR, (Serializable) monitors.get(position));
                    // A title of "H\nCenter" and an entry named "X" give "H\nX", so the child gets
                    // the same two-line form this screen received.
                    intent.putExtra(MonitorActivity.HOSPITAL_NAME, hospitalName.split("\n")[0] + "\n" +
                            monitors.get(position).getNAME());
                    // Request code 88 is the one onActivityResult checks for.
                    startActivityForResult(intent, 88);

                }

            }
        });

        tv_back.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        hospitalName = intent.getStringExtra(MonitorActivity.HOSPITAL_NAME);
        AllMonitor.Monitor monitor = (AllMonitor.Monitor) intent.getSerializableExtra(MonitorActivity.MONITOR);
        // The incoming title must contain a newline, because element 1 of the split is read
        // directly.
        tv_title.setText(hospitalName.split("\n")[1]);
        monitors = new ArrayList<>();

        //加入8个设备页，设备信息沿用传入的monitor

        //1、净化组1
        AllMonitor.Monitor item1 = new AllMonitor.Monitor();
        // Each entry is a new object with copied values, so changing one leaves the passed-in
        // monitor unchanged. Only entries 1 and 2 also copy PLCID.
        item1.setADDR(monitor.getADDR());
        item1.setSID(monitor.getSID());
        item1.setURL(monitor.getURL());
        item1.setDEVICE_ID(monitor.getDEVICE_ID());
        item1.setPASSWORD(monitor.getPASSWORD());
        item1.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item1.setPLCID(monitor.getPLCID());
        item1.setNAME("恩施净化机组Ⅰ");
        // DEVICE_EXT values are full Activity class names used by the reflective lookup in the
        // click handler.
        item1.setDEVICE_EXT("com.brirolio.wxb.app.monitor.enshi.purify1.Purify1Activity");
        item1.setMAGE("http://www.assets.example/app/moduleicon/icon_purify.png");

        //2、净化组2
        AllMonitor.Monitor item2 = new AllMonitor.Monitor();
        item2.setNAME("恩施净化机组Ⅱ");
        item2.setADDR(monitor.getADDR());
        item2.setSID(monitor.getSID());
        item2.setURL(monitor.getURL());
        item2.setDEVICE_ID(monitor.getDEVICE_ID());
        item2.setPASSWORD(monitor.getPASSWORD());
        item2.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item2.setPLCID(monitor.getPLCID());
        item2.setDEVICE_EXT("com.brirolio.wxb.app.monitor.enshi.purify2.Purify2Activity");
        item2.setMAGE("http://www.assets.example/app/moduleicon/icon_purify.png");

        //3、压差计
        AllMonitor.Monitor item3 = new AllMonitor.Monitor();
        item3.setNAME("恩施压差计");
        item3.setADDR(monitor.getADDR());
        item3.setSID(monitor.getSID());
        item3.setURL(monitor.getURL());
        item3.setDEVICE_ID(monitor.getDEVICE_ID());
        item3.setPASSWORD(monitor.getPASSWORD());
        item3.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item3.setDEVICE_EXT("com.brirolio.wxb.app.monitor.enshi.pressure.PressureActivity");
        item3.setMAGE("http://www.assets.example/app/moduleicon/pressure_gauge.png");

        //4、UPS
        AllMonitor.Monitor item4 = new AllMonitor.Monitor();
        item4.setNAME("恩施UPS电源");
        item4.setADDR(monitor.getADDR());
        item4.setSID(monitor.getSID());
        item4.setURL(monitor.getURL());
        item4.setDEVICE_ID(monitor.getDEVICE_ID());
        item4.setPASSWORD(monitor.getPASSWORD());
        item4.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        // A null DEVICE_EXT makes this tile show the toast instead of opening a screen.
        item4.setDEVICE_EXT(null);
        item4.setMAGE("http://www.assets.example/app/moduleicon/ups.png");

        //5、超净台
        AllMonitor.Monitor item5 = new AllMonitor.Monitor();
        item5.setNAME("恩施超净台");
        item5.setADDR(monitor.getADDR());
        item5.setSID(monitor.getSID());
        item5.setURL(monitor.getURL());
        item5.setDEVICE_ID(monitor.getDEVICE_ID());
        item5.setPASSWORD(monitor.getPASSWORD());
        item5.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item5.setDEVICE_EXT("com.brirolio.wxb.app.monitor.enshi.hundredstage.HundredStageActivity");
        item5.setMAGE("http://www.assets.example/app/moduleicon/icon_equip_super_clean_bench.png");


        //6、生物安全柜
        AllMonitor.Monitor item6 = new AllMonitor.Monitor();
        item6.setNAME("恩施生物安全柜");
        item6.setADDR(monitor.getADDR());
        item6.setSID(monitor.getSID());
        item6.setURL(monitor.getURL());
        item6.setDEVICE_ID(monitor.getDEVICE_ID());
        item6.setPASSWORD(monitor.getPASSWORD());
        item6.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item6.setDEVICE_EXT("com.brirolio.wxb.app.monitor.enshi.safetycabinet.SafetyCabinetActivity");
        item6.setMAGE("http://www.assets.example/app/moduleicon/icon_safety_cabinet.png");

        //7、低温冰箱
        AllMonitor.Monitor item7 = new AllMonitor.Monitor();
        item7.setNAME("恩施低温冰箱");
        item7.setADDR(monitor.getADDR());
        item7.setSID(monitor.getSID());
        item7.setURL(monitor.getURL());
        item7.setDEVICE_ID(monitor.getDEVICE_ID());
        item7.setPASSWORD(monitor.getPASSWORD());
        item7.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item7.setDEVICE_EXT(null);
        item7.setMAGE("http://www.assets.example/app/moduleicon/icon_equip_fridge.png");

        //8、液氮罐
        AllMonitor.Monitor item8 = new AllMonitor.Monitor();
        item8.setNAME("恩施液氮罐");
        item8.setADDR(monitor.getADDR());
        item8.setSID(monitor.getSID());
        item8.setURL(monitor.getURL());
        item8.setDEVICE_ID(monitor.getDEVICE_ID());
        item8.setPASSWORD(monitor.getPASSWORD());
        item8.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        item8.setDEVICE_EXT(null);
        item8.setMAGE("http://www.assets.example/app/moduleicon/nitrogen_system.png");

        // Insertion order is display order; with four columns the eight entries fill two rows.
        monitors.add(item1);
        monitors.add(item2);
        monitors.add(item3);
        monitors.add(item4);
        monitors.add(item5);
        monitors.add(item6);
        monitors.add(item7);
        monitors.add(item8);

        adapter.setList(monitors);
    }

    /**
     * 更新ADDR和SID
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike MonitorActivity, resultCode and DEVICE_ID are not checked: any returned data
        // overwrites every entry. A missing extra comes back from getStringExtra as null and is
        // stored as null.
        if (requestCode == 88 && data != null){
            String addr = data.getStringExtra("ADDR");
            String sid = data.getStringExtra("SID");
            for (AllMonitor.Monitor item : monitors){
                item.setADDR(addr);
                item.setSID(sid);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }


}
