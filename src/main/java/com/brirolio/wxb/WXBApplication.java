package com.brirolio.wxb;

import android.app.Application;

import com.brirolio.wxb.app.attendance.service.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WXBApplication extends Application {
    private static WXBApplication instance;
    public static LocationService locationService;

    public static WXBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        WXBHelper.getInstance().init(this);
        locationService = new LocationService(this);
    }
}
