package com.brirolio.wxb;

import android.app.Application;

public class WXBApplication extends Application {
    private static WXBApplication instance;

    public static WXBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
