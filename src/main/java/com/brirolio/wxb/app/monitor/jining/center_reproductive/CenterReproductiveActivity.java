/*
 * Shows a four-column grid of two monitor entries, both built from the single monitor passed in by
 * the caller and copying its address, session id, URL, device id, password and write-equipment
 * fields. Tapping an entry loads the activity class named in its DEVICE_EXT by reflection and
 * starts it for result with request code 88, passing the entry and a two-line title. When that
 * activity returns data under code 88, its ADDR and SID are written into every entry, so later
 * launches carry the refreshed values.
 */
package com.brirolio.wxb.app.monitor.jining.center_reproductive;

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

public class CenterReproductiveActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back,tv_title;
    private RecyclerView recyclerView;
    private MonitorAdapter adapter;
    /**
     * The same list is handed to the adapter, and onActivityResult changes its elements in place.
     */
    private List<AllMonitor.Monitor>monitors;
    private ActivityUtils activityUtils;
    /**
     * Newline-separated label from the intent: line index 1 becomes this screen's title, and line
     * index 0 is put in front of each child screen's title.
     */
    private String hospitalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        activityUtils=new ActivityUtils(this);
        // initView must run first because initData calls tv_title and adapter, which initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns, so the two entries share the first row.
        GridLayoutManager manager=new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(manager);
        adapter=new MonitorAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null or empty DEVICE_EXT shows a toast and opens nothing; the second entry's
                // DEVICE_EXT is set to null, so tapping it always takes this branch.
                if(TextUtils.isEmpty(monitors.get(position).getDEVICE_EXT())){
                    activityUtils.showToast("设备未完善");
                }else{
                    // DEVICE_EXT holds the class name of the activity to open
                    Class aClass=null;
                    try {
                        // Class.forName needs the fully qualified class name, as set on the first
                        // entry in initData.
                        aClass=Class.forName(monitors.get(position).getDEVICE_EXT());
                    } catch (ClassNotFoundException e) {
                    }
                    Intent intent=new Intent(CenterReproductiveActivity.this,aClass);
                    intent.putExtra("MONITOR",(Serializable) monitors.get(position));
                    // For example, hospitalName "A\nB" and entry name "X" give the child the title
                    // "A\nX".
                    intent.putExtra("HOSPITAL_NAME",hospitalName.split("\n")[0]+"\n"+monitors.get(position).getNAME());
                    // Request code 88 must match the check in onActivityResult.
                    startActivityForResult(intent,88);
                }
            }
        });
        tv_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent=getIntent();
        hospitalName=intent.getStringExtra("HOSPITAL_NAME");
        // The MONITOR extra is read without a null check, so callers must always supply it.
        AllMonitor.Monitor monitor= (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
        // Index 1 requires hospitalName to contain at least one newline.
        tv_title.setText(hospitalName.split("\n")[1]);
        monitors=new ArrayList<>();
        // The first entry copies the caller's connection fields, including PLCID, and points
        // DEVICE_EXT at the purify activity.
        AllMonitor.Monitor monitor1=new AllMonitor.Monitor();
        monitor1.setADDR(monitor.getADDR());
        monitor1.setSID(monitor.getSID());
        monitor1.setURL(monitor.getURL());
        monitor1.setDEVICE_ID(monitor.getDEVICE_ID());
        monitor1.setPASSWORD(monitor.getPASSWORD());
        monitor1.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        monitor1.setPLCID(monitor.getPLCID());
        monitor1.setNAME("生殖中心净化机组");
        monitor1.setDEVICE_EXT("com.brirolio.wxb.app.monitor.jining.purify.PurifyActivity");
        monitor1.setMAGE("http://www.clinic.example/app/moduleicon/icon_purify.png");
        // The second entry copies the same fields except PLCID and has no target activity.
        AllMonitor.Monitor monitor3=new AllMonitor.Monitor();
        monitor3.setNAME("生殖中心实验室机组");
        monitor3.setADDR(monitor.getADDR());
        monitor3.setSID(monitor.getSID());
        monitor3.setURL(monitor.getURL());
        monitor3.setDEVICE_ID(monitor.getDEVICE_ID());
        monitor3.setPASSWORD(monitor.getPASSWORD());
        monitor3.setWIRTE_EQUIP(monitor.getWIRTE_EQUIP());
        monitor3.setDEVICE_EXT(null);
        monitor3.setMAGE("http://www.clinic.example/app/moduleicon/icon_purify.png");
        monitors.add(monitor1);
        monitors.add(monitor3);
        adapter.setList(monitors);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned data under code 88 is applied.
        if(requestCode==88&&data!=null){
            String addr=data.getStringExtra("ADDR");
            String sid=data.getStringExtra("SID");
            // Both entries take the new values; if an extra is absent, getStringExtra returns null
            // and null is stored.
            for(AllMonitor.Monitor monitor:monitors){
                monitor.setADDR(addr);
                monitor.setSID(sid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; other ids fall through.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
