package com.brirolio.wxb.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 即时通讯本地库；切换账号前关闭
 */
public class DemoDBManager {
    private static DemoDBManager instance;
    private SQLiteDatabase db;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    public synchronized void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
