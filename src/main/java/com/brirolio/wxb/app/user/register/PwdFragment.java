/*
 * Second registration step: takes the USER_ID argument supplied by the hosting activity, validates
 * a password and its confirmation, and then creates the account in two stages. First a Retrofit
 * register request goes to the app server. Only if that reports success are the id and password
 * saved to LMSaveInfo and a Hyphenate chat account created with the same credentials on a worker
 * thread. One non-cancelable progress dialog spans both stages, and callback.next() is called only
 * after both succeed.
 */
package com.brirolio.wxb.app.user.register;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.SyncLoginResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.NumberFormatUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_pwd,et_confirm;
    private ActivityUtils activityUtils;
    private NextCallback callback;
    private String user_id;
    /**
     * Captured in register so that the worker thread in sdkRegister uses exactly the value sent to
     * the server.
     */
    private String password;

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        activityUtils = new ActivityUtils(this);
        // Arguments must be set before this fragment is shown; without them getArguments() returns
        // null and this line throws.
        user_id = getArguments().getString("USER_ID");
        View view = inflater.inflate(R.layout.fragment_pwd, container, false);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        et_confirm = (EditText) view.findViewById(R.id.et_confirm_pwd);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order and stop at the first failure; for example, "abc123" with
                // confirmation "abc124" passes the first three checks and stops at the mismatch
                // toast.
                if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    toastShow("请输入密码");
                } else if (!NumberFormatUtils.passwordRegex(et_pwd.getText()
                        .toString())) {
                    toastShow("密码格式不对，请输入6～12位字母或者数字");
                } else if (TextUtils.isEmpty(et_confirm.getText().toString())) {
                    toastShow("请输入确认密码");
                } else if (!et_pwd.getText().toString()
                        .equals(et_confirm.getText().toString())) {
                    toastShow("密码不一致");
                } else {
                    register();
                }
                break;

            default:
                break;
        }
    }

    private void register() {
        // Non-cancelable, so the dialog cannot be dismissed while either request is in flight.
        setCancelable(false);
        showProgressDialog("注册中...");
        Map<String, String> map = new HashMap<>();
        password = et_pwd.getText().toString();
        // Keys are sent as given: the D[...] entries carry the account data, and T is fixed to
        // register.
        map.put("D[USER_ID]", user_id);
        map.put("D[PASSWORD]", password);
        map.put("T", "register");
        NetClient.getInstance().getUserApi().register(map).enqueue(new Callback<SyncLoginResult>() {
            @Override
            public void onResponse(Call<SyncLoginResult> call, Response<SyncLoginResult> response) {
                // body() is read only after isSuccessful(), since Retrofit gives no parsed body
                // for an unsuccessful response.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Credentials are stored before the chat account exists; UserInfoFragment
                    // later reads USER_ID from here.
                    LMSaveInfo.getInstance().putString("USER_ID", user_id);
                    LMSaveInfo.getInstance().putString("PASSWORD", password);
                    sdkRegister();
                } else {
                    dismissProgressDialog();
                    activityUtils.showToast(R.string.Registration_failed);
                }
            }

            @Override
            public void onFailure(Call<SyncLoginResult> call, Throwable t) {
                dismissProgressDialog();
                activityUtils.showToast(R.string.network_unavailable);
            }
        });


    }

    private void sdkRegister() {
        // createAccount blocks and throws HyphenateException on failure, so it runs off the main
        // thread and each outcome is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().createAccount(user_id, password);
                    Activity activity = getActivity();
                    // The fragment may have been detached while the call ran; with no activity
                    // there is no UI thread to post to, so the result is dropped.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (callback != null) {
                                callback.next();
                            }
                        }
                    });

                } catch (final HyphenateException e) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            int errorCode = e.getErrorCode();
                            // Maps the chat SDK error code to a specific toast; any code not
                            // listed falls back to the generic registration-failure message.
                            if (errorCode == EMError.NETWORK_ERROR) {
                                activityUtils.showToast(R.string.network_anomalies);
                            } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                                activityUtils.showToast(R.string.User_already_exists);
                            } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                                activityUtils.showToast(R.string.registration_failed_without_permission);
                            } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                                activityUtils.showToast(R.string.illegal_user_name);
                            } else {
                                activityUtils.showToast(R.string.Registration_failed);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
