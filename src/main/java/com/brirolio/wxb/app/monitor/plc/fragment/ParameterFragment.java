/*
 * Shows live temperature and humidity plus seven editable parameter fields for the page at index
 * 1. onResume starts a Handler loop in which message 16 asks once for the seven parameters.
 * Message 17 asks for the two live values and re-posts itself every five seconds. The public
 * position field, set here and by PLCActivity on page changes, decides on each tick whether to
 * query, idle or stop. The output button only shows a toast.
 */
package com.brirolio.wxb.app.monitor.plc.fragment;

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
import com.brirolio.wxb.utils.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {

    private Button input;
    private EditText setHumity,setTemp,caliHumity,caliTemp,kc,ts,ti;
    private View view;
    private static final String TAG = "ParameterFragment";
    private TextView curHumity,curTemp;
    private ActivityUtils activityUtils;
    private EditText[] parametrues;
    public int position;
    private String[] sqlite;
    /**
     * Message code the loop re-posts each tick. 17 keeps the loop alive, while 0 matches no case
     * in handleMessage, so the chain ends.
     */
    private int what = 17;
    /**
     * Delay between polling ticks, in milliseconds.
     */
    private static final int DELAY = 5000;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 16:
                    getParametrue();
                    break;
                // Tick trace: position 1 queries and re-posts 17, and position -1 after onPause
                // posts 0, which ends the loop. Any other value, such as 2 after swiping away,
                // leaves what unchanged and re-posts without querying, so the loop idles until the
                // page returns or the fragment pauses.
                case 17:
                    //每隔5秒请求一次温度和湿度
                    if (position == 1) {
                        Log.d(TAG, "获取温度和湿度"+position);
                        getTempAndHumity();
                        what = 17;
                    }
                    else if(position == -1){
                        Log.d(TAG, "停止获取");
                        what = 0;
                    }
                    handler.sendEmptyMessageDelayed(what, DELAY);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_parametrue,container,false);
        initView();
        activityUtils = new ActivityUtils(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onPause");
        position = 1;
        // Restores the loop code that a tick after the last onPause may have set to 0.
        what = 17;
        getTempAndHumity();
        // Clearing a still-pending tick first keeps a quick pause and resume from running two
        // self-posting chains at once.
        handler.removeMessages(17);
        handler.sendEmptyMessage(17);
        // One-time request for the seven parameter values when the page is shown.
        handler.sendEmptyMessage(16);
    }

    private void getTempAndHumity() {
        // The leading count matches the number of names that follow: 2 here, and 7 in the
        // seven-name requests.
        MonitorUtil.quary("2","室内温度","室内湿度");
    }


    //回调函数的处理
    private Callback<String> callback = new Callback<String>() {

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            sqlite = MonitorUtil.getSqlite(response.body());
            for (int i = 0; i < sqlite.length; i++) {
                Log.d(TAG, sqlite[i]);
            }
            if (sqlite[0].equals("OK")) {
                if (!sqlite[(sqlite.length - 1)].contains("#ERROR#")) {
                    if(sqlite.length < 5){
                        curTemp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2]),sqlite[2].length()));
                        curHumity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3]),sqlite[3].length()));
                    }else {
                        for (int i = 2; i < sqlite.length; i++) {
                            if (sqlite[i].length() > 3)
                                parametrues[i - 2].setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[i]), sqlite[i].length()));
                            else
                                parametrues[i-2].setText(sqlite[i]);
                        }
                    }
                }
            }else if (sqlite[0].equals("ERROR")) {
                if (sqlite[1].equals("8"))
                    Log.d(TAG, "重新登录");
                else if (sqlite[1].equals("9"))
                    activityUtils.showToast("请确认您的设备是否已经开机并连接到网络");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            activityUtils.showToast("请检查设备是否开启或者联网");
        }
    };


    //发送修改后的参数到服务器；
    private void sendParametrue() {
        String setHumitys = setHumity.getText().toString().trim();
        String setTemps = setTemp.getText().toString().trim();
        String caliHumitys = caliHumity.getText().toString().trim();
        String caliTemps = caliTemp.getText().toString().trim();
        String kcs = kc.getText().toString().trim();
        String tss = ts.getText().toString().trim();
        String tis = ti.getText().toString().trim();
        //向服务器发送，设置湿度，设置温度，校准湿度，校准温度，Kc，Ts，Ti；
        MonitorUtil.quary("7","设定湿度",setHumitys,"设定温度",setTemps,"校准湿度"
                ,caliHumitys,"校准温度",caliTemps,"Kc",kcs,"Ts",tss,"Ti",tis);
    }

    //从服务器取回各个参数
    private void getParametrue() {
        //向服务器请求，设置湿度，设置温度，校准湿度，校准温度，Kc，Ts，Ti；
        MonitorUtil.quary("7","设定湿度","设定温度","校准湿度"
                ,"校准温度","Kc","Ts","Ti");
    }

    private void initView() {
        setHumity = (EditText) view.findViewById(R.id.et_setup_humidity);
        setTemp = (EditText) view.findViewById(R.id.et_setup_tem);
        caliHumity = (EditText) view.findViewById(R.id.et_calibration_humity);
        caliTemp = (EditText) view.findViewById(R.id.et_calibration_tem);
        kc = (EditText) view.findViewById(R.id.et_kc);
        ts = (EditText) view.findViewById(R.id.et_ts);
        ti = (EditText) view.findViewById(R.id.et_ti);
        input = (Button) view.findViewById(R.id.btn_output);
        curHumity = (TextView) view.findViewById(R.id.tv_cur_humidity);
        curTemp = (TextView) view.findViewById(R.id.tv_cur_temp);
        input.setOnClickListener(this);

        // Order mirrors the names requested by getParametrue, so index i holds the field for the
        // i-th requested value.
        parametrues = new EditText[]{setHumity,setTemp,caliHumity,caliTemp,kc,ts,ti};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //此功能暂未开通
            case R.id.btn_output:
                activityUtils.showToast("此功能未开通");
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only marks the loop to stop. The tick already queued still runs once, up to five seconds
        // later, and then posts 0.
        position = -1;
    }
}
