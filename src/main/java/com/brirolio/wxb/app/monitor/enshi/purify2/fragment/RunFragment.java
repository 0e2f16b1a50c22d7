/*
 * Draws the running state of the purification unit as a schematic: fan animation, flow arrows,
 * return-air valve, fan, compressor and heater icons, plus measured temperature and humidity.
 * Every value comes from the hosting Purify2Activity's `result` string array, and each image is
 * chosen by comparing a field with "1" or "0". onCreateView binds the views and fixes which
 * schematic elements this unit shows. It then starts a single-thread executor that posts a redraw
 * to the main thread every 3000 ms, and onDestroyView stops it. The fragment only reads `result`
 * and `name` from the activity and never writes back.
 */
package com.brirolio.wxb.app.monitor.enshi.purify2.fragment;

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
import com.brirolio.wxb.app.monitor.enshi.purify2.Purify2Activity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 净化机组运行
 */

public class RunFragment extends Fragment {

    private View view;

    /**
     * Single-thread scheduler for the periodic redraw; it is created in initData and shut down in
     * onDestroyView.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;

    private Purify2Activity activity;
    private ImageView fan,arrow1,arrow2,arrow3,arrow4;
    private ImageView arrow5,fan_status,arrow6,wind,compressor1,compressor2,compressor3,compressor4;
    private ImageView heat,heat1,heat2,heat3;
    private ImageView evap1,evap2,evap3,evap4;
    private ImageView iv_gl1,iv_humity;
    private TextView temp,title,tv_gl1,tv_gl2,tv_humity_on;
    /**
     * Frame animation shown in the fan view while the unit is running. The same instance is reused
     * on every refresh, so start and stop act on one object.
     */
    private AnimationDrawable fanGif;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout contains more elements than this unit uses; initView hides or shows them
        // once.
        view = inflater.inflate(R.layout.fragment_lab_run,container,false);
        initView();
        initData();
        return view;
    }

    private void initView(){
        temp = (TextView) view.findViewById(R.id.tv_temp_on);//温度显示
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);//电流1
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);//电流2
        title = (TextView) view.findViewById(R.id.tv_title);
        tv_humity_on = (TextView) view.findViewById(R.id.tv_humity_on);//湿度显示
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
        // tv_hui2, textView8 and textView9 are locals because they only get a one-time visibility
        // change.
        TextView tv_hui2 = (TextView) view.findViewById(R.id.tv_hui2);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        TextView textView8 = (TextView) view.findViewById(R.id.textview8);
        textView8.setVisibility(View.GONE);
        TextView textView9 = (TextView) view.findViewById(R.id.textview9);
        textView9.setVisibility(View.GONE);

        // setUI only drives compressors 1 and 2. Compressors 3 and 4 are set to GONE, so they take
        // no space in the layout.
        compressor3.setVisibility(View.GONE);
        compressor4.setVisibility(View.GONE);
        // The cast requires frame_fan to be an animation-list drawable; any other drawable type
        // throws ClassCastException.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the space of evap1 and evap4 so the other bars stay in place; setUI
        // updates only evap2 and evap3.
        evap1.setVisibility(View.INVISIBLE);
        evap4.setVisibility(View.INVISIBLE);
        tv_hui2.setVisibility(View.GONE);

    }


    private void initData(){
        activity = (Purify2Activity)getActivity();
        // If the name is null or empty, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // Fixed delay means each run starts 3000 ms after the previous one finishes. Because a run
        // only posts to the main thread, the interval stays close to 3 seconds.
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Length above 20 is required because index 20 (return-air valve) is the highest
                // index read. For example, a 17-element array that ParameterFragment would accept
                // is skipped here, and the schematic keeps its last state. The valve shows the zc
                // icon when its field is "0", which is the reverse of the fields that check for
                // "1".
                if (activity.result!=null&&activity.result.length>20){

                    // Index 3 equal to "1" means running, which starts the fan animation. Any
                    // other value stops the animation, even if it never started, and shows the
                    // static fan1 image.
                    if(activity.result[3].equals("1")){//综合状态
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    }else {
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }

                    //流向方向
                    arrow1.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    // Like arrow1, each remaining arrow follows index 3: running images when it is
                    // "1", static ones otherwise. Arrows 5 and 6 use the upward images.
                    arrow2.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_up_run:R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_up_run2:R.drawable.fx3);

                    //净化机组回风阀
                    wind.setImageResource(activity.result[20].equals("0")?R.drawable.zc:R.drawable.without_wind);

                    //风机
                    fan_status.setImageResource(activity.result[4].equals("1")?R.drawable.zc:R.drawable.jz);
                    // Indices 5 and 6 switch the evap2 and evap3 bars between the active and idle
                    // images.
                    evap2.setImageResource(activity.result[5].equals("1")?R.drawable.bar_v_p1:R.drawable.bar_v);
                    evap3.setImageResource(activity.result[6].equals("1")?R.drawable.bar_v_p1:R.drawable.bar_v);
                    // Indices 7 and 8 show compressors 1 and 2 as normal only for "1"; any other
                    // value, including missing or unexpected text, shows the fault icon.
                    compressor1.setImageResource(activity.result[7].equals("1")?R.drawable.zc:R.drawable.icon_equip_fault);
                    compressor2.setImageResource(activity.result[8].equals("1")?R.drawable.zc:R.drawable.icon_equip_fault);

                    //热泵
                    heat.setImageResource(activity.result[9].equals("1")?R.drawable.zc:R.drawable.icon_equip_fault);
                    // Indices 10 to 12 switch heater bars 1 to 3; the overall heater icon above
                    // follows index 9.
                    heat1.setImageResource(activity.result[10].equals("1")?R.drawable.bar_v_p2:R.drawable.bar_v);
                    heat2.setImageResource(activity.result[11].equals("1")?R.drawable.bar_v_p2:R.drawable.bar_v);
                    heat3.setImageResource(activity.result[12].equals("1")?R.drawable.bar_v_p2:R.drawable.bar_v);

                    // Indices 13 and 14 are the same measured temperature and humidity fields that
                    // ParameterFragment displays.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[13],2)+"℃");//实测温度
                    tv_humity_on.setText(MonitorUtil.retainDecimal(activity.result[14],2)+"%");//湿度
                    // Index 17 drives the water-valve bar. Indices 0 to 2, 15, 16, 18 and 19 are
                    // not read by this fragment.
                    iv_humity.setImageResource(activity.result[17].equals("1")?R.drawable.bar_v_p3:R.drawable.bar_v);//水阀

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the scheduled redraw so no further updates are posted after the view is
        // destroyed.
        mPoolExecutor.shutdownNow();
    }
}
