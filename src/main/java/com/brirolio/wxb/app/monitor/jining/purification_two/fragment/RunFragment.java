/*
 * Shows the live state of unit two on a diagram by polling the server every 3000 ms while the
 * fragment is resumed. onResume posts message 16 to the handler, which calls getData and then
 * reposts itself. onPause removes any pending message 16, which ends the loop. getData sends the
 * status point names with the stored session id, and its callback maps the returned values by
 * position onto the fan animation, arrows, coil and heater bars and text readings. All views are
 * bound once in onCreateView and then shared with that callback.
 */
package com.brirolio.wxb.app.monitor.jining.purification_two.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jining.purification_two.PurificationTwoActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Response;

public class RunFragment extends Fragment {
    private View view;
    private PurificationTwoActivity activity;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView arrow4;
    private ImageView arrow5;
    private ImageView arrow6;
    private ImageView fan;
    private AnimationDrawable fanGif;
    private ImageView heat1;
    private ImageView heat2;
    private ImageView heat3;
    private ImageView heat;
    private ImageView evap1;
    private ImageView evap2;
    private ImageView fan_status;
    private ImageView iv_humity;
    private TextView temp;
    private TextView tv_overheat;
    private TextView tv_fan;
    private TextView tv_wind;
    private TextView tv_setup_temp;
    private TextView tv_cur_temp;
    private TextView tv_setup_humidity;
    private TextView tv_cur_humidity;
    private TextView title;
    /**
     * Point names sent as the query, in order. The callback reads each point one index later than
     * here, so status[1] (fan run) is result[2] and status[11] (third heater stage) is result[12].
     * The last name, high-temperature protection, would land at result[13], which the callback
     * does not read.
     */
    private String[] status = {"12", "机组二风机运行", "机组二制冷",
            "机组二制热", "机组二送风故障", "机组二缺风保护", "机组二设定湿度",
            "机组二当前湿度", "机组二当前温度", "机组二一级电热", "机组二二级电热", "机组二三级电热",
            "机组二高温保护"};

    /**
     * Checked only after each fetch, so setting it lets one more getData run and then stops the
     * rescheduling. onResume still posts a fresh message 16 whatever its value.
     */
    public boolean stop;

