/*
 * Shows the live operating state of a purification unit as a diagram of icons, arrows and two
 * readings. onCreateView inflates the layout and initView looks up the widgets and sets fixed
 * labels. initData then sets the title from the host PurifyActivity and starts a one-thread
 * scheduler that runs setUI every 3 seconds. setUI posts to the main thread and maps entries 3 to
 * 13 of the activity's shared result array onto icons, the fan animation, and the temperature and
 * humidity texts. Nothing is written back to the device, and onDestroy stops the scheduler.
 */
package com.brirolio.wxb.app.monitor.jining.purify.fragment;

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
import com.brirolio.wxb.app.monitor.jining.purify.PurifyActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunFragment extends Fragment {
    private View view;
    private TextView temp, humity, p;
    private TextView humity_p, textView7;
    private ImageView wind, fan, evap1, evap2, fan_status, compressor1, compressor2, heat, heat1, heat2, heat3;
    private ImageView arrow1, arrow2, arrow3, arrow4, arrow5, arrow6;
    /**
     * Host activity cached by initData; its name sets the title and its result array feeds every
     * refresh.
     */
    private PurifyActivity activity;
    /**
     * Runs the periodic refresh; it is replaced in initData and shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    /**
     * A single animation loaded once in initView and reused on every tick, started or stopped
     * according to the fan state.
     */
    private AnimationDrawable fanGif;
    private ImageView iv_humity;
    private TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container, false);
        // initView must run first, because the refresh scheduled by initData fires with no initial
        // delay and uses the widgets that initView looks up.
        initView();
        initData();
        return view;
    }

    private void initView() {
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        textView7 = (TextView) view.findViewById(R.id.textview7);
        humity = (TextView) view.findViewById(R.id.tv_humity_on);
        p = (TextView) view.findViewById(R.id.tv_p);
        title = (TextView) view.findViewById(R.id.tv_title);
        humity_p = (TextView) view.findViewById(R.id.tv_humity_p);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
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
        // The cast requires frame_fan to resolve to an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // These views are made visible in code and the section label is set in code, so they do
        // not depend on their defaults in the layout.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

    }

    private void initData() {
        activity = (PurifyActivity) getActivity();
        // The title is replaced only when the activity's name is non-empty; otherwise the text
        // from the layout stays.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        // Shutting down an earlier executor keeps a repeated onCreateView from leaving two refresh
        // loops running.
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdownNow();
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        // Refresh the displayed status every 3 seconds
        Runnable runnable = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // The first run is immediate, and each later run starts 3000 ms after the previous one
        // ends.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }


    private void setUI() {
        // Views may only be changed on the main thread, so each tick posts its work to a new
        // handler on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // A length above 13 guarantees that indices 3 to 13 exist; a null or shorter array
                // skips the tick and leaves the last state on screen.
                if (activity.result != null && activity.result.length > 13) {
                    // Only the exact string "1" at index 3 sets and starts the animation. Any
                    // other value, including "0", stops it and shows the static fan1 image.
                    if (activity.result[3].equals("1")) {
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // All six arrows follow the same index-3 test as the fan; arrows 5 and 6 use
                    // upward running images and their own idle images.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                    // For indices 4 to 8, only the string "0" selects zc and any other value
                    // selects the alternative icon. For example, result[6] = "2" shows
                    // icon_equip_fault on compressor1 and bar_v_p1 on evap1.
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // Indices 6 and 7 each drive two widgets: a compressor icon and the matching
                    // evaporator bar.
                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    heat.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // Indices 10 to 12 switch the three heater bars between bar_v and bar_v_p2,
                    // separately from the heater status icon driven by index 8.
                    heat1.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    // Index 9 is shown as temperature with ℃ and index 13 as humidity with a
                    // percent sign, each first passed through retainDecimal with 2.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[9], 2) + "℃");
                    humity.setText(MonitorUtil.retainDecimal(activity.result[13], 2) + "%");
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
        // Stops the refresh loop; mPoolExecutor is assigned only in initData, so that method must
        // have run.
        mPoolExecutor.shutdownNow();
    }
}
