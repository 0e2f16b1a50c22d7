/*
 * Draws a live status diagram of the device held by NonPurifitionActivity: fan animation, airflow
 * arrows, compressor, evaporator and heater states, and the temperature. onCreateView inflates the
 * layout, initView binds every image and label and fixes which ones are visible, and initData sets
 * the title and starts a one-thread executor that polls every 3000 ms. Each poll posts to the main
 * looper, reads the activity's shared result array, and maps fields 3 to 12 to images by comparing
 * them with "0" or "1". The executor is stopped in onDestroy.
 */
package com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.guiyang.nonpurification.NonPurifitionActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunFragment extends Fragment {

    private View view;
    private ImageView wind;
    private ImageView fan;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView fan_status;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView iv_gl1;
    private ImageView iv_gl2;
    private ImageView heat;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    /**
     * Frame animation for the running fan; it is loaded once and then started or stopped by each
     * poll.
     */
    private AnimationDrawable fanGif;
    /**
     * Host activity that supplies the device name and the result array read by every poll.
     */
    private NonPurifitionActivity activity;
    /**
     * Poller; initData replaces it and shuts down any previous one first.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private TextView temp;
    private TextView tv_gl1;
    private TextView tv_gl2;
    private TextView tv_gl3;
    private TextView tv_gl4;
    private TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);
        tv_gl3 = (TextView) view.findViewById(R.id.tv_gl3);
        tv_gl4 = (TextView) view.findViewById(R.id.tv_gl4);
        title = (TextView) view.findViewById(R.id.tv_title);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_gl1 = (ImageView) view.findViewById(R.id.iv_gl1);
        iv_gl2 = (ImageView) view.findViewById(R.id.iv_gl2);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status);
        compressor1 = (ImageView) view.findViewById(R.id.iv_compressor1);
        compressor2 = (ImageView) view.findViewById(R.id.iv_compressor2);
        heat = (ImageView) view.findViewById(R.id.iv_heat_status);
        heat1 = (ImageView) view.findViewById(R.id.iv_heat1);
        heat2 = (ImageView) view.findViewById(R.id.iv_heat2);
        heat3 = (ImageView) view.findViewById(R.id.iv_heat3);
        arrow1 = (ImageView) view.findViewById(R.id.iv_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.iv_arrow2);
        arrow3 = (ImageView) view.findViewById(R.id.iv_arrow3);
        arrow4 = (ImageView) view.findViewById(R.id.iv_arrow4);
        arrow5 = (ImageView) view.findViewById(R.id.iv_arrow5);
        arrow6 = (ImageView) view.findViewById(R.id.iv_arrow6);
        // The cast only succeeds if frame_fan is an animation-list drawable.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // Only the first two value labels and the first image label are shown; the other three
        // views are hidden.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        tv_gl3.setVisibility(View.GONE);
        tv_gl4.setVisibility(View.GONE);
        iv_gl1.setVisibility(View.VISIBLE);
        iv_gl2.setVisibility(View.GONE);
    }

    private void initData() {
        activity = (NonPurifitionActivity) getActivity();
        // 设备名称
        if (! TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }

        // onCreateView runs again when the view is recreated while the fragment lives, so stopping
        // the old executor here leaves only one poller writing to the current views.
        if (mPoolExecutor != null) mPoolExecutor.shutdownNow();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Zero initial delay, then 3000 ms from the end of one run to the start of the next; with
        // a single thread, runs never overlap.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // Executor threads must not touch views, so the update is posted to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A length above 12 makes index 12, the highest one read, valid; a 12-element
                // array or a null one skips the whole update and keeps the previous images.
                if (activity.result != null && activity.result.length > 12) {
                    // Field 3 equal to "1" starts the fan animation; any other value stops it and
                    // shows the still fan1 image.
                    if (activity.result[3].equals("1")) {
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // Field 3 also sets the arrows: with "1", arrows 1 to 4 take the
                    // right-pointing running image and arrows 5 and 6 the upward ones; otherwise
                    // each gets its fx image.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                    // Fields 4, 5 and 8 each show zc for "0" and another image for any other
                    // value: jz for field 4, without_wind for fields 5 and 8. For example, field 4
                    // equal to "2" shows jz.
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    // Fields 6 and 7 each drive both a compressor icon here and an evaporator bar
                    // below, so one value sets two views.
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    heat.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    // Fields 10 to 12 set the three heater bars, bar_v for "0" and bar_v_p2
                    // otherwise; field 9 is shown as the temperature below instead.
                    heat1.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    // Field 9 passes through MonitorUtil.retainDecimal with 2 and is followed by
                    // ℃.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[9], 2) + "℃");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is stopped only here, so between onDestroyView and a new onCreateView the
        // old poller keeps running until initData replaces it.
        mPoolExecutor.shutdownNow();
    }
}
