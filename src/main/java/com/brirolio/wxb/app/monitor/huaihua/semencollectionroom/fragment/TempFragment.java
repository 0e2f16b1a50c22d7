/*
 * Shows the set and current temperature and humidity of the collection room, refreshed every three
 * seconds from the HUAIHUA_ADDR data API while the fragment is started. onStart clears any queued
 * message and sends a new one to a Handler that runs getData and queues the next poll. onStop and
 * onDestroyView remove the queued message.
 */
package com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment;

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

public class TempFragment extends Fragment {

    private View view;
    private TextView tv_cur_temp;
    private TextView tv_set_temp;
    private TextView tv_cur_humidity;
    private TextView tv_set_humidity;
    public boolean stop = false;
    /**
     * The order differs from the parameter screen: temperature comes first, so sqlite[2] is the
     * set temperature and sqlite[3] the current one, followed by humidity in sqlite[4] and
     * sqlite[5].
     */
    private String[] queryItems = {"4", "取精室设定温度", "取精室当前温度", "取精室设定湿度", "取精室当前湿度"};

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
        // Removing first means a start while a message is still queued leaves one polling chain,
        // not two.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(16);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) {
                        // Queued right after the request is enqueued, so polls stay three seconds
                        // apart whatever the reply time.
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
            }
        }
    };



    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(queryItems))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            if (sqlite[0].equals("OK")) {

                                try {
                                // Values are written in order, so if sqlite[4] fails to parse,
                                // both temperature fields already show new text while the humidity
                                // fields keep their old values.
                                tv_set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2]), sqlite[2].length()));
                                tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3]), sqlite[3].length()));
                                tv_set_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[4]), sqlite[4].length()));
                                tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[5]), sqlite[5].length()));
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
        // Stops the chain when the view goes away, so no further poll is sent for a destroyed
        // layout.
        handler.removeMessages(16);
    }
}
