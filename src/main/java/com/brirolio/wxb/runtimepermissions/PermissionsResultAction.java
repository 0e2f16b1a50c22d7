package com.brirolio.wxb.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限请求结果：全部允许时 onGranted，有一个被拒绝时 onDenied
 */
public abstract class PermissionsResultAction {
    private final Set<String> pending = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(String[] permissions) {
        Collections.addAll(pending, permissions);
    }

    /**
     * 返回 true 表示此次请求已结束
     */
    final synchronized boolean onResult(String permission, Permissions result) {
        if (!pending.remove(permission)) {
            return false;
        }
        if (result == Permissions.GRANTED) {
            if (pending.isEmpty()) {
                onGranted();
                return true;
            }
            return false;
        }
        onDenied(permission);
        return true;
    }
}
