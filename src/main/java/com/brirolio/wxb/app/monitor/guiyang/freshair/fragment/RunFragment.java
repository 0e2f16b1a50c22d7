/*
 * Shows a live run diagram for a fresh-air unit and keeps it current while the fragment exists.
 * onCreateView inflates the layout, initView binds the views, and initData starts a single-thread
 * scheduler whose task posts setUI's update to the main thread. That update reads the host
 * FreshAirActivity's result array and sets the two temperature labels, the fan animation, the
 * arrow and bar images and the three room states. getData applies the same mapping to a response
 * it fetches itself over Retrofit, with every index one higher. onDestroy shuts the scheduler
 * down.
 */
package com.brirolio.wxb.app.monitor.guiyang.freshair.fragment;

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
import com.brirolio.wxb.app.monitor.guiyang.freshair.FreshAirActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.RoomLinearLayout;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a FreshAirActivity, because initData casts getActivity() to that type
 * and setUI reads its fields on every tick.
 */
public class RunFragment extends Fragment {

    private View view;
    private TextView title;
    private ImageView image1,image2,image3,image5,image6,image7,image8,image9,image10,fen;
    private ImageView bar1, bar2,bar3,bar4,bar5;
    private RoomLinearLayout room1, room2, room3;
    /**
     * Frame animation loaded once in initView. The same instance is reused on every refresh, so
     * repeated start calls act on one drawable rather than creating a new one each tick.
     */
    private AnimationDrawable fanGif;
    /**
     * Set in initData. The scheduled task dereferences it on each tick, so initData must have run
     * before the first tick.
     */
    private FreshAirActivity activity;

