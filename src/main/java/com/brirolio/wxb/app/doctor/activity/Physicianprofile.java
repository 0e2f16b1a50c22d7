/*
 * Shows one doctor's profile from a DataBean passed in the launching Intent under "info", and
 * closes at once with a toast if the bean is missing. onCreate fills the text views from the bean,
 * renders speciality and description as HTML, and hides the phone row when there is no number. The
 * portrait loads through the ImageLoader singleton, with one placeholder drawable used while
 * loading, for an empty address and on failure. Tapping the back text view finishes the activity.
 */
package com.brirolio.wxb.app.doctor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 医师简介
 *
 */
public class Physicianprofile extends BaseActivity {
    private TextView backTextView;
    private TextView HospitalName;
    private TextView specialty;
    private TextView IndividualResume;
    private TextView adder,hosp_txt, phone_txt;
    private LinearLayout phone_linear;
    private ImageView imageView;

    private ImageLoader imageLoader;
    DisplayImageOptions options;
    private ActivityUtils activityUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physicianprofile);

        activityUtils = new ActivityUtils(this);
        // The extra has to be a DoctorResultcx.DataBean; any other Serializable type stored under
        // "info" throws ClassCastException at this cast.
        DoctorResultcx.DataBean info = (DoctorResultcx.DataBean) getIntent().getSerializableExtra("info");

        // This check runs before any view lookup, and the return is needed because finish() does
        // not stop onCreate from running on.
        if (info == null) {
            activityUtils.showToast("数据出错");
            finish();
            return;
        }

        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory at
        // the cost of transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_doctor_logo)
                .showImageForEmptyUri(R.drawable.no_doctor_logo)
                .showImageOnFail(R.drawable.no_doctor_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imageView = (ImageView) findViewById(R.id.imageView);
        backTextView = (TextView) findViewById(R.id.backTextView);
        HospitalName = (TextView) findViewById(R.id.HospitalName);
        specialty = (TextView) findViewById(R.id.specialty);
        IndividualResume = (TextView) findViewById(R.id.IndividualResume);
        adder = (TextView) findViewById(R.id.adder);
        hosp_txt = (TextView) findViewById(R.id.hosp_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        phone_linear = (LinearLayout) findViewById(R.id.phone_linear);

        // The view with id HospitalName gets the celebrity name; the hospital name goes to
        // hosp_txt below.
        HospitalName.setText(info.getCelebrityName());
        // A null speciality or description becomes "" before parsing, so fromHtml always gets a
        // string and the view is left blank.
        specialty.setText(Html.fromHtml(info.getSpeciality() == null ? "" : info.getSpeciality()));
        IndividualResume.setText(Html.fromHtml(info.getDescription() == null ? "" : info.getDescription()));
        adder.setText(info.getAddress());

        hosp_txt.setText(info.getHospitalName());
        String phone = info.getPhone();
        // TextUtils.isEmpty treats null and "" the same, and GONE removes the row from layout, so
        // it leaves no gap.
        if (!TextUtils.isEmpty(phone)) {
            phone_linear.setVisibility(View.VISIBLE);
            phone_txt.setText(phone);
        } else {
            phone_linear.setVisibility(View.GONE);
        }

        String url = info.getPicurl();
        // With no picture address, displayImage is never called and the view keeps whatever its
        // layout gives it.
        if (!TextUtils.isEmpty(url)) {
            // relative picture paths are resolved against the image host
            if (!url.startsWith("http")) url = "http://www.chinaivf.com/" + url;
            // The load runs in the background; both listeners have empty bodies, so nothing reacts
            // to completion or progress.
            imageLoader.displayImage(url,
                    imageView,
                    options,
                    new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                        }
                    },
                    new ImageLoadingProgressListener(){
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
        }


        // This finds the same view already stored at onCreate's earlier lookup.
        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
