package com.brirolio.wxb;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 即时通讯帮助类：当前用户与其资料
 */
public class WXBHelper {
    private static WXBHelper instance;
    private UserProfileManager userProfileManager;
    private String username;
    private Context appContext;

    /** 收到位置共享的"loct"命令时，定位并上传到该 push_id 下 */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if ("loct".equals(message.getBody().action())) {
                    upLocation(message.getStringAttribute("push_id", null));
                }
            }
        }
    };

    public static synchronized WXBHelper getInstance() {
        if (instance == null) {
            instance = new WXBHelper();
        }
        return instance;
    }

    public void init(Context context) {
        userProfileManager = new UserProfileManager();
        appContext = context.getApplicationContext();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void upLocation(final String pushId) {
        final LocationClient locationClient = new LocationClient(appContext);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                LMSaveInfo info = LMSaveInfo.getInstance();
                Map<String, String> map = new HashMap<>();
                map.put("D[PUSH_ID]", pushId);
                map.put("D[USERID]", info.getString("USER_ID"));
                map.put("D[USERNAME]", info.getString("USER_NAME"));
                if (info.getString("AVATAR") != null) {
                    map.put("D[AVATAR]", info.getString("AVATAR"));
                }
                map.put("D[ADDRESS]", bdLocation.getAddrStr() + "(" + bdLocation.getLocationDescribe() + ")");
                map.put("D[LATITUDE]", String.valueOf(bdLocation.getLatitude()));
                map.put("D[LONGITUDE]", String.valueOf(bdLocation.getLongitude()));
                map.put("D[LOCATION_TIME]", bdLocation.getTime());
                NetClient.getInstance().getLocationApi().upLocation(map).enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                    }
                });
            }
        });
        locationClient.start();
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
