/*
 * Eagerly created singleton that starts location updates through the LocationService held by
 * WXBApplication and forwards each result to a caller's Handler as a message whose what is 18.
 * getLocationInfo must run first, because it sets the service and listener that stopLocation and
 * requestLocation use; before that those fields are null.
 */
package com.brirolio.wxb.utils;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brirolio.wxb.WXBApplication;
import com.brirolio.wxb.app.attendance.service.LocationService;

public class LocationUtils {

    private LocationService locationService;

    private static LocationUtils locationUtils = new LocationUtils();
    private BDLocationListener bdLocationListener;

    private LocationUtils() {
    }

    public synchronized static LocationUtils getInstance() {
        return locationUtils;
    }
    public void getLocationInfo(final Handler handler){
        locationService = WXBApplication.locationService;
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Each call builds a new listener that replaces this field, so stopLocation unregisters
        // only the most recent one.
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Message msg = handler.obtainMessage();
                // A null location still sends a message, with obj left null. The three error types
                // send readable text, and any other type sends time, address, longitude, latitude
                // and description on separate lines.
                if (null != bdLocation) {
                    if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                        msg.obj = "服务端网络定位失败";
                    } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                        msg.obj = "网络不通导致定位失败，请检查网络是否通畅";
                    } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        msg.obj = "无法获取有效定位,可以试着重启手机";
                    } else {
                        msg.obj = bdLocation.getTime() + "\n"
                                + bdLocation.getAddrStr() + "\n"
                                + bdLocation.getLongitude() + "\n"
                                + bdLocation.getLatitude() + "\n"
                                + bdLocation.getLocationDescribe();
                    }
                }
                msg.what = 18;
                handler.sendMessage(msg);
            }
        };
        locationService.registerListener(bdLocationListener);
        locationService.start();
    }
    public void stopLocation() {
        locationService.stop();
        locationService.unregisterListener(bdLocationListener);
    }

    public void requestLocation() {
        locationService.requestLocation();
    }
}
