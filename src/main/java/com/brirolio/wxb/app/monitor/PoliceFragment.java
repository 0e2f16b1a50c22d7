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
import com.brirolio.wxb.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 告警列表：读取设备（界面的 MONITOR）近30天的报警与恢复记录，每3秒刷新，stop 为 true 时停止
 */
public class PoliceFragment extends Fragment {

    public boolean stop = false;
    public int position;
    private TextView tv_police_list;
    private AllMonitor.Monitor monitor;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stop && isAdded()) {
                getPolice();
                handler.sendEmptyMessageDelayed(0x10, 3000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh_air_police, container, false);
        tv_police_list = (TextView) view.findViewById(R.id.tv_police_list);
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

    private void getPolice() {
        if (monitor == null) {
            return;
        }
        String[] params = {DateUtils.getInstance().getDays(30), DateUtils.getInstance().getDate2(), "-", "50"};
        MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
                .getPolice(monitor.getSID(), MonitorUtil.quary(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful() || tv_police_list == null) {
                    return;
                }
                String[] result = MonitorUtil.getSqlite(response.body());
                if ("OK".equals(result[0])) {
                    // 每条记录两行：序号,设备,A|R 与 日期 时间 名称 内容
                    StringBuilder text = new StringBuilder();
                    for (int i = 2; i + 1 < result.length; i += 2) {
                        text.append(result[i + 1]).append("\n");
                    }
                    tv_police_list.setText(text.length() == 0 ? "暂无报警" : text.toString().trim());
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
