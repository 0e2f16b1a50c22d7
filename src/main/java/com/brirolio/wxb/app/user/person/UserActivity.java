package com.brirolio.wxb.app.user.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.Constant;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.photoalbum.AlbumActivity;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.FileUtils;
import com.brirolio.wxb.utils.ImageItem;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.SelectPopWindow;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料：头像（拍照或相册）、姓名、账号，每项点击进入修改界面；退出登录
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] IDS = {R.id.tv_mobile, R.id.tv_tel, R.id.tv_email, R.id.tv_qq};
    private static final String[] TITLES = {"手机", "座机", "邮箱", "QQ"};
    private static final String[] FIELDS = {"MOBIL_NO", "TEL_NO_DEPT", "EMAIL", "OICQ_NO"};
    private static final int REQUESTCODE_CARMER = 78;
    private ActivityUtils activityUtils;
    private SelectPopWindow popWindow;
    private ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        activityUtils = new ActivityUtils(this);
        popWindow = new SelectPopWindow(this, this);
        Bimp.tempSelectBitmap.clear();
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
        loadInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
        if (Bimp.tempSelectBitmap.size() > 0) {
            updateAvatar(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
        }
    }

    private void show() {
        LMSaveInfo info = LMSaveInfo.getInstance();
        ImageLoader.getInstance().displayImage(info.getString("AVATAR"), icon, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_avatar).showImageOnFail(R.drawable.icon_default_avatar).build());
        ((TextView) findViewById(R.id.tv_name)).setText("姓名：" + text(info.getString("USER_NAME")));
        ((TextView) findViewById(R.id.tv_account)).setText("账号：" + text(info.getString("USER_ID")));
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) findViewById(IDS[i])).setText(TITLES[i] + "：" + text(info.getString(FIELDS[i])));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private String where() {
        return "USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'";
    }

    /** 从服务器读取本人资料 */
    private void loadInfo() {
        NetClient.getInstance().getUserApi().selectPresonInfo(where()).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    UserInfo user = response.body().getData().get(0);
                    LMSaveInfo info = LMSaveInfo.getInstance();
                    info.putString("AVATAR", user.getAVATAR());
                    info.putString("USER_NAME", user.getUSER_NAME());
                    info.putString("MOBIL_NO", user.getMOBIL_NO());
                    info.putString("TEL_NO_DEPT", user.getTEL_NO_DEPT());
                    info.putString("EMAIL", user.getEMAIL());
                    info.putString("OICQ_NO", user.getOICQ_NO());
                    show();
                } else activityUtils.showToast("获取个人信息失败");
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                activityUtils.showToast("获取个人信息失败");
            }
        });
    }

    private void updateAvatar(File file) {
        Bimp.tempSelectBitmap.clear();
        showProgressDialogMessage("正在上传头像...");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("uploadfile\";filename=\"" + file.getName(), RequestBody.create(Constant.MEDIA_TYPE_PNG, file));
        NetClient.getInstance().getUserApi().updatePresonInfo(where(), map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("头像更新成功");
                    loadInfo();
                } else activityUtils.showToast("头像更新失败");
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("头像更新失败");
            }
        });
    }

    private File photoFile() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName()
                + File.separator + "Image" + File.separator + "photo.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_CARMER && resultCode == RESULT_OK) {
            Bitmap bm = FileUtils.ratio(BitmapFactory.decodeFile(photoFile().getAbsolutePath()), 480.0f, 800.0f);
            ImageItem item = new ImageItem();
            item.setBitmap(bm);
            item.setImagePath(FileUtils.saveBitmap(bm, this));
            Bimp.tempSelectBitmap.add(item);
        }
    }

    /** 退出登录：清除保存的密码，退出即时通讯，回到登录界面并结束主界面 */
    private void logout() {
        LMSaveInfo.getInstance().putString("PASSWORD", null);
        EMClient.getInstance().logout(true);
        startActivity(new Intent(this, LoginActivity.class));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.brirolio.wxb.ui.SettingsFragment.FinishMainBroadcast"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                return;
            case R.id.tv_logout:
                logout();
                return;
            case R.id.iv_icon:
                popWindow.showAtLocation(icon, Gravity.CENTER, 0, 0);
                return;
            case R.id.btn_take_photo:
                popWindow.dismiss();
                photoFile().getParentFile().mkdirs();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
                startActivityForResult(captureIntent, REQUESTCODE_CARMER);
                return;
            case R.id.btn_pick_photo:
                popWindow.dismiss();
                Intent album = new Intent(this, AlbumActivity.class);
                album.putExtra("num", 1);
                album.putExtra("class", UserActivity.class.getName());
                startActivity(album);
                return;
        }
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i]) {
                Intent intent = new Intent(this, ChangeContentActivity.class);
                intent.putExtra("title", TITLES[i]);
                intent.putExtra("content", LMSaveInfo.getInstance().getString(FIELDS[i]));
                intent.putExtra("field", FIELDS[i]);
                startActivity(intent);
            }
        }
    }
}
