package com.brirolio.wxb.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限：缺少的权限向系统申请，结果由 Activity 的 onRequestPermissionsResult 转交 notifyPermissionsChange
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();
    private final List<PermissionsResultAction> actions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        String[] request = missing.toArray(new String[missing.size()]);
        action.registerPermissions(request);
        actions.add(action);
        ActivityCompat.requestPermissions(activity, request, 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            Iterator<PermissionsResultAction> it = actions.iterator();
            while (it.hasNext()) {
                if (it.next().onResult(permissions[i], result)) {
                    it.remove();
                }
            }
        }
    }
}
