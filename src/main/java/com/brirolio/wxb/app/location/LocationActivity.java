package com.brirolio.wxb.app.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.LocationInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationActivity extends BaseActivity implements View.OnClickListener {


    private static final int REQUEST_CODE = 102;
    private BaiduMap baiduMap;
    private MapView mapView;
    private TextView tv_title;
    private List<UserInfo> userList;
    private RecyclerView recyclerView;
    private LocationClient locationClient;
    private TextView tv_no_data;
    private static final int MSG_FETCH_LOCATIONS = 836;
    private static final int FETCH_DELAY_MS = 3000;
    private List<LocationInfo.Location> locationList;
    private String push_id;
    private LocaUserAdapter adapter;
    private BDLocationListener bdLocationListener;
    private ActivityUtils activityUtils;

    /**
     * Main-thread handler; both the location callback and pushUser post here so that map and
     * adapter updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polling step: each MSG_FETCH_LOCATIONS fetch reschedules nothing itself, so only
                // the messages queued in pushUser drive it.
                case MSG_FETCH_LOCATIONS:
                    getLocation();
                    break;
                // Posted by the location listener after it has put exactly one entry in
                // locationList, so index 0 is present. Stopping the client here makes the
                // own-position fix a one-shot despite the 2000 ms scan span.
                case 48:
                    adapter.setList(locationList);
                    addOverlay(locationList);
                    animateMovetoMyLocation(new LatLng(locationList.get(0).getLATITUDE(), locationList.get(0).getLONGITUDE()));
                    locationClient.stop();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_on);
        activityUtils = new ActivityUtils(this);
        initView();

        // initData must run after initView because it configures the RecyclerView and title found
        // there.
        initData();
        initMapView();
        initLocation();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mapView = (MapView) findViewById(R.id.map_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
        iv_add.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private void initData() {
        // Keeps the progress dialog from being dismissed by the user while a request is in flight.
        setCancelable(false);
        String name = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(name)){
            tv_title.setText(name);
        }
        userList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //添加分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.btn_gray_normal)));
        adapter = new LocaUserAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // locationList is replaced by each server response, so the position refers to
                // whatever list the adapter last received; a tap before any data arrives would
                // find it null.
                animateMovetoMyLocation(new LatLng(locationList.get(position).getLATITUDE(), locationList.get(position).getLONGITUDE()));
            }
        });
    }

    private void initMapView() {
        baiduMap = mapView.getMap();
        // 隐藏地图自带的控件
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap.setMaxAndMinZoomLevel(21, 3);
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(15.0f)
                .overlook(-30).build();

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        // Repeats the zoom bounds set before the status update; with 15 inside 3..21 the initial
        // zoom is not clamped.
        baiduMap.setMaxAndMinZoomLevel(21, 3);


    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        //设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);        //是否返回地址信息
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setScanSpan(2000);//设置发起定位请求的间隔时间为2000ms
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);

        locationClient.setLocOption(option);     //设置定位条件

        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                if (bdLocation != null) {
                    String addrStr = bdLocation.getAddrStr();    //获取详细地址信息
                    String describe = bdLocation.getLocationDescribe();    //获取位置描述信息
                    double latitude = bdLocation.getLatitude();    //获取纬度信息
                    double longitude = bdLocation.getLongitude();    //获取经度信息

                    LocationInfo.Location myLocation = new LocationInfo.Location();
                    myLocation.setUSERNAME(LMSaveInfo.getInstance().getString("USER_NAME"));
                    myLocation.setAVATAR(LMSaveInfo.getInstance().getString("AVATAR"));
                    // Address becomes "street(description)"; if either is null the text shows
                    // "null".
                    myLocation.setADDRESS(addrStr + "(" + describe + ")");
                    myLocation.setLATITUDE(latitude);
                    myLocation.setLONGITUDE(longitude);

                    if (locationList == null) {
                        locationList = new ArrayList<>();
                    }
                    // Keeps only the latest own fix, so the 48 handler always sees a
                    // single-element list.
                    locationList.clear();
                    locationList.add(myLocation);
                    handler.sendEmptyMessage(48);
                }
            }
        };
        locationClient.registerLocationListener(bdLocationListener);    //注册监听函数
        locationClient.start();
    }


    public void animateMovetoMyLocation(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        builder.rotate(0);
        builder.zoom(17);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void addOverlay(List<LocationInfo.Location> list) {
        baiduMap.clear();
        for (int i = 0; i < list.size(); i++) {
            LatLng point = new LatLng(list.get(i).getLATITUDE(), list.get(i).getLONGITUDE());
            MarkerOptions mo = new MarkerOptions()
                    .position(point)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));

            baiduMap.addOverlay(mo);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, AllUserActivity.class);
                intent.putExtra("number", 1);
                intent.putExtra("userInfos", (Serializable) userList);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user picker's selection replaces userList entirely before the push is sent.
        if (requestCode == REQUEST_CODE && resultCode == AllUserActivity.RESULT_CODE) {
            userList = (List<UserInfo>) data.getSerializableExtra("userInfos");
            pushLocation();
        }
    }

    /**
     * Sends a "loct" command carrying push_id to each chosen user, then fetches once now and once
     * more after FETCH_DELAY_MS (3000 ms). No further fetch is queued after that.
     */
    private void pushUser() {
        for (int i = 0; i < userList.size(); i++) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            EMCmdMessageBody cmdBody = new EMCmdMessageBody("loct");
            message.addBody(cmdBody);
            message.setTo(userList.get(i).getUSER_ID());
            message.setAttribute("push_id",push_id);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        handler.sendEmptyMessage(MSG_FETCH_LOCATIONS);
        handler.sendEmptyMessageDelayed(MSG_FETCH_LOCATIONS, FETCH_DELAY_MS);
    }

    private void pushLocation() {
        showProgressDialogMessage("正在获取数据...");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < userList.size(); i++) {
            // Joins ids with commas and no trailing separator, e.g. ids 5, 9, 12 become "5,9,12".
            // An empty selection sends an empty string.
            if (i == 0) {
                buffer.append(userList.get(i).getUSER_ID());
            } else {
                buffer.append("," + userList.get(i).getUSER_ID());
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[PUSHED_PEOPLE]", buffer.toString());
        map.put("D[PUSH_TIME]", DateUtils.getInstance().getDate());
        map.put("D[TYPE]", "loct");
        NetClient.getInstance().getLocationApi().pushLocation(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // push_id must be stored before pushUser, since both the command messages and the
                // later queries use it.
                if (response.isSuccessful() && response.body().isStatus()) {
                    push_id = response.body().getData();
                    if (handler != null) {
                        // Drops fetches pending from an earlier push so stale push_id polls do not
                        // overlap the new ones.
                        handler.removeMessages(MSG_FETCH_LOCATIONS);
                    }
                    pushUser();
                    dismissDialog();
                } else {
                    dismissDialog();
                    activityUtils.showToast("请求定位失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("网络异常，请检查");
            }
        });
    }

    private void getLocation() {
        Map<String,String> map = new HashMap<>();
        // Filters results to this push and orders them newest first by LOCATION_TIME.
        map.put("W","PUSH_ID="+push_id);
        map.put("O[LOCATION_TIME]","DESC");
        NetClient.getInstance().getLocationApi().location(map).enqueue(new Callback<LocationInfo>() {
            @Override
            public void onResponse(Call<LocationInfo> call, Response<LocationInfo> response) {
                if (response.isSuccessful()) {
                    // Assigned before the status check, so a failed status still replaces the list
                    // used by item clicks.
                    locationList = response.body().getData();
                    if (response.body().isStatus()){
                        tv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Fills avatar and name from the selected users by matching user ids;
                        // entries with no match keep the server values.
                        for (int i = 0; i < locationList.size(); i++) {
                            for (int j = 0; j < userList.size(); j++) {
                                if (locationList.get(i).getUSERID().equals(userList.get(j).getUSER_ID())) {
                                    locationList.get(i).setAVATAR(userList.get(j).getAVATAR());
                                    locationList.get(i).setUSERNAME(userList.get(j).getUSER_NAME());
                                }
                            }
                        }
                        adapter.setList(locationList);
                        addOverlay(locationList);
                    }else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<LocationInfo> call, Throwable t) {
                tv_no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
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
        super.onDestroy();
        if (locationClient != null) {
            // Stops callbacks into this destroyed activity; pending MSG_FETCH_LOCATIONS fetches
            // are removed for the same reason.
            locationClient.unRegisterLocationListener(bdLocationListener);
        }
        if (handler != null){
            handler.removeMessages(MSG_FETCH_LOCATIONS);
        }
        mapView.onDestroy();
    }
}
