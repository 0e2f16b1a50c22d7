/*
 * Draws the live running state of a laboratory air unit. Every three seconds it queries eleven
 * named status points and maps each reply field to an image resource or a formatted number.
 * Polling starts in onStart with message 16 and is cleared in onStop and again in onDestroy, so it
 * runs only while the fragment is started. Most images switch on whether a field is exactly "0" or
 * exactly "1". The fan uses one shared frame animation that is started or stopped to match the run
 * flag, and the title comes from the hosting activity's name.
 */
package com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.laboratory.LaboratorActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {
    private View view;
    private TextView temp, humity, p, humity_p, title, tv_hui1, tv_hui2, textView7;
    private ImageView wind, evap1, evap2, huif, fan, fan_status; //风机 蒸发器显示状态

    private ImageView compressor1, compressor2; //压缩机显示状态

    private ImageView heat, heat1, heat2, heat3; //电热显示状态

    private ImageView iv_humity; //加湿启停显示状态
    private ImageView arrow1, arrow2, arrow3, arrow4,
            arrow5, arrow6, arrow7, arrow8;

    private Toast toast;
    /**
     * Loaded once in onCreateView and reused on every poll, so start and stop always act on the
     * same instance.
     */
    private AnimationDrawable fanGif;
    /**
     * Checked after each fetch; while false, the next fetch is scheduled 3000 ms later. Nothing in
     * this class sets it.
     */
    public boolean stop = false;
    /**
     * Posts to the looper of the thread that creates the fragment. Message 16 fetches and then
     * re-queues itself, so one chain polls about every 3 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };
    /**
     * The leading "11" equals the number of names that follow. Reply field r[k+1] is read as
     * status[k], so 实验室运行指示 lands in r[2] and 实验室缺风保护 in r[12]. A reply with fewer than 13 fields
     * throws on the main thread.
     */
    private String[] status = {"11", "实验室运行指示",
            "实验室室一故障",
            "实验室室二故障",
            "实验室电热故障",
            "实验室当前温度",
            "实验室一级电热",
            "实验室二级电热",
            "实验室三级电热",
            "实验室当前湿度",
            "实验室加湿启停",
            "实验室缺风保护"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container, false);
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        textView7 = (TextView) view.findViewById(R.id.textview7);
        humity = (TextView) view.findViewById(R.id.tv_humity_on);
        p = (TextView) view.findViewById(R.id.tv_p);
        tv_hui1 = (TextView) view.findViewById(R.id.tv_hui1);
        humity_p = (TextView) view.findViewById(R.id.tv_humity_p);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        huif = (ImageView) view.findViewById(R.id.huif);
        fan = (ImageView) view.findViewById(R.id.iv_fan);
        title = (TextView) view.findViewById(R.id.tv_title);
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
        arrow7 = (ImageView) view.findViewById(R.id.iv_arrow7);
        arrow8 = (ImageView) view.findViewById(R.id.iv_arrow8);

        tv_hui2 = (TextView) view.findViewById(R.id.tv_hui2);

        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // Forces the humidity reading, its label and the humidifier icon visible, and labels p,
        // regardless of the layout's defaults.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

        // The cast requires the host to be LaboratorActivity, otherwise ClassCastException is
        // thrown here. A null or empty name leaves the layout's own title text.
        LaboratorActivity activity = (LaboratorActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name))
            title.setText(activity.name);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first fetch runs at once and later ones follow the 3 s chain. Because onStop removes
        // message 16, each start opens exactly one fresh chain.
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(16);
    }

    /**
     * Asynchronous read of the eleven status names with the saved session id. Retrofit delivers
     * callbacks on the Android main thread, where they write straight into the views; overlapping
     * replies overwrite each other in arrival order.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(status)
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] r = MonitorUtil.getSqlite(response.body());
                    if (r[0].equals("OK")) {
                        arrow1.setImageResource(r[2].equals("0") ? R.drawable.arrow_right_run : R.drawable.fx); //左循环
                        // Only "1" swaps in and starts the shared animation. Any other value stops
                        // the animation first and then shows the still fan1 image.
                        if (r[2].equals("1")) {
                            fan.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fan.setImageResource(R.drawable.fan1);
                        }
                        // These arrows and fan_status test for "1", while the fault images below
                        // test for "0". So an unexpected value such as "2" in r[2] shows the idle
                        // images here.
                        arrow1.setImageResource(r[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx); //左循环
                        arrow2.setImageResource(r[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx); //右循环
                        arrow3.setImageResource(r[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx); //right 1
                        arrow4.setImageResource(r[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx); //right 2
                        arrow7.setImageResource(r[2].equals("1") ? R.drawable.arrow_left_hp : R.drawable.arrow_left_h); //蒸发器->表冷段
                        arrow8.setImageResource(r[2].equals("1") ? R.drawable.arrow_left_hp : R.drawable.arrow_left_h); //表冷段->室内
                        arrow5.setImageResource(r[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1); //下->右
                        arrow6.setImageResource(r[2].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3); // 左->下
                        fan_status.setImageResource(r[2].equals("1") ? R.drawable.zc : R.drawable.jz); //风机
                        wind.setImageResource(r[12].equals("0") ? R.drawable.zc : R.drawable.without_wind); //缺风
                        // Each room fault flag drives two views: r[3] sets compressor1 and evap1,
                        // and r[4] sets compressor2 and evap2. "0" gives zc and bar_v; any other
                        // text gives the alternate image.
                        compressor1.setImageResource(r[3].equals("0") ? R.drawable.zc : R.drawable.without_wind); //压缩机1
                        compressor2.setImageResource(r[4].equals("0") ? R.drawable.zc : R.drawable.without_wind); //压缩机2
                        evap1.setImageResource(r[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1); //蒸发器1
                        evap2.setImageResource(r[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);//蒸发器2
                        heat.setImageResource(r[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);//电热
                        // Only this block is guarded. If r[6] is not numeric, temp and everything
                        // after it (the three heat stages, the humidity text and the humidifier
                        // icon) keep the previous poll's state, while the images above are already
                        // updated. A non-numeric r[10] leaves only the humidity text and the
                        // humidifier icon stale.
                        try {
                        // Example: r[6] = "23.45" parses to 23.45 and retainDecimal receives 5,
                        // the raw text length.
                        temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[6]), r[6].length())); //温度
                        heat1.setImageResource(r[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2); //电热点1 ~
                        heat2.setImageResource(r[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2); //电热点2
                        heat3.setImageResource(r[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);//电热点3
                        humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[10]), r[10].length())); //湿度
                        iv_humity.setImageResource(r[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2); //加湿状态
                        } catch (NumberFormatException e) {
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null)
            toast.cancel();
        // Pending polls are cleared on stop and again on destroy.
        handler.removeMessages(16);
    }
}