    /**
     * Message 16 drives the poll: fetch, then post the next 16 after 3000 ms. The delay counts
     * from when the request is sent, not from when it returns, so a slow reply can overlap the
     * next request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_puri_one_run, container, false);
        temp = view.findViewById(R.id.tv_temp_on);
        tv_overheat = view.findViewById(R.id.tv_overheat);
        // 送风
        tv_wind = view.findViewById(R.id.tv_wind);
        tv_fan = view.findViewById(R.id.tv_fan);
        tv_setup_temp = view.findViewById(R.id.tv_setup_temp);
        tv_cur_temp = view.findViewById(R.id.tv_cur_temp);
        tv_setup_humidity = view.findViewById(R.id.tv_setup_humidity);
        tv_cur_humidity = view.findViewById(R.id.tv_cur_humidity);
        title = view.findViewById(R.id.tv_title);
        fan = view.findViewById(R.id.iv_fan);
        evap1 = view.findViewById(R.id.iv_evap1);
        evap2 = view.findViewById(R.id.iv_evap2);
        fan_status = view.findViewById(R.id.iv_fan_status);
        heat1 = view.findViewById(R.id.iv_heat1);
        heat2 = view.findViewById(R.id.iv_heat2);
        heat3 = view.findViewById(R.id.iv_heat3);
        arrow1 = view.findViewById(R.id.iv_arrow1);
        arrow2 = view.findViewById(R.id.iv_arrow2);
        arrow3 = view.findViewById(R.id.iv_arrow3);
        arrow4 = view.findViewById(R.id.iv_arrow4);
        arrow5 = view.findViewById(R.id.iv_arrow5);
        arrow6 = view.findViewById(R.id.iv_arrow6);
        iv_humity = view.findViewById(R.id.iv_humity);
        // One frame animation is loaded per created view and reused for every running reply; the
        // callback starts or stops it rather than loading it again.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // The host must be a PurificationTwoActivity or this cast throws. The reference is kept
        // for the dismiss and login calls made from the callback. An empty name keeps the title
        // text from the layout.
        activity = (PurificationTwoActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)){
            title.setText(activity.name);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // With no stored session id the first poll waits 3000 ms; with one, it runs at once.
        // Either way the handler then repeats every 3000 ms.
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JINING_SID"))) {
            handler.sendEmptyMessageDelayed(16, 3000);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    private void getData() {
        // The request carries the stored session id and the status query. MonitorUtil.getSqlite
        // splits the reply body, where result[0] is the outcome and, on ERROR, result[1] is the
        // code.
        MonitorNetwork.getInstance().getDataApi("JINING_ADDR").getData(LMSaveInfo.getInstance().getString("JINING_SID"), MonitorUtil.quary(status)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that lands after the screen is left is dropped.
                if (response.isSuccessful() && isAdded()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    // Only an OK reply updates the diagram; any other outcome leaves every view as
                    // it was.
                    if (result[0].equals("OK")) {
                        activity.dismiss();

                        // Only the exact value "1" counts as running. "0", "2" or an empty value
                        // all stop the animation and show the still fan1 image.
                        if (result[2].equals("1")) {
                            if (fan != null) {
                                if (fanGif != null)
                                    fan.setImageDrawable(fanGif);
                            }
                            if (fanGif != null) {
                                fanGif.start();
                            }
                        } else {
                            if (fanGif != null) {
                                fanGif.stop();

                            }
                            if (fan != null) {
                                fan.setImageResource(R.drawable.fan1);
                            }
                        }

                        // The six arrows follow the same fan-run value and switch to their run
                        // images only on "1".
                        if (arrow1 != null)
                            arrow1.setImageResource(result[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        if (arrow2 != null)
                            arrow2.setImageResource(result[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        if (arrow3 != null)
                            arrow3.setImageResource(result[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        if (arrow4 != null)
                            arrow4.setImageResource(result[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);
                        if (arrow5 != null)
                            arrow5.setImageResource(result[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);
                        if (arrow6 != null)
                            arrow6.setImageResource(result[2].equals("1") ? R.drawable.arrow_b_p : R.drawable.arrow_b);

                        // Coil bars use the reverse test: only "0" shows the idle bar, so any
                        // other value, even an empty one, shows the active bar. evap1 reads the
                        // cooling point and evap2 the heating point.
                        if (evap1 != null)
                            evap1.setImageResource(result[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        if (evap2 != null)
                            evap2.setImageResource(result[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);

                        //送风风机故障
                        if ("0".equals(result[5])) {
                            if (tv_fan != null) {
                                tv_fan.setTextColor(getResources().getColor(R.color.text_black));
                                tv_fan.setText("风机正常");
                            }
                        } else {
                            if (tv_fan != null) {
                                // Any value other than "0", including an empty one, is shown as a
                                // fan fault in the alert colour. The air-loss check below follows
                                // the same rule.
                                tv_fan.setTextColor(getResources().getColor(R.color.btn_logout_pressed));
                                tv_fan.setText("风机故障");
                            }
                        }

                        //送风缺风保护
                        if ("0".equals(result[6])) {
                            if (tv_wind != null) {
                                tv_wind.setTextColor(getResources().getColor(R.color.text_black));
                                tv_wind.setText("缺风正常");
                            }
                        } else {
                            if (tv_wind != null) {
                                tv_wind.setTextColor(getResources().getColor(R.color.btn_logout_pressed));
                                tv_wind.setText("缺风保护");
                            }
                        }

                        // Double.parseDouble throws on an empty or non-numeric value; such a
                        // value leaves the previous readings shown. The text length is passed as
                        // the digit count to retainDecimal.
                        try {
                        // The three parses share one try, so one bad value stops the rest. If
                        // result[7] is empty, the current humidity and temperature also keep their
                        // old text, while the heater bars below still update.
                        if (tv_setup_humidity != null)
                            tv_setup_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(result[7]), result[7].length()));
                        if (tv_cur_humidity != null)
                            tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(result[8]), result[8].length()));
                        if (tv_cur_temp != null)
                            tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(result[9]), result[9].length()));
                        } catch (NumberFormatException e) {
                            // keep the previous reading
                        }
                        // Heater stages 1 to 3 read result[10] to result[12]; as with the coils,
                        // only "0" is idle.
                        if (heat1 != null)
                            heat1.setImageResource(result[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        if (heat2 != null)
                            heat2.setImageResource(result[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        if (heat3 != null)
                            heat3.setImageResource(result[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                    } else if (result[0].equals("ERROR") && result[1].equals("8")) {
                        // Error code 8 hands off to the activity's login. Other errors are ignored
                        // and polling continues.
                        activity.login();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending 16 ends the loop. A request already in flight can still reply, and
        // the isAdded check in onResponse covers that case.
        handler.removeMessages(16);
    }
}
