package com.brirolio.wxb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 界面常用工具：提示、软键盘、版本、屏幕尺寸、网络
 */
public class ActivityUtils {
    private Activity activity;
    private Fragment fragment;
    private Toast toast;

    public ActivityUtils(Activity activity) {
        this.activity = activity;
    }

    public ActivityUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    private Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    public void showToast(String msg) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(a, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showToast(int resId) {
        Activity a = getActivity();
        if (a != null) {
            showToast(a.getString(resId));
        }
    }

    public void hideSoftKeyboard() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        View view = a.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private PackageInfo getPackageInfo() {
        Activity a = getActivity();
        try {
            return a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getFileMD5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    private DisplayMetrics getMetrics() {
        return getActivity().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public int dip2px(int dip) {
        return dip2px(dip, getActivity());
    }

    public static int dip2px(int dip, Context context) {
        return dip2px((float) dip, context);
    }

    public static int dip2px(float dip, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public String getConnectedWifiMacAddress() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void startActivity(Class<?> clazz) {
        Activity a = getActivity();
        a.startActivity(new Intent(a, clazz));
    }

    /**
     * 按分隔符拆分，空串得到空列表
     */
    public static List<String> stringToList(String s, String sep) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return list;
        }
        for (String item : s.split(sep)) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * have 中至少含有 need 的一项
     */
    public static boolean include(List<String> have, List<String> need) {
        if (have == null || need == null) {
            return false;
        }
        for (String s : need) {
            if (have.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPicture(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp")
                .contains(name.substring(name.lastIndexOf('.') + 1));
    }
}
