/*
 * Signs a user in in two stages. The app's own user API checks the credentials first, and on
 * success the EMClient chat login runs with the same values before MainActivity opens. The
 * credentials are saved in LMSaveInfo before the request is sent. Whenever a non-empty saved
 * password exists, onStart replays them through login(null) to sign in automatically. The profile
 * returned by the user API is copied into LMSaveInfo and helper objects on a background thread
 * while the chat login proceeds. A progress dialog spans both stages and is dismissed on each
 * failure path or on chat success.
 */
package com.brirolio.wxb.app.user.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brirolio.wxb.R;
import com.brirolio.wxb.WXBHelper;
import com.brirolio.wxb.app.user.register.RegisterActivity;
import com.brirolio.wxb.db.DemoDBManager;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.ui.MainActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.FastBlur;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEditText;//输入账号
    private EditText passwordEditText;//输入密码

    /**
     * Trimmed input of the latest attempt; sdkLogin reads the saved copies from LMSaveInfo
     * instead.
     */
    private String currentUsername;
    private String currentPassword;

    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_login);

        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);

        // The background is a blurred copy of the decoded drawable, with a blur radius of 25.
        iv_bg.setImageBitmap(FastBlur.fastblur(this, BitmapFactory.decodeResource(getResources(), R.drawable.application_bg), 25));

        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);

        TextView tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        TextView tv_register = (TextView) findViewById(R.id.tv_register);

        tv_forget_pwd.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        activityUtils = new ActivityUtils(this);

        // Any edit to the account name empties the password field, so a typed password is never
        // left paired with a different name. This also fires when code calls setText on the
        // username.
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordEditText.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //登录
    public void login(View view) {
        // The checks run in order: network, then username, then password. Each failure shows a
        // toast and returns before the progress dialog appears.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialogMessage(getString(R.string.Is_landing));

        // Closes the local database before the current user name is changed.
        DemoDBManager.getInstance().closeDB();

        WXBHelper.getInstance().setCurrentUserName(currentUsername);

        // 单引号转义，防止拼接到查询条件中
        String user = "(USER_ID='" + currentUsername.replace("'", "''") + "' and PASSWORD='" + currentPassword.replace("'", "''") + "')";
        // Saved before the request is sent, so the callbacks can read them back and onStart can
        // replay them.
        LMSaveInfo.getInstance().putString("USER_ID", currentUsername);
        LMSaveInfo.getInstance().putString("PASSWORD", currentPassword);
        // The server receives the whole condition as one string; for user a'b with password x it
        // is (USER_ID='a''b' and PASSWORD='x').
        Call<LoginResult> login = NetClient.getInstance().getUserApi().login(user);
        login.enqueue(callback);
    }

    /**
     * Shared callback for every login call. A body with a true status moves on, while a non-2xx
     * code or a false status falls through to the error toast.
     */
    private Callback<LoginResult> callback = new Callback<LoginResult>() {
        @Override
        public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
            if (response.isSuccessful()) {
                LoginResult result = response.body();
                if (result.isStatus()) {
                    // Only the first record of the data list is used as the logged-in user's
                    // profile.
                    saveUserInfo(result.getData().get(0));
                    // sdkLogin starts right away without waiting for the saveUserInfo thread, so
                    // the two can overlap.
                    sdkLogin(LMSaveInfo.getInstance().getString("USER_ID"), LMSaveInfo.getInstance().getString("PASSWORD"));
                    return;
                }
            }
            activityUtils.showToast("账号或者密码错误");
            // Clearing the username triggers the watcher, which also empties the password field;
            // the saved password is kept, so the next onStart tries again.
            usernameEditText.setText(null);
            dismissDialog();
        }

        @Override
        public void onFailure(Call<LoginResult> call, Throwable t) {
            activityUtils.showToast("账号或者密码错误");
            // On a transport failure the saved password is cleared, which stops onStart from
            // signing in automatically again.
            LMSaveInfo.getInstance().putString("PASSWORD", null);
            dismissDialog();
        }
    };

    private void sdkLogin(String currentUsername, String currentPassword) {
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // ** manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // The dialog is dismissed only while the activity is not finishing and the dialog
                // is still showing.
                if (!LoginActivity.this.isFinishing() && isShowing()) {
                    dismissDialog();
                }
                // get user's info
                WXBHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // Opens the main screen and finishes this one, so Back does not return to the
                // login form.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // The dismissal and the toast are posted with runOnUiThread, and only while the
                // progress dialog is showing; the chat client's message is appended to the failure
                // text.
                if (isShowing()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies each profile field into LMSaveInfo under its own key, and the avatar also into
     * PreferenceManager and the user profile manager. It runs on a new thread that nothing waits
     * for.
     */
    private void saveUserInfo(final UserInfo userInfo) {
        //保存当前登录用户的信息
        new Thread() {
            @Override
            public void run() {
                PreferenceManager.getInstance().setCurrentUserAvatar(userInfo.getAVATAR());
                // Replaces the name set in login with the USER_ID returned by the server.
                WXBHelper.getInstance().setCurrentUserName(userInfo.getUSER_ID());
                WXBHelper.getInstance().getUserProfileManager().getCurrentUserInfo().setAvatar(userInfo.getAVATAR());
                LMSaveInfo.getInstance().putString("AVATAR", userInfo.getAVATAR());
                LMSaveInfo.getInstance().putString("USER_NAME", userInfo.getUSER_NAME());
                LMSaveInfo.getInstance().putString("BYNAME", userInfo.getBYNAME());
                LMSaveInfo.getInstance().putString("SEX", userInfo.getSEX());
                LMSaveInfo.getInstance().putString("BIRTHDAY", userInfo.getBIRTHDAY());
                LMSaveInfo.getInstance().putString("OICQ_NO", userInfo.getOICQ_NO());
                LMSaveInfo.getInstance().putString("EMAIL", userInfo.getEMAIL());
                LMSaveInfo.getInstance().putString("ADD_HOME", userInfo.getADD_HOME());
                LMSaveInfo.getInstance().putInt("UID", userInfo.getUID());
                LMSaveInfo.getInstance().putString("USER_PRIV", userInfo.getUSER_PRIV());
                LMSaveInfo.getInstance().putString("USER_PRIV_NAME", userInfo.getUSER_PRIV_NAME());
                LMSaveInfo.getInstance().putInt("DEPT_ID", userInfo.getDEPT_ID());
                LMSaveInfo.getInstance().putInt("JLK_ID", userInfo.getJLK_ID());
                LMSaveInfo.getInstance().putString("TEL_NO_DEPT", userInfo.getTEL_NO_DEPT());
                LMSaveInfo.getInstance().putString("MOBIL_NO", userInfo.getMOBIL_NO());
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A non-empty saved password triggers an automatic login: both fields are refilled and
        // login(null) runs, which ignores its View argument. The username is set before the
        // password because the watcher clears the password on each username change.
        if (!TextUtils.isEmpty(LMSaveInfo.getInstance().getString("PASSWORD"))) {
            usernameEditText.setText(LMSaveInfo.getInstance().getString("USER_ID"));
            passwordEditText.setText(LMSaveInfo.getInstance().getString("PASSWORD"));
            login(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                // Opens registration with request code 0.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 0);
                break;
            case R.id.tv_forget_pwd:

                break;
        }
    }
}
