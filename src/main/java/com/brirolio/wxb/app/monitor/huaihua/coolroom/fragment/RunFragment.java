/*
 * Draws the device's live operating state as images and text: a fan animation, arrows, status
 * images, bar images and the current temperature and humidity. onCreateView finds the widgets,
 * shows the humidity views and takes the title from the host CoolRoomActivity. onStart begins a
 * Handler loop that calls getData at once and then every 3000 ms while stop is false. getData asks
 * for the items in status and turns each flag in the reply into a choice between two drawables.
 * Polling lasts until onDestroy clears the pending message.
 */
package com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.coolroom.CoolRoomActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {

    private View view;
    private TextView temp, p, humity, humity_p,tv_hui1,textView7;
    private ImageView arrow1, arrow2, arrow3, arrow4, arrow5, arrow6, wind, evap1, evap2, fan, fan_status, compressor1, compressor2, heat, heat1, heat2, heat3, iv_humity,huif;
    private TextView title;
    /**
     * A single frame animation reused by every poll: it is started while the run flag is "1" and
     * stopped before the static fan1 image is shown.
     */
    private AnimationDrawable  fanGif;
    /**
     * Public so the host can end polling: a message that is already queued still runs, but no
     * further message is scheduled.
     */
    public               boolean       stop       = false;
    private              Toast         toast;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifyowner, container, false);
        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        textView7 = (TextView) view.findViewById(R.id.textview7);
        humity  = (TextView) view.findViewById(R.id.tv_humity_on);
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
        // Loaded once here so that repeated polls start and stop the same AnimationDrawable
        // instead of creating a new one each time.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        textView7.setVisibility(View.VISIBLE);
        humity.setVisibility(View.VISIBLE);
        p.setText("表冷段");
        humity_p.setVisibility(View.VISIBLE);
        iv_humity.setVisibility(View.VISIBLE);

        // The cast requires the host to be a CoolRoomActivity. An empty or null name leaves the
        // layout's own title text in place.
        CoolRoomActivity activity = (CoolRoomActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts polling with an immediate fetch; each handled message schedules the next one 3000
        // ms later. A pending message is removed first, so a restart keeps one loop.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);

    }

    // Polls the device every 3 seconds until stop is set
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // The next poll is queued right after the request is sent, not after its
                    // reply, so a slow reply can overlap the next fetch.
                    getData();
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };
    // Item count followed by the names of the values to query
    private String[] status = {"11", "冷冻室运行指示", "冷冻室一机故障", "冷冻室二机故障", "冷冻室电加热故障", "冷冻室当前温度",
            "冷冻室一级电加热", "冷冻室二级电加热", "冷冻室三级电加热", "冷冻室当前湿度", "冷冻定室加湿启停", "冷冻室缺风保护"};

    /**
     * Reply slot i+1 answers status[i], with "OK" expected in slot 0. So things_status[2] answers
     * the first named item and things_status[12] answers the eleventh, which drives the wind
     * image.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(status)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] things_status = MonitorUtil.getSqlite(response.body());
                    for (int i = 0; i < things_status.length; i++) {
                        // Every parsed slot is logged on each poll, before the "OK" check,
                        // including on error replies.
                        Log.d("RunFragment", things_status[i]);
                    }
                    if (things_status[0].equals("OK")) {
                        arrow1.setImageResource(things_status[2].equals("0") ? R.drawable.arrow_right_run : R.drawable.fx);
                        if (things_status[2].equals("1")) {
                            // The animation is set as the drawable before start() so the running
                            // frames are the ones shown. On "0" or any other text it is stopped
                            // and fan1 replaces it.
                            fan.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fan.setImageResource(R.drawable.fan1);
                        }
                        // Images switch on exact string matches. The arrows and fan_status show
                        // running images only when slot 2 equals "1", while slots 3, 4, 5 and 12
                        // show the normal image only when they equal "0". Any other text, for
                        // example "2", selects the alternate image.
                        arrow1.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow2.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow3.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow4.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        arrow5.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                        arrow6.setImageResource(things_status[2].equals("1") ? R.drawable.arrow_up_run2 : R.drawable.fx3);
                        fan_status.setImageResource(things_status[2].equals("1") ? R.drawable.zc : R.drawable.jz);
                        wind.setImageResource(things_status[12].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        compressor1.setImageResource(things_status[3].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        compressor2.setImageResource(things_status[4].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        evap1.setImageResource(things_status[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        evap2.setImageResource(things_status[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        heat.setImageResource(things_status[5].equals("0") ? R.drawable.zc : R.drawable.without_wind);
                        // Fields parsed as numbers throw on non-numeric text, and the rest of this
                        // update is then skipped for this poll.
                        try {
                        // Temperature is parsed first, so a non-numeric slot 6 also leaves the
                        // three heat bars and both humidity views unchanged for this poll.
                        temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(things_status[6]), things_status[6].length()));
                        heat1.setImageResource(things_status[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat2.setImageResource(things_status[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        heat3.setImageResource(things_status[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        // A non-numeric slot 10 skips only the iv_humity update, because
                        // everything before it has already been set.
                        humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(things_status[10]), things_status[10].length()));
                        iv_humity.setImageResource(things_status[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        } catch (NumberFormatException e) {
                        }

                    }

                }

            }

            // Failures are ignored; the diagram keeps its last state until a later poll succeeds.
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
        // Drops the pending poll so the handler does not call getData after the fragment is
        // destroyed; a request already in flight can still call back.
        handler.removeMessages(16);
    }
}
