/*
 * Shows the laboratory's set and current temperature and humidity as text. A Handler loop
 * refreshes them every three seconds, from onStart until onStop. Each refresh is an asynchronous
 * query of four names whose reply fields are parsed as numbers and formatted by
 * MonitorUtil.retainDecimal.
 */
package com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @role 温湿度
 */
public class TempFragment extends Fragment {
    private View view;
    private TextView tv_cur_temp, tv_set_temp, tv_cur_humidity, tv_set_humidity;
    /**
     * Checked after each fetch; setting it true ends the loop after the current run. Nothing in
     * this class sets it.
     */
    public boolean stop = false;
    /**
     * The leading "4" equals the count of names that follow. getData reads r[2] to r[5] as these
     * names in order, so the set temperature is r[2] and the current humidity is r[5].
     */
    private String[] queryItems = {"4", "实验室设定温度", "实验室当前温度", "实验室设定湿度", "实验室当前湿度",};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_embryo_tempertrue, container, false);
        tv_cur_temp = (TextView) view.findViewById(R.id.tv_cur_temp);
        tv_set_temp = (TextView) view.findViewById(R.id.tv_set_temp);
        tv_cur_humidity = (TextView) view.findViewById(R.id.tv_cur_humidity);
        tv_set_humidity = (TextView) view.findViewById(R.id.tv_set_humidity);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches immediately. onStop removes message 16, so a restart begins one new chain rather
        // than adding a second one.
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(16);
    }

    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(queryItems))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] r = MonitorUtil.getSqlite(response.body());
                            if (r[0].equals("OK")) {


                                // A non-numeric field stops the updates at that point. For
                                // example, with r[4] = "--" both temperature texts update while
                                // both humidity texts keep their old values.
                                try {
                                tv_set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[2]), r[2].length()));//设定温度
                                tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[3]), r[3].length()));//当前温度
                                tv_set_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[4]), r[4].length()));//设定湿度
                                tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[5]), r[5].length()));//当前湿度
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
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(16);
    }

    /**
     * Posts to the looper of the thread that creates the fragment. Message 16 fetches, then
     * re-queues itself after 3000 ms while stop is false.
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
