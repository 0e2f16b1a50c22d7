/*
 * Lists the units under one department as a 4-column grid. The list holds a single entry whose
 * connection fields are copied from the incoming MONITOR extra. Tapping an entry loads the
 * activity class named in its DEVICE_EXT by reflection and starts it for result with code 88. That
 * entry gets the monitor and a two-line HOSPITAL_NAME. A returned ADDR and SID are written into
 * every listed entry, so later launches pass the refreshed session.
 */
package com.brirolio.wxb.app.monitor.jining_Subsidiary.Hematology;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 血液科
 */

public class HematologyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only tv_back gets a click listener; tv_title is filled from the second line of HOSPITAL_NAME
     * in initData.
     */
    private TextView tv_back, tv_title;
    private MonitorAdapter adapter;
    /**
     * Assigned in initData, which onCreate runs right after initView, so it is set before any item
     * can be tapped.
     */
    private List<AllMonitor.Monitor> monitors;
    private String hospitalName;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        activityUtils = new ActivityUtils(this);
        initView();
        initData();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MonitorAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Entries without a DEVICE_EXT class name show a toast instead of opening a
                // screen.
                if (!TextUtils.isEmpty(monitors.get(position).getDEVICE_EXT())) {
                    //根据得到的类名.class来获取字节码类对象
                    Class clazz = null;
                    try {
                        clazz = Class.forName(monitors.get(position).getDEVICE_EXT());
                    } catch (ClassNotFoundException e) {
                    }
                    Intent intent = new Intent(HematologyActivity.this, clazz);
                    intent.putExtra("MONITOR", (Serializable) monitors.get(position));
                    // The incoming title's first line is kept and the tapped entry's name replaces
                    // the second, e.g. "Hospital\nDept" becomes "Hospital\n" plus the entry name.
                    intent.putExtra("HOSPITAL_NAME", hospitalName.split("\n")[0] + "\n" + monitors.get(position).getNAME());
                    // Request code 88 must match the check in onActivityResult.
                    startActivityForResult(intent, 88);
                } else {
                    activityUtils.showToast("设备未完善");
                }
            }
        });

        tv_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        hospitalName = intent.getStringExtra("HOSPITAL_NAME");
        AllMonitor.Monitor bean = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        // HOSPITAL_NAME is expected to hold at least two newline-separated lines; the second
        // becomes the title.
        tv_title.setText(hospitalName.split("\n")[1]);
        monitors = new ArrayList<>();

        // The new entry copies address, session id, URL, device id, password and write flag so the
        // opened screen logs in to the same device as the parent entry.
        AllMonitor.Monitor monitor = new AllMonitor.Monitor();
        monitor.setADDR(bean.getADDR());
        monitor.setSID(bean.getSID());
        monitor.setURL(bean.getURL());
        monitor.setDEVICE_ID(bean.getDEVICE_ID());
        monitor.setPASSWORD(bean.getPASSWORD());
        monitor.setWIRTE_EQUIP(bean.getWIRTE_EQUIP());

        monitor.setNAME("血液科PCR");
        // Fully qualified class name that onItemClick passes to Class.forName.
        monitor.setDEVICE_EXT("com.brirolio.wxb.app.monitor.shaoyang.CompositeActivity");
        monitor.setMAGE("http://www.hospital-portal.example/app/moduleicon/composite.png");
        monitors.add(monitor);
        adapter.setList(monitors);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any non-null result data overwrites ADDR and SID on each
        // entry, even with null values.
        if (requestCode == 88) {
            if (data != null) {
                String addr = data.getStringExtra("ADDR");
                String sid = data.getStringExtra("SID");
                for (AllMonitor.Monitor bean : monitors) {
                    bean.setADDR(addr);
                    bean.setSID(sid);
                }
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
