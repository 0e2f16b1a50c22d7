/*
 * Shows the live running state of the device (fan, airflow, compressors, heaters, temperature and
 * humidity) as images and text. initData titles the screen from the activity's name and starts a
 * one-thread scheduled pool that posts setUI to the main thread every 3 seconds. setUI reads
 * indexes 3–13 of the activity's shared result array. Most of those indexes hold flags whose value
 * picks one of two drawables, while 9 and 13 are readings shown as text. The pool is replaced if
 * initData runs again and is shut down in onDestroy.
 */
package com.brirolio.wxb.app.monitor.guiyang.embryo.fragment;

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
import com.brirolio.wxb.app.monitor.guiyang.embryo.EmbryoActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 受精卵状态
 */

public class RunFragment extends Fragment {

    private View view;
    /**
     * Host activity whose name titles the screen and whose result array is read on every tick.
     */
    private EmbryoActivity activity;

    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private TextView temp;
    private TextView title;
    private TextView textView7;
    private TextView humity;
    private ImageView wind;
    private ImageView iv_humity;
    private ImageView fan;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView fan_status;
    private ImageView heat;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    /**
     * Frame animation loaded once in initView. This one instance is reused across ticks, started
     * while the fan runs and stopped otherwise.
     */
    private AnimationDrawable fanGif;
    private TextView p;

    private ScheduledThreadPoolExecutor mPoolExecutor;
    private TextView humity_p;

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
        // The cast requires frame_fan to be a frame animation; any other drawable type makes it
        // throw ClassCastException.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        // Turns on the humidity label, value and icons and names the section, because setUI writes
        // a humidity reading on every tick.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

    }

    private void initData() {
        activity = (EmbryoActivity) getActivity();
        // A null or empty name leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }

        // Stops any earlier pool before replacing the field, so a recreated view does not leave
        // two pollers writing to the same views.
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
        // The first tick is posted at once; each later one follows 3000 ms after the previous run
        // ends.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Until the activity has a result, every view keeps its previous state.
                if (activity.result == null) {
                    return;
                }
                // indexes up to 13 are read below
                if (activity.result.length > 13) {

                    // 风机  0停止  1运行
                    if (activity.result[3].equals("1")) {
                        // Only "1" counts as running; any other value, including "0", stops the
                        // animation and shows the still fan icon.
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // All six airflow arrows follow the same fan flag. For example, result[3] =
                    // "1" gives four right arrows and two up arrows, and any other value gives the
                    // idle images.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);

                    // 风机状态
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    // 风压状态  0正常   1无风
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    // 压缩机状态   0正常   1故障
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // Indexes 6 and 7 each drive two views, the compressor status icon here and
                    // the matching evaporator bar below, so one fault shows in both places.
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);

                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    // 表冷加热器状态  0正常    1故障
                    heat.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);

                    // Heater bars read indexes 10–12, while index 9 is read as the temperature
                    // below. A value of "0" shows the plain bar and anything else the highlighted
                    // one.
                    heat1.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                    // Indexes 9 and 13 are numeric strings rounded to two decimals by MonitorUtil,
                    // with ℃ and % added.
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
        // The pool is stopped only here and, for an earlier pool, at the start of initData.
        mPoolExecutor.shutdownNow();
    }

}
