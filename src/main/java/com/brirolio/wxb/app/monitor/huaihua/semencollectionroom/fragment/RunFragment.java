/*
 * Draws a live diagram of the collection room's fan, two fault channels, electric heating,
 * temperature and humidity, polling the HUAIHUA_ADDR data API every three seconds while the
 * fragment is started. onCreateView binds the views, loads the fan frame animation and sets the
 * title from the hosting SemenActivity. onStart then sends the first message to a Handler that
 * runs getData and re-queues itself. Each "OK" reply is read by position and mapped to image
 * resources and text. onStop and onDestroy remove the queued message.
 */
package com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.SemenActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {

    private View view;
    private TextView title;
    private ImageView fan_status;
    private ImageView compressor1;
    private ImageView compressor2;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    private TextView temp;
    private TextView textView7;
    private TextView humity;
    private TextView p;
    private TextView tv_hui1;
    private TextView humity_p;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private ImageView wind;
    private ImageView iv_humity;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView huif;
    private ImageView fan;
    private Toast toast;
    /**
     * While false, every handled poll queues the next one three seconds later. Once true, the
     * chain ends after the current poll. It starts false and this class never sets it.
     */
    public boolean stop = false;
    private ImageView heat;
    /**
     * Loaded once and reused on every poll: it is started while the run value is "1" and stopped
     * otherwise.
     */
    private AnimationDrawable fanGif;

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
        // The cast requires frame_fan to be an AnimationDrawable, or it throws ClassCastException
        // here.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        // These views are switched to visible here; the polling later fills the humidity text and
        // the humidifier bar.
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

        // The host must be a SemenActivity or the cast throws. An empty or null name leaves the
        // layout's title text, and later polls never refresh the title.
        SemenActivity activity = (SemenActivity) getActivity();
        if(!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(16);
    }

    /**
     * Each message 16 sends one request and, unless stop is set, queues the next message 3000 ms
     * later, counted from when the request was enqueued, not from its reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
            }
        }
    };

    /**
     * Query list: a leading "11", matching the eleven names after it. getData reads the reply by
     * position, so sqlite[k] is used for the name at status[k-1]; for example, sqlite[12] drives
     * the wind image from the last name. Adding or moving a name shifts every index used below.
     */
    private String[] status = {"11", "取精室运行指示", "取精室一故障", "取精室二故障", "取精室电热故障", "取精室当前温度", "取精室一级电热", "取精室二级电热", "取精室三级电热", "取精室当前湿度", "取精室加湿启停", "取精室缺风保护"};

    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(status))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            if (sqlite[0].equals("OK")) {

                                arrow1.setImageResource(sqlite[2].equals("0") ? R.drawable.arrow_right_run : R.drawable.fx);

                                // The fan animates only on exactly "1". Any other value, including
                                // an empty string, stops the animation and shows the static fan1
                                // image.
                                if (sqlite[2].equals("1")) {
                                    fan.setImageDrawable(fanGif);
                                    fanGif.start();
                                } else {
                                    fanGif.stop();
                                    fan.setImageResource(R.drawable.fan1);
                                }

                                // All six arrows follow the same run value: "1" shows the run
                                // arrows and anything else the fx variants. arrow5 and arrow6 use
                                // their own upward images.
                                arrow1.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                                arrow2.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                                arrow3.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                                arrow4.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                                arrow5.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                                arrow6.setImageResource(sqlite[2].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);

                                fan_status.setImageResource(sqlite[2].equals("1") ? R.drawable.zc : R.drawable.jz);
                                // These status images treat "0" as normal (zc) and show
                                // without_wind for any other value, so an unexpected value reads
                                // as a fault.
                                wind.setImageResource(sqlite[12].equals("0") ? R.drawable.zc : R.drawable.without_wind);

                                // Each fault channel drives two images: the status icon here and
                                // the evaporator bar below, which is bar_v when "0" and bar_v_p1
                                // otherwise.
                                compressor1.setImageResource(sqlite[3].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                                compressor2.setImageResource(sqlite[4].equals("0") ? R.drawable.zc : R.drawable.without_wind);

                                evap1.setImageResource(sqlite[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                                evap2.setImageResource(sqlite[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);

                                // Everything up to this line needs no parsing, so it is applied on
                                // every "OK" reply, even when a number below fails to parse.
                                heat.setImageResource(sqlite[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                                // A non-numeric field throws NumberFormatException, and the rest of
                                // this update is then skipped for this poll.
                                try {
                                // Temperature is parsed and passed with its raw string length; for
                                // example, "23.5" gives 23.5 and 4. Each heat stage bar shows
                                // bar_v_p2 for any value other than "0".
                                temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[6]), sqlite[6].length()));
                                heat1.setImageResource(sqlite[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                                heat2.setImageResource(sqlite[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                                heat3.setImageResource(sqlite[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                                // Humidity is handled like temperature, and the humidifier bar
                                // follows sqlite[11] with the same "0" test.
                                humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[10]), sqlite[10].length()));
                                iv_humity.setImageResource(sqlite[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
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
        if (toast != null) {
            toast.cancel();
        }
        // Clears the queued poll. A reply already in flight can still arrive and update the views.
        handler.removeMessages(16);
    }
}
