/*
 * Lets the user pick a person, then change that person's role or open the read or write device
 * permission screens for them. onCreate loads every role into userPrivs. Choosing a person through
 * AllUserActivity sets user_id, shows the avatar and name, and fetches that person's current role
 * name into tv_user_priv. The role row opens a single-choice dialog with the current role
 * preselected, and picking a different one sends an update with the matching USER_PRIV value.
 * While user_id is empty, the role and device actions only show a prompt toast.
 */
package com.brirolio.wxb.app.permission.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionSetting extends BaseActivity implements View.OnClickListener {

    private TextView tv_user_name, tv_user_priv;
    private CircleImageView iv_icon;
    private ActivityUtils activityUtils;
    private String user_id;
    /**
     * Role names in the same order as userPriv's data; null until the role list has loaded.
     */
    private String[] userPrivs;
    private UserPriv userPriv;
    public static final String EQUIP_TYPE = "EQUIP_TYPE";
    /**
     * Passed under EQUIP_TYPE so DevPermissionActivity can tell read mode from write mode; the two
     * values only need to differ.
     */
    public static final int READ = 168;
    public static final int WRITE = 635;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        activityUtils = new ActivityUtils(this);
        initView();
        getUserPriv();
        setCancelable(false);
    }

    /**
     * Matched in onActivityResult to recognise the user picker's result.
     */
    private static final int REQUEST_CODE = 776;

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_priv = (TextView) findViewById(R.id.tv_user_priv);
        LinearLayout ll_user_priv = (LinearLayout) findViewById(R.id.ll_user_priv);
        LinearLayout ll_read_equip = (LinearLayout) findViewById(R.id.ll_read_equip);
        LinearLayout ll_write_equip = (LinearLayout) findViewById(R.id.ll_write_equip);

        iv_icon.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        ll_user_priv.setOnClickListener(this);
        ll_read_equip.setOnClickListener(this);
        ll_write_equip.setOnClickListener(this);
        tv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_icon:
            case R.id.tv_user_name:
                Intent intent = new Intent(this, AllUserActivity.class);
                intent.putExtra("number", 0);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_user_priv:
                if (!TextUtils.isEmpty(user_id)) {
                    // If the roles have not loaded yet, this tap only starts a new fetch and shows
                    // no dialog, so the user has to tap again once it finishes.
                    if (userPrivs == null) {
                        getUserPriv();
                    } else {
                        showPopWindow(userPrivs, tv_user_priv);
                    }
                } else {
                    activityUtils.showToast("请选择用户");
                }
                break;
            case R.id.ll_read_equip:
                if (TextUtils.isEmpty(user_id)) {
                    activityUtils.showToast("请选择用户");
                } else {
                    Intent i = new Intent(this, DevPermissionActivity.class);
                    i.putExtra("user_id", user_id);
                    i.putExtra(EQUIP_TYPE, READ);
                    startActivity(i);
                }
                break;
            case R.id.ll_write_equip:
                if (TextUtils.isEmpty(user_id)) {
                    activityUtils.showToast("请选择用户");
                } else {
                    Intent i = new Intent(this, DevPermissionActivity.class);
                    i.putExtra("user_id", user_id);
                    i.putExtra(EQUIP_TYPE, WRITE);
                    startActivity(i);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and AllUserActivity's RESULT_CODE must match, and only the first
        // user in the returned list is used.
        if (requestCode == REQUEST_CODE && resultCode == AllUserActivity.RESULT_CODE) {
            List<UserInfo> list = (List<UserInfo>) data.getSerializableExtra("userInfos");
            user_id = list.get(0).getUSER_ID();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.icon_default_avatar)
                    .showImageForEmptyUri(R.drawable.icon_default_avatar)
                    .build();
            ImageLoader.getInstance().displayImage(list.get(0).getAVATAR(), iv_icon, options);
            // Falls back to the user ID when the user has no name.
            if (TextUtils.isEmpty(list.get(0).getUSER_NAME())) {
                tv_user_name.setText(list.get(0).getUSER_ID());
            } else {
                tv_user_name.setText(list.get(0).getUSER_NAME());
            }
            // The current role is fetched only after user_id is set, because the query filters on
            // it.
            getSignlePriv(user_id);
        }
    }

    private void getUserPriv() {
        NetClient.getInstance().getPermissionSetting().userPriv().enqueue(new Callback<UserPriv>() {
            @Override
            public void onResponse(Call<UserPriv> call, Response<UserPriv> response) {
                if (response.isSuccessful()) {
                    userPriv = response.body();
                    if (userPriv.isStatus()) {
                        // Index i here lines up with index i in userPriv's data; updatePriv later
                        // finds the role again by name.
                        userPrivs = new String[userPriv.getData().size()];
                        for (int i = 0; i < userPriv.getData().size(); i++) {
                            userPrivs[i] = userPriv.getData().get(i).getPRIV_NAME();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPriv> call, Throwable t) {

            }
        });
    }

    private void showPopWindow(final String[] data, final TextView textView) {
        // The preselection defaults to 0, and the last name that matches the label wins. For
        // example, an empty label before any role has loaded preselects the first role.
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i].equals(textView.getText().toString())) {
                index = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(data, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the role already shown just closes the dialog and sends no request.
                if (!data[which].equals(textView.getText().toString())) {
                    textView.setText(data[which]);
                    updatePriv(data[which]);
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = builder.create().getWindow().getAttributes();
        // Targets half the screen width and half the screen height.
        params.width = (int) (activityUtils.getScreenWidth() * 0.5);
        params.height = (int) (activityUtils.getScreenHeight() * 0.5);
        builder.create().getWindow().setAttributes(params);
        builder.show();
    }

    private void getSignlePriv(String user_id) {
        Map<String, String> map = new HashMap<>();
        // W is the row filter and F is the field to return, so the response should carry only the
        // role name.
        map.put("W", "USER_ID='" + user_id + "'");
        map.put("F", "USER_PRIV_NAME");
        NetClient.getInstance().getPermissionSetting().user(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Uses the first returned row as the selected user's record.
                    String user_priv_name = response.body().getData().get(0).getUSER_PRIV_NAME();
                    tv_user_priv.setText(user_priv_name);
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

    private void updatePriv(String userPrivName) {
        // The progress dialog is dismissed in both the success and failure callbacks.
        showProgressDialogMessage("正在更新用户角色...");
        Map<String, String> map = new HashMap<>();
        map.put("W", "USER_ID='" + user_id + "'");
        // Finds the role's USER_PRIV by its display name and stops at the first match. If no name
        // matches, only the W filter is sent.
        for (int i = 0; i < userPriv.getData().size(); i++) {
            if (userPrivName.equals(userPriv.getData().get(i).getPRIV_NAME())) {
                map.put("D[USER_PRIV]", userPriv.getData().get(i).getUSER_PRIV());
                map.put("D[USER_PRIV_NAME]", userPriv.getData().get(i).getPRIV_NAME());
                break;
            }
        }
        NetClient.getInstance().getPermissionSetting().updatePriv(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("角色更改成功");
                } else {
                    activityUtils.showToast("角色更改失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("角色更改失败");
            }
        });
    }
}
