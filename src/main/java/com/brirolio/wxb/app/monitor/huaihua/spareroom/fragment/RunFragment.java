/*
 * Polls eleven spare-room status names from the HUAIHUA_ADDR service and maps each reply onto a
 * diagram of images and two value labels. onStart posts message 16. The Handler then calls getData
 * every 3000 ms while stop is false, and onDestroy removes the pending message. Reply indexes 2 to
 * 12 follow the order of the names in status. Flags tested against "1" show the running image only
 * for "1". Flags tested against "0" show the first image only for "0", and any other value picks
 * the alternate.
 */
package com.brirolio.wxb.app.monitor.huaihua.spareroom.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.spareroom.SpareActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {
    public boolean stop = false;
    private ImageView fan_status;
    private ImageView heat;
    private TextView title;
    private AnimationDrawable fanGif;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private View view;
    private TextView textView7;
    private TextView humity;
    private TextView p;
    private TextView tv_hui1;
    private TextView humity_p;
    private ImageView wind;
    private ImageView iv_humity;
    private TextView temp;
    private ImageView fan;
    private Toast toast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container,false);
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        textView7 = (TextView) view.findViewById(R.id.textview7);
        // These humidity views are forced visible and tv_p is relabelled, whatever the inflated
        // layout sets by default.
        textView7.setVisibility(View.VISIBLE);
        humity = (TextView) view.findViewById(R.id.tv_humity_on);
        humity.setVisibility(View.VISIBLE);
        p = (TextView) view.findViewById(R.id.tv_p);
        p.setText("表冷段");
        tv_hui1 = (TextView) view.findViewById(R.id.tv_hui1);
        humity_p = (TextView) view.findViewById(R.id.tv_humity_p);
        humity_p.setVisibility(View.VISIBLE);
        wind = (ImageView) view.findViewById(R.id.iv_wind_status);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);
        iv_humity.setVisibility(View.VISIBLE);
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
        // One AnimationDrawable is loaded here and reused on every tick, so the start and stop
        // calls in onResponse always act on this same instance.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // The cast requires the host to be SpareActivity. When name is empty, the title keeps the
        // layout's own text.
        SpareActivity activity = (SpareActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name))
        title.setText(activity.name);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    /**
     * Requests the names in status. Index 12 is read in the reply, so a reply with fewer than 13
     * entries throws inside onResponse.
     */
    private void getData() {
        MonitorNetwork.getInstance().
                getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().
                                getString("HUAIHUA_SID"),
                        MonitorUtil.quary(status))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] strings = MonitorUtil.getSqlite(response.body());
                            if (strings[0].equals("OK")) {
                                arrow1.setImageResource(strings[2].equals("0")?R.drawable.arrow_right_run:R.drawable.fx);
                                // Index 2 drives the fan and airflow. For "1" the fan animates,
                                // arrows 1 to 4 show arrow_right_run, arrows 5 and 6 show the up
                                // images, and fan_status shows zc. Any other value stops the
                                // animation and shows fan1 and the fx images.
                                if (strings[2].equals("1")){
                                    fan.setImageDrawable(fanGif);
                                    fanGif.start();
                                } else {
                                    fanGif.stop();
                                    fan.setImageResource(R.drawable.fan1);
                                }
                                arrow1.setImageResource(strings[2].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                                arrow2.setImageResource(strings[2].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                                arrow3.setImageResource(strings[2].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                                arrow4.setImageResource(strings[2].equals("1")?R.drawable.arrow_right_run:R.drawable.fx);
                                arrow5.setImageResource(strings[2].equals("1")?R.drawable.arrow_up_run:R.drawable.fx1);
                                arrow6.setImageResource(strings[2].equals("1")?R.drawable.arrow_up_run2:R.drawable.fx3);
                                fan_status.setImageResource(strings[2].equals("1")?R.drawable.zc:R.drawable.jz);
                                // Index 12 is the last name in status. Indexes 3, 4 and 5 below
                                // use the same "0" test.
                                wind.setImageResource(strings[12].equals("0")?R.drawable.zc:R.drawable.without_wind);
                                // Indexes 3 and 4 each drive two views: a compressor image and an
                                // evap bar for the first and the second unit.
                                compressor1.setImageResource(strings[3].equals("0")?R.drawable.zc:R.drawable.without_wind);
                                compressor2.setImageResource(strings[4].equals("0")?R.drawable.zc:R.drawable.without_wind);
                                evap1.setImageResource(strings[3].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p1);
                                evap2.setImageResource(strings[4].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p1);
                                heat.setImageResource(strings[5].equals("0")?R.drawable.zc:R.drawable.without_wind);
                                // Everything up to the humidity bar shares this try. If index 6 is
                                // not numeric, heat1 to heat3, humity and iv_humity keep their old
                                // state, while the images set above are already updated. A bad
                                // index 10 skips only iv_humity.
                                try {
                                temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[6]),strings[6].length()));
                                heat1.setImageResource(strings[7].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                                heat2.setImageResource(strings[8].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                                heat3.setImageResource(strings[9].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                                humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[10]),strings[10].length()));

                                iv_humity.setImageResource(strings[11].equals("0")?R.drawable.bar_v:R.drawable.bar_v_p2);
                                } catch (NumberFormatException e) {
                                }

                            }
                        }
                    }

                    // Errors are ignored; the diagram keeps its last state and polling continues.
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
        // Cleared here and in onStart. onStart replaces any pending message 16 with a new one, so
        // a stop and restart without destroy keeps a single loop.
        handler.removeMessages(16);
    }
    /**
     * The leading "11" matches the eleven names after it. The field is declared below the methods,
     * but field initializers run at construction, before onStart can call getData.
     */
    private String[] status = new String[]{"11", "备用运行指示", "备用室一故障",
            "备用室二故障", "备用电热故障", "备用当前温度", "备用一级电热", "备用二级电热",
            "备用三级电热", "备用当前湿度", "备用加湿启停", "备用缺风保护"};
    private ImageView huif;

    /**
     * One fetch per message 16, re-posted after 3000 ms while stop is false. Setting stop lets the
     * tick in progress fetch once more and then ends the loop.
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
}
