/*
 * Draws the running state of a monitored unit as a status diagram of fan, airflow arrows,
 * compressors, evaporator bars, heater bars and a temperature. Creating the view binds the widgets
 * and sets the title from the hosting IUIActivity's name when that name is not empty. It then
 * starts a single-thread executor that posts setUI to the main thread every 3 s. setUI maps
 * elements 2 to 12 of the activity's result array onto images, where a "1" or "0" in a slot
 * chooses between two drawables, and shows element 14 as the temperature. onDestroy shuts the
 * executor down.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.IUIActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no device data of its own; each refresh rereads the activity's result array, so the
 * diagram follows whatever that array holds at the time.
 */
public class RunFragment extends Fragment {

    private View view;
    private IUIActivity activity;
    private ScheduledThreadPoolExecutor mPoolExecutor;

    private TextView temp;

    private ImageView fan;
    /**
     * A single AnimationDrawable instance, so start and stop in setUI act on the same animation
     * that was placed in the fan view.
     */
    private AnimationDrawable fanGif;

    private ImageView wind;
    private TextView title;
    private ImageView iv_gl1;
    private TextView tv_gl1;
    private TextView tv_gl2;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private ImageView arrow7;
    private ImageView arrow8;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView evap3;
    private ImageView fan_status;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView compressor3;
    private TextView tv_humity_p;
    private ImageView iv_humity;

    private ImageView heat;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_iui_run, container, false);
        initView();
        initData();
        // A null or empty activity name leaves the title text from the layout in place.
        IUIActivity activity = (IUIActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) title.setText(activity.name);
        return view;
    }

    private void initView() {
        temp = view.findViewById(R.id.tv_temp_on);
        fan = view.findViewById(R.id.iv_fan);
        tv_gl1 = view.findViewById(R.id.tv_gl1);
        tv_gl2 = view.findViewById(R.id.tv_gl2);
        title = view.findViewById(R.id.tv_title);
        wind = view.findViewById(R.id.iv_wind_status);
        iv_gl1 = view.findViewById(R.id.iv_gl1);
        evap1 = view.findViewById(R.id.iv_evap1);
        evap2 = view.findViewById(R.id.iv_evap2);
        evap3 = view.findViewById(R.id.iv_evap3);
        fan_status = view.findViewById(R.id.iv_fan_status);
        compressor1 = view.findViewById(R.id.iv_compressor1);
        compressor2 = view.findViewById(R.id.iv_compressor2);
        compressor3 = view.findViewById(R.id.iv_compressor3);
        heat = view.findViewById(R.id.iv_heat_status);
        heat1 = view.findViewById(R.id.iv_heat1);
        heat2 = view.findViewById(R.id.iv_heat2);
        heat3 = view.findViewById(R.id.iv_heat3);
        arrow1 = view.findViewById(R.id.iv_arrow1);
        arrow2 = view.findViewById(R.id.iv_arrow2);
        arrow3 = view.findViewById(R.id.iv_arrow3);
        arrow4 = view.findViewById(R.id.iv_arrow4);
        arrow5 = view.findViewById(R.id.iv_arrow5);
        arrow6 = view.findViewById(R.id.iv_arrow6);
        tv_humity_p = view.findViewById(R.id.tv_humity_p);
        iv_humity = view.findViewById(R.id.iv_humity);

        // The frame animation is loaded once per view creation and reused by every refresh.
        fanGif = (AnimationDrawable) (getResources().getDrawable(R.drawable.frame_fan));

        // These visibilities are set in code, so they apply whatever the layout declares: the gl
        // views are shown and the humidity views hidden.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        tv_humity_p.setVisibility(View.GONE);
        iv_humity.setVisibility(View.GONE);
    }

    private void initData() {
        // The field keeps the host activity for setUI, which reads its result array from the main
        // thread.
        activity = (IUIActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) title.setText(activity.name);
        // A poller left from an earlier view of this fragment instance is stopped first, so only
        // one runs.
        if (mPoolExecutor != null) mPoolExecutor.shutdownNow();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Initial delay 0 refreshes at once, then each run starts 3000 ms after the previous one
        // ends.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // Called on the executor thread, so all image and text changes are posted to the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The guard requires length greater than 14, since indices up to 14 are read.
                if (activity.result != null && activity.result.length > 14) {
                    // When element 2 is "1" the fan view gets the animation and starts it. Any
                    // other value stops it and swaps in the static fan1 image, so stop runs even
                    // if the animation never started.
                    if (activity.result[2].equals("1")) {
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // Element 3 drives all six bound arrows together: "1" selects the running
                    // arrow images and any other value the fx set, with arrow5 and arrow6 using
                    // their own upward images.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                    // From here each status slot is compared with "0": "0" selects the zc image
                    // and any other value the alternate, e.g. result[5] = "2" shows without_wind.
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    // Elements 6 to 8 each drive two views, compressor n and evaporator bar n, so
                    // a nonzero result[7] changes both compressor2 and evap2.
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor3.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap3.setImageResource(activity.result[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    // Element 9 sets the heater status icon and elements 10 to 12 the three heater
                    // bars, which use bar_v_p2 where the evaporator bars use bar_v_p1.
                    heat.setImageResource(activity.result[9].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    heat1.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                    // Element 14 is passed through retainDecimal with 2 and shown with a degree
                    // Celsius sign; element 13 is not read in this fragment.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "℃");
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
        // Stops the poller so no more refreshes are posted after the fragment is destroyed;
        // shutdownNow also interrupts a task that is running.
        mPoolExecutor.shutdownNow();
    }
}
