/*
 * Draws the laboratory unit's running state as a diagram of icons and two readings. A one-thread
 * scheduler wakes every 3 seconds and posts to the main thread, which reads the host
 * LaboratoryActivity's result array. Element 3 drives the fan animation and airflow arrows,
 * elements 4 to 13 and 17 pick normal or alarm images, and elements 14 and 15 fill the temperature
 * and humidity text. Each status is decided by an exact string match against "1" or "0". The views
 * must be bound in initView before initData starts the loop.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 实验室数据
 */

public class RunFragment extends Fragment {

    private View view;
    private TextView temp;
    private ImageView fan;
    private TextView tv_gl1;
    private TextView tv_gl2;
    private TextView title;
    private ImageView wind;
    private ImageView iv_gl1;
    private TextView tv_humity_on;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView evap3;
    private ImageView evap4;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView compressor3;
    private ImageView compressor4;
    private ImageView heat;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    /**
     * Frame animation for the running fan, loaded once and reused on every refresh so start and
     * stop act on the same drawable.
     */
    private AnimationDrawable fanGif;
    /**
     * Refresh scheduler, replaced in initData and shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExcutor;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView fan_status;
    private ImageView iv_humity;
    private ImageView arrow5;
    private ImageView arrow6;
    private ImageView arrow7;
    private ImageView arrow8;
    /**
     * Host activity whose name and result array supply everything this screen shows.
     */
    private LaboratoryActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lab_run, container, false);
        // Views are bound first because the first refresh runs with no delay.
        initView();
        initData();
        return view;
    }

    private void initView() {
        temp = view.findViewById(R.id.tv_temp_on);
        fan = view.findViewById(R.id.iv_fan);
        tv_gl1 = view.findViewById(R.id.tv_gl1);
        tv_gl2 = view.findViewById(R.id.tv_gl2);
        title = view.findViewById(R.id.tv_title);
        tv_humity_on = view.findViewById(R.id.tv_humity_on);
        //送风机状态
        wind = view.findViewById(R.id.iv_wind_status);
        iv_gl1 = view.findViewById(R.id.iv_gl1);

        //蒸发器
        evap1 = view.findViewById(R.id.iv_evap1);
        evap2 = view.findViewById(R.id.iv_evap2);
        evap3 = view.findViewById(R.id.iv_evap3);
        evap4 = view.findViewById(R.id.iv_evap4);
        //风机状态 初效过滤压差
        fan_status = view.findViewById(R.id.iv_fan_status);
        //压缩机
        compressor1 = view.findViewById(R.id.iv_compressor1);
        compressor2 = view.findViewById(R.id.iv_compressor2);
        compressor3 = view.findViewById(R.id.iv_compressor3);
        compressor4 = view.findViewById(R.id.iv_compressor4);
        //电加热
        heat = view.findViewById(R.id.iv_heat_status);
        heat1 = view.findViewById(R.id.iv_heat1);
        heat2 = view.findViewById(R.id.iv_heat2);
        heat3 = view.findViewById(R.id.iv_heat3);
        //箭头
        arrow1 = view.findViewById(R.id.iv_arrow1);
        arrow2 = view.findViewById(R.id.iv_arrow2);
        arrow3 = view.findViewById(R.id.iv_arrow3);
        arrow4 = view.findViewById(R.id.iv_arrow4);
        arrow5 = view.findViewById(R.id.iv_arrow5);
        arrow6 = view.findViewById(R.id.iv_arrow6);
        // Only needed here to be hidden, so it stays a local variable.
        TextView tv_hui2 = view.findViewById(R.id.tv_hui2);
        iv_humity = view.findViewById(R.id.iv_humity);
        iv_humity = view.findViewById(R.id.iv_humity);
        //旋转
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // These four visibility changes are set once here and never touched by the refresh.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        tv_hui2.setVisibility(View.GONE);

    }

    private void initData() {
        activity = (LaboratoryActivity) getActivity();
        // The title keeps its layout text when the activity's name is null or empty.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        // Shuts down an earlier scheduler so repeated initialisation never leaves two loops
        // posting updates.
        if (mPoolExcutor != null) {
            mPoolExcutor.shutdownNow();
        }
        mPoolExcutor = new ScheduledThreadPoolExecutor(1);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Zero initial delay, then 3000 ms between runs; each run only posts to the main thread,
        // so it finishes quickly and ticks stay about 3 seconds apart.
        mPoolExcutor.scheduleWithFixedDelay(command, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        // Views can only be changed on the main thread, so the work is posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Index 17 is the highest one read, so a length above 17 is required; a shorter
                // array skips the whole update and leaves the last images in place.
                if (activity.result != null && activity.result.length > 17) {
                    //风机
                    if (activity.result[3].equals("1")) {
                        // Only the exact string "1" counts as running; "0", "2" or "1.0" all fall
                        // through to the still fan image.
                        fan.setImageDrawable(fanGif);
                        //旋转
                        fanGif.start();

                    } else {
                        // The frames are halted before the static fan1 image replaces the
                        // animation.
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // All six airflow arrows follow the same fan flag: running shows the moving
                    // arrows, and anything else shows the idle fx images.
                    arrow1.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                    // Although written with a negation, this selects the same images as arrows 1
                    // to 3.
                    arrow4.setImageResource(!activity.result[3].equals("1") ? R.drawable.fx : R.drawable.arrow_right_run);
                    // The two upward arrows have their own running and idle images.
                    arrow5.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                    //风机状态
                    fan_status.setImageResource(activity.result[4].equals("0") ? R.drawable.zc : R.drawable.jz);
                    //送风机状态
                    wind.setImageResource(activity.result[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                    //压缩机
                    compressor1.setImageResource(activity.result[6].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);//压缩机1
                    // Compressors 1 to 4 read indices 6 to 9 in order; exactly "0" shows the
                    // normal zc icon, and any other value shows the fault icon.
                    compressor2.setImageResource(activity.result[7].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);//压缩机2
                    compressor3.setImageResource(activity.result[8].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    compressor4.setImageResource(activity.result[9].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                    //蒸发器
                    evap1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    // Evaporators reuse indices 6 to 9, so evaporator n always matches compressor
                    // n: with result[7] equal to "1", compressor2 shows the fault icon and evap2
                    // shows bar_v_p1.
                    evap2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap3.setImageResource(activity.result[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    evap4.setImageResource(activity.result[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    //电加热
                    heat.setImageResource(!activity.result[10].equals("0") ? R.drawable.without_wind : R.drawable.zc);
                    // Heaters 1 to 3 read indices 11 to 13 and show bar_v_p2 for any value other
                    // than "0"; the overall heat icon above reads index 10.
                    heat1.setImageResource(activity.result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[13].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    //室外温度
                    temp.setText(MonitorUtil.retainDecimal(activity.result[14],2));
                    //室外湿度
                    tv_humity_on.setText(MonitorUtil.retainDecimal(activity.result[15],2));
                    // The humidity bar reads index 17: exactly "0" keeps the plain bar, and any
                    // other value shows bar_v_p3.
                    iv_humity.setImageResource(!activity.result[17].equals("0") ? R.drawable.bar_v_p3 : R.drawable.bar_v);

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
        // Ends the refresh loop so no updates are posted after the fragment is destroyed.
        mPoolExcutor.shutdownNow();
    }


}
