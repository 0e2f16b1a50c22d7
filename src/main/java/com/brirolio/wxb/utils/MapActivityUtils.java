/*
 * Lets the user pick a place on a map and hands back its coordinates and address to the activity
 * that opened it. The device's location is tracked, and the first fix centres the map there. Each
 * time a pan or zoom ends, the map centre is stored as the chosen point and reverse-geocoded into
 * the address label. Suggestion results fill a drop-down list, and picking an entry geocodes it,
 * which recentres the map. Confirming returns latitude, longitude and the label text through
 * setResult, but only once the label is non-empty.
 */
package com.brirolio.wxb.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.List;

public class MapActivityUtils extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Last fix from locationListener; stays null until the first location arrives.
     */
    private LatLng myLocation;
    private LocationClient locationClient;
    /**
     * Only the first fix moves the camera; later periodic fixes (every 60 s) just move the
     * location marker and leave the user's panning alone.
     */
    private boolean isFirstLocated = true;
    private ActivityUtils activityUtils;
    private EditText query;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Each suggestion is turned into its district field, so the popup lists districts. A null
     * result or null list returns without showing anything.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        public void onGetSuggestionResult(SuggestionResult res) {
            if (res == null) {
                return;
            }
            List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
            if (allSuggestions == null) {
                return;
            }
            String[] datas = new String[allSuggestions.size()];
            for (int i = 0; i < allSuggestions.size(); i++) {
                datas[i] = allSuggestions.get(i).district;

            }
            popwindow(query, datas);
        }
    };

    /**
     * Shows a full-width popup, 600 px tall, anchored 10 px below btnPopup and listing datas.
     * Tapping row n copies datas[n] into the field, starts a forward geocode of that text and
     * closes the popup. The map then moves in getGeoCoderResultListener.
     */
    private void popwindow(final EditText btnPopup, final String[] datas) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View popupView = mLayoutInflater.inflate(R.layout.pop_listview, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.listview);
        lsvMore.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, datas));

        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        //设置动画效果
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Being focusable and outside-touchable with a background drawable set lets a tap outside
        // the popup dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        
        window.showAsDropDown(btnPopup, 0, 10);
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btnPopup.setText(datas[position]);
                geoCoder.geocode(new GeoCodeOption()
                        .address(datas[position]));
                window.dismiss();
            }
        });

    }

    private final BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix asks for a new one straight away instead of waiting for the next 60 s
            // scan.
            if (bdLocation == null) {
                locationClient.requestLocation();
                return;
            }

            double lon = bdLocation.getLongitude();
            double lat = bdLocation.getLatitude();
            myLocation = new LatLng(lat, lon);
            LogUtils.d(bdLocation.getAddrStr());
            // The marker uses a fixed 100 m accuracy radius whatever the fix's real accuracy is.
            MyLocationData myLocationData = new MyLocationData
                    .Builder()
                    .accuracy(100)
                    .longitude(lon)
                    .latitude(lat)
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            if (isFirstLocated) {
                animateMovetoMyLocation(null);
                isFirstLocated = false;
            }
        }
    };
    /**
     * Result code the caller must match to read the latitude, longitude and address extras.
     */
    public static final int RESULTCODE = 0x42;
    private GeoCoder geoCoder;
    /**
     * Chosen point returned on confirm; written both by a forward geocode result and at the end of
     * every map move.
     */
    private double latitude;
    private double longitude;
    private TextView btn_hideHere;

    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        //地址编码
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null) {
                // Failed lookups are ignored, so the map and the chosen point stay where they
                // were.
                if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                latitude = geoCodeResult.getLocation().latitude;
                longitude = geoCodeResult.getLocation().longitude;
                animateMovetoLocation(new LatLng(latitude, longitude));
            }
        }

        String address;
        //反向地址解析
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult != null) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    address = "未知";
                }
                address = reverseGeoCodeResult.getAddress();
                btn_hideHere.setText(address);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maputils);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        mapView = (MapView) findViewById(R.id.mapview);
        btn_hideHere = (TextView) findViewById(R.id.btn_HideHere);
        tv_confirm.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);

        // Must run after mapView is looked up, since every map call below goes through it.
        initBaiduMap();

    }
    /**
     * 初始化地图
     */
    public void initBaiduMap() {
        mapView.removeViewAt(1);
        mapView.showZoomControls(false);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // Initial camera is zoom 15 with no tilt, applied before any location fix exists.
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(15)
                .overlook(0)
                .build();
        MapStatusUpdate mMapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(mMapStatusUpdate);

        initlocationClient();
    }

    /**
     * The geoCoder is created before the map-status listener is attached, because
     * onMapStatusChangeFinish calls geoCoder and would otherwise hit null on the first camera
     * change.
     */
    private void initlocationClient() {
        baiduMap.setMyLocationEnabled(true);
        //定位客户端配置信息
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        // 60000 ms asks for a periodic fix each minute; bd09ll coordinates match the map's own, so
        // fixes can go to the marker unconverted.
        locationClientOption.setScanSpan(60000);
        locationClientOption.setCoorType("bd09ll");
        locationClient.setLocOption(locationClientOption);
        //地址编码解析
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

        locationClient.start();
        // Asks for an immediate fix instead of waiting out the first scan interval.
        locationClient.requestLocation();
    }

    /**
     * 定位到我的位置
     */
    public void animateMovetoMyLocation(View view) {
        if (myLocation == null) {
            activityUtils.showToast("定位失败");
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(myLocation);
        builder.rotate(0);
        builder.zoom(19);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 定位到中心位置
     *
     * @param centerPoints
     */
    private void animateMovetoLocation(LatLng centerPoints) {
        // newLatLng changes only the centre, so the current zoom and rotation are kept.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPoints));
    }

    private final BaiduMap.OnMapStatusChangeListener mapStatusChangeListener =
            new BaiduMap.OnMapStatusChangeListener() {

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                // Every finished pan or zoom makes the centre the chosen point and starts a
                // reverse geocode, so the label follows the crosshair. The lookup is skipped only
                // when target is the same LatLng instance as myLocation.
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    LatLng target = mapStatus.target;
                    latitude = target.latitude;
                    longitude = target.longitude;
                    //解析中心点地址
                    if (target != myLocation) {
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                    }
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // An empty label means no reverse geocode has arrived yet, so the activity stays
                // open.
                if (TextUtils.isEmpty(btn_hideHere.getText().toString())){
                    activityUtils.showToast("正在获取位置...");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address",btn_hideHere.getText().toString());
                setResult(RESULTCODE, intent);
                finish();
                break;
            case R.id.search_clear:
                query.setText("");
                break;
        }
    }


    /**
     * 设置地图显示模式
     *
     * @param view
     */
    public void switchMapType(View view) {
        int type;
        type = baiduMap.getMapType();
        if (type == BaiduMap.MAP_TYPE_SATELLITE) {
            type = baiduMap.MAP_TYPE_NORMAL;
        } else {
            type = baiduMap.MAP_TYPE_SATELLITE;
        }
        baiduMap.setMapType(type);

    }

    /**
     * 指南针显示
     *
     * @param view
     */
    public void switchSatellite(View view) {
        boolean isCompass;
        isCompass = baiduMap.getUiSettings().isCompassEnabled();
        baiduMap.getUiSettings().setCompassEnabled(!isCompass);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map SDK needs the MapView to get the activity's resume and pause calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The location client, suggestion search, geoCoder and mapView are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        mSuggestionSearch.destroy();
        locationClient.unRegisterLocationListener(locationListener);
        geoCoder.destroy();
        mapView.onDestroy();
    }
}
