package com.brirolio.wxb;

import android.content.Context;

import com.brirolio.wxb.utils.LMSaveInfo;
import com.hyphenate.chat.EMClient;

/**
 * 即时通讯帮助类：当前用户与其资料
 */
public class WXBHelper {
    private static WXBHelper instance;
    private UserProfileManager userProfileManager;
    private String username;

    public static synchronized WXBHelper getInstance() {
        if (instance == null) {
            instance = new WXBHelper();
        }
        return instance;
    }

    public void init(Context context) {
        userProfileManager = new UserProfileManager();
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    /** 即时通讯是否已登录 */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    /** 当前用户资料 */
    public static class CurrentUser {
        private String username;
        private String avatar;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public class UserProfileManager {
        private CurrentUser currentUser;

        public synchronized CurrentUser getCurrentUserInfo() {
            if (currentUser == null) {
                currentUser = new CurrentUser();
            }
            currentUser.username = username;
            return currentUser;
        }

        /** 从本地保存的资料刷新当前用户 */
        public void asyncGetCurrentUserInfo() {
            getCurrentUserInfo().setAvatar(LMSaveInfo.getInstance().getString("AVATAR"));
        }
    }
}
