/*
 * Shows a splash screen whose fade-in animation decides when to navigate. When the alpha animation
 * ends, the activity opens the main screen if the chat helper reports a logged-in user and
 * credentials are stored. Otherwise it opens the login screen. Either way it finishes itself.
 * Separately, onStart preloads groups and conversations from the chat SDK on a worker thread. When
 * stored credentials exist, an asynchronous login request also runs, and saveUserInfo copies the
 * first returned user record into preferences and helper singletons on another thread.
 */
package com.brirolio.wxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.brirolio.wxb.R;
import com.brirolio.wxb.WXBHelper;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity implements Animation.AnimationListener {
    private RelativeLayout rootLayout;
    private TextView versionText;
    private static final int sleepTime = 2000;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.em_activity_splash);
        super.onCreate(savedInstanceState);

        rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
        versionText = (TextView) findViewById(R.id.tv_version);
        activityUtils = new ActivityUtils(SplashActivity.this);
        versionText.setText(activityUtils.getVersion());
        // Fades from 40% to full opacity over 1500 ms, so the first frame is already partly
        // visible. This activity is the listener, so navigation waits for onAnimationEnd.
        AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
        animation.setDuration(1500);
        animation.setAnimationListener(this);
        rootLayout.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The SDK load calls run on a new thread so the main thread keeps drawing the animation.
        // Each onStart starts another such thread.
        new Thread(new Runnable() {
            public void run() {
                // 预先加载群组和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }
        }).start();
    }

    private void loadData() {
        // The login argument is a filter expression built from the stored USER_ID and PASSWORD,
        // with each single quote doubled. For example, USER_ID o'neil becomes (USER_ID='o''neil'
        // and PASSWORD='...'). The result arrives later through the callback.
        NetClient.getInstance().getUserApi().login("(USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID").replace("'", "''") +
                "' and PASSWORD='" + LMSaveInfo.getInstance().getString("PASSWORD").replace("'", "''") + "')").enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult loginResult = response.body();
                    // Data is saved only when the HTTP call succeeds and the body status is true,
                    // and only the first record is used. Every other outcome leaves the cached
                    // profile as it was.
                    if (loginResult.isStatus()) {
                        UserInfo use = loginResult.getData().get(0);
                        saveUserInfo(use);
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
            }
        });
    }

    private void saveUserInfo(final UserInfo use) {
        // Writes happen on a fresh thread. The avatar goes to PreferenceManager, the helper's
        // current user profile and LMSaveInfo. The other fields are stored in LMSaveInfo under
        // keys matching the UserInfo getters, with UID, DEPT_ID and JLK_ID kept as ints.
        new Thread() {
            @Override
            public void run() {
                //缓存用户头像
                PreferenceManager.getInstance().setCurrentUserAvatar(use.getAVATAR());
                WXBHelper.getInstance().setCurrentUserName(use.getUSER_ID());
                WXBHelper.getInstance().getUserProfileManager().getCurrentUserInfo().setAvatar(use.getAVATAR());
                LMSaveInfo.getInstance().putString("AVATAR",use.getAVATAR());
                LMSaveInfo.getInstance().putString("USER_NAME",use.getUSER_NAME());
                LMSaveInfo.getInstance().putString("SEX",use.getSEX());
                LMSaveInfo.getInstance().putString("BIRTHDAY",use.getBIRTHDAY());
                LMSaveInfo.getInstance().putString("OICQ_NO",use.getOICQ_NO());
                LMSaveInfo.getInstance().putString("EMAIL",use.getEMAIL());
                LMSaveInfo.getInstance().putString("ADD_HOME",use.getADD_HOME());
                LMSaveInfo.getInstance().putInt("UID",use.getUID());
                LMSaveInfo.getInstance().putString("USER_PRIV",use.getUSER_PRIV());
                LMSaveInfo.getInstance().putString("USER_PRIV_NAME",use.getUSER_PRIV_NAME());
                LMSaveInfo.getInstance().putInt("DEPT_ID",use.getDEPT_ID());
                LMSaveInfo.getInstance().putInt("JLK_ID",use.getJLK_ID());
                LMSaveInfo.getInstance().putString("TEL_NO_DEPT",use.getTEL_NO_DEPT());
                LMSaveInfo.getInstance().putString("MOBIL_NO",use.getMOBIL_NO());
            }
        }.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 判断当前是否有用户已经登录，如果已经登录过了，直接跳转到主页面
        if (WXBHelper.getInstance().isLoggedIn()) {
            // The main screen needs both the helper's login state and non-empty stored
            // credentials. If either is missing, the user goes to login.
            if (!TextUtils.isEmpty(LMSaveInfo.getInstance().getString("USER_ID")) &&
                    !TextUtils.isEmpty(LMSaveInfo.getInstance().getString("PASSWORD"))) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        } else {
            // 如果没有登录，则跳转至登录界面
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }

        // This runs after finish() has been called in every branch, including the branch that
        // sends the user to login. It uses the same credential test as the main-screen branch, so
        // a refresh is only requested when both values are stored.
        if (!TextUtils.isEmpty(LMSaveInfo.getInstance().getString("USER_ID")) &&
                !TextUtils.isEmpty(LMSaveInfo.getInstance().getString("PASSWORD")))
            loadData();
    }
}
