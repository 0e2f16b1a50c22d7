/*
 * Lazily created singleton over the private SharedPreferences file wxb, opened with the context
 * from WXBApplication.getInstance(). Every write opens an editor and calls commit(), which writes
 * to disk before returning. The save overloads store values exactly like the put methods, so
 * either kind can be read back with the typed getters.
 */
package com.brirolio.wxb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolio.wxb.WXBApplication;

public class LMSaveInfo {


    private static LMSaveInfo lmSaveInfo;//单例模式
    private Context context;
    public SharedPreferences preferences;


    private LMSaveInfo(Context context) {
        this.context = context;
        if (preferences == null) {
            preferences = context.getSharedPreferences("wxb", Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static LMSaveInfo getInstance(){
        if (lmSaveInfo == null){
            lmSaveInfo = new LMSaveInfo(WXBApplication.getInstance());
        }
        return lmSaveInfo;
    }
    public void save(String contentName, String content) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(contentName, content);
        ed.commit();
    }
    public void save(String contentName, boolean content) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(contentName, content);
        ed.commit();
    }
    public void putString(String contentName, String content){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(contentName, content);
        ed.commit();
    }
    public void putBoolean(String contentName, boolean content){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(contentName, content);
        ed.commit();
    }
    /**
     * Missing keys read as null here, -1 from getInt and getLong, and false from getBoolean, so a
     * stored -1 or false looks the same as an absent key. Reading a key stored under another type
     * throws ClassCastException.
     */
    public String getString(String contentName) {
        return preferences.getString(contentName, null);
    }
    public void putInt(String contentName,int content){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(contentName, content);
        ed.commit();
    }
    public void save(String contentName, int content){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(contentName, content);
        ed.commit();
    }
    public void save(String contentName, long content){
        SharedPreferences.Editor ed = preferences.edit();
        ed.putLong(contentName, content);
        ed.commit();
    }
    public int getInt(String contentName){
        return preferences.getInt(contentName,-1);
    }
    public long getLong(String key){
        return preferences.getLong(key,-1);
    }
    public boolean getBoolean(String key){
        return preferences.getBoolean(key,false);
    }
    /**
     * Removes every key in the file, including the USER_ID and PASSWORD that SplashActivity
     * checks.
     */
    public void clear(){
        SharedPreferences.Editor ed = preferences.edit();
        ed.clear();
        ed.commit();
    }
}
