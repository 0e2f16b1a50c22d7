/*
 * Draws the unit's live operating state as a schematic: fan animation, airflow arrows, valve,
 * compressor, heater and humidifier icons, and current temperature and humidity. initView finds
 * the widgets and hides the parts that are not shown. initData sets the title and starts a
 * single-thread executor that posts setUI to the main thread every 3 seconds. setUI turns string
 * flags in the hosting Purify1Activity's result array into drawables. onDestroyView stops the
 * executor.
 */
package com.brirolio.wxb.app.monitor.enshi.purify1.fragment;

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
import com.brirolio.wxb.app.monitor.enshi.purify1.Purify1Activity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 监测器实时运行界面
 */

public class RunFragment extends Fragment {

    /**
     * Root view set in onCreateView. Every lookup in initView goes through it, so it must be
     * assigned first.
     */
    private View view;
    private ScheduledThreadPoolExecutor mPoolExecutor;

    private Purify1Activity activity;
    private TextView title;//标题
    // 送风机
    private ImageView fan;
    private ImageView wind;
    private ImageView fan_status;
    /**
     * One frame animation is loaded in initView and reused on every tick. The cast throws
     * ClassCastException if frame_fan is not an AnimationDrawable.
     */
    private AnimationDrawable fanGif;
    // 风阀箭头
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    // 蒸发阀
    private ImageView evap1;
    private ImageView evap2;
    private ImageView evap3;
    private ImageView evap4;
    // 压缩机
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView compressor3;
    private ImageView compressor4;
    // 加热
    private ImageView heat;
    private TextView temp;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    // 加湿
    private ImageView iv_humity;
    private TextView tv_humity_on;
    //高效阀
    private ImageView iv_gl1;
    private TextView tv_gl1;
    private TextView tv_gl2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //界面布局
        view = inflater.inflate(R.layout.fragment_lab_run, container, false);

        initView();
        // initView comes first because initData writes to title and the scheduled setUI uses the
        // widget fields.
        initData();
        return view;
    }

    private void initView() {
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);
        title = (TextView) view.findViewById(R.id.tv_title);
        tv_humity_on= (TextView) view.findViewById(R.id.tv_humity_on);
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
        TextView tv_hui2= (TextView) view.findViewById(R.id.tv_hui2);
        TextView cprsessor1 = (TextView) view.findViewById(R.id.textview8);
        // The text views held as cprsessor1 and cpressor2, and the compressor3 and compressor4
        // icons, are GONE and take no space. setUI updates only compressor1 and compressor2.
        cprsessor1.setVisibility(View.GONE);
        TextView cpressor2 = (TextView) view.findViewById(R.id.textview9);
        cpressor2.setVisibility(View.GONE);
        compressor3.setVisibility(View.GONE);
        compressor4.setVisibility(View.GONE);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);

        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // 没有蒸发阀

        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        // evap1 and evap4 are INVISIBLE rather than GONE, so they keep their place in the layout.
        // setUI never updates them.
        evap1.setVisibility(View.INVISIBLE);
        evap4.setVisibility(View.INVISIBLE);
        tv_hui2.setVisibility(View.GONE);
    }

    private void initData() {
        // 监测器总界面
        activity = (Purify1Activity) getActivity();
        // 标题
        if (!TextUtils.isEmpty(activity.name))
            title.setText(activity.name);
        //实例化定时任务，定时刷新界面
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // Fixed delay waits 3000 ms after each run ends, and the first run has zero delay. The
        // scheduled task only posts setUI, so its runs are short.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);

    }

    private void setUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // setUI reads up to index 20, so at least 21 entries are needed, and a null or
                // shorter array leaves every view as it was. A 17-entry array that
                // ParameterFragment accepts is skipped here. Index 3 equal to "1" starts the fan
                // animation and sets all six arrows to running images. Any other value stops the
                // animation and shows the still fan and idle arrows.
                if (activity.result != null && activity.result.length > 20) {
                    // 送风机开启状态
                    if (activity.result[3].equals("1")) {
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        // The shared animation is stopped before the static fan1 image replaces
                        // it, so it can restart cleanly when index 3 returns to "1".
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // 风阀状态
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    // Arrows 1 to 4 take right-pointing images and arrows 5 and 6 take upward
                    // ones, all keyed on index 3. Below, index 20 is the only flag where "0" picks
                    // zc. For index 4 and indices 7 to 9, "1" picks it.
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                    // 回风阀状态
                    wind.setImageResource(activity.result[20].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    // 送风阀状态
                    fan_status.setImageResource(activity.result[4].equals("1") ? R.drawable.zc : R.drawable.jz);
                    // 蒸发阀状态
                    evap2.setImageResource(activity.result[5].equals("1") ? R.drawable.bar_v_p1 : R.drawable.bar_v);
                    // Index 5 drives evap2 and index 6 drives evap3.
                    evap3.setImageResource(activity.result[6].equals("1") ? R.drawable.bar_v_p1 : R.drawable.bar_v);
                    // 压缩机状态
                    compressor1.setImageResource(activity.result[7].equals("1") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // For indices 7 and 8, any value other than "1", not only "0", shows the fault
                    // icon.
                    compressor2.setImageResource(activity.result[8].equals("1") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // 加热状态
                    heat.setImageResource(activity.result[9].equals("1") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    // 加热阀状态
                    heat1.setImageResource(activity.result[10].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);
                    // Index 9 above drives the overall heat icon, and indices 10, 11 and 12 map in
                    // order to heat1, heat2 and heat3.
                    heat2.setImageResource(activity.result[11].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);
                    // Next, indices 13 and 14 give temperature and humidity, the same entries
                    // ParameterFragment shows, and 17 drives the humidifier. Indices 15, 16, 18
                    // and 19 are not read here.
                    heat3.setImageResource(activity.result[12].equals("1") ? R.drawable.bar_v_p2 : R.drawable.bar_v);
                    // 实时温度
                    temp.setText(MonitorUtil.retainDecimal(activity.result[13], 2) + "℃");
                    // 实时湿度
                    tv_humity_on.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");
                    // 加湿状态
                    iv_humity.setImageResource(activity.result[17].equals("1") ? R.drawable.bar_v_p3 : R.drawable.bar_v);

                }
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the polling loop started in initData. If the view is rebuilt, a new executor is
        // created.
        mPoolExecutor.shutdownNow();
    }
}
