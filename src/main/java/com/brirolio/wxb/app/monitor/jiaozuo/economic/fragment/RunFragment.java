/*
 * Shows the live run state of the unit that EconomicChangeActivity.monitor refers to. After
 * onStart, a Handler polls nine status points every 3 seconds. Each successful reply drives the
 * fan animation, the airflow arrows, the fault icons for the outdoor units and the heater, the
 * current temperature and the three heater-stage bars. The host must be an EconomicChangeActivity,
 * because onCreateView casts to it and reads its name for the title.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jiaozuo.economic.EconomicChangeActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设备运行状态
 */
public class RunFragment extends Fragment {
    private View view;
    private Toast toast;

    /**
     * One frame animation, loaded once in onCreateView and shared across polls, so repeated
     * "running" replies restart the same drawable.
     */
    private AnimationDrawable fanGif;
    private TextView temp;  //当前温度
    private TextView tv_gl1, tv_gl3, title;
    private ImageView wind, fan, evap1, evap2, fan_status, compressor1, compressor2,
            heat, heat1, heat2, heat3, arrow1, arrow2, arrow3, arrow4, arrow5, arrow6, arrow7, arrow8;

    /**
     * The first entry is the count of names that follow (9). Reply fields data[2..10] follow the
     * names in order.
     */
    private String[] status = {"9", "济一改机组开关机", "济一改机组一号室外机故障",
            "济一改机组二号室外机故障", "济一改机组电加热故障", "济一改机组当前温度",
            "济一改机组一级电热", "济一改机组二级电热", "济一改机组三级电热", "济一改机组缺风报警"};

    /**
     * 是否暂停定时取值
     */
    public boolean stop = false;
    /**
     * The same 3-second self-rescheduling loop as the parameter screen. The stop flag is checked
     * after each fetch, and each tick is logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();  //刷新状态
                    Log.d("RunFragment", stop ? "RunFragment停止" : "RunFragment正在获取");
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000L);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_econ_run, container, false);

        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl3 = (TextView) view.findViewById(R.id.tv_gl3);
        title = (TextView) view.findViewById(R.id.tv_title);

        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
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

        // The drawable is cast to AnimationDrawable, so frame_fan must be a frame-animation
        // resource or this line throws ClassCastException.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        // These visibilities are fixed once here; no poll changes them.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl3.setVisibility(View.GONE);
        // The title keeps its layout text unless the activity's name is non-empty.
        EconomicChangeActivity activity = (EconomicChangeActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing first keeps a single loop across repeated onStart calls.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    //获取设备状态、图标
    private void getData() {
        // Unlike the parameter screen, the address and SID come from the static
        // EconomicChangeActivity.monitor rather than from the intent.
        MonitorNetwork.getInstance().getApi("http://" + EconomicChangeActivity.monitor.getADDR(), DataApi.class).getData(EconomicChangeActivity.monitor.getSID(), MonitorUtil.quary(status)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) return;
                String[] data = MonitorUtil.getSqlite(response.body());
                // Field map: data[2] fan run, data[3] and data[4] outdoor-unit faults, data[5]
                // heater fault, data[6] temperature, data[7..9] heater stages and data[10]
                // wind-loss alarm. The wind icon shows zc when data[10] is "0". Otherwise it shows
                // without_wind if data[2] is "1", or jz if the fan is stopped.
                if (!data[0].equals("OK")) return;


                //风机状态  0停机  1运行
                if (data[2].equals("1")) {
                    // When running, the shared animation is set and started. When stopped, it is
                    // halted before the static image replaces it.
                    fan.setImageDrawable(fanGif);
                    fanGif.start();
                } else {
                    fanGif.stop();
                    fan.setImageResource(R.drawable.fan1);
                }
                //气流箭头  停止：无    运行：有
                arrow1.setImageResource(data[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                // Like arrow1, arrows 2 to 6 depend only on data[2]. Arrows 1 to 4 use the
                // right-pointing image, and arrows 5 and 6 use up-pointing variants.
                arrow2.setImageResource(data[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                arrow3.setImageResource(data[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                arrow4.setImageResource(data[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                arrow5.setImageResource(data[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                arrow6.setImageResource(data[2].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                //风机上方图标  0停机  1运行
                fan_status.setImageResource(data[2].equals("1") ? R.drawable.zc : R.drawable.jz);
                //是否缺风  0有风   1缺风(故障)
                wind.setImageResource(
                        data[10].equals("0") ? R.drawable.zc : (
                                data[2].equals("1") ? R.drawable.without_wind : R.drawable.jz)
                );

                //室外机状态  0正常  1故障
                compressor1.setImageResource(data[3].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                // Only "0" counts as normal here, so any other value, including an empty one,
                // shows the fault icon.
                compressor2.setImageResource(data[4].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                //蒸发器冰块  0正常    1故障
                evap1.setImageResource(data[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                // The evaporator bars reuse the outdoor-unit fault flags data[3] and data[4], not
                // separate points.
                evap2.setImageResource(data[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);

                //加热状态  0正常    1故障
                heat.setImageResource(data[5].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                //显示温度
                if (data[6].length() > 5) {
                    // Truncated to five characters, for example "21.387" becomes "21.38".
                    temp.setText(data[6].substring(0, 5));
                } else {
                    temp.setText(data[6]);
                }
                //一级电热器状态  0停机  1运行
                heat1.setImageResource(data[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                //二级电热器状态  0停机  1运行
                heat2.setImageResource(data[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                //三级电热器状态  0停机  1运行
                heat3.setImageResource(data[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
            }

            // Failures are ignored; the next poll follows 3 seconds later regardless.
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
        if (handler != null) {
            // Removing pending 16 messages ends the polling chain when the fragment is destroyed.
            handler.removeMessages(16);
        }
    }
}
