/*
 * Polls unit two's current temperature and humidity every 3000 ms while the fragment is resumed
 * and writes them into two text views. onResume posts message 16, and the handler fetches and
 * always reposts it, with no stop flag. onPause removes the message to end the loop. The query
 * string is built once, when the fragment is created.
 */
package com.brirolio.wxb.app.monitor.jining.purification_two.fragment;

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
import retrofit2.Response;

public class TempertrueFragment extends Fragment {
    private View view;
    private TextView tv_cur_temp;
    private TextView tv_cur_humidity;
    /**
     * Point order fixes the reply positions: current temperature is read from result[2] and
     * current humidity from result[3].
     */
    private String dataQuery = MonitorUtil.quary("2", "机组二当前温度", "机组二当前湿度");
    public int position;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getTempAndHumidity();
                    handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_puri_one_tempertrue, container, false);
        tv_cur_temp = view.findViewById(R.id.tv_cur_temp);
        tv_cur_humidity = view.findViewById(R.id.tv_cur_humidity);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first fetch runs at once, even when no session id is stored.
        handler.sendEmptyMessage(16);
    }

    private void getTempAndHumidity() {
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR").getData(LMSaveInfo.getInstance().getString("JINING_SID"), dataQuery).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    // Non-OK replies, including session errors, are ignored, so this screen never
                    // triggers a login.
                    if (result[0].equals("OK")) {
                        // The views are not null-checked. A reply that arrives after the view is
                        // destroyed still writes to the old views. An empty or non-numeric value
                        // leaves the previous text shown.
                        try {
                        // The raw text length is passed as the digit count to retainDecimal. A bad
                        // temperature value also skips the humidity line, since both share one
                        // try.
                        tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(result[2]), result[2].length()));
                        tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(result[3]), result[3].length()));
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
    public void onPause() {
        super.onPause();
        handler.removeMessages(16);
    }
}
