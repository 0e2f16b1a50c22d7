/*
 * Draws a live schematic of the purification unit: an animated fan, airflow arrows, evaporator,
 * compressor and heater bars, status icons, and the current temperature and humidity. Once
 * `onCreateView` has set up the widgets, a single-thread scheduler posts a refresh to the main
 * thread every 3000 ms. Each refresh maps fixed indices of the host `Purify1Activity`'s `result`
 * string array to images or text. The host activity supplies that data, and `ParameterFragment`
 * reads the same indices 13 and 14 for its temperature and humidity. The scheduler is shut down in
 * `onDestroyView`.
 */
package com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment;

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
import com.brirolio.wxb.app.monitor.shaoyang.purify1.Purify1Activity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunFragment extends Fragment {
    private TextView temp;
    private ImageView fan;
    private TextView tv_gl2;
    private TextView tv_gl1;
    private ImageView iv_gl1;
    private TextView title;
    private TextView tv_humity_on;
    private ImageView wind;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView evap3;
    private ImageView evap4;
    private ImageView fan_status;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView compressor3;
    private ImageView compressor4;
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
    private ImageView iv_humity;
    /**
     * A frame animation taken from `frame_fan`; it replaces the fan image only while the
     * fan-running flag is "1" and is stopped otherwise.
     */
    private AnimationDrawable fanGif;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private Purify1Activity activity;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared `fragment_lab_run` layout is adapted in `initView` by hiding the parts this
        // unit does not use.
        view = inflater.inflate(R.layout.fragment_lab_run, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);
        title = (TextView) view.findViewById(R.id.tv_title);
        tv_humity_on = (TextView) view.findViewById(R.id.tv_humity_on);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_gl1 = (ImageView) view.findViewById(R.id.iv_gl1);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        evap3 = (ImageView) view.findViewById(R.id.iv_evap3);
        evap4 = (ImageView) view.findViewById(R.id.iv_evap4);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status);
        compressor1 = (ImageView) view.findViewById(R.id.iv_compressor1);
        compressor2 = (ImageView) view.findViewById(R.id.iv_compressor2);
        compressor3 = (ImageView) view.findViewById(R.id.iv_compressor3);
        compressor4 = (ImageView) view.findViewById(R.id.iv_compressor4);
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
        // These views are looked up only to be hidden; they get no data later.
        TextView tv_hui2 = view.findViewById(R.id.tv_hui2);
        TextView textView8 = view.findViewById(R.id.textview8);
        textView8.setVisibility(View.GONE);
        TextView textView9 = view.findViewById(R.id.textview9);
        textView9.setVisibility(View.GONE);
        // `GONE` on the third and fourth compressors removes their space, while evaporators 1 and
        // 4 below use `INVISIBLE`, which keeps their space in the layout.
        compressor3.setVisibility(View.GONE);
        compressor4.setVisibility(View.GONE);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // The gl1 and gl2 labels and the gl1 image are forced visible whatever the layout default
        // is.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        evap1.setVisibility(View.INVISIBLE);
        evap4.setVisibility(View.INVISIBLE);
        tv_hui2.setVisibility(View.GONE);
    }

    private void initData() {
        activity = (Purify1Activity) getActivity();
        // If the activity has no name, the title keeps the text set in the layout.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Waits 3000 ms after each tick ends before starting the next; the first tick runs at
        // once.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // Views may only change on the main thread, so the whole update is posted there from the
        // scheduler thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The guard requires more than 20 entries, since indices up to 20 are read.
                if (activity.result != null && activity.result.length > 20) {
                    //风机运行状态      1运行
                    if (activity.result[3].equals("1")) {
                        // Setting the same `AnimationDrawable` again on each tick and calling
                        // `start` keeps the fan spinning while index 3 stays "1".
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // All six arrows follow the same fan-running flag at index 3; arrows 1 to 4
                    // swap between right-pointing images and arrows 5 and 6 between upward images.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);


                    //集风状态     0正常
                    wind.setImageResource(activity.result[20].equals("0") ? R.drawable.zc : R.drawable.without_wind);

                    //风机状态     1运行   其他待机
                    fan_status.setImageResource(activity.result[4].equals("1") ? R.drawable.zc : R.drawable.jz);

                    //蒸发器2启停状态
                    evap2.setImageResource(activity.result[5].equals("1") ? R.drawable.bar_v_p1 : R.drawable.bar_v);
                    //蒸发器3启停状态
                    evap3.setImageResource(activity.result[6].equals("1") ? R.drawable.bar_v_p1 : R.drawable.bar_v);

                    //压缩机1运行状态    1正常    其他故障
                    compressor1.setImageResource(activity.result[7].equals("1") ? R.drawable.zc : R.drawable.icon_equip_fault);

                    //压缩机2运行状态     1正常    其他故障
                    compressor2.setImageResource(activity.result[8].equals("1") ? R.drawable.zc : R.drawable.icon_equip_fault);

                    //电加热故障上传状态   0正常   其他故障
                    heat.setImageResource(activity.result[9].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);

                    //电加热1工作相   1运行
                    heat1.setImageResource(activity.result[10].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);

                    //电加热2工作相
                    heat2.setImageResource(activity.result[11].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);

                    //电加热3工作相
                    heat3.setImageResource(activity.result[12].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);

                    //当前温度
                    temp.setText(MonitorUtil.retainDecimal(activity.result[13], 2) + "℃");

                    //当前湿度
                    tv_humity_on.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");

                    //加湿器状态
                    iv_humity.setImageResource(activity.result[19].equals("1") ? R.drawable.bar_v_p3 : R.drawable.bar_v);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further refresh ticks when the view is torn down; a new executor is created if the
        // view is created again.
        mPoolExecutor.shutdownNow();
    }
}
