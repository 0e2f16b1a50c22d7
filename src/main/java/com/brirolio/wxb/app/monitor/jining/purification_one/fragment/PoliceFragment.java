/*
 * Inflates a fixed layout and, from onStart, runs a Handler loop that only re-queues message 16
 * every three seconds while stop is false. getPolice sends the date range in times to the
 * getPolice endpoint and logs each element of the reply.
 */
package com.brirolio.wxb.app.monitor.jining.purification_one.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;

public class PoliceFragment extends Fragment {
    private View view;

    /**
     * Computed once at construction from DateUtils, so the range does not move while the fragment
     * lives; the whole array is passed to MonitorUtil.quary as its argument list.
     */
    private String[] times = new String[]{DateUtils.getInstance().getDays(0), DateUtils.getInstance().getDate2(), "-", "7"};
    public boolean stop = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:

                    // Only setting stop ends this loop; no lifecycle callback here removes message
                    // 16.
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PoliceFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_air_police, container, false);
        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        handler.sendEmptyMessage(16);
    }

    private void getPolice() {
        // Uses the keys pur_addr and pur_sid rather than the JINING keys of the other fragments;
        // on an OK reply nothing is done beyond logging.
        Call<String> call = MonitorNetwork.getInstance().getDataApi("pur_addr").getPolice(LMSaveInfo.getInstance().getString("pur_sid"), MonitorUtil.quary(times));
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    String data = response.body();

                    String[] arr = MonitorUtil.getSqlite(data);

                    for (String s : arr) {
                        Log.d("PoliceFragment", s);
                    }
                    if(arr[0].equals("OK")){

                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }
}
