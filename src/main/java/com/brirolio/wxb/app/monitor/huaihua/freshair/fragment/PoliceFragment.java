/*
 * Requests the history alarm list each time the fragment starts and writes every parsed entry of a
 * successful reply to the debug log. The inflated layout is not filled with the data. The request
 * uses the same stored address key and session id as the parameter screen, and a failed call is
 * ignored.
 */
package com.brirolio.wxb.app.monitor.huaihua.freshair.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/****************************************************
 * description:    告警列表
 ****************************************************/
public class PoliceFragment extends Fragment {

    private View view;

    public boolean stop = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_police, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to this fragment sends a new request.
        readHistoryPolice();
    }

    /**
     * 读取历史告警
     */
    private void readHistoryPolice() {
        // The four query values are fixed constants, so every call sends the same request.
        String[] para = new String[]{"20180906", "20180806", "-", "10"};
        Call<String> mCall = MonitorNetwork.getInstance()
                .getDataApi("HUAIHUA_ADDR")
                .getPolice(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(para));
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Every entry is logged, the status entry included; a non-success reply is neither
                // parsed nor logged.
                if (response.isSuccessful()) {
                    String[] strings = MonitorUtil.getSqlite(response.body());
                    for (String str : strings) {
                        Log.d("PoliceFragment", str);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });
    }

}
