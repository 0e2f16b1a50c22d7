/*
 * Offers a fixed list of reminder choices and returns the tapped label to the caller as result
 * code 2 under extra "s", then closes. For every choice except "不提醒", the click handler first
 * turns the choice into a millisecond count in the shared field time. It then schedules a
 * repeating task on the activity's single Timer. That task runs on the Timer's own thread, lowers
 * time by one on each run, and once time is zero or below it vibrates for a minute and cancels the
 * Timer. onDestroy cancels the Timer only when no choice ever set time.
 */
package com.brirolio.wxb.app.schedule.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The duration fields are written on the UI thread by the click handler and read or decremented on
 * the Timer thread by the scheduled task.
 */
public class KaiShiShiJian extends BaseActivity {
    private TextView backTextView;

    private ArrayList<String> list;

    private ListView msj_lt;

    private Vibrator vibrator;

    /**
     * hour, minute and second are combined into time as (hour * 3600 + minute * 60 + second) *
     * 1000.
     */
    private long hour = 0;// 时
    private long minute = 0;// 分
    private long second = 0;// 秒

    /**
     * Remains 0 until a choice other than "不提醒" is tapped, and onDestroy relies on that 0 to
     * decide whether to cancel the Timer.
     */
    private long time = 0;

    // 定时器
    final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaishishijian);
        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msj_lt = (ListView) findViewById(R.id.sj_lt);

        list = new ArrayList<>();
        // The click handler matches these exact strings with equals, so any label changed here
        // must also be changed in the matching branch.
        list.add("不提醒");
        list.add("5分钟");
        list.add("10分钟");
        list.add("30分钟");
        list.add("1个小时");
        list.add("2个小时");
        list.add("1周前");

        // simple_list_item_1 shows each label as a single line of text.
        msj_lt.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, list));
        msj_lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branch is chosen by label text, not by position; "不提醒" matches no branch, so
                // nothing is scheduled and only the result is returned.
                if (list.get(position).equals("5分钟")){
                    hour = Long.parseLong("0");
                    minute = Long.parseLong("5");
                    second = Long.parseLong("0");

                    // For 5 minutes this is (0 * 3600 + 5 * 60 + 0) * 1000 = 300000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    // A delay of 0 makes the first run happen at once on the Timer thread,
                    // followed by repeats every 1000 * 60 * 5 ms.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // Each run subtracts exactly 1 from time, whatever the period between
                            // runs.
                            time--;
                            if (time <= 0) {

                                // The vibrator service is looked up only when the countdown ends,
                                // inside the task on the Timer thread.
                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                // 1000 * 60 ms is a one-minute vibration.
                                vibrator.vibrate(1000 * 60);
                                // Cancelling the Timer discards every task scheduled on it and
                                // ends its thread, so the return that follows only leaves this
                                // final run.
                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }else if (list.get(position).equals("10分钟")){
                    hour = Long.parseLong("0");
                    minute = Long.parseLong("10");
                    second = Long.parseLong("0");

                    // For 10 minutes this is 10 * 60 * 1000 = 600000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            time--;
                            if (time <= 0) {

                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000 * 60);

                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }else if (list.get(position).equals("30分钟")){
                    hour = Long.parseLong("0");
                    minute = Long.parseLong("30");
                    second = Long.parseLong("0");

                    // For 30 minutes this is 30 * 60 * 1000 = 1800000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            time--;
                            if (time <= 0) {

                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000 * 60);

                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }else if (list.get(position).equals("1个小时")){
                    hour = Long.parseLong("1");
                    minute = Long.parseLong("0");
                    second = Long.parseLong("0");

                    // For 1 hour this is 1 * 3600 * 1000 = 3600000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            time--;
                            if (time <= 0) {

                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000 * 60);

                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }else if (list.get(position).equals("2个小时")){
                    hour = Long.parseLong("2");
                    minute = Long.parseLong("0");
                    second = Long.parseLong("0");

                    // For 2 hours this is 2 * 3600 * 1000 = 7200000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            time--;
                            if (time <= 0) {

                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000 * 60);

                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }else if (list.get(position).equals("1周前")){
                    hour = Long.parseLong("168");
                    minute = Long.parseLong("0");
                    second = Long.parseLong("0");

                    // 168 hours gives (168*3600) * 1000 = 604800000.
                    time = (hour * 3600 + minute * 60 + second) * 1000;

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            time--;
                            if (time <= 0) {

                                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000 * 60);

                                timer.cancel();

                                return;
                            }

                        }
                    }, 0, 1000 * 60 * 5);
                }
                // The label is returned for every choice, including "不提醒".
                String s = list.get(position);
                Intent intent = new Intent().putExtra("s", s);
                // The caller sees result code 2 in onActivityResult and reads the label from extra
                // "s".
                setResult(2,intent);
                // The screen closes right after scheduling, and onDestroy leaves a Timer with a
                // nonzero time running, so the task keeps going after this activity is gone.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a picked reminder (time still 0) the timer's thread has nothing to run.
        if (time == 0) {
            timer.cancel();
        }
    }
}
