package com.brirolio.wxb.utils;

/**
 * 当前用户的偏好设置（头像），存于 LMSaveInfo
 */
public class PreferenceManager {
    private static PreferenceManager instance;

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    public void setCurrentUserAvatar(String avatar) {
        LMSaveInfo.getInstance().save("AVATAR", avatar);
    }
}
