/*
 * Shows ten readings for one unit and refreshes them every three seconds. A Handler loop is
 * started in onResume and cancelled in onPause, and it calls getParametrue. That method sends the
 * fixed query in parametrue through MonitorNetwork, using the session id stored under JINING_SID.
 * The asynchronous reply is split by MonitorUtil.getSqlite; when its first element is OK, the
 * values are copied by position into six read-only EditTexts and four TextViews.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText setHumity,caliHumity,caliTemp,ts,ti,et_setup_cool,kc;
    private TextView tv_calibration_humidity,tv_calibration_temp,curHumity,curTemp;
    private Button input;
    /**
     * Built once when the fragment is created. The leading "10" equals the number of escaped
     * labels that follow. getParametrue reads the reply values in this same label order, so
     * adding, removing or reordering labels must be matched by the arr indexes there.
     */
    private String parametrue = MonitorUtil.quary("10","\u673a\u7ec4\u4e00\u8bbe\u5b9a\u6e7f\u5ea6","\u673a\u7ec4\u4e00\u8bbe\u5b9a\u5236\u51b7","\u673a\u7ec4\u4e00\u8bbe\u5b9a\u5236\u70ed","\u673a\u7ec4\u4e00kc","\u673a\u7ec4\u4e00ts","\u673a\u7ec4\u4e00ki","\u673a\u7ec4\u4e00\u6821\u51c6\u6e7f\u5ea6","\u673a\u7ec4\u4e00\u6821\u51c6\u6e29\u5ea6","\u673a\u7ec4\u4e00\u5f53\u524d\u6e7f\u5ea6","\u673a\u7ec4\u4e00\u5f53\u524d\u6e29\u5ea6");
    public int position;
    /**
     * Public so other code can end polling: once it is true, the next poll still runs but
     * schedules no further one. Nothing here resets it, so a later onResume then gives only a
     * single poll.
     */
    public boolean stop = false;

    // Polls the parameters every 3 seconds until stopped or paused
    private Handler handler = new Handler() {

        // Message 16 does one fetch and then queues the next 3000 ms later, so the loop is always
        // a single pending message; other what values are ignored.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 16:
                    getParametrue();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    public ParameterFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_puri_one_parametrue, container, false);
        // Inflate the layout for this fragment

        initView();

        return view;
    }

    private void initView() {
        setHumity = (EditText) view.findViewById(R.id.et_setup_humidity);
        et_setup_cool = (EditText) view.findViewById(R.id.et_setup_cool);
        caliTemp = (EditText) view.findViewById(R.id.et_calibration_tem);
        kc = (EditText) view.findViewById(R.id.et_kc);
        ts = (EditText) view.findViewById(R.id.et_ts);
        ti = (EditText) view.findViewById(R.id.et_ti);
        input = (Button) view.findViewById(R.id.btn_output);
        tv_calibration_humidity = (TextView) view.findViewById(R.id.tv_calibration_humidity);
        tv_calibration_temp = (TextView) view.findViewById(R.id.tv_calibration_temp);
        curHumity = (TextView) view.findViewById(R.id.tv_cur_humidity);
        curTemp = (TextView) view.findViewById(R.id.tv_cur_temp);

        input.setOnClickListener(this);
        // The six setup and tuning fields are made unfocusable, so they show polled values but
        // cannot be edited by touch.
        setHumity.setFocusable(false);
        setHumity.setFocusableInTouchMode(false);
        et_setup_cool.setFocusable(false);
        et_setup_cool.setFocusableInTouchMode(false);
        caliTemp.setFocusable(false);
        caliTemp.setFocusableInTouchMode(false);
        kc.setFocusable(false);
        kc.setFocusableInTouchMode(false);
        ts.setFocusable(false);
        ts.setFocusableInTouchMode(false);
        ti.setFocusable(false);
        ti.setFocusableInTouchMode(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts polling at once on every resume. Because onPause removes message 16, leaving and
        // returning does not stack two loops.
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the queued message ends the loop, but a request already in flight still
        // completes and updates the views.
        handler.removeMessages(16);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void sendParametrue() {
        // Collects the seven field texts, trimmed, and pairs each with a label, giving seven
        // label/value pairs after the leading "7"; an empty field goes in as an empty string.
        String setHumitys = setHumity.getText().toString().trim();
        String setTemps = et_setup_cool.getText().toString().trim();
        String caliHumitys = caliHumity.getText().toString().trim();
        String caliTemps = caliTemp.getText().toString().trim();
        String kcs = kc.getText().toString().trim();
        String tss = ts.getText().toString().trim();
        String tis = ti.getText().toString().trim();
        MonitorUtil.quary("7","\u8bbe\u5b9a\u6e7f\u5ea6",setHumitys,"\u8bbe\u5b9a\u6e29\u5ea6",setTemps,"\u6821\u51c6\u6e7f\u5ea6",caliHumitys,"\u6821\u51c6\u6e29\u5ea6",caliTemps,"Kc",kcs,"Ts",tss,"Ti",tis);

    }

    private void getParametrue() {
        // Both the address key and the session id are read from stored settings on each call, so a
        // changed session id is used on the next poll.
        Call<String> call = MonitorNetwork.getInstance().getDataApi("JINING_ADDR").getData(LMSaveInfo.getInstance().getString("JINING_SID"),parametrue);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String data = response.body();
                    String[] arr = MonitorUtil.getSqlite(data);

                    for(int i=0;i<arr.length;i++)
                        Log.d("ParameterFragment",arr[i]);
                    // Element 0 carries the status and element 1 is skipped. Values start at
                    // element 2, so arr[2] matches the first label of parametrue and arr[11] the
                    // tenth.
                    if (arr[0].equals("OK")){

                        try {
                        // Each value is parsed as a double and passed with its raw text length to
                        // MonitorUtil.retainDecimal. If any value is not numeric, the catch ends
                        // the update at that point: widgets before it show new values and those
                        // after keep the previous ones.
                        setHumity.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[2]),arr[2].length()));
                        et_setup_cool.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[3]),arr[3].length()));
                        caliTemp.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[4]),arr[4].length()));
                        kc.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[5]),arr[5].length()));
                        ts.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[6]),arr[6].length()));
                        ti.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[7]),arr[7].length()));
                        tv_calibration_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[8]),arr[8].length()));
                        tv_calibration_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[9]),arr[9].length()));
                        curHumity.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[10]),arr[10].length()));
                        curTemp.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[11]),arr[11].length()));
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
}
