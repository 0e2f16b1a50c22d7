/*
 * Shows one department's attendance: a map centred on the department's attendance point with a
 * marker at each member's sign-in location, and a list of members below it. All data comes from
 * intent extras: deptName, deptTime (schedule, coordinates and distance error), loginResult (the
 * members) and body (sign-in records). initView sets up the list, initData merges each member with
 * their sign-in record into AttendanceDate rows, and initMap draws the markers from those rows.
 */
package com.brirolio.wxb.app.attendance.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.adapter.UserSignAdapter;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeptMapActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private UserSignAdapter adapter;

    /**
     * Collects every marker added to the map, both the centre point and the sign-in positions.
     */
    private List<Overlay> overlays;
    private DeptTimeResult.DeptTime deptTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_map);
        overlays = new ArrayList<>();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Forwards the Activity lifecycle to the MapView, as the Baidu map SDK requires; onResume
        // and onPause above do the same.
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_dept_time = (TextView) findViewById(R.id.tv_tagging);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        mapView = (MapView) findViewById(R.id.mapview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        tv_back.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        adapter = new UserSignAdapter(this);
        recyclerView.setAdapter(adapter);

        initData(tv_dept_time, tv_title);
    }

    private void initData(TextView tv_dept_time, TextView tv_title) {
        Intent intent = getIntent();
        String deptName = intent.getStringExtra("deptName");
        // deptTime is null-checked for the label, but its LATITUDE and LONGITUDE are parsed
        // further down without a check. The caller must supply it with numeric coordinates, and
        // loginResult must be present too.
        deptTime = (DeptTimeResult.DeptTime) intent.getSerializableExtra("deptTime");
        LoginResult loginResult = (LoginResult) intent.getSerializableExtra("loginResult");
        SignInResult body = (SignInResult) intent.getSerializableExtra("body");
        if (deptTime != null) {
            // With reference times 08:30, 12:00, 13:30 and 17:30, this gives "08:30 - 12:00  13:30
            // - 17:30  公休日:" plus GENERAL, then the address on a second line.
            tv_dept_time.setText(deptTime.getREFERENCETIME1() + " - " + deptTime.getREFERENCETIME2() + "  " + deptTime.getREFERENCETIME3() + " - " + deptTime.getREFERENCETIME4() + "  公休日:" + deptTime.getGENERAL() + "\n" + deptTime.getADDRESS());
            adapter.setDistanceError(deptTime.getDISTANCE_ERROR());
        }
        if (!TextUtils.isEmpty(deptName)) tv_title.setText(deptName + "考勤情况");
        List<AttendanceDate> list = new ArrayList<>();
        // Builds one row per member, in loginResult order. A member with no matching record keeps
        // only avatar and name, so no coordinates and no marker. If several records share a
        // USER_ID, each match overwrites the last, so the final one in body wins.
        for (int i = 0; i < loginResult.getData().size(); i ++) {
            AttendanceDate attendanceDate = new AttendanceDate();
            attendanceDate.setAVATAR(loginResult.getData().get(i).getAVATAR());
            attendanceDate.setUSER_NAME(loginResult.getData().get(i).getUSER_NAME());
            if (body != null) {
                for (int j = 0; j < body.getData().size(); j ++) {
                    if (loginResult.getData().get(i).getUSER_ID().equals(body.getData().get(j).getUSER_ID())) {
                        attendanceDate.setLATITUDE(body.getData().get(j).getLATITUDE());
                        attendanceDate.setLONGITUDE(body.getData().get(j).getLONGITUDE());
                        attendanceDate.setREGISTER_DATE(body.getData().get(j).getREGISTER_DATE());
                        attendanceDate.setREGISTER_TIME(body.getData().get(j).getREGISTER_TIME());
                    }
                }
            }
            list.add(attendanceDate);
        }
        // The adapter receives the department point, alongside the distance error set above when
        // deptTime was present.
        adapter.setLatLng(Double.parseDouble(deptTime.getLATITUDE()), Double.parseDouble(deptTime.getLONGITUDE()));
        adapter.setList(list);

        initMap(list);
    }

    private void initMap(List<AttendanceDate> list) {
        mapView.showZoomControls(false);
        // baiduMap must be assigned before moveOverlay and the add methods, because they all call
        // into it.
        baiduMap = mapView.getMap();
        moveOverlay();
        addCenterOverlay(Double.parseDouble(deptTime.getLATITUDE()), Double.parseDouble(deptTime.getLONGITUDE()));
        for (int i = 0; i < list.size(); i ++) {
            // Members without both coordinates are skipped, which also keeps parseDouble from
            // being called on an empty string.
            if (!TextUtils.isEmpty(list.get(i).getLATITUDE()) && !TextUtils.isEmpty(list.get(i).getLONGITUDE())) {
                addOverlay(Double.parseDouble(list.get(i).getLATITUDE()), Double.parseDouble(list.get(i).getLONGITUDE()));
            }
        }
    }
    //调整地图视角的中心点
    private void moveOverlay() {
        MapStatus.Builder builder = new MapStatus.Builder();//新建地图状态
        // Zoom level 17, with the view centred on the department's own coordinates.
        builder.zoom(17f);//调整地图的放大因子
        builder.target(new LatLng(Double.parseDouble(deptTime.getLATITUDE()), Double.parseDouble(deptTime.getLONGITUDE())));//调整地图的目标位置来移动地图
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));//改变地图状态
    }

    //添加地图中心点
    private void addCenterOverlay(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        // The centre marker uses icon_marka, while sign-in markers use icon_gcoding. Both carry
        // the same title, so only the icon tells them apart.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        OverlayOptions option = new MarkerOptions().position(point).title("考勤点").animateType(MarkerOptions.MarkerAnimateType.grow).icon(bitmap);
        Overlay overlay = baiduMap.addOverlay(option);
        overlays.add(overlay);
    }
    //添加签到位置标记
    private void addOverlay(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        OverlayOptions option = new MarkerOptions().position(point).title("考勤点").animateType(MarkerOptions.MarkerAnimateType.grow).icon(bitmap);
        Overlay overlay = baiduMap.addOverlay(option);
        overlays.add(overlay);
    }

    @Override
    public void onClick(View v) {
        // Only the back label is registered with this listener, so that is the only case handled.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
