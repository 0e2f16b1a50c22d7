/*
 * Shows set and current temperature and humidity, refreshed from the device. onStart starts a
 * Handler loop that calls getData at once and then every 3000 ms while stop is false. onStop and
 * onDestroyView both remove the pending message, so polling runs only between onStart and onStop.
 * getData writes the four reply values into the TextViews.
 */
package com.brirolio.wxb.app.monitor.huaihua.coolroom.fragment;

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
    private TextView tv_cur_temp, tv_set_temp, tv_cur_humidity, tv_set_humidity;
    private View                          view;
    /**
     * Public so the host can end polling: a message that is already queued still runs once but
     * schedules no successor.
     */
    public  boolean                       stop  = false;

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
        // The pending message is removed first so that a restart after onStop keeps exactly one
        // loop.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here means a stopped fragment sends no requests; onStart resumes with an
        // immediate fetch.
        handler.removeMessages(16);
    }

    // Polls the device every 3 seconds until stop is set
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    // The next poll is queued as soon as the request is sent, not when its reply
                    // arrives.
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };
    // Item count followed by the names of the values to query
    private String[] queryItems = {"4", "冷冻室设定温度", "冷冻室当前温度", "冷冻室设定湿度", "冷冻室当前湿度"};

    /**
     * The reply carries "OK" in slot 0, then values from slot 2 in the order of the queryItems
     * array: set temp, current temp, set humidity, current humidity.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    if (strings[0].equals("OK")) {
                        // A non-numeric value stops this update. For example, if strings[3] fails
                        // to parse, tv_set_temp shows the new value while the other three views
                        // keep their previous text.
                        try {
                        tv_set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[2]), strings[2].length()));
                        tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[3]), strings[3].length()));
                        tv_set_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[4]), strings[4].length()));
                        tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[5]), strings[5].length()));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }

            // Failures are ignored; the views keep their last values until a later poll succeeds.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the message here as well means no further fetch starts once the views it writes
        // are gone.
        handler.removeMessages(16);
    }
}
