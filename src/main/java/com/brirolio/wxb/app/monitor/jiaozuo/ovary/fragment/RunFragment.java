/*
 * Draws an animated run diagram for the same OvaryActivity unit and redraws it from the activity's
 * shared result array every three seconds. onCreateView inflates the layout and binds the views,
 * then initData sets the title from the activity name. It also starts a single-thread scheduled
 * executor whose task posts the redraw to the main thread. Each refresh maps status strings onto
 * images: index 3 drives the fan animation and airflow arrows, indexes 4 to 12 drive the fan,
 * airflow, compressor, evaporator and heater indicators, and index 16 drives the humidity bar.
 * Indexes 13 and 14 are formatted as the temperature and humidity text, and onDestroy shuts the
 * executor down.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.OvaryActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
* 运行图
* */
public class RunFragment extends Fragment {
    /**
     * The inflated root, kept so initView can look up its children.
     */
    private View view;

    private TextView temp;
    private TextView tv_gl1;
    private TextView tv_gl2;
    private TextView tv_humity_on;
    private TextView title;

    /**
     * Assigned by casting getActivity() in initData; its name and result fields are read.
     */
    private OvaryActivity activity;

    private ImageView fan;
    private ImageView wind;
    private ImageView iv_gl1;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView evap3;
    private ImageView fan_status;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView compressor3;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    private ImageView heat;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private ImageView arrow7;
    private ImageView arrow8;

    private ImageView iv_humity;

    /**
     * Loaded once in initView, then started or stopped on each refresh.
     */
    private AnimationDrawable fanGif;
    /**
     * Created in initData and shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ovary_run, container, false);
        initView();
        // initData must follow initView because it writes the title view, and its first refresh
        // runs immediately.
        initData();
        return view;
    }


    private void initView() {
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);
        tv_humity_on = (TextView) view.findViewById(R.id.tv_humity_on);
        title = (TextView) view.findViewById(R.id.tv_title);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_gl1 = (ImageView) view.findViewById(R.id.iv_gl1);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        evap3 = (ImageView) view.findViewById(R.id.iv_evap3);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status);
        compressor1 = (ImageView) view.findViewById(R.id.iv_compressor1);
        compressor2 = (ImageView) view.findViewById(R.id.iv_compressor2);
        compressor3 = (ImageView) view.findViewById(R.id.iv_compressor3);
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
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        // The cast requires frame_fan to inflate to an AnimationDrawable, and every refresh reuses
        // this one instance.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        // These three views are forced visible in code, whatever visibility the layout gives them.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        activity = (OvaryActivity) getActivity();
        // When name is null or empty, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        // If this instance builds its view again, the earlier executor is stopped first so only
        // one refresh loop runs.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS); // 每三秒执行一次展示的UI。
    }


    private void setUI() {
        // The executor thread must not touch views, so all the image and text updates are posted
        // to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The guard requires at least 17 entries, since indexes up to 16 are read.
                if (activity.result != null && activity.result.length > 16) {
                    // Only the exact string "1" counts as running; any other value, such as "0",
                    // stops the animation and shows the static fan1 image.
                    if (activity.result[3].equals("1")) {
                        fan.setImageDrawable(fanGif);
                        // AnimationDrawable.start has no effect while the animation is already
                        // running, so calling it every three seconds does not restart the frames.
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }

                    // All six arrows follow index 3: when it is "1", arrows 1 to 4 show the
                    // right-pointing run image and arrows 5 and 6 the upward ones; otherwise each
                    // shows its static image.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);


                    // From here on the test is the other way round: only "0" gives the first
                    // image, and any other value gives the second. For example, result[6] equal to
                    // "1" shows icon_equip_fault on compressor1 and bar_v_p1 on evap1.
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor3.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // The evaporator bars reuse indexes 6 to 8, so each one changes together with
                    // the compressor of the same number.
                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap3.setImageResource(activity.result[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    // The heat indicator reads index 9, while the three heater bars below read
                    // indexes 10 to 12.
                    heat.setImageResource(activity.result[9].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    heat1.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                    iv_humity.setImageResource(activity.result[16].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p3);

                    // Index 13 is the same value ParameterFragment shows as the actual
                    // temperature; index 14 is shown only here.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[13], 2));
                    tv_humity_on.setText(MonitorUtil.retainDecimal(activity.result[14], 2));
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
        // Stops the refresh loop so no further redraw is scheduled after the fragment is
        // destroyed.
        mPoolExecutor.shutdownNow();
    }
}
