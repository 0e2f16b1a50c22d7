/*
 * Shows and edits four laboratory humidity and temperature values. A Handler polls the device
 * every three seconds with a query of named values and writes the parsed reply into four read-only
 * fields. Tapping one of those fields opens a numeric dialog, and the typed value is written back
 * under the same name. The poll runs on message 16; it starts in onStart and is cleared in
 * onDestroy. Each poll and each write is an asynchronous Retrofit call whose callback updates
 * views or shows a toast, after a write-permission check against the hosting laboratory activity's
 * monitor.
 */
package com.brirolio.wxb.app.monitor.huaihua.laboratory.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.laboratory.LaboratorActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @role 参数
 */
public class ParameterFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView police_reset, reset, set_time, screen_time, clear_police;


    private EditText set_humity;  //室内湿度设置
    private EditText set_temp;    //室内温度设置
    private EditText confirm_humity; //室内湿度校正
    private EditText confirm_temp; //室内温度校正

    private EditText kc;
    private EditText ti;
    private EditText ts;

    private ActivityUtils activityUtils;
    /**
     * Read by the poll handler after each fetch: while false, the next fetch is queued 3000 ms
     * later; once true, the loop ends after its current fetch. It is public so the host can set
     * it, and nothing in this class changes it.
     */
    public boolean stop = false;
    /**
     * The poll query: the leading "4" equals the count of names that follow. getData reads reply
     * fields r[2] to r[5] as these names in this order, so reordering them means reordering the
     * setText calls there too.
     */
    private String[] data = {"4", "实验室设定湿度", "实验室设定温度",
            "实验室校准湿度", "实验室校准温度",
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field so initView can look up its children. This
        // happens before onStart, so the fields exist by the time a poll callback writes to them.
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


        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);

        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);

        // Shows every toast in onClick and in the write callbacks.
        activityUtils = new ActivityUtils(this);

        // Each value field is made non-focusable so no keyboard opens on it and a tap goes to
        // onClick instead. A shown value changes only through the dialog's write followed by the
        // next poll.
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
        // This starts the 3-second poll loop. The loop keeps going until stop is set or the
        // fragment is destroyed. Returning to onStart without clearing queued messages adds a
        // second chain of polls, so queued messages are cleared first.
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    /**
     * Reads the four names in data using the session id saved under HUAIHUA_SID and the address
     * keyed HUAIHUA_ADDR. The call is asynchronous, so if replies take longer than 3 s several can
     * be in flight, and the last one to arrive sets the text.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // The reply is split positionally. A short array makes the indexing
                            // throw on the main thread; a non-numeric field leaves the previous
                            // values shown.
                            String[] r = MonitorUtil.getSqlite(response.body());
                            if (r[0].equals("OK")) {
                                try {
                                // Example: r[2] = "55.3" parses to 55.3 and is passed to
                                // retainDecimal with 4, the raw text length. If r[3] were "abc",
                                // set_humity would already be updated while set_temp and both
                                // correction fields keep their old text.
                                set_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[2]), r[2].length()));
                                set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[3]), r[3].length()));
                                confirm_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[4]), r[4].length()));
                                confirm_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(r[5]), r[5].length()));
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


    @Override
    public void onClick(View v) {
        // This check runs for every click before the switch. Without write permission, any view
        // with this listener shows the no-permission toast, including those with no case below. It
        // reads LaboratorActivity's static monitor, which has to be set before the user can tap.
        if (!MonitorUtil.havePermissionWrite(LaboratorActivity.monitor.getWIRTE_EQUIP())){
            activityUtils.showToast("没有权限操作");
            return;
        }
        switch (v.getId()) {
            case R.id.et_set_humity:
                // The keys sent to the device are these literal titles. They match the names
                // polled in data, so a written value is the one read back.
                parameterDialog("实验室设定湿度");
                break;

            case R.id.et_set_temp:
                parameterDialog("实验室设定温度");
                break;
            case R.id.et_confirm_temp:
                parameterDialog("实验室校准温度");
                break;
            case R.id.et_confirm_humity:
                parameterDialog("实验室校准湿度");
                break;

        }
    }

    /**
     * Builds a dialog titled with key. Confirm sends the typed text through changePara and
     * dismisses at once, without waiting for the result, which arrives later as a toast. Cancel
     * only dismisses.
     */
    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent because the dialog receives it through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Signed decimal numbers can be typed, and
        // empty text is still sent as is.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);

        // Created before the button listeners so both can capture it as a final local.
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
     * Copies the first three arguments into a local array that shadows the data field, so the poll
     * query stays unchanged. The only caller passes "1", the key and the typed text, for example
     * {"1", "实验室设定温度", "22.5"}. Fewer than three arguments throw ArrayIndexOutOfBoundsException
     * before any request is made.
     */
    private void changePara(final String... s) {
        String[] data = {
                s[0],
                s[1],
                s[2]
        };
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR").wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A write counts as successful only if the HTTP call succeeded and the
                        // first reply field is "OK". The && keeps getSqlite from running on an
                        // unsuccessful response.
                        if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                            activityUtils.showToast("设置成功");
                        } else {
                            activityUtils.showToast("设置失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure gets the same toast as a rejected write.
                        activityUtils.showToast("设置失败");
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Message 16 is the only one handled: each run fetches once and, while stop is
     * false, schedules the next run, so one chain fetches about every 3 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop)
                        handler.sendEmptyMessageDelayed(16, 3000);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing message 16 ends the chain, but requests already enqueued are not cancelled and
        // their callbacks still run.
        if (handler != null)
            handler.removeMessages(16);
    }
}
