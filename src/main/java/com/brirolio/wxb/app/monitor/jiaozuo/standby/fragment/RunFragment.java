/*
 * Draws a live schematic of the standby purification unit: the fan, airflow arrows, three
 * compressor and evaporator pairs, the heater stages, the humidifier, and the temperature and
 * humidity readings. onStart begins the same handler polling chain as the parameter screen,
 * refetching every three seconds until stop is set. getData maps each reply onto image resources
 * and two text views. Flag values are compared with "1" or "0" to choose between a running or
 * normal image and an idle or fault image.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.standby.StandbyActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {
    private View view;
    private TextView temp, tv_gl1, tv_gl2, title,humity_on;
    private ImageView fan, wind, iv_gl1, evap1, evap2, fan_status, evap3, compressor1, compressor2, compressor3, heat, heat1,iv_humity,
            heat2, heat3, arrow1, arrow2, arrow3, arrow4, arrow5,arrow6;
    private Toast toast;
    private AnimationDrawable fanGif;
    /**
     * Read-request list. The leading "12" equals the number of names after it, and getData reads
     * the value for status[k] from nresult[k+1], so reordering or inserting names shifts every
     * index in that method.
     */
    private String[] status = {
            "12",
            "备用净化机组开关机",
            "备用净化机组一号室外机故障",
            "备用净化机组二号室外机故障",
            "备用净化机组电热故障",
            "备用净化机组当前温度",
            "备用净化机组一级电加热",
            "备用净化机组二级电加热",
            "备用净化机组三级电加热",
            "备用净化机组缺风报警",
            "备用净化机组三号报警",
            "备用净化机组当前湿度",
            "备用净化机组加湿"
    };
    public boolean stop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_standby_run, container, false);
        // 绑定控件
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        tv_gl1 = (TextView) view.findViewById(R.id.tv_gl1);
        tv_gl2 = (TextView) view.findViewById(R.id.tv_gl2);
        title = (TextView) view.findViewById(R.id.tv_title);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_gl1 = (ImageView) view.findViewById(R.id.iv_gl1);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);

        evap3 = (ImageView) view.findViewById(R.id.iv_evap3);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status);
        compressor1 = (ImageView) view.findViewById(R.id.iv_compressor1);
        compressor2 = (ImageView) view.findViewById(R.id.iv_compressor2);
        //压缩机组
        compressor3 = (ImageView) view.findViewById(R.id.iv_compressor3);

        iv_humity= (ImageView) view.findViewById(R.id.iv_humity);

        heat = (ImageView) view.findViewById(R.id.iv_heat_status);
        heat1 = (ImageView) view.findViewById(R.id.iv_heat1);
        heat2 = (ImageView) view.findViewById(R.id.iv_heat2);
        heat3 = (ImageView) view.findViewById(R.id.iv_heat3);
        arrow1 = (ImageView) view.findViewById(R.id.iv_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.iv_arrow2);
        arrow3 = (ImageView) view.findViewById(R.id.iv_arrow3);
        arrow4 = (ImageView) view.findViewById(R.id.iv_arrow4);
        arrow5 = (ImageView) view.findViewById(R.id.iv_arrow5);
        arrow6=(ImageView)view.findViewById(R.id.iv_arrow6);
        humity_on=(TextView)view.findViewById(R.id.tv_humity_on);
        // The fan frames are loaded once and reused; getData starts and stops this single instance
        // instead of building a new animation on each poll.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // These three views are made visible here, whatever their visibility in the layout.
        tv_gl1.setVisibility(View.VISIBLE);
        tv_gl2.setVisibility(View.VISIBLE);
        iv_gl1.setVisibility(View.VISIBLE);
        // The host must be a StandbyActivity, otherwise the cast throws; an empty or null name
        // leaves the layout's title text in place.
        StandbyActivity activity = (StandbyActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
       // Removing any pending message first keeps only one chain of message 16 alive when onStart
       // runs again.
       handler.removeMessages(16);
       handler.sendEmptyMessage(16);
    }


    private void getData() {
        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").getData(LMSaveInfo.getInstance().getString("JIAOZUO_SID"), MonitorUtil.quary(status)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] nresult = MonitorUtil.getSqlite(response.body());
                    if (nresult[0].equals("OK")) {
                        // nresult[2] acts as the on/off flag. "1" animates the fan, gives all six
                        // arrows their running images and sets fan_status to zc; any other value,
                        // not only "0", stops the animation and shows the idle images.
                        if (nresult[2].equals("1")) {
                            fan.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fan.setImageResource(R.drawable.fan1);
                        }

                        arrow1.setImageResource(nresult[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow2.setImageResource(nresult[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow3.setImageResource(nresult[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow4.setImageResource(nresult[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow5.setImageResource(nresult[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                        arrow6.setImageResource(nresult[2].equals("1")?R.drawable.arrow_up_run2:R.drawable.fx3);
                        fan_status.setImageResource(nresult[2].equals("1") ? R.drawable.zc : R.drawable.jz);
                        // Three-way choice: nresult[10] equal to "1" shows zc; otherwise the
                        // running flag decides. For example, nresult[10]="0" with nresult[2]="1"
                        // shows without_wind, and the same with the unit off shows jz.
                        wind.setImageResource(nresult[10].equals("1") ? R.drawable.zc : nresult[2].equals("1")?R.drawable.without_wind:R.drawable.jz);
                        // Each compressor icon and its evaporator bar read the same value. Only
                        // "0" gives the normal images; any other value shows the fault icon and
                        // the alternate bar.
                        compressor1.setImageResource(nresult[3].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                        compressor2.setImageResource(nresult[4].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);
                        compressor3.setImageResource(nresult[11].equals("0")?R.drawable.zc:R.drawable.icon_equip_fault);
                        evap1.setImageResource(nresult[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        evap2.setImageResource(nresult[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        evap3.setImageResource(nresult[11].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p1);
                        heat.setImageResource(nresult[5].equals("0") ? R.drawable.zc : R.drawable.icon_equip_fault);

                        // The humidifier bar reads slot 13, so the reply must hold at least
                        // fourteen entries; a shorter array throws inside the callback.
                        iv_humity.setImageResource(nresult[13].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p3);

                        // Temperature and humidity are cut to five characters, e.g. "45.678"
                        // becomes "45.67".
                        if (nresult[6].length() > 5) {
                            temp.setText(nresult[6].substring(0, 5));
                        } else {
                            temp.setText(nresult[6]);
                        }
                        if(nresult[12].length()>5){
                            humity_on.setText(nresult[12].substring(0,5));
                        }else{
                            humity_on.setText(nresult[12]);
                        }
                        // Heater stages one to three come from slots 7 to 9; "0" shows the plain
                        // bar and any other value shows the heating bar.
                        heat1.setImageResource(nresult[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat2.setImageResource(nresult[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat3.setImageResource(nresult[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // The next poll is scheduled a fixed three seconds later whether or not this
                    // request has answered, so slow replies can overlap.
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        if (handler != null) {
            // Cancels any queued poll so no new fetch starts after destruction; a request already
            // in flight can still call back.
            handler.removeMessages(16);
        }
    }
}
