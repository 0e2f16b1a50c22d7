/*
 * Shows four writable collection-room settings (two set points and two calibration values) and
 * refreshes them from the HUAIHUA_ADDR data API every three seconds. It also writes a new value
 * when the user edits one. onStart begins a Handler loop in which each message runs getData and
 * queues the next message; onStop and onDestroy remove the queued one. The edit fields cannot be
 * typed into. A click passes a permission check and opens parameterDialog, whose confirm button
 * sends the entry through changePara. The write result only shows a toast, and the next poll
 * displays the stored value.
 */
package com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.fragment;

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
import com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.SemenActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {

    private View view;

    private TextView police_reset;
    private TextView reset;
    private TextView clear_police;
    private TextView set_time;
    private TextView screen_time;
    private EditText set_humity;
    private EditText set_temp;
    private EditText confirm_humity;
    private EditText confirm_temp;
    private EditText kc;
    private EditText ts;
    private EditText ti;
    private ActivityUtils activityUtils;
    /**
     * While false, each handled poll schedules the next one. Once true, the current poll still
     * runs but none follows. It starts false and this class never sets it.
     */
    public boolean stop = false;

    /**
     * Query list sent by getData: a leading "4", matching the four names after it, then the names.
     * The reply is read by position, with sqlite[2] through sqlite[5] taken in the same order as
     * these names, so reordering the names means reordering the setText calls too.
     */
    private String[] data = {"4", "取精室设定湿度", "取精室设定温度", "取精室校准湿度", "取精室校准温度"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_embryo_parameter, container, false);
        initView();
        return view;
    }

    /**
     * Looks up the views and routes every click to onClick. It must run before any poll or click
     * touches the fields.
     */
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

        activityUtils = new ActivityUtils(this);

        // Non-focusable fields never open the keyboard, so a tap reaches onClick instead. The
        // value can then only change through the dialog and a server write, and the next poll
        // shows what the server holds.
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
        // Each call starts a new polling chain immediately; onStop ends it, so only one chain runs
        // at a time.
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(16);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * polling and view updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) {
                        // The next poll is queued right after the request is enqueued, not after
                        // its reply, so a reply slower than 3000 ms can overlap the next request.
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
            }
        }
    };

    /**
     * Asynchronous read whose reply updates the four fields in place. On a failed call, a
     * non-success status or a first element other than "OK", the fields keep their last text until
     * a later poll succeeds.
     */
    private void getData() {
        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .getData(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(data))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            if (sqlite[0].equals("OK")) {

                                try {
                                // Each value is parsed and passed with its raw string length; for
                                // example, "45.5" gives 45.5 and 4. The calls run in order, so if
                                // sqlite[4] cannot be parsed, set_humity and set_temp are already
                                // updated while both calibration fields keep their old text.
                                set_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[2]), sqlite[2].length()));
                                set_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[3]), sqlite[3].length()));
                                confirm_humity.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[4]), sqlite[4].length()));
                                confirm_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(sqlite[5]), sqlite[5].length()));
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
        // The write permission is read from the static SemenActivity.monitor on every click,
        // before any dialog opens; without it only the toast appears.
        if (!MonitorUtil.havePermissionWrite(SemenActivity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        // Only the four edit fields open a dialog. The key passed is the same name used in the
        // query list, and changePara sends it as the item to write.
        switch (v.getId()) {
            case R.id.et_set_humity:
                parameterDialog("取精室设定湿度");
                break;
            case R.id.et_set_temp:
                parameterDialog("取精室设定温度");
                break;
            case R.id.et_confirm_temp:
                parameterDialog("取精室校准温度");
                break;
            case R.id.et_confirm_humity:
                parameterDialog("取精室校准湿度");
                break;
        }
    }

    /**
     * Builds a fresh dialog per click from dialog_parameter, titled with key. key and et_parameter
     * are final so the anonymous listeners can capture them.
     */
    private void parameterDialog(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Digits with a decimal point and a minus sign can be entered; an empty entry is still
        // sent as an empty string.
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
                // Sends the typed text exactly as entered and closes the dialog at once; success
                // or failure arrives later as a toast.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Expects three arguments: a leading "1", the item name and the new value, copied into the
     * write query. Fewer than three throws ArrayIndexOutOfBoundsException, and extra ones are
     * ignored.
     */
    private void changePara(String... args) {
        String[] datas = {args[0], args[1], args[2]};

        MonitorNetwork.getInstance().getDataApi("HUAIHUA_ADDR")
                .wirte(LMSaveInfo.getInstance().getString("HUAIHUA_SID"), MonitorUtil.quary(datas))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String[] sqlite = MonitorUtil.getSqlite(response.body());
                            // Only an "OK" first element counts as success. Every other outcome,
                            // including a non-success HTTP status, falls through to the failure
                            // toast.
                            if (sqlite[0].equals("OK")) {
                                activityUtils.showToast("设置成功");
                                return;
                            }
                        }
                        activityUtils.showToast("设置失败");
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
        // Removes any queued poll so none fires after the fragment is destroyed.
        if (handler != null) {
            handler.removeMessages(16);
        }
    }
}