    private TextView wendu_txt, wendu_txt1;
    /**
     * Runs the periodic refresh on one background thread. It is created in initData and shut down
     * in onDestroy.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    public boolean stop = false;

    /**
     * Passed through MonitorUtil.quary to build the query that getData sends.
     */
    private String[] datas = {"11", "新风入风温度", "新风出风温度", "新风运行指示", "新风室一启停", "新风室二启停", "新风一级电热", "新风二级电热", "新风三级电热", "实验室开关机", "手授开关机", "非净化开关机"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_run,container,false);
        // initView must run before initData, because initData writes to room1, room2, room3 and
        // title straight away.
        initView();
        initData();
        return view;
    }

    private void initView(){
        wendu_txt = view.findViewById(R.id.wendu_txt);
        wendu_txt1 = view.findViewById(R.id.wendu_txt1);
        title = view.findViewById(R.id.tv_title);
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        image3 = view.findViewById(R.id.image3);
        image5 = view.findViewById(R.id.image5);
        image6 = view.findViewById(R.id.image6);
        image7 = view.findViewById(R.id.image7);
        image8 = view.findViewById(R.id.image8);
        image9 = view.findViewById(R.id.image9);
        image10 = view.findViewById(R.id.image10);
        fen = view.findViewById(R.id.fen);
        bar1 = view.findViewById(R.id.bar1);
        bar2 = view.findViewById(R.id.bar2);
        bar3 = view.findViewById(R.id.bar3);
        bar4 = view.findViewById(R.id.bar4);
        bar5 = view.findViewById(R.id.bar5);
        room1 = view.findViewById(R.id.room1);
        room2 = view.findViewById(R.id.room2);
        room3 = view.findViewById(R.id.room3);
        // The cast requires frame_fan to resolve to an AnimationDrawable; any other drawable type
        // makes this line throw ClassCastException.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
    }

    private void initData(){
        room1.setText("冷冻室\n精液处理室\n胚胎实验室");
        room2.setText("取卵室\n胚胎移植室\n人授");
        room3.setText("临床\n(非净化机组)");
        // The activity name only replaces the layout's title text when it is non-empty. A null or
        // empty name leaves the title as inflated.
        activity = (FreshAirActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name))
            title.setText(activity.name);
        // If onCreateView runs again on the same fragment, this shuts the earlier scheduler down
        // first. Without it, two tasks would refresh the screen at once.
        if (mPoolExecutor != null) mPoolExecutor.shutdownNow();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // 每3秒刷新一次界面
        mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the scheduler thread, so it touches no views itself. It wraps every view change in a
     * runnable and posts it to the main looper, and it reads activity.result only inside that
     * runnable.
     */
    private void setUI() {
        Runnable runnable = new Runnable() {
            public void run() {
                // A null array, or one with thirteen or fewer entries, leaves the screen as it was
                // on this tick.
                if (activity.result != null && activity.result.length > 13) {
                    // Indices 4 and 5 feed the two temperature labels, each formatted by
                    // MonitorUtil.retainDecimal with the argument 2.
                    wendu_txt.setText(MonitorUtil.retainDecimal(activity.result[4], 2));
                    wendu_txt1.setText(MonitorUtil.retainDecimal(activity.result[5], 2));
                    // Only the exact string "1" starts the fan animation. Any other value, such as
                    // "2", stops it and shows the still fan1 image. The arrows below only test for
                    // "0", so with "2" they still take their "p" variants.
                    if (activity.result[3].equals("1")) {
                        fen.setImageDrawable(fanGif);
                        fanGif.start();
                    } else {
                        fanGif.stop();
                        fen.setImageResource(R.drawable.fan1);
                    }
                    // These three arrows follow index 3 alone. The next block then overwrites
                    // image2 and image3, so only image1 keeps this value.
                    image1.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_three : R.drawable.arrow_three_p);
                    image2.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_two_h : R.drawable.arrow_two_hp);
                    image3.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_two_v : R.drawable.arrow_two_vp);
                    // Bars 1 and 2 use bar_v_p1 when active, and bars 3 to 5 use bar_v_p2. Any
                    // value other than "0" counts as active.
                    bar1.setImageResource(activity.result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    bar2.setImageResource(activity.result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                    bar3.setImageResource(activity.result[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    bar4.setImageResource(activity.result[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    bar5.setImageResource(activity.result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    // Indices 11, 12 and 13 drive room1, room2 and room3. "0" calls setEnd and any
                    // other value calls setStart.
                    if (activity.result[11].equals("0")) {
                        room1.setEnd();
                    } else
                        room1.setStart();
                    if (activity.result[12].equals("0")) {
                        room2.setEnd();
                    } else
                        room2.setStart();
                    if (activity.result[13].equals("0")) {
                        room3.setEnd();
                    } else
                        room3.setStart();
                    // These six arrows first take a base state from index 3. The checks on rooms
                    // further down can only switch them to the active image and never back.
                    image5.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                    image6.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                    image7.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                    image8.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                    image9.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                    image10.setImageResource(activity.result[3].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);

                    // The final state of image2 and image3 depends only on the three room flags.
                    // For example, with index 3 set to "1" and indices 11 to 13 all "0", they end
                    // up inactive.
                    if (activity.result[11].equals("0") && activity.result[12].equals("0") && activity.result[13].equals("0")) {
                        image2.setImageResource(R.drawable.arrow_two_h);
                        image3.setImageResource(R.drawable.arrow_two_v);
                    } else {
                        image2.setImageResource(R.drawable.arrow_two_hp);
                        image3.setImageResource(R.drawable.arrow_two_vp);
                    }
                    // Room flags light the arrows in a cascade: index 11 lights image5 to image10,
                    // index 12 lights image7 to image10, and index 13 lights image9 and image10.
                    // For example, index 3 "0" with only index 12 "1" leaves image5 and image6
                    // inactive and lights image7 to image10.
                    if (activity.result[11].equals("1")) {
                        image5.setImageResource(R.drawable.arrow_left_hp);
                        image6.setImageResource(R.drawable.arrow_left_hp);
                        image7.setImageResource(R.drawable.arrow_left_hp);
                        image8.setImageResource(R.drawable.arrow_left_hp);
                        image9.setImageResource(R.drawable.arrow_left_hp);
                        image10.setImageResource(R.drawable.arrow_left_hp);
                    }
                    if (activity.result[12].equals("1")) {
                        image7.setImageResource(R.drawable.arrow_left_hp);
                        image8.setImageResource(R.drawable.arrow_left_hp);
                        image9.setImageResource(R.drawable.arrow_left_hp);
                        image10.setImageResource(R.drawable.arrow_left_hp);
                    }
                    if (activity.result[13].equals("1")) {
                        image9.setImageResource(R.drawable.arrow_left_hp);
                        image10.setImageResource(R.drawable.arrow_left_hp);
                    }
                }
            }
        };
        // 把Runnable对象假如到主线程的消息队列中
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fetches one set of values using the address key "GUIYANG_ADDR" and the session id stored
     * under "GUIYANG_SID". It then updates the views the same way setUI does, but with indices
     * shifted up by one, so index 4 is the run flag and indices 10 to 12 are the rooms.
     */
    private void getData() {

        Call<String> call1 = MonitorNetwork.getInstance().getDataApi("GUIYANG_ADDR").getData(LMSaveInfo.getInstance().getString("GUIYANG_SID"), MonitorUtil.quary(datas));
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit on Android delivers this callback on the main thread, so views are
                // updated here directly without a Handler. A non-successful HTTP response leaves
                // the screen unchanged.
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    // Nothing is updated unless the first element of the parsed response is "OK".
                    if (result[0].equals("OK")) {
                        // Temperatures are cut to their first five characters rather than rounded.
                        // For example, "23.456" shows as "23.45", while "21.5" is shown whole.
                        if (result[2].length() > 5)
                            wendu_txt.setText(result[2].substring(0, 5));
                        else
                            wendu_txt.setText(result[2]);
                        if (result[3].length() > 5)
                            wendu_txt1.setText(result[3].substring(0, 5));
                        else
                            wendu_txt1.setText(result[3]);
                        if (result[4].equals("1")) {
                            fen.setImageDrawable(fanGif);
                            fanGif.start();
                        } else {
                            fanGif.stop();
                            fen.setImageResource(R.drawable.fan1);
                        }
                        image1.setImageResource(result[4].equals("0") ? R.drawable.arrow_three : R.drawable.arrow_three_p);
                        image2.setImageResource(result[4].equals("0") ? R.drawable.arrow_two_h : R.drawable.arrow_two_hp);
                        image3.setImageResource(result[4].equals("0") ? R.drawable.arrow_two_v : R.drawable.arrow_two_vp);
                        bar1.setImageResource(result[5].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        bar2.setImageResource(result[6].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        bar3.setImageResource(result[7].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        bar4.setImageResource(result[8].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        bar5.setImageResource(result[9].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        if (result[10].equals("0")) {
                            room1.setEnd();
                        } else
                            room1.setStart();
                        // The room labels are written again on each response, using the same text
                        // initData sets.
                        room1.setText("冷冻室\n精液处理室\n胚胎实验室");
                        if (result[11].equals("0")) {
                            room2.setEnd();
                        } else
                            room2.setStart();
                        room2.setText("取卵室\n胚胎移植室\n人授");
                        if (result[12].equals("0")) {
                            room3.setEnd();
                        } else
                            room3.setStart();
                        room3.setText("临床\n(非净化机组)");
                        image5.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image6.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image7.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image8.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image9.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);
                        image10.setImageResource(result[4].equals("0") ? R.drawable.arrow_left_h : R.drawable.arrow_left_hp);

                        // The rules for image2, image3 and image5 to image10 match setUI, applied
                        // to the room flags at indices 10 to 12.
                        if (result[10].equals("0") && result[11].equals("0") && result[12].equals("0")) {
                            image2.setImageResource(R.drawable.arrow_two_h);
                            image3.setImageResource(R.drawable.arrow_two_v);
                        } else {
                            image2.setImageResource(R.drawable.arrow_two_hp);
                            image3.setImageResource(R.drawable.arrow_two_vp);
                        }
                        if (result[10].equals("1")) {
                            image5.setImageResource(R.drawable.arrow_left_hp);
                            image6.setImageResource(R.drawable.arrow_left_hp);
                            image7.setImageResource(R.drawable.arrow_left_hp);
                            image8.setImageResource(R.drawable.arrow_left_hp);
                            image9.setImageResource(R.drawable.arrow_left_hp);
                            image10.setImageResource(R.drawable.arrow_left_hp);
                        }
                        if (result[11].equals("1")) {
                            image7.setImageResource(R.drawable.arrow_left_hp);
                            image8.setImageResource(R.drawable.arrow_left_hp);
                            image9.setImageResource(R.drawable.arrow_left_hp);
                            image10.setImageResource(R.drawable.arrow_left_hp);
                        }
                        if (result[12].equals("1")) {
                            image9.setImageResource(R.drawable.arrow_left_hp);
                            image10.setImageResource(R.drawable.arrow_left_hp);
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
        // shutdownNow cancels the periodic task, so setUI is not scheduled again. It assumes
        // initData has already created the executor.
        mPoolExecutor.shutdownNow();
    }
}
