/*
 * Polls a remote data endpoint every three seconds for thirteen named fresh-air readings and
 * redraws a schematic from each reply: two temperature texts, an animated fan, airflow arrows,
 * five bars and three room panels. onStart queues an immediate message 16. Each handled message
 * runs getData and re-queues itself after 3000 ms unless stop is true. The asynchronous callback
 * writes into views bound in onCreateView, and onDestroy removes any pending poll.
 */
package com.brirolio.wxb.app.monitor.huaihua.freshair.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.freshair.HHFreshAirActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.RoomLinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 运行
 */
public class RunFragment extends Fragment {

    private View view;

    private TextView wendu_txt, wendu_txt1, title;
    private ImageView image1, image2, image3, image5, image6, image7, image8, image9,
            image10, fen, bar1, bar2, bar3, bar4, bar5;

    private RoomLinearLayout room1, room2, room3;

    /**
     * A single instance, built in onCreateView and reused on every poll, so start and stop in
     * getData act on the drawable the fan view was given.
     */
    private AnimationDrawable fanGif;

    /**
     * Read only by the handler: once true, the next message still fetches but queues no follow-up.
     * onStart does not reset it, so a later start gives one fetch only.
     */
    public boolean stop = false;

    private Toast toast;

    /**
     * Passed to MonitorUtil.quary: the leading "13" matches the thirteen names after it, so adding
     * or removing a name means keeping that count and the indices read in getData in step.
     */
    private String[] datas = {"13", "新风温度", "新风出风温度", "新风运行指示", "新风一室外启停"
            , "新风二室外启停", "新风一级电热", "新风二级电热", "新风三级电热",
            "实验室开关机", "冷冻室开关机", "手术室开关机",
            "备用开关机", "取精室开关机"};

    /**
     * Binds every view getData later updates; the fan drawable is cast to AnimationDrawable, so
     * frame_fan must be a frame animation or this throws ClassCastException.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_run, container, false);
        wendu_txt = (TextView) view.findViewById(R.id.wendu_txt);
        wendu_txt1 = (TextView) view.findViewById(R.id.wendu_txt1);
        title = (TextView) view.findViewById(R.id.tv_title);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        image5 = (ImageView) view.findViewById(R.id.image5);
        image6 = (ImageView) view.findViewById(R.id.image6);
        image7 = (ImageView) view.findViewById(R.id.image7);
        image8 = (ImageView) view.findViewById(R.id.image8);
        image9 = (ImageView) view.findViewById(R.id.image9);
        image10 = (ImageView) view.findViewById(R.id.image10);
        fen = (ImageView) view.findViewById(R.id.fen);
        bar1 = (ImageView) view.findViewById(R.id.bar1);
        bar2 = (ImageView) view.findViewById(R.id.bar2);
        bar3 = (ImageView) view.findViewById(R.id.bar3);
        bar4 = (ImageView) view.findViewById(R.id.bar4);
        bar5 = (ImageView) view.findViewById(R.id.bar5);
        room1 = (RoomLinearLayout) view.findViewById(R.id.room1);
        room2 = (RoomLinearLayout) view.findViewById(R.id.room2);
        room3 = (RoomLinearLayout) view.findViewById(R.id.room3);


        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);

        // The host must be HHFreshAirActivity or the cast throws; a null or empty name keeps the
        // layout's own title.
        HHFreshAirActivity activity = (HHFreshAirActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }

        return view;
    }

    /**
     * Message 16 is the only one handled; onStart removes pending copies before sending, so a
     * single chain of polls runs.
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

    @Override
    public void onStart() {
        super.onStart();
        // Each start replaces a pending poll with an immediate one; later polls come from the
        // handler re-queueing itself.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    /**
     * Enqueues the query with the value stored under HUAIHUA_SID against the API looked up by
     * HUAIHUA_ADDR. Failed calls and non-OK replies change nothing, so the screen keeps its last
     * values until the next poll.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID")
                        , MonitorUtil.quary(datas)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // Only a reply whose first field is OK updates the screen, and indices up to
                    // 14 are then read, so fewer than 15 fields throws
                    // ArrayIndexOutOfBoundsException.
                    if (sqlite[0].equals("OK")) {

                        // Cut to five characters, not rounded: "23.4567" shows as "23.45", while
                        // "23.4" is shown unchanged.
                        if (sqlite[2].length() > 5) {
                            wendu_txt.setText(sqlite[2].substring(0, 5));
                        } else {
                            wendu_txt.setText(sqlite[2]);
                        }

                        if (sqlite[3].length() > 5) {
                            wendu_txt1.setText(sqlite[3].substring(0, 5));
                        } else {
                            wendu_txt1.setText(sqlite[3]);
                        }

                        // Index 4 drives the fan and every arrow. "1" animates the fan and any
                        // other value stops it on fan1, but the arrows switch to their p images
                        // for anything except "0", so "2" gives a still fan with highlighted
                        // arrows.
                        if (sqlite[4].equals("1")) {
                            fen.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fen.setImageResource(R.drawable.fan1);
                        }

                        image1.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_three : R.drawable.arrow_three_p);

                        // Indices 5 to 9 map to bar1 to bar5; "0" shows bar_v, anything else
                        // bar_v_p1 for the first two and bar_v_p2 for the last three.
                        bar1.setImageResource(sqlite[5].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        bar2.setImageResource(sqlite[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        bar3.setImageResource(sqlite[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        bar4.setImageResource(sqlite[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        bar5.setImageResource(sqlite[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                        // room1 starts only when both index 10 and 13 are non-zero; room2 pairs 11
                        // with 14 the same way, and room3 follows index 12 alone. Labels are
                        // rewritten on every successful poll.
                        if (!sqlite[10].equals("0") && !sqlite[13].equals("0")) {
                            room1.setStart();
                        } else {
                            room1.setEnd();
                        }
                        room1.setText("胚胎实验室\n备用机组");

                        if (!sqlite[11].equals("0") && !sqlite[14].equals("0")) {
                            room2.setStart();
                        } else {
                            room2.setEnd();
                        }
                        room2.setText("取精室\n冷冻室");

                        if (sqlite[12].equals("0")) {
                            room3.setEnd();
                        } else {
                            room3.setStart();
                        }
                        room3.setText("手术室");

                        image2.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_two_h : R.drawable.arrow_two_hp);
                        image3.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_two_v : R.drawable.arrow_two_vp);

                        image5.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image6.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image7.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image8.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image9.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image10.setImageResource(sqlite[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Stops the poll chain; a request already enqueued is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null)
            toast.cancel();
        handler.removeMessages(16);
    }
}
