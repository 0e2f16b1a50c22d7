package com.brirolio.wxb.task;

public interface VersionUpdateImpl {
    void bindService(String apkUrl, int index, String apkPath);
}
