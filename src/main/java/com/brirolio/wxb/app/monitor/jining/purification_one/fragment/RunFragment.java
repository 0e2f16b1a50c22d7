/*
 * Renders the live run state of one unit. A Handler loop, started in onResume and cancelled in
 * onPause, calls getData every three seconds; getData requests the twelve labels in status using
 * the stored JINING_SID session. An OK reply turns positional values into a fan animation, flow
 * arrows, evaporator and heater bars, two status texts, and humidity and temperature readings. The
 * host must be PurificationOneActivity: its name sets the title, its dismiss runs on each OK
 * reply, and its login runs when the server answers ERROR with code 8.
 */
package com.brirolio.wxb.app.monitor.jining.purification_one.fragment;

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
import com.brirolio.wxb.app.monitor.jining.purification_one.PurificationOneActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunFragment extends Fragment {
    private View view;
    private TextView temp, tv_overheat, tv_wind, tv_fan, tv_setup_temp, tv_cur_temp, tv_setup_humidity, tv_cur_humidity, title;
    private ImageView fan, evap1, evap2, fan_status, heat1, heat2, heat3, arrow1, arrow2, arrow3, arrow4, arrow5, arrow6, iv_humity;
    /**
     * The leading "12" equals the count of escaped labels that follow. getData reads values from
     * arr[2] onward in this label order, so the list and the indexes there must change together.
     */
    private String[] status =
            {"12", "\u673a\u7ec4\u4e00\u98ce\u673a\u8fd0\u884c", "\u673a\u7ec4\u4e00\u5236\u51b7", "\u673a\u7ec4\u4e00\u5236\u70ed", "\u673a\u7ec4\u4e00\u9001\u98ce\u6545\u969c", "\u673a\u7ec4\u4e00\u7f3a\u98ce\u4fdd\u62a4", "\u673a\u7ec4\u4e00\u8bbe\u5b9a\u6e7f\u5ea6", "\u673a\u7ec4\u4e00\u5f53\u524d\u6e7f\u5ea6", "\u673a\u7ec4\u4e00\u5f53\u524d\u6e29\u5ea6", "\u673a\u7ec4\u4e00\u4e00\u7ea7\u7535\u70ed", "\u673a\u7ec4\u4e00\u4e8c\u7ea7\u7535\u70ed", "\u673a\u7ec4\u4e00\u4e09\u7ea7\u7535\u70ed", "\u673a\u7ec4\u4e00\u9ad8\u6e29\u4fdd\u62a4"};
    private AnimationDrawable fanGif;
    /**
     * Public; once it is true, the loop stops after its next poll, and onResume does not reset it.
     */
    public boolean stop = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    getData();
                    if (!stop) {
                        handler.sendEmptyMessageDelayed(16, 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PurificationOneActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_puri_one_run, container, false);

        temp = (TextView) view.findViewById(R.id.tv_temp_on);
        tv_overheat = (TextView) view.findViewById(R.id.tv_overheat);
        tv_wind = (TextView) view.findViewById(R.id.tv_wind);
        tv_fan = (TextView) view.findViewById(R.id.tv_fan);
        tv_setup_temp = (TextView) view.findViewById(R.id.tv_setup_temp);
        tv_cur_temp = (TextView) view.findViewById(R.id.tv_cur_temp);
        tv_setup_humidity = (TextView) view.findViewById(R.id.tv_setup_humidity);
        tv_cur_humidity = (TextView) view.findViewById(R.id.tv_cur_humidity);
        title = (TextView) view.findViewById(R.id.tv_title);

        fan = (ImageView) view.findViewById(R.id.iv_fan);
        evap1 = (ImageView) view.findViewById(R.id.iv_evap1);
        evap2 = (ImageView) view.findViewById(R.id.iv_evap2);
        fan_status = (ImageView) view.findViewById(R.id.iv_fan_status);
        heat1 = (ImageView) view.findViewById(R.id.iv_heat1);
        heat2 = (ImageView) view.findViewById(R.id.iv_heat2);
        heat3 = (ImageView) view.findViewById(R.id.iv_heat3);
        arrow1 = (ImageView) view.findViewById(R.id.iv_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.iv_arrow2);
        arrow3 = (ImageView) view.findViewById(R.id.iv_arrow3);
        arrow4 = (ImageView) view.findViewById(R.id.iv_arrow4);
        arrow5 = (ImageView) view.findViewById(R.id.iv_arrow5);
        arrow6 = (ImageView) view.findViewById(R.id.iv_arrow6);
        iv_humity = (ImageView) view.findViewById(R.id.iv_humity);

        // Loaded once and shared across polls, so start and stop always act on one animation; the
        // cast requires frame_fan to be a frame-animation drawable.
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        // Throws ClassCastException if another activity hosts this fragment; the reference is kept
        // for dismiss and login in the reply handler.
        activity = (PurificationOneActivity) getActivity();
        if (!TextUtils.isEmpty(activity.name)) {
            title.setText(activity.name);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a session id yet, wait before the first poll
        if (TextUtils.isEmpty(LMSaveInfo.getInstance().getString("JINING_SID"))) {
            handler.sendEmptyMessageDelayed(16, 3000);
        } else
            handler.sendEmptyMessage(16);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing message 16 ends the loop while paused; onResume starts it again, so two loops
        // do not overlap.
        handler.removeMessages(16);
    }

    private void getData() {
        // The query string is rebuilt and the session id re-read on every poll, so a login that
        // stores a new id takes effect on the next request.
        Call<String> call = MonitorNetwork.getInstance().getDataApi("JINING_ADDR").getData(LMSaveInfo.getInstance().getString("JINING_SID"), MonitorUtil.quary(status));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that lands after the screen is left is dropped.
                if (response.isSuccessful() && isAdded()) {
                    String data = response.body();
                    String[] arr = MonitorUtil.getSqlite(data);

                    // dismiss is called on every OK reply, not only the first.
                    if (arr[0].equals("OK")) {
                        activity.dismiss();
                        // Only the exact text "1" counts as running; "0", an empty string or any
                        // other value shows the static fan1 image and stops the animation.
                        if (arr[2].equals("1")) {
                            if (fan != null && fanGif != null)
                                fan.setImageDrawable(fanGif);
                            if (fanGif != null)
                                fanGif.start();
                        } else {
                            if (fanGif != null)
                                fanGif.stop();
                            if (fan != null)
                                fan.setImageResource(R.drawable.fan1);
                        }

                        // All six arrows follow arr[2] as well, so the flow icons stay in step
                        // with the fan.
                        if (arrow1 != null)
                            arrow1.setImageResource(arr[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                        if (arrow2 != null)
                            arrow2.setImageResource(arr[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                        if (arrow3 != null)
                            arrow3.setImageResource(arr[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                        if (arrow4 != null)
                            arrow4.setImageResource(arr[2].equals("1") ? R.drawable.arrow_right_run : R.drawable.fx);

                        if (arrow5 != null)
                            arrow5.setImageResource(arr[2].equals("1") ? R.drawable.arrow_up_run : R.drawable.fx1);

                        if (arrow6 != null)
                            arrow6.setImageResource(arr[2].equals("1") ? R.drawable.arrow_b_p : R.drawable.arrow_b);

                        // Here the test is reversed: only "0" shows the plain bar_v, and any other
                        // value shows bar_v_p1.
                        if (evap1 != null) evap1.setImageResource(arr[3].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);
                        if (evap2 != null) evap2.setImageResource(arr[4].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p1);

                        // The literal is compared first, so a null element falls to the else
                        // branch instead of throwing. For example, arr[5] "0" shows the first
                        // escaped message in text_black; "1" shows the second in
                        // btn_logout_pressed.
                        if ("0".equals(arr[5])) {
                            if (tv_fan != null) {
                                tv_fan.setTextColor(getResources().getColor(R.color.text_black));
                                tv_fan.setText("\u98ce\u673a\u6b63\u5e38");
                            }
                        } else {
                            if (tv_fan != null) {
                                tv_fan.setTextColor(getResources().getColor(R.color.btn_logout_pressed));
                                tv_fan.setText("\u98ce\u673a\u6545\u969c");
                            }
                        }

                        if ("0".equals(arr[6])) {
                            if (tv_wind != null) {
                                tv_wind.setTextColor(getResources().getColor(R.color.text_black));
                                tv_wind.setText("\u7f3a\u98ce\u6b63\u5e38");
                            }
                        } else {
                            if (tv_wind != null) {
                                tv_wind.setTextColor(getResources().getColor(R.color.btn_logout_pressed));
                                tv_wind.setText("\u7f3a\u98ce\u4fdd\u62a4");
                            }
                        }

                        // A non-numeric reading skips the rest of this block. For example, if
                        // arr[8] fails to parse, set humidity is updated but current humidity and
                        // temperature keep their old text. The heater bars below still update
                        // because they come after the catch.
                        try {
                        if (tv_setup_humidity != null)
                            tv_setup_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[7]), arr[7].length()));
                        if (tv_cur_humidity != null)
                            tv_cur_humidity.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[8]), arr[8].length()));
                        if (tv_cur_temp != null)
                            tv_cur_temp.setText(MonitorUtil.retainDecimal(Double.parseDouble(arr[9]), arr[9].length()));
                        } catch (NumberFormatException e) {
                        }

                        // Heater stages one to three use arr[10] to arr[12] with the same
                        // "0"-means-off rule, but with the bar_v_p2 image.
                        if (heat1 != null) heat1.setImageResource(arr[10].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        if (heat2 != null) heat2.setImageResource(arr[11].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);
                        if (heat3 != null) heat3.setImageResource(arr[12].equals("0") ? R.drawable.bar_v : R.drawable.bar_v_p2);

                    } else if (arr[0].equals("ERROR") && arr[1].equals("8")) {
                        // Reached only for ERROR with arr[1] equal to "8"; any other ERROR reply
                        // is ignored and polling continues.
                        activity.login();
                    }
                }
            }

            // A failed request changes no view, and the already scheduled next poll retries.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
