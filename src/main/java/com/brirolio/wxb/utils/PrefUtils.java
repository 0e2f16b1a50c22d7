package com.brirolio.wxb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 按文件名读写 SharedPreferences
 */
public class PrefUtils {

    private static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getSharfMap(Context context, String name) {
        return get(context, name).getAll();
    }

    public static void setInt(Context context, String name, String key, int value) {
        get(context, name).edit().putInt(key, value).apply();
    }

    /**
     * 删除值为 value 的条目
     */
    public static void removeShar(Context context, String name, int value) {
        SharedPreferences sp = get(context, name);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (Integer.valueOf(value).equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
