/*
 * Shows the operating room's set and current temperature and humidity, refreshed every 3 seconds
 * from the HUAIHUA_ADDR data service. onStart posts message 0x10. Handling it calls getData and
 * reposts the message with a 3000 ms delay while stop is false. onStop and onDestroyView remove
 * the pending message. Each reply is read by position and written into four text views.
 */
package com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment;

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
    private TextView tv_cur_temp, tv_cur_humidity, tv_set_humidity, tv_set_temp;
    private View view;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10://轮询获取数据
                    getData(); //获取数据
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(0x10, 3000);
                    }
                    break;
            }
        }
    };
    /**
     * Read only when a poll reschedules, so setting it ends the chain after the pending fetch
     * runs.
     */
    public boolean stop = false; //轮询获取数据
    /**
     * The leading 4 counts the four names, and reply entries 2 to 5 hold their values in this
     * order.
     */
    private String[] queryItems = new String[]{"4", "手术室设定温度", "手术室当前温度", "手术室设定湿度", "手术室当前湿度"};
    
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
        handler.sendEmptyMessage(0x10);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(0x10);
    }
    
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(queryItems)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    if (sqlite[0].equals("OK")) {
                        // The order of these four assignments follows the order in queryItems, not
                        // the order the fields are declared. Reordering queryItems means remapping
                        // these indexes.
                        try {
                            tv_set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2]), sqlite[2].length()));
                            tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3]), sqlite[3].length()));
                            tv_set_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[4]), sqlite[4].length()));
                            tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[5]), sqlite[5].length()));
                        } catch (NumberFormatException e) {
                            // Both failures are only logged. Fields set before the failing entry
                            // keep their new text. For example, a reply ending at entry 3 updates
                            // the set and current temperature, then throws at sqlite[4].
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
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
        // Also clears the pending poll when the view is torn down, since each poll writes into
        // this view's text fields.
        handler.removeMessages(0x10);
    }
}
