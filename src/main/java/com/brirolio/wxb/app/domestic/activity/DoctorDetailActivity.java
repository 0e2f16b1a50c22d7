/*
 * Shows one doctor's name, speciality, description and photo from the DataBean that DoctorActivity
 * passes under "info"; apart from the image load it makes no network calls. onCreate checks the
 * extra and builds the image options before initView, which reads both.
 */
package com.brirolio.wxb.app.domestic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DoctorDetailActivity extends BaseActivity {
    private DoctorResultcx.DataBean info;
    private ActivityUtils activityUtils;
    private TextView backTextView;
    private TextView doc_name;
    private TextView zhuanc;
    private TextView pser;
    private ImageView doc_image;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctordetail_layout);
        activityUtils = new ActivityUtils(this);
        // A missing extra closes the screen with a toast before any view is touched.
        info = (DoctorResultcx.DataBean) getIntent().getSerializableExtra("info");
        if (info == null) {
            activityUtils.showToast("数据出错");
            DoctorDetailActivity.this.finish();
            return;
        }
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_doctor_logo)
                .showImageForEmptyUri(R.drawable.no_doctor_logo)
                .showImageOnFail(R.drawable.no_doctor_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();

    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        doc_image = (ImageView) findViewById(R.id.doc_image);
        doc_name = (TextView) findViewById(R.id.doc_name);
        zhuanc = (TextView) findViewById(R.id.zhuanc);
        pser = (TextView) findViewById(R.id.pser);
        doc_name.setText(info.getCelebrityName());
        // Speciality and description are rendered as HTML with Html.fromHtml; null is replaced by
        // empty text so fromHtml always gets a string.
        zhuanc.setText(Html.fromHtml(info.getSpeciality() == null ? "" : info.getSpeciality()));
        pser.setText(Html.fromHtml(info.getDescription() == null ? "" : info.getDescription()));
        String url = info.getPicurl();
        // Follows the same URL rule as the hospital logo: a relative path gets the fixed host
        // prefix, and an empty path shows the default doctor image without any request.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://www.media-host.example/" + url;
            }
            imageLoader.displayImage(url, doc_image, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        } else {
            doc_image.setImageResource(R.drawable.no_doctor_logo);
        }
        // Back only finishes the activity; the doctor list behind it keeps its loaded rows.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
