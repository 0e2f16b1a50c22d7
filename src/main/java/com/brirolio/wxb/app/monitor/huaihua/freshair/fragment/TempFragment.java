/*
 * Polls the same data endpoint every three seconds for two named readings and shows them,
 * formatted by MonitorUtil.retainDecimal, in two text views. onStart queues an immediate message
 * 16, and the handler fetches and re-queues itself after 3000 ms while stop is false.
 * onDestroyView removes any pending message.
 */
package com.brirolio.wxb.app.monitor.huaihua.freshair.fragment;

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
 * 温度
 */
public class TempFragment extends Fragment {

    private View view;

    private TextView tv_indoor_temp, tv_outdoor_temp;

    /**
     * Read only by the handler; setting it true lets the next queued message fetch once more and
     * then stops re-queueing.
     */
    public boolean stop = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_tempertrue, container, false);
        tv_indoor_temp = (TextView) view.findViewById(R.id.tv_indoor_temp);
        tv_outdoor_temp = (TextView) view.findViewById(R.id.tv_outdoor_temp);
        return view;
    }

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
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    private void getData() {
        // The leading "2" equals the count of names after it, and the reply needs at least four
        // fields because indices 2 and 3 are read.
        String[] datas = {"2", "新风温度", "新风出风温度"};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID")
                        , MonitorUtil.quary(datas)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // Index 2 goes to the outdoor view and index 3 to the indoor view, each passed
                    // with its own string length to retainDecimal. If a value does not parse as a
                    // double, NumberFormatException skips the rest: a bad index 2 leaves both
                    // views unchanged, while a bad index 3 still updates the outdoor text.
                    if (sqlite[0].equals("OK")) {
                        try {
                            tv_outdoor_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2])
                                    , sqlite[2].length()));
                            tv_indoor_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3])
                                    , sqlite[3].length()));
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

    /**
     * Removes the pending poll when the view is torn down; the next onStart begins a fresh chain.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeMessages(16);
        }
    }
}
