/*
 * Shows the live state of the operating room unit: the run indicator, two fault flags, the heater
 * fault, three heater stages, humidifier on or off, low-airflow protection, and current
 * temperature and humidity. onStart posts message 0x10. Handling it calls getData and reposts the
 * message every 3000 ms while stop is false, and onStop removes the pending message, so polling
 * runs only while the fragment is started. Each reply is mapped by position onto image resources
 * and two text views. The fan shows a frame animation that is loaded once and started or stopped
 * on every poll.
 */
package com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.operationroom.OperationActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {
    private ImageView compressor1, evap1, compressor2, evap2, wind, fan, fan_status, iv_humity, heat, heat1, heat2, heat3, huif, arrow1, arrow2, arrow3, arrow4, arrow5, arrow6;
    private TextView temp, humity, humity_p, p, textView7, tv_hui1;
    /**
     * Loaded once in onCreateView, so each poll starts or stops this same instance rather than
     * creating a new one.
     */
    private AnimationDrawable fanGif; // 风机动画
    private View view;
    private TextView title;
    private Toast toast;
    public boolean stop = false; // 轮询获取数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10://轮询获取数据
                    getData(); //获取数据
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(0x10, 3000);
                    }
                    break;
            }
        }
    };
    /**
     * The first entry, 11, counts the names after it. Reply entry k+1 holds the k-th name's value,
     * so sqlite[2] is 手术室运行指示 and sqlite[12] is 手术室缺风保护.
     */
    private String[] status = new String[]{"11", "手术室运行指示", "手术室室一故障", "手术室室二故障", "手术室电热故障", "手术室当前温度",
            "手术室一级电热", "手术室二级电热", "手术室三级电热", "手术室当前湿度", "手术室加湿启停", "手术室缺风保护",};
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container, false);
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        textView7 = (TextView) view.findViewById(R.id.textview7);
        humity = (TextView) view.findViewById(R.id.tv_humity_on);
        p = (TextView) view.findViewById(R.id.tv_p); // 表冷段
        tv_hui1 = (TextView) view.findViewById(R.id.tv_hui1);
        humity_p = (TextView) view.findViewById(R.id.tv_humity_p);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        huif = (ImageView) view.findViewById(R.id.huif);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        title = (TextView) view.findViewById(R.id.tv_title);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status); // 风机运行状态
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
        arrow5 = (ImageView) view.findViewById(R.id.iv_arrow5); //箭头向上
        arrow6 = (ImageView) view.findViewById(R.id.iv_arrow6); //箭头向上
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // These humidity views and the 表冷段 label are set here in code, whatever the layout itself
        // declares.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);
        // The cast needs the host to be OperationActivity. When its name is empty, the title text
        // from the layout stays.
        OperationActivity activity = (OperationActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Pending messages are not removed here. onStop clears them, which keeps a single chain
        // across each stop and start.
        handler.sendEmptyMessage(0x10); //开启轮询
    }
    
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(0x10);
    }
    
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(status)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // Indexes up to 12 are read, so the reply needs at least 13 entries.
                    if (sqlite[0].equals("OK")) {
                        arrow1.setImageResource(sqlite[2].equals("0") ? R.drawable.arrow_right_run : R.drawable.fx);//箭头控制
                        // Running means exactly the string 1. Any other value, including 0, stops
                        // the animation and shows the still fan1 image.
                        if (sqlite[2].equals("1")) {//风机控制
                            fan.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fan.setImageResource(R.drawable.fan1);
                        }
                        // All six arrows and fan_status follow the same run flag, so they switch
                        // between their running and idle images together.
                        arrow1.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow2.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow3.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow4.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow5.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                        arrow6.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                        fan_status.setImageResource(sqlite[2].equals("1") ? R.drawable.zc : R.drawable.jz);
                        // For the fault and protection flags the sense is reversed: 0 shows zc,
                        // and any other value shows without_wind.
                        wind.setImageResource(sqlite[12].equals("0") ? R.drawable.zc : R.drawable.without_wind); //缺风保护
                        // Each of the two fault flags, sqlite[3] and sqlite[4], drives a pair of
                        // images: compressor1 with evap1, and compressor2 with evap2.
                        compressor1.setImageResource(sqlite[3].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        compressor2.setImageResource(sqlite[4].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        evap1.setImageResource(sqlite[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        evap2.setImageResource(sqlite[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        heat.setImageResource(sqlite[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        // Only the two parses can throw here. If the temperature at index 6 is not
                        // numeric, the heater bars and humidity after it keep their previous state
                        // for this poll, while everything set above is already applied.
                        try {
                        temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[6]), sqlite[6].length()));
                        heat1.setImageResource(sqlite[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat2.setImageResource(sqlite[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat3.setImageResource(sqlite[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[10]), sqlite[10].length()));
                        iv_humity.setImageResource(sqlite[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            
            // A failed request changes nothing on screen; the next scheduled poll tries again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        handler.removeMessages(0x10);
    }
}
