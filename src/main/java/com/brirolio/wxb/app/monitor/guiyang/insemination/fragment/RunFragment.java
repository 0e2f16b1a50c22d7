/*
 * Shows a live run diagram for the hosting InseminActivity. initData sets the title from the
 * activity's hospital_name and starts a one-thread scheduler that calls setUI every 3 seconds.
 * setUI posts to the main thread and, when the result array has enough entries, turns flag entries
 * into status images and entries 9 and 13 into temperature and humidity text. Entry 3 drives the
 * fan animation and all six arrows. The scheduler stops in onDestroy.
 */
package com.brirolio.wxb.app.monitor.guiyang.insemination.fragment;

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
import com.brirolio.wxb.app.monitor.guiyang.insemination.InseminActivity;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunFragment extends Fragment {
    private TextView temp,humity,p,humity_p;

    private TextView title,textView7;
    private ImageView wind, iv_humity, fan, compressor1,compressor2, evap1, evap2, heat,heat1,heat2,heat3, fan_status;
    private View view;
    private InseminActivity activity;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private ImageView arrow1,arrow2,arrow3,arrow4,arrow5,arrow6;
    /**
     * One instance is reused on every refresh, so the animation is only started and stopped and
     * never rebuilt.
     */
    private AnimationDrawable fanGif;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view= inflater.inflate(R.layout.fragment_purifyowner,container,false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        temp= (TextView) view.findViewById(R.id.tv_temp_on);
        textView7= (TextView) view.findViewById(R.id.textview7);
        humity= (TextView) view.findViewById(R.id.tv_humity_on);
        p = (TextView) view.findViewById(R.id.tv_p);
        humity_p = (TextView) view.findViewById(R.id.tv_humity_p);
        wind= (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_humity= (ImageView) view.findViewById(R.id.iv_humity);
        evap1= (ImageView) view.findViewById(R.id.iv_evap1);
        evap2= (ImageView) view.findViewById(R.id.iv_evap2);
        fan= (ImageView) view.findViewById(R.id.iv_fan);
        title= (TextView) view.findViewById(R.id.tv_title);
        fan_status= (ImageView) view.findViewById(R.id.iv_fan_status);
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
        //gif动画
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // These views are set visible in code, so they appear whatever visibility the layout gives
        // them.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

    }

    private void initData() {
        activity= (InseminActivity) getActivity();
        // When hospital_name is null or empty, TextUtils.isEmpty returns true and the title keeps
        // its text from the layout.
        if(!TextUtils.isEmpty(activity.hospital_name)){
            title.setText(activity.hospital_name);
        }
        // Stops any scheduler from an earlier onCreateView on this instance so that only one
        // poller runs.
        if (mPoolExecutor != null) mPoolExecutor.shutdownNow();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable refreshData = new Runnable() {
            @Override
            public void run() {
                setUI();
            }
        };
        // The first run starts at once, and each later run starts 3000 ms after the previous one
        // ends.
        mPoolExecutor.scheduleWithFixedDelay(refreshData, 0, 3000, TimeUnit.MILLISECONDS);
    }

    private void setUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {//主线程话UI
            @Override
            public void run() {
                // The guard checks for more than 13 entries, since index 13 is the highest read
                // below.
                if(activity.result!=null&&activity.result.length>13) {
                    // When entry 3 is "1", the animation is attached and started. For any other
                    // value, it is stopped before the static fan1 image replaces it, so it does
                    // not keep running out of view.
                    if(activity.result[3].equals("1")){
                        fan.setImageDrawable(fanGif);
                        fanGif.start();
                    }else{
                        fanGif.stop();
                        fan.setImageResource(R.drawable.fan1);
                    }
                    // All six arrows follow entry 3: arrows 1 to 4 use the right-pointing running
                    // image, and arrows 5 and 6 use the up-pointing ones. Otherwise each arrow
                    // shows its static fx variant.
                    arrow1.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow2.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow3.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow4.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                    arrow5.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_up_run:R.drawable.fx1);
                    arrow6.setImageResource(activity.result[3].equals("1")?R.drawable.arrow_up_run2:R.drawable.fx3);
                    // For entries 4 to 8, "0" shows the normal zc image and any other value shows
                    // a warning or fault image. For example, result[6] = "1" puts the fault icon
                    // on compressor1.
                    fan_status.setImageResource(activity.result[4].equals("0")?R.drawable.zc:R.drawable.jz);
                    wind.setImageResource(activity.result[5].equals("0")?R.drawable.zc:R.drawable.without_wind);
                    compressor1.setImageResource(activity.result[6].equals("0")?R.drawable.zc:R.drawable.icon_equip_fault);
                    compressor2.setImageResource(activity.result[7].equals("0")?R.drawable.zc: R.drawable.icon_equip_fault);
                    // Entries 6 and 7 each drive two views, a compressor status icon above and an
                    // evaporator bar here, so result[6] = "1" also sets evap1 to bar_v_p1.
                    evap1.setImageResource(activity.result[6].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p1);
                    evap2.setImageResource(activity.result[7].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p1);
                    heat.setImageResource(activity.result[8].equals("0")?R.drawable.zc:R.drawable.icon_equip_fault);
                    // Entries 10 to 12 set the three heater bars: bar_v for "0", bar_v_p2
                    // otherwise.
                    heat1.setImageResource(activity.result[10].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                    heat2.setImageResource(activity.result[11].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                    heat3.setImageResource(activity.result[12].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                    // Entry 9 becomes the temperature text with "℃" and entry 13 the humidity text
                    // with "%", both passed through MonitorUtil.retainDecimal with 2.
                    temp.setText(MonitorUtil.retainDecimal(activity.result[9],2)+"℃");
                    humity.setText(MonitorUtil.retainDecimal(activity.result[13],2)+"%");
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
        // Stops the refresh; without this the worker thread would keep posting updates to views of
        // a destroyed fragment.
        mPoolExecutor.shutdownNow();
    }
}
