/*
 * Reads four spare-room values (set and calibration humidity and temperature) from the
 * HUAIHUA_ADDR service and lets a user with write permission change them. onStart starts a Handler
 * loop that calls getData every 3000 ms. The loop ends when stop is set or the fragment is
 * destroyed. Each reply is split by MonitorUtil.getSqlite and written into the EditTexts. A tap on
 * one of those fields goes through onClick's permission check to parameterDialog, whose confirm
 * button sends one name and value through changePara and toasts the outcome.
 */
package com.brirolio.wxb.app.monitor.huaihua.spareroom.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.huaihua.spareroom.SpareActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {
    private EditText set_humity;
    private EditText set_temp;
    private EditText confirm_humity;
    private EditText confirm_temp;
    private EditText kc;
    private EditText ts;
    private EditText ti;
    private View view;
    private TextView police_reset;//报警复位
    private TextView reset;//复位
    private TextView clear_police;//清除报警
    private TextView set_time;//时间设置
    private TextView screen_time;//锁屏时间
    private ActivityUtils activityUtils;
    /**
     * Request list for getData. The leading "4" matches the number of names after it, as in the
     * other request lists here. Reply indexes 2 to 5 follow the order of these names, so adding or
     * reordering a name means changing the indexes read in onResponse.
     */
    private String[] data = new String[]{"4", "备用设定湿度", "备用设定温度", "备用校准湿度", "备用校准温度"};

    /**
     * Read by the handler on each tick. Once it is true, the current tick still fetches but posts
     * no further message. A later onStart then yields only a single fetch while it stays true.
     */
    public boolean stop = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_embryo_parameter, container, false);
        initView();
        return view;
    }

    private void initView() {
        police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
        reset = (TextView) view.findViewById(R.id.tv_reset);
        clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) view.findViewById(R.id.tv_time_set);
        screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
        set_humity = (EditText) view.findViewById(R.id.et_set_humity);
        set_temp = (EditText) view.findViewById(R.id.et_set_temp);
        confirm_humity = (EditText) view.findViewById(R.id.et_confirm_humity);
        confirm_temp = (EditText) view.findViewById(R.id.et_confirm_temp);
        kc = (EditText) view.findViewById(R.id.et_kc);
        ts = (EditText) view.findViewById(R.id.et_ts);
        ti = (EditText) view.findViewById(R.id.et_ti);
        // These five views, and kc, ts and ti below, also reach onClick but match no case in its
        // switch, so a tap on them only runs the permission check.
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);
        // Not focusable, so a tap never opens the keyboard in the field itself; values change only
        // through the dialog opened from onClick.
        set_temp.setFocusable(false);
        set_temp.setOnClickListener(this);
        set_humity.setFocusable(false);
        set_humity.setOnClickListener(this);

        confirm_temp.setFocusable(false);
        confirm_temp.setOnClickListener(this);
        confirm_humity.setFocusable(false);
        confirm_humity.setOnClickListener(this);

        ti.setFocusable(false);
        ti.setOnClickListener(this);
        ts.setFocusable(false);
        ts.setOnClickListener(this);
        kc.setFocusable(false);
        kc.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the poll loop. A pending message 16 is removed first so only one loop runs, and
        // only onDestroy clears the queue.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }
    /**
     * Queues one asynchronous read using the saved HUAIHUA_SID. The callback arrives later, so
     * reads can overlap when the server answers slower than the 3000 ms tick.
     */
    private void getData() {
        MonitorNetwork.getInstance().
                getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().
                                getString("HUAIHUA_SID"),
                        MonitorUtil.quary(data))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful()){
                            String[] strings = MonitorUtil.getSqlite(response.body());
                            // Index 0 holds the status and index 1 is skipped. Indexes 2 to 5 line
                            // up with the names in data, so index 2 is the set humidity. A reply
                            // shorter than 6 entries throws on the main thread; a non-numeric value
                            // leaves the previous values shown.
                            if(strings[0].equals("OK")){
                                try {
                                set_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[2]),strings[2].length()));
                                set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[3]),strings[3].length()));
                                confirm_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[4]),strings[4].length()));
                                confirm_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(strings[5]),strings[5].length()));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }

                    // Errors are ignored; polling continues and the fields keep their last values.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }
    /**
     * Built with no Looper, so it is bound to the thread that constructs the fragment. Only
     * message 16 is handled: each delivery fetches once and, while stop is false, re-posts itself
     * after 3000 ms.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 16:
                    getData();
                    if (stop == false) {
                        handler.sendEmptyMessageDelayed(16,3000);
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Checked on every tap before any dialog opens. SpareActivity.monitor is read statically,
        // so it has to be set before the user can tap.
        if (!MonitorUtil.havePermissionWrite(SpareActivity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        switch (v.getId()){
            // Each case passes the same name listed in data for that field, so the dialog title
            // and the written key match the value shown.
            case R.id.et_set_humity:
                parameterDialog("备用设定湿度");
                break;
            case R.id.et_set_temp:
                parameterDialog("备用设定温度");
                break;
            case R.id.et_confirm_temp:
                parameterDialog("备用校准温度");
                break;
            case R.id.et_confirm_humity:
                parameterDialog("备用校准湿度");
                break;
        }
    }
    /**
     * Cancel only dismisses. Confirm sends the key and the typed text, then dismisses without
     * waiting for the reply, so the field shows the new value only after a later poll.
     */
    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Digits with a decimal point and a sign, so 25.5 can be typed in. An empty entry is sent
        // as an empty string.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Only the first three arguments are used; fewer than three throws
     * ArrayIndexOutOfBoundsException. parameterDialog passes "1", the item name and the text, for
     * example "1", 备用设定温度, "25.5".
     */
    private void changePara(String... params) {
        String[] strings = {params[0], params[1], params[2]};
        MonitorNetwork.getInstance().
                getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance()
                                .getString("HUAIHUA_SID"),
                        MonitorUtil.quary(strings))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The failure toast below sits outside both ifs. It runs for an
                        // unsuccessful HTTP response and for a non-OK status. Only the OK path
                        // returns early.
                        if(response.isSuccessful())
                            if(MonitorUtil.getSqlite(response.body())[0].equals("OK")){
                                activityUtils.showToast("设置成功");
                                return;
                            }
                            activityUtils.showToast("设置失败");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        activityUtils.showToast("设置失败");
                    }
                });
    }


    /**
     * Removing message 16 stops further ticks; a request already enqueued is not cancelled here
     * and its callback can still run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeMessages(16);
    }
}
