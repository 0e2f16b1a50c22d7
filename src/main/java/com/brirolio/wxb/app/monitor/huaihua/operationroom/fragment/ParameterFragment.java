/*
 * Shows the operating room's set and calibration humidity and temperature, polling them from the
 * HUAIHUA_ADDR data service every 3 seconds, and lets a user with write permission change one of
 * them. onStart posts message 0x10 to the handler. Handling it calls getData and reposts the
 * message with a 3000 ms delay while stop is false, so one chain of polls runs until onDestroy
 * removes the pending message. A tap on one of the four value fields checks write permission and
 * opens parameterDialog titled with that field's parameter name. The confirm button passes that
 * name and the typed text to changePara. Writes only toast their result; the fields show a new
 * value once a later poll reads it back.
 */
package com.brirolio.wxb.app.monitor.huaihua.operationroom.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.operationroom.OperationActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 淮化-手术室 参数设置界面
 */
public class ParameterFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView. initView looks up every widget through it, so it must be set
     * before initView runs.
     */
    private View view;
    private EditText set_humity;
    private EditText set_temp, et_kc, et_ti, et_ts;
    private EditText confirm_humity;
    private EditText confirm_temp;
    private TextView set_time, screen_time, police_reset;
    private TextView reset;
    private TextView clear_police;
    private ActivityUtils activityUtils;
    /**
     * Drives polling. Each 0x10 message runs one fetch and, unless stop is true, schedules the
     * next one 3000 ms later, so one chain keeps a single pending message at a time.
     */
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
     * Read only when a poll reschedules. Setting it true lets the already pending message run one
     * last fetch, and after that no new message is posted.
     */
    public boolean stop = false; // 轮询获取数据
    /**
     * Query sent on every poll. The first entry, 4, is the number of names after it, and the reply
     * carries their values in this order. The same strings reappear as dialog titles in onClick
     * and are sent as names when writing.
     */
    private String[] data = new String[]{"4", "手术室设定湿度", "手术室设定温度", "手术室校准湿度", "手术室校准温度"};
    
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
        confirm_humity = (EditText) view.findViewById(R.id.et_confirm_humity); //校准湿度
        confirm_temp = (EditText) view.findViewById(R.id.et_confirm_temp); //校准温度
        et_kc = (EditText) view.findViewById(R.id.et_kc);
        et_ts = (EditText) view.findViewById(R.id.et_ts);
        et_ti = (EditText) view.findViewById(R.id.et_ti);
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);
        // 点击事件通过点击弹出输入框再控制
        set_temp.setFocusable(false); //手术室设置温度
        set_temp.setOnClickListener(this);
        set_humity.setFocusable(false); //手术室设置湿度
        set_humity.setOnClickListener(this);
        confirm_temp.setFocusable(false); //手术室校准温度
        confirm_temp.setOnClickListener(this);
        confirm_humity.setFocusable(false); //手术室校准湿度
        confirm_humity.setOnClickListener(this);
        et_ti.setFocusable(false);
        et_ti.setOnClickListener(this);
        et_ts.setFocusable(false);
        et_ts.setOnClickListener(this);
        et_kc.setFocusable(false);
        et_kc.setOnClickListener(this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Removing a pending poll first means a repeated onStart restarts the chain instead of
        // running two chains side by side.
        handler.removeMessages(0x10);
        handler.sendEmptyMessage(0x10); //开启轮询
    }
    
    /**
     * 获取手术室设定与校准的温湿度值
     */
    private void getData() {
        // Runs one asynchronous fetch. Nothing from it is kept except the text written into the
        // four fields.
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // Entry 0 carries the status, and values start at entry 2 in the order of
                    // data. For example, entry 2 is the first name, 手术室设定湿度, and entry 5 is the
                    // fourth, 手术室校准温度. A reply with fewer entries throws here; a value that is not
                    // numeric leaves the previous values shown.
                    if (sqlite[0].equals("OK")) {
                        try {
                        set_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2]), sqlite[2].length()));
                        set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3]), sqlite[3].length()));
                        confirm_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[4]), sqlite[4].length()));
                        confirm_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[5]), sqlite[5].length()));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            
            // A failed request leaves the fields as they are; the next scheduled poll tries again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // The write permission is checked before looking at which view was tapped, so a user
        // without it gets the toast for any click on this listener.
        if (MonitorUtil.havePermissionWrite(OperationActivity.monitor.getWIRTE_EQUIP())) {
            // Only these four ids open the dialog, and each title is the same string as the
            // matching name in data.
            switch (v.getId()) {
                case R.id.et_set_humity: {
                    String title = "手术室设定湿度";
                    parameterDialog(title);
                }
                
                break;
                case R.id.et_set_temp: {
                    String title = "手术室设定温度";
                    parameterDialog(title);
                }
                
                break;
                case R.id.et_confirm_temp: {
                    String title = "手术室校准温度";
                    parameterDialog(title);
                }
                
                break;
                case R.id.et_confirm_humity: {
                    String title = "手术室校准湿度";
                    parameterDialog(title);
                }
                
                break;
            }
        } else {
            activityUtils.showToast("没有权限操作");
        }
        
    }
    
    /**
     * 输入框dialog 弹出
     *
     * @param title 参数名称
     */
    private void parameterDialog(final String title) {
        // The dialog uses its own cancel and confirm buttons from dialog_parameter rather than
        // builder buttons, so each button's listener has to dismiss the dialog itself.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // This input type allows digits with a sign and a decimal point. An empty entry is
        // still sent as an empty value.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); // 数字类型的
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started and the dialog closes at once without waiting for it; the
                // result arrives later as a toast. For example, confirming 25.5 under 手术室设定温度
                // sends the items 1, 手术室设定温度 and 25.5.
                changePara("1", title, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * 设定设备参数
     *
     * @param args 参数
     */
    private void changePara(String... args) {
        // Uses the same count-first layout as data: a count of one item, then that item's name and
        // its new value.
        String[] data2 = new String[]{args[0], args[1], args[2]};
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data2)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both an HTTP success and a first reply entry of OK. Any other
                // reply, like a network failure below, toasts 设置失败.
                if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                    activityUtils.showToast("设置成功");
                } else {
                    activityUtils.showToast("设置失败");
                }
            }
            
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                activityUtils.showToast("设置失败");
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Only the pending poll message is removed; a fetch already in flight still runs its
            // callback.
            handler.removeMessages(0x10);
        }
    }
}
