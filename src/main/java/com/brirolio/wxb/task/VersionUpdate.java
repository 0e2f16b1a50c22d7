package com.brirolio.wxb.task;

/**
 * 版本更新：交给界面绑定下载服务
 */
public class VersionUpdate {

    public static void checkVersion(VersionUpdateImpl context, String apkUrl, int index, String apkPath) {
        if (apkUrl != null && apkPath != null) {
            context.bindService(apkUrl, index, apkPath);
        }
    }
}
