/*
 * Shows one attendance record passed in through the launching Intent's string extras. initView
 * binds the layout's views and then calls initData, which copies each extra into its TextView. The
 * work style code becomes a label, style "A" hides the remark rows, and the comma-separated
 * "image" extra fills up to three image views through the shared ImageLoader. Image slots it
 * cannot fill are hidden, and tapping the back view finishes the activity.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <p>Description:显示考勤详细内容</p>
 */

public class AttDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView name;
    private TextView department;
    private TextView charater;
    private TextView workStyle;
    private TextView week;
    private TextView startTime;
    private TextView endTime;
    private TextView startAdd;
    private TextView endAdd;
    private TextView duration;
    private TextView remark;
    private TextView remarkContent;
    private TextView imageShow;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private LinearLayout llImage;
    private Intent intent;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_attendance_info);
        // Kept in a field because initData, run from initView, reads every extra from it, so it
        // must be set before initView is called.
        intent = this.getIntent();
        initView();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.tv_name);
        department = (TextView) findViewById(R.id.tv_department);
        charater = (TextView) findViewById(R.id.tv_charater);
        workStyle = (TextView) findViewById(R.id.tv_style);
        week = (TextView) findViewById(R.id.tv_week);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        startAdd = (TextView) findViewById(R.id.tv_start_add);
        endAdd = (TextView) findViewById(R.id.tv_end_add);
        duration = (TextView) findViewById(R.id.tv_duration);
        remark = (TextView) findViewById(R.id.tv_remark);
        remarkContent = (TextView) findViewById(R.id.tv_remark_content);
        imageShow = (TextView) findViewById(R.id.tv_image_show);
        llImage = (LinearLayout) findViewById(R.id.ll_image);
        image1 = (ImageView) findViewById(R.id.iv_image1);
        image2 = (ImageView) findViewById(R.id.iv_image2);
        image3 = (ImageView) findViewById(R.id.iv_image3);
        back = (TextView) findViewById(R.id.tv_back);
        // The activity itself handles the click, and onClick finishes without checking the view,
        // so back is the only registered source.
        back.setOnClickListener(this);
        initData();
    }

    private void initData() {
        name.setText(intent.getStringExtra("NAME"));
        // getStyle returns null for any code other than "A" and "B", which leaves the TextView
        // empty.
        workStyle.setText(getStyle(intent.getStringExtra("workStyle")));
        week.setText(intent.getStringExtra("week"));
        startTime.setText(intent.getStringExtra("startTime"));
        endTime.setText(intent.getStringExtra("endTime"));
        startAdd.setText(intent.getStringExtra("startAdd"));
        endAdd.setText(intent.getStringExtra("endAdd"));
        duration.setText(intent.getStringExtra("duration"));
        // The workStyle extra must be present, since equals is called on it here and in getStyle;
        // style "A" hides both the remark label and its content.
        if (intent.getStringExtra("workStyle").equals("A")) {
            remark.setVisibility(View.GONE);
            remarkContent.setVisibility(View.GONE);
        }
        remarkContent.setText(intent.getStringExtra("remark"));
        // A missing "image" extra hides both the image row and its caption.
        if (intent.getStringExtra("image") == null) {
            llImage.setVisibility(View.GONE);
            imageShow.setVisibility(View.GONE);
        } else {
            // Example: "u1,u2" splits into two paths, so image1 and image2 load and image3 is
            // hidden by the length check; the length checks keep the index in bounds when there
            // are one or two paths.
            String[] images = getImages(intent.getStringExtra("image"));
            if (images[0] != null) {
                ImageLoader.getInstance().displayImage(images[0], image1);
            } else {
                image1.setVisibility(View.GONE);
            }
            if (images.length > 1 && images[1] != null) {
                ImageLoader.getInstance().displayImage(images[1], image2);
            } else {
                image2.setVisibility(View.GONE);
            }
            if (images.length > 2 && images[2] != null) {
                ImageLoader.getInstance().displayImage(images[2], image3);
            } else {
                image3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the one-letter work style code to its display label: "A" is normal work and "B" is a
     * visit.
     */
    private String getStyle(String style) {
        if (style.equals("A")) {
            return "正常上班";
        } else if (style.equals("B")) {
            return "拜访";
        }
        return null;
    }

    /**
     * String.split drops trailing empty strings, so "u1,u2," yields two paths; initData ignores
     * any paths beyond the third.
     */
    private String[] getImages(String paths) {
        return paths.split(",");
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }
}
