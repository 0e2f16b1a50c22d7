/*
 * Shows the settings, calibration values and current readings of unit two, refreshed every three
 * seconds while the page is visible. onResume posts message 16, and the handler fetches all ten
 * labels in one query, then reposts itself unless stop is set. onPause removes the pending
 * message. Reply values go into six edit fields and four text views, and the edit fields are made
 * non-focusable so they act as read-only displays. sendParametrue gathers the edit fields' text
 * into a second query of labels and values.
 */
package com.brirolio.wxb.app.monitor.jining.purification_two.fragment;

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

/**
 *机组二的参数设置
 */

public class ParameterFragment extends Fragment implements View.OnClickListener{
    private EditText setHumity, et_setup_cool, caliHumity, caliTemp, kc, ts, ti;
    private TextView curHumity,curTemp,tv_calibration_humidity,tv_calibration_temp;
    public int position;
    private View view;
    public boolean stop = false;
    private Button input;
    /**
     * The ten labels are requested together and their values come back from index 2 onward;
     * getParametrue ties each index to one view, so reordering these labels changes which view
     * shows which value.
     */
    private String parametrue = MonitorUtil.quary("10","机组二设定湿度","机组二设定制冷","机组二设定制热","机组二kc","机组二ts","机组二ti","机组二校准湿度","机组二校准温度",
            "机组二当前湿度","机组二当前温度");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_puri_one_parametrue, container, false);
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
        input = (Button)view.findViewById(R.id.btn_output);
        //校准
        tv_calibration_humidity = (TextView)view.findViewById(R.id.tv_calibration_humidity);
        tv_calibration_temp = (TextView)view.findViewById(R.id.tv_calibration_temp);
        //当前
        curHumity = (TextView)view.findViewById(R.id.tv_cur_humidity);
        curTemp = (TextView)view.findViewById(R.id.tv_cur_temp);

        input.setOnClickListener(this);

        // Turning off both kinds of focus keeps the keyboard from opening on these fields, so
        // their text changes only through polling.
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_output:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(16);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 16:
                    getParametrue();
                    // stop is public, so code holding this fragment can end the loop after the
                    // current tick; onPause also ends it by removing the queued message.
                    if(!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    /**
     *给设置参数赋值
     */
    private void sendParametrue(){
        // Each field's trimmed text is paired with a label in the query built below, label first
        // and then its value.
        String strHumity = setHumity.getText().toString().trim();
        String strTemp =  et_setup_cool.getText().toString().trim();
        String strCaliHumity =  caliHumity.getText().toString().trim();
        String strCaliTemp =  caliTemp.getText().toString().trim();
        String strKc = kc.getText().toString().trim();
        String strTs =  ts.getText().toString().trim();
        String strTi = ti.getText().toString().trim();

        String s = MonitorUtil.quary("7","设定湿度",strHumity,"设定温度",strTemp,"校准湿度",strCaliHumity,"校准温度",strCaliTemp,
                "Kc",strKc,"Ts",strTs,"Ti",strTi);
    }

    /**
     *从设备获取机组二的参数
     */
    private void getParametrue(){
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR")
                .getData(LMSaveInfo.getInstance().getString("JINING_SID"),parametrue)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful()){
                            String[] array = MonitorUtil.getSqlite(response.body());
                            // Every entry is logged before the OK check, so error replies also
                            // appear in the log.
                            for(int i = 0;i < array.length;i++){
                                Log.d("ParameterFragment", array[i]);
                            }
                            if(array[0].equals("OK")){
                                // Each value is parsed as a double; a non-numeric field skips
                                // the rest of the update.
                                try {
                                // An "OK" reply must carry entries 2 through 11; they are written
                                // in this view order, and each value is reformatted with its raw
                                // text length as the second argument.
                                setHumity.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[2]),array[2].length()));
                                et_setup_cool.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[3]),array[3].length()));
                                caliTemp.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[4]),array[4].length()));
                                kc.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[5]),array[5].length()));
                                ts.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[6]),array[6].length()));
                                ti.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[7]),array[7].length()));

                                tv_calibration_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[8]), array[8].length()));
                                tv_calibration_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[9]), array[9].length()));
                                curHumity.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[10]), array[10].length()));
                                curTemp.setText(MonitorUtil.retainDecimal(Double.parseDouble(array[11]), array[11].length()));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }
                    // A network failure leaves the shown values as they are, and the next tick
                    // tries again.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, the loop would keep querying the device while the page is off
        // screen.
        handler.removeMessages(16);
    }
}
