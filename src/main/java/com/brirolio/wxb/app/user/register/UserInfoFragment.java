/*
 * Final registration step: collects an avatar, real name, birthday, email, sex and an optional
 * introducer. It uploads them as one multipart update for the USER_ID saved in LMSaveInfo and
 * finishes the activity on success. The avatar lives in the static list Bimp.tempSelectBitmap,
 * which other screens share; it is cleared when this view is created and destroyed, shown in
 * onResume, and read again at submit. Tapping the icon opens a popup that offers either the
 * camera, whose photo is written to a fixed file and processed in onActivityResult, or
 * AlbumActivity for the gallery.
 */
package com.brirolio.wxb.app.user.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolio.wxb.Constant;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.photoalbum.AlbumActivity;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.FileUtils;
import com.brirolio.wxb.utils.ImageItem;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.CircleImageView;
import com.brirolio.wxb.view.SelectPopWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView iv_icon;
    private EditText et_realname, et_email, et_introduce;
    private TextView tv_birthday;
    private View view;
    private SelectPopWindow popWindow;
    private RadioButton rb_man, rb_women;
    /**
     * Request code used only to recognise the camera result in onActivityResult.
     */
    private static final int REQUESTCODE_CARMER = 78;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        view = inflater.inflate(R.layout.fragment_userinfo, container, false);
        initView();
        popWindow = new SelectPopWindow(getContext(), this);
        return view;
    }

    private void initView() {
        iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        rb_man = (RadioButton) view.findViewById(R.id.rb_man);
        rb_women = (RadioButton) view.findViewById(R.id.rb_women);
        et_realname = (EditText) view.findViewById(R.id.et_realname);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_introduce = (EditText) view.findViewById(R.id.et_introduce);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);

        btn_next.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty selection so that an image picked on another screen is not taken as
        // the avatar.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever is first in the shared list on every resume, so a selection made while
        // this fragment was paused appears.
        if (Bimp.tempSelectBitmap.size() > 0) {
            iv_icon.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
        }
    }

    private void updateUserInfo() {
        String userId = LMSaveInfo.getInstance().getString("USER_ID");
        // The filter is sent as one string, with the stored id inside single quotes.
        String where = "USER_ID='" + userId + "'";
        Map<String, RequestBody> map = new HashMap<>();
        // Text parts use a null media type, and each map key becomes the part name.
        map.put("W", RequestBody.create(null, where));
        map.put("U", RequestBody.create(null, "AVATAR"));
        map.put("position", RequestBody.create(null, "2"));
        map.put("D[USER_NAME]", RequestBody.create(null, et_realname.getText().toString()));
        map.put("D[BIRTHDAY]", RequestBody.create(null, tv_birthday.getText().toString()));
        map.put("D[EMAIL]", RequestBody.create(null, et_email.getText().toString()));
        // Anything other than rb_man checked, including neither button checked, sends the second
        // value.
        if (rb_man.isChecked()) {
            map.put("D[SEX]", RequestBody.create(null, "男"));
        } else {
            map.put("D[SEX]", RequestBody.create(null, "女"));
        }
        if (!TextUtils.isEmpty(et_introduce.getText().toString())) {
            map.put("D[INTRODUCER]", RequestBody.create(null, et_introduce.getText().toString()));
        }
        if (Bimp.tempSelectBitmap.size() > 0) {

            File file = new File(Bimp.tempSelectBitmap.get(0).getImagePath());
            // Quote marks in the key splice a filename into the part header; for a photo file
            // a.jpg the header reads name="uploadfile";filename="a.jpg".
            map.put("uploadfile\";filename=\"" + file.getName(), RequestBody.create(Constant.MEDIA_TYPE_PNG, file));
        }
        NetClient.getInstance().getUserApi().updateUserInfo(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The dialog is dismissed on every outcome, but only a successful status closes
                // the activity; a failure leaves the form as filled.
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void openCarmer() {
        popWindow.dismiss();
        // This path must match the one rebuilt in onActivityResult, since the camera writes the
        // photo there and no other reference to it is kept.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + getActivity().getPackageName()
                + File.separator + "Image" + File.separator + "photo.jpg");
        Uri uri = Uri.fromFile(f);
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        captureIntent.putExtra("orientation", 0);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(captureIntent, REQUESTCODE_CARMER);
    }

    private void openGrallery() {
        popWindow.dismiss();
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        // Started without a request code, so nothing comes back through onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("num", 1);
        intent.putExtra("class", "com.brirolio.wxb.app.user.register.RegisterActivity");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order and stop at the first gap; the introducer is the only
                // optional field.
                if (Bimp.tempSelectBitmap.size() == 0) {
                    toastShow("请设置所属头像");
                } else if (TextUtils.isEmpty(et_realname.getText().toString())) {
                    toastShow("请填写真实姓名");
                } else if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
                    toastShow("请设置出生日期");
                } else if (TextUtils.isEmpty(et_email.getText().toString())) {
                    toastShow("请填写邮件地址");
                } else {
                    setCancelable(false);
                    showProgressDialog("正在上传用户信息...");
                    updateUserInfo();
                }
                break;
            case R.id.iv_icon:
                // popWindow was built with this fragment as its listener; btn_take_photo and
                // btn_pick_photo below are not looked up in initView.
                popWindow.showAtLocation((View) view.findViewById(R.id.bottom_view),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_birthday:
                // The btn_next check reads the text of tv_birthday, which is the view this dialog
                // is given.
                DateTimePickDialogUtil dialogUtil = new DateTimePickDialogUtil(getActivity(), null);
                dialogUtil.datePicKDialog(tv_birthday);
                break;
            case R.id.btn_take_photo:
                openCarmer();
                break;
            case R.id.btn_pick_photo:
                openGrallery();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_CARMER:
                // Only the camera request is handled; the size bound is checked before any work,
                // and a cancelled capture does nothing.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK ) {
                    showProgressDialog("图片处理中...");
                    // The activity is captured here because getActivity() may return null by the
                    // time the worker finishes.
                    final Activity activity = getActivity();
                    new Thread(){
                        @Override
                        public void run() {
                            File f = new File(Environment.getExternalStorageDirectory() + File.separator
                                    + activity.getPackageName() + File.separator + "Image" + File.separator
                                    + "photo.jpg");

                            // Decoding and saving run on a worker thread while the progress dialog
                            // is up.
                            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());

                            // Passes 480 and 800 to FileUtils.ratio and saves the result as a new
                            // file, whose path becomes the avatar path.
                            final Bitmap faceImage = FileUtils.ratio(bm, 480.0f, 800.0f);
                            final String photoPath = FileUtils.saveBitmap(faceImage, activity);

                            Bimp.insertImageToGallery(activity, new File(photoPath));

                            // Deletes the file of the avatar being replaced.
                            if (Bimp.tempSelectBitmap.size() > 0){
                                FileUtils.delFile(Bimp.tempSelectBitmap.get(0).getImagePath());
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageItem takePhoto = new ImageItem();
                                    takePhoto.setBitmap(faceImage);
                                    takePhoto.setImagePath(photoPath);

                                    // The list changes only on the UI thread, and clearing it
                                    // first leaves exactly one item after a capture.
                                    Bimp.tempSelectBitmap.clear();
                                    Bimp.tempSelectBitmap.add(takePhoto);

                                    iv_icon.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }.start();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the shared list empty so that the next screen using Bimp does not inherit this
        // avatar.
        Bimp.tempSelectBitmap.clear();
    }
}
