/*
 * Shows two readings of the standby purification unit, a current and a set temperature, and lets a
 * user with write permission change the set value. onStart starts a polling chain on the handler:
 * each message runs getData, which sends the read keys through MonitorNetwork and writes the
 * returned values into two text views, then queues the next message three seconds later unless
 * stop is set. Clicking the set-temperature view checks write permission and opens
 * parameterDialog, whose confirm button hands the typed value to changePara, and the write result
 * is reported in a toast.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment;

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
import com.brirolio.wxb.app.monitor.jiaozuo.standby.StandbyActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {
    /**
     * Read-request list. The first entry, "2", equals the number of names after it, and the order
     * of the names decides which response slots getData reads. data[2] is also the key that the
     * set-temperature dialog writes.
     */
    private String[] data = {
            "2",
            "备用净化机组当前温度",
            "备用净化机组设定温度"
    };
    private View view;
    private TextView setTemp, actTemp, police_reset, reset, clear_police, set_time, screen_time;
    private ActivityUtils activityUtils;
    /**
     * Public so a caller can end polling; once it is true, the handler still runs the current
     * fetch but queues no further one.
     */
    public boolean stop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_non_purification_parameter, container, false);
        initView();
        activityUtils = new ActivityUtils(this);
        return view;
    }

    private void initView() {

        setTemp = (TextView) this.view.findViewById(R.id.tv_set_temp);

        actTemp = (TextView) this.view.findViewById(R.id.tv_act_temp);
        police_reset = (TextView) this.view.findViewById(R.id.tv_police_reset);
        reset = (TextView) this.view.findViewById(R.id.tv_reset);
        clear_police = (TextView) this.view.findViewById(R.id.tv_clear_police);
        set_time = (TextView) this.view.findViewById(R.id.tv_time_set);
        screen_time = (TextView) this.view.findViewById(R.id.tv_screen_time);


        setTemp.setOnClickListener(this);
        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
    }


    public void onStart() {
        super.onStart();
       // Clearing any pending message first keeps a single polling chain; without it, each return
       // to onStart would add another chain and shorten the effective interval.
       handler.removeMessages(16);
       handler.sendEmptyMessage(16);
    }


    private void getData() {
        // Reads are asynchronous; a failed call or a reply that is not "OK" leaves the text views
        // showing their last values.
        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").getData(LMSaveInfo.getInstance().getString("JIAOZUO_SID"), MonitorUtil.quary(data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] nresult = MonitorUtil.getSqlite(response.body());
                    // The reply is expected to hold "OK" at slot 0 and the values at slots 2 and
                    // 3, one past the positions of their names in data.
                    if (nresult[0].equals("OK")) {
                        // Values are clipped to five characters, e.g. "23.4567" is shown as
                        // "23.45"; shorter strings are shown unchanged.
                        if (nresult[2].length() > 5) {
                            actTemp.setText(nresult[2].substring(0, 5));
                        } else {
                            actTemp.setText(nresult[2]);
                        }
                        if (nresult[3].length() > 5) {
                            setTemp.setText(nresult[3].substring(0, 5));
                        } else {
                            setTemp.setText(nresult[3]);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // The fetch runs before the stop check, so one last request is sent even after
                    // stop is set.
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The permission check guards every registered view, but only tv_set_temp has an action;
        // the other views do nothing after passing it.
        if (!MonitorUtil.havePermissionWrite(StandbyActivity.monitor.getWIRTE_EQUIP())) {
            activityUtils.showToast("没有权限操作");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_set_temp:
                parameterDialog(data[2]);
                break;
        }
    }

    /**
     * Only the first three arguments go into the query, in the order the caller gives them;
     * passing fewer than three throws ArrayIndexOutOfBoundsException.
     */
    private void changePara(String... data) {
        String[] query = new String[]{
                data[0],
                data[1],
                data[2]
        };

        MonitorNetwork.getInstance().getDataApi("JIAOZUO_ADDR").wirte(LMSaveInfo.getInstance().getString("JIAOZUO_SID"), MonitorUtil.quary(query)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Every outcome other than a successful HTTP reply with "OK" at slot 0 ends in the
                // same failure toast, and so does a network error in onFailure.
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        activityUtils.showToast("设置成功");
                    } else {
                        activityUtils.showToast("设置失败");
                    }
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

    /**
     * The dialog is not cached, so each click inflates and builds a new one titled with key.
     */
    private void parameterDialog(final String key) {
        AlertDialog.Builder build = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        // Number input type allows a sign and a decimal point; an empty field is still sent as an
        // empty string.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        build.setView(view);
        final AlertDialog dialog = build.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the request is queued, so the outcome shows only
                // through changePara's toast. setTemp is not changed here; it updates when a later
                // poll returns the new value.
                changePara("1", key, et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any queued poll so the handler stops calling getData once the fragment is
            // destroyed.
            handler.removeMessages(16);
        }

    }
}
