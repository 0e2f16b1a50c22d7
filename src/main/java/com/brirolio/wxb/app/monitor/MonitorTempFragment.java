package com.brirolio.wxb.app.monitor;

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
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 温湿度页：读取设备（界面的 MONITOR）的温湿度变量，每3秒刷新，stop 为 true 时停止。
 * 子类按 名称, 变量, 单位 三个一组给出最多四项
 */
public class MonitorTempFragment extends Fragment {

    public boolean stop = false;
    private final String[] items;
    private final List<TextView> views = new ArrayList<>();
    private AllMonitor.Monitor monitor;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stop && isAdded()) {
                getData();
                handler.sendEmptyMessageDelayed(0x10, 3000);
            }
        }
    };

    protected MonitorTempFragment(String... items) {
        this.items = items;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embryo_tempertrue, container, false);
        int[] ids = {R.id.tv_cur_temp, R.id.tv_cur_humidity, R.id.tv_set_temp, R.id.tv_set_humidity};
        views.clear();
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) view.findViewById(ids[i]);
            textView.setVisibility(i * 3 < items.length ? View.VISIBLE : View.GONE);
            views.add(textView);
        }
        monitor = (AllMonitor.Monitor) getActivity().getIntent().getSerializableExtra("MONITOR");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.removeMessages(0x10);
        handler.sendEmptyMessage(0x10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(0x10);
    }

    private void getData() {
        if (monitor == null) {
            return;
        }
        String[] params = new String[items.length / 3 + 1];
        params[0] = String.valueOf(items.length / 3);
        for (int i = 1; i < params.length; i++) {
            params[i] = items[i * 3 - 2];
        }
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getData(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful() || views.isEmpty()) {
                    return;
                }
                String[] result = MonitorUtil.getSqlite(response.body());
                if ("OK".equals(result[0])) {
                    for (int i = 0; i * 3 < items.length && i + 2 < result.length; i++) {
                        views.get(i).setText(items[i * 3] + "：" + result[i + 2] + items[i * 3 + 2]);
                    }
                } else if ("ERROR".equals(result[0]) && "8".equals(result[1])) {
                    MonitorUtil.login(monitor);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
