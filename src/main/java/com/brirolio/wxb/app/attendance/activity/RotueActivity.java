/*
 * Draws one day's visit route on a Baidu map from the "visit" list and the optional "NAME" extra.
 * initBaiduMap wires the map, a cluster manager and the listeners, then initData builds the route
 * from the first visit's start position followed by the end position of every visit that has one.
 * With at least two points it places a start marker and lettered or generic markers, joins the
 * points with a blue polyline and zooms onto the start. Tapping an end marker opens a card with
 * the visit's customer, end time and address, and any later map movement hides the card again.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.location.MyItem;
import com.brirolio.wxb.clusterutil.clustering.ClusterManager;
import com.brirolio.wxb.model.VisitResult;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:显示用户当天拜访轨迹百度地图</p>
 */
public class RotueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ten lettered marker icons for the first ten end points in route order; onDestroy recycles
     * them.
     */
    private BitmapDescriptor[] dots = {BitmapDescriptorFactory.fromResource(R.drawable.icon_marka),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markb),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markc),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markd),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_marke),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markf),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markg),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markh),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_marki),
            BitmapDescriptorFactory.fromResource(R.drawable.icon_markj)};
    private MapView mMapView;
    private BaiduMap baiduMap;
    private List<Overlay> overlays;
    private List<LatLng> points;
    private List<MyItem> items;
    private TextView back;
    private CardView cardView;
    private TextView name;
    private TextView address;
    /**
     * One color per polyline segment, filled alongside the end points.
     */
    private List<Integer> colors;

    private ClusterManager mClusterManager;
    private String userName;
    /**
     * Visits in the order received; marker click matching and marker titles index into this list.
     */
    private List<VisitResult.DataVisitInfo> result;

    /**
     * 当卡视图展开时，地图状态改变，则视图消失
     */
    private final BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // The visibility check keeps the exit animation from replaying on every status change
            // while the card is already hidden.
            if (cardView.getVisibility() == View.VISIBLE) {
                cardView.startAnimation(AnimationUtils.loadAnimation(RotueActivity.this, R.anim.pop_exit_anim));
                cardView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        mMapView = (MapView) findViewById(R.id.mapview);
        back = (TextView) findViewById(R.id.tv_back);
        cardView = (CardView) findViewById(R.id.cardview);
        name = (TextView) findViewById(R.id.tv_name);
        address = (TextView) findViewById(R.id.tv_address);
        back.setOnClickListener(this);
        overlays = new ArrayList<>();
        items = new ArrayList<>();
        initBaiduMap();
    }

    /**
     * 初始化百度地图相关控件
     */
    private void initBaiduMap() {
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        baiduMap.setTrafficEnabled(true); // 开启路况
        points = new ArrayList<>();
        colors = new ArrayList<>();
        Intent intent = getIntent();
        userName = intent.getStringExtra("NAME");
        // The "visit" extra must hold a serialized list of DataVisitInfo and be present, since
        // initData iterates it directly.
        result = (List<VisitResult.DataVisitInfo>) intent.getSerializableExtra("visit");
        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<MyItem>(this, baiduMap);
        }
        baiduMap.setOnMapStatusChangeListener(mClusterManager);
        baiduMap.setOnMarkerClickListener(mClusterManager);
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                cardView.setVisibility(View.VISIBLE);
                cardView.startAnimation(AnimationUtils.loadAnimation(RotueActivity.this, R.anim.pop_enter_anim));
                // The cluster item id is used as an index into result, so it must match a visit's
                // position; an empty NAME extra falls back to the visit's USER_ID.
                VisitResult.DataVisitInfo dataVisitInfo = result.get(item.getId());
                if (TextUtils.isEmpty(userName)) {
                    name.setText(dataVisitInfo.getUSER_ID() + "     " + dataVisitInfo.getENDTIME());
                } else {
                    name.setText(userName + "     " + dataVisitInfo.getENDTIME());
                }
                address.setText("详细地址：" + dataVisitInfo.getVISITADD());
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Matches the tapped marker by exact double equality between its position and each
                // visit's parsed end coordinates; the first match fills the card.
                for (int i = 0; i < result.size(); i++) {
                    // 未结束签到的拜访没有结束坐标
                    if (TextUtils.isEmpty(result.get(i).getENDLONGITUDE()) || TextUtils.isEmpty(result.get(i).getENDLATITUDE())) {
                        continue;
                    }
                    if (marker.getPosition().longitude == Double.parseDouble(result.get(i).getENDLONGITUDE()) && marker.getPosition().latitude == Double.parseDouble(result.get(i).getENDLATITUDE())) {
                        cardView.setVisibility(View.VISIBLE);
                        cardView.startAnimation(AnimationUtils.loadAnimation(RotueActivity.this, R.anim.pop_enter_anim));
                        VisitResult.DataVisitInfo dataVisitInfo = result.get(i);
                        if (TextUtils.isEmpty(userName)) {
                            name.setText("客户：" + dataVisitInfo.getOBJECTIVE() + "     " + dataVisitInfo.getENDTIME());
                        } else {
                            name.setText("客户：" + dataVisitInfo.getOBJECTIVE() + "     " + dataVisitInfo.getENDTIME());
                        }
                        address.setText("详细地址：" + dataVisitInfo.getVISITADD());
                        return false;
                    }
                }
                // The start marker, or any marker whose position matches no end coordinate, leaves
                // the card unchanged.
                return false;
            }
        });
        initData();
    }

    private void initData() {
        // Example: with three visits where only the first two have an end latitude, points becomes
        // the start of visit 0, the end of visit 0 and the end of visit 1, and colors holds two
        // blues, one fewer than points.
        for (int i = 0; i < result.size(); i++) {
            if (i == 0) {
                // 获取上班定位点
                points.add(new LatLng(Double.parseDouble(result.get(i).getSTARTLATITUDE()), Double.parseDouble(result.get(i).getSTARTLONGITUDE())));
            }
            // A visit without an end latitude was never closed and adds no point or color.
            if (!TextUtils.isEmpty(result.get(i).getENDLATITUDE())) {
                points.add(new LatLng(Double.parseDouble(result.get(i).getENDLATITUDE()), Double.parseDouble(result.get(i).getENDLONGITUDE())));
                colors.add(Color.BLUE);
            }
        }
        // A route needs at least the start point and one end point; with fewer, only a toast
        // appears and no marker, line or camera move happens.
        if (points.size() < 2) {
            Toast.makeText(this, "没有进行拜访结束签到", Toast.LENGTH_LONG).show();

        } else {
            for (int i = 0; i < points.size(); i++) {
                // Icon choice by point index: 0 gets the start icon, 1 to 10 get dots[i - 1]
                // (point 1 is dots[0], point 10 is dots[9]), and 11 onward get the generic icon;
                // the title is the NAME extra or else a USER_ID from result.
                if (i == 0) {
                    if (TextUtils.isEmpty(userName)) {
                        addMarker(points.get(i), i, BitmapDescriptorFactory.fromResource(R.drawable.icon_st), result.get(i).getUSER_ID());
                    } else {
                        addMarker(points.get(i), i, BitmapDescriptorFactory.fromResource(R.drawable.icon_st), userName);
                    }
                } else if (i > dots.length) {
                    if (TextUtils.isEmpty(userName)) {
                        addMarker(points.get(i), i, BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding), result.get(i - 1).getUSER_ID());
                    } else {
                        addMarker(points.get(i), i, BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding), userName);
                    }
                } else {
                    if (TextUtils.isEmpty(userName)) {
                        // End point i takes its title from result at i - 1, one behind, because
                        // point 0 is the extra start point.
                        addMarker(points.get(i), i, dots[i - 1], result.get(i - 1).getUSER_ID());
                    } else {
                        addMarker(points.get(i), i, dots[i - 1], userName);
                    }
                }
            }
            // Width 8; colors has one entry per segment, since it gained one blue per end point.
            OverlayOptions ooPolyline = new PolylineOptions().width(8).colorsValues(colors).points(points);
            Polyline polyline = (Polyline) baiduMap.addOverlay(ooPolyline);

            // The camera centers on the start point once the markers and the line are added.
            animateMovetoMyLocation(points.get(0));
        }
    }

    /**
     * Adds the marker centered on its point (anchor 0.5, 0.5), then records the overlay and a
     * MyItem that carries the point index i as its id.
     */
    private void addMarker(LatLng point, int i, BitmapDescriptor dot, String markerTitle) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(dot);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(point);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        overlays.add(overlay);
        items.add(new MyItem(point, markerTitle, this, i));
    }

    public void animateMovetoMyLocation(LatLng point) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point);
        builder.rotate(0f);
        // Zoom 19 with rotation 0 shows the start point close up and north-up.
        builder.zoom(19f);
//        animateMapStatus，地图平移动效需要一定的动画过渡，该操作为异步操作。
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's lifecycle calls: it resumes after the activity
        // and pauses before it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Frees the lettered icons after the map view is destroyed.
        for (BitmapDescriptor dot : dots) {
            dot.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered, so this is the one case.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
