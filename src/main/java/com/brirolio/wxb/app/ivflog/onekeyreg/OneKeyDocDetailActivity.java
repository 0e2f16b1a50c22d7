/*
 * Shows one doctor's name, specialty, description and photo from a DataBean passed in the intent,
 * and lets the user pick an appointment slot. The title-right button opens an ApointDialog whose
 * callback checks the chosen start and end: both must be present and parseable, the end must not
 * be before the start, and the slot must span at least 30 minutes. A slot that passes only shows a
 * success toast and closes the dialog. Any failure leaves the dialog open for another try.
 */
package com.brirolio.wxb.app.ivflog.onekeyreg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OneKeyDocDetailActivity extends BaseActivity {

    private TextView backTextView;
    private ActivityUtils activityUtils;
    private DoctorResultcx.DataBean info;
    private ImageView doc_image;
    private TextView doc_name;
    private TextView zhuanc;
    private TextView pser;
    private Button titleRight;

    private ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekeydocdetail_layout);
        activityUtils = new ActivityUtils(this);
        // The extra must be a DoctorResultcx.DataBean under the key "info"; if it is missing, the
        // activity finishes before initView, which reads info without a null check.
        info = (DoctorResultcx.DataBean) getIntent().getSerializableExtra("info");
        if (info == null) {
            activityUtils.showToast("数据出错");
            finish();
            return;
        }
        imageLoader = ImageLoader.getInstance();
        // The same placeholder drawable covers loading, an empty address and failure; loaded
        // images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_doctor_logo) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_doctor_logo)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_doctor_logo) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码器
                .build();
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        doc_image = (ImageView) findViewById(R.id.doc_image);
        doc_name = (TextView) findViewById(R.id.doc_name);
        zhuanc = (TextView) findViewById(R.id.zhuanc);
        pser = (TextView) findViewById(R.id.pser);
        titleRight = (Button) findViewById(R.id.titleRight);

        doc_name.setText(info.getCelebrityName());
        // Specialty and description are HTML text; a null value is shown as empty text.
        zhuanc.setText(Html.fromHtml(info.getSpeciality() == null ? "" : info.getSpeciality()));
        pser.setText(Html.fromHtml(info.getDescription() == null ? "" : info.getDescription()));
        String url = info.getPicurl();
        if (!TextUtils.isEmpty(url)) {
            // A relative photo path gets the site's base address in front of it. A value that
            // already starts with http, including https, is used as is. An empty or null path
            // shows the placeholder without a network load.
            if (!url.startsWith("http")) {
                url = "http://www.clinicportal.example/" + url;
            }
            imageLoader.displayImage(url, doc_image, options);
        } else {
            doc_image.setImageResource(R.drawable.no_doctor_logo);
        }
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap; the callback captures this final reference
                // so it can dismiss its own dialog.
                final ApointDialog dialog = new ApointDialog(OneKeyDocDetailActivity.this);
                dialog.setCallBack(new ApointDialog.callBackClick() {
                    @Override
                    public void comfirm(String startDate, String endDate) {
                        // The checks run in order, start first, so an empty start hides an empty
                        // end; each failure only shows a toast and keeps the dialog open.
                        if (TextUtils.isEmpty(startDate)) {
                            activityUtils.showToast("请选择预约开始时间!");
                        } else if (TextUtils.isEmpty(endDate)) {
                            activityUtils.showToast("请选择预约结束时间!");
                        } else {
                            // The field text must match this pattern; text in any other shape
                            // makes parse throw and ends up in the catch below.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date sdate = sdf.parse(startDate);
                                Date edate = sdf.parse(endDate);
                                Calendar start = Calendar.getInstance();
                                start.setTime(sdate);
                                Calendar end = Calendar.getInstance();
                                end.setTime(edate);
                                if (end.before(start)) {
                                    activityUtils.showToast("结束时间必须大于开始时间!");
                                } else {
                                    // Cloned so that adding 30 minutes does not shift start
                                    // itself. Example: start 10:00 and end 10:20 give start1
                                    // 10:30; end is before it, so the slot is rejected. End 10:30
                                    // is not before start1, so it passes. Equal start and end pass
                                    // the first check but fail this one.
                                    Calendar start1 = (Calendar) start.clone();
                                    start1.add(Calendar.MINUTE, 30);
                                    if (end.before(start1)) {
                                        activityUtils.showToast("预约时间段必须大于30分钟!");
                                    } else {
                                        activityUtils.showToast("预约成功!");
                                        dialog.dismiss();
                                    }
                                }
                            } catch (ParseException e) {
                                // A parse failure is only logged; no toast appears and the dialog
                                // stays open.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                        // Dismisses only while the dialog is still showing.
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }
}
