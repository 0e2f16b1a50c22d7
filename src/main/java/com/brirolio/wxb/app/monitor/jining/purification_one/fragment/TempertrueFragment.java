/*
 * Shows the live temperature and humidity of unit one on a tab page and refreshes them every three
 * seconds while the page is visible. onResume posts message 16 to the handler, which starts a
 * query and reposts itself after 3000 ms. onPause removes the pending message, which ends the
 * loop. Each query sends the two unit-one labels to the data API with the session id stored under
 * JINING_SID. The network callback then writes the parsed values into two text views.
 */
package com.brirolio.wxb.app.monitor.jining.purification_one.fragment;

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
 *当前机组一的温度传感器监测页面
 */

public class TempertrueFragment extends Fragment {
    private TextView tv_cur_temp,tv_cur_humidity;
    /**
     * Built once per instance; the reply is read with the temperature at index 2 and the humidity
     * at index 3, the same order as these labels.
     */
    private String dataQuery = MonitorUtil.quary("2", "机组一当前温度", "机组一当前湿度");
    public int position;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_puri_one_tempertrue,container,false);
        tv_cur_temp = (TextView)view.findViewById(R.id.tv_cur_temp);
        tv_cur_humidity = (TextView)view.findViewById(R.id.tv_cur_humidity);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(16);
    }

    /**
     *获取当前的温度和湿度
     */
    private void getTempAndHumidity(){
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR")
                .getData(LMSaveInfo.getInstance().getString("JINING_SID"),dataQuery)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful()){
                            // Only a reply whose first entry is "OK" updates the views; an
                            // unsuccessful response, another first entry or a network failure
                            // leaves the last shown values on screen.
                            String[] array = MonitorUtil.getSqlite(response.body());
                            if(array[0].equals("OK")){
                                try {
                                // A non-numeric temperature skips both updates, while a bad
                                // humidity skips only the second; each value is reformatted with
                                // its raw text length as the second argument.
                                tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[2]), array[2].length()));
                                tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[3]), array[3].length()));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {}
                });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 16:
                    getTempAndHumidity();
                    handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(16);
    }
}
