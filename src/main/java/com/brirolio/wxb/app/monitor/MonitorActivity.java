/*
 * Shows the devices of one hospital as a four-column grid and opens the screen for a device when
 * it is tapped. The hospital comes from the "hospital" intent extra. The device list is requested
 * from the server, filtered by the hospital's ID and by the current user's ID inside the
 * AUTHORIZED field. A tap starts the Activity whose fully qualified class name is stored in the
 * device's DEVICE_EXT, passing the device and a two-line title. When that screen returns
 * RESULT_OK, its ADDR and SID are copied into the cached entries with the same DEVICE_ID, so later
 * taps pass the updated values.
 */
package com.brirolio.wxb.app.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorActivity extends BaseActivity implements  View.OnClickListener {


    private TextView tv_back, tv_title;
    /**
     * Null until the network reply arrives; the same list instance is handed to the adapter, so
     * edits made in onActivityResult are the objects later taps send on.
     */
    private List<AllMonitor.Monitor> monitors;

    private MonitorAdapter adapter;

    /**
     * Extra keys read by the device screens; CenterCheckActivity reads both MONITOR and
     * HOSPITAL_NAME.
     */
    public static final String MONITOR = "MONITOR";  //发送到到几个监控界面的key
    public static final String HOSPITAL_NAME = "HOSPITAL_NAME";  //发送到到几个监控界面的key

    private ActivityUtils activityUtils;

    /**
     * Set in initData from the launching intent and read again by the click handler to build the
     * child title.
     */
    private HospitalResultcx.Hospital hospital;


    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        activityUtils = new ActivityUtils(this);
        // initView must run first, because initData sets tv_title's size and text and feeds the
        // adapter.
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
                // An empty DEVICE_EXT means no screen is configured for this device, so only a
                // toast is shown.
                if (TextUtils.isEmpty(monitors.get(position).getDEVICE_EXT())){
                    activityUtils.showToast("设备未完善");
                } else {
                    Class clazz = null;
                    try {
                        // DEVICE_EXT is resolved by reflection; a name with no matching class
                        // shows a toast and starts nothing.
                        clazz = Class.forName(monitors.get(position).getDEVICE_EXT());
                    } catch (ClassNotFoundException e) {
                        activityUtils.showToast("功能未开放");
                        return;
                    }
                    Intent intent = new Intent(MonitorActivity.this,clazz);
                    // The Monitor is sent as a Serializable extra, so its class must implement
                    // Serializable for this cast to succeed.
                    intent.putExtra(MONITOR, (Serializable) monitors.get(position));
                    // The value has the form "hospital name\ndevice name"; CenterCheckActivity
                    // splits it on "\n" and uses part 0 and part 1.
                    intent.putExtra(HOSPITAL_NAME, hospital.getHospitalName() + "\n" +
                            monitors.get(position).getNAME());
                    // Request code 88 is the one onActivityResult checks for.
                    startActivityForResult(intent,88);
                }

            }
        });

        tv_back.setOnClickListener(this);

    }




    private void initData() {
        hospital = (HospitalResultcx.Hospital) getIntent().getSerializableExtra("hospital");
        name = hospital.getHospitalName();
        if (!TextUtils.isEmpty(name)){
            // Long names are shortened and shown smaller. A 25-character name becomes its first 17
            // characters plus "..." at 12sp, 18 characters gives 14sp, 15 gives 16sp, 13 gives
            // 18sp, and 12 or fewer keep the layout's size.
            if (name.length() > 20){
                name = name.substring(0,17);
                name = name + "...";
                tv_title.setTextSize(12);
            }else if (name.length() > 16){
                tv_title.setTextSize(14);
            } else if (name.length() > 14){
                tv_title.setTextSize(16);
            } else if (name.length() > 12){
                tv_title.setTextSize(18);
            }
            tv_title.setText(name);

        }
        HashMap<String,String> map = new HashMap<>();
        map.put("table","plc"); //表名
        map.put("O[MY_ORDER]","ASC");//按设备顺序排序
        // For hospital ID 5 and user "u7" this builds "(HOSPITAL_ID = 5 AND AUTHORIZED LIKE
        // '%|u7|%' )". It matches only when the user ID appears between pipes in AUTHORIZED.
        map.put("W","(HOSPITAL_ID = " + hospital.getID()  + " AND "+"AUTHORIZED LIKE " + "'%|" + LMSaveInfo.getInstance()
                .getString("USER_ID") + "|%' )");
        NetClient.getInstance().getPLCApi().getMonitor(map).enqueue(new Callback<AllMonitor>() {
            @Override
            public void onResponse(Call<AllMonitor> call, Response<AllMonitor> response) {
                // Both an HTTP success and a true status flag are needed; any other reply leaves
                // monitors as it was, null on first load.
                if (response.isSuccessful() && response.body().isStatus()){
                    monitors = response.body().getData();
                    adapter.setList(monitors);
                }

            }

            @Override
            public void onFailure(Call<AllMonitor> call, Throwable t) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 更新ADDR和SID
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The monitors != null check covers a child screen returning before the list has loaded.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK && monitors != null){
            String addr = data.getStringExtra("ADDR");
            String sid = data.getStringExtra("SID");
            String deviceId = data.getStringExtra("DEVICE_ID");
            for (AllMonitor.Monitor item : monitors){
                // Every entry with a matching DEVICE_ID is updated, not just the first.
                if (item.getDEVICE_ID().equals(deviceId)){
                    item.setSID(sid);
                    item.setADDR(addr);
                }
            }
        }

    }


}
