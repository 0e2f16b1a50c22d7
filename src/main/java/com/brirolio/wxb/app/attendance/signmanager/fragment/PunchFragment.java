/*
 * Lets the user register today's attendance punches in sequence and shows the department's duty
 * times. onCreateView starts three independent loads. getDeptTime fills deptTime and the duty
 * line, getLastSign sets lastType from today's latest registration, and LocationUtils reports a
 * position through handler into location. onClick submits only after all three have arrived,
 * sending REGISTER_TYPE lastType + 1. On success it calls getLastSign again, so lastType and both
 * labels move to the next step. Location updates stop in onDestroyView.
 */
package com.brirolio.wxb.app.attendance.signmanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.IPutils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.LocationUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 打卡：按部门考勤时间依次登记上班、下班（REGISTER_TYPE 1-4）
 */
public class PunchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Labels for REGISTER_TYPE 1 to 4, indexed by type - 1; NAMES.length is also the value at
     * which the day counts as finished.
     */
    private static final String[] NAMES = {"上午上班", "上午下班", "下午上班", "下午下班"};
    private View view;
    private TextView tv_duty;
    private TextView tv_last;
    private Button btn_punch;
    private DeptTimeResult.DeptTime deptTime;
    /**
     * 今天已登记到第几次
     */
    private int lastType = -1;
    /**
     * 定位结果：经度、纬度、地址
     */
    private String[] location;
    /**
     * Receives location results from LocationUtils; each qualifying message overwrites location,
     * so the newest one is what gets submitted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The payload is split on newlines, and a null obj gives an empty array that the next
            // check ignores.
            String[] lines = msg.obj == null ? new String[0] : msg.obj.toString().split("\n");
            if (msg.what == 18 && lines.length >= 4) {
                location = new String[]{lines[2], lines[3], "null".equals(lines[1]) ? "" : lines[1]};
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_punch, container, false);
        tv_duty = (TextView) view.findViewById(R.id.tv_duty);
        tv_last = (TextView) view.findViewById(R.id.tv_last);
        btn_punch = (Button) view.findViewById(R.id.btn_punch);
        btn_punch.setOnClickListener(this);
        getDeptTime();
        getLastSign();
        // Started alongside the two network calls; onClick refuses to submit until the handler has
        // filled location.
        LocationUtils.getInstance().getLocationInfo(handler);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the location updates that onCreateView started.
        LocationUtils.getInstance().stopLocation();
    }

    private void getDeptTime() {
        Map<String, String> map = new HashMap<>();
        // Joins department with attend_config on DUTY_TYPE for the user's stored DEPT_ID, which is
        // inserted as a number without quotes.
        map.put("table", "department|attend_config");
        map.put("T", "two_table");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        map.put("W", "department.DEPT_ID=" + LMSaveInfo.getInstance().getInt("DEPT_ID"));
        NetClient.getInstance().getSignInApi().deptTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Only the first joined row is used, and its four reference times are shown as
                    // two ranges.
                    deptTime = response.body().getData().get(0);
                    tv_duty.setText(deptTime.getDUTYNAME() + "  " + deptTime.getREFERENCETIME1() + "-" + deptTime.getREFERENCETIME2()
                            + "  " + deptTime.getREFERENCETIME3() + "-" + deptTime.getREFERENCETIME4());
                } else {
                    // On a false status or a failed call, deptTime stays null, which keeps onClick
                    // from submitting.
                    tv_duty.setText("部门未设置考勤时间");
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                tv_duty.setText("部门未设置考勤时间");
            }
        });
    }

    private void getLastSign() {
        // Selects this user's KIND A registrations for today's getDate3 date with REGISTER_TYPE
        // below 5.
        String w = "USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "' AND KIND='A' AND REGISTER_DATE='"
                + DateUtils.getInstance().getDate3() + "' AND REGISTER_TYPE<5";
        NetClient.getInstance().getSignInApi().getSignInInfo(w).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The first record returned is treated as the latest. For REGISTER_TYPE 2 the
                    // last label shows NAMES[1] and the button offers NAMES[2]; type 4 shows the
                    // finished text.
                    AttendanceDate last = response.body().getData().get(0);
                    lastType = last.getREGISTER_TYPE();
                    tv_last.setText(NAMES[lastType - 1] + " " + last.getREGISTER_TIME());
                    btn_punch.setText(lastType < NAMES.length ? NAMES[lastType] + "打卡" : "今天的打卡已完成");
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                // A failed request is treated as no punch yet today, so lastType 0 makes the next
                // submission type 1.
                lastType = 0;
                tv_last.setText("今天还没有打卡");
                btn_punch.setText(NAMES[0] + "打卡");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: attendance data first, then location, then whether all four
        // punches are done.
        if (lastType < 0 || deptTime == null) {
            toastShow("正在获取考勤信息，请稍候");
            return;
        }
        if (location == null) {
            toastShow("正在定位，请稍候");
            return;
        }
        if (lastType >= NAMES.length) {
            toastShow("今天的打卡已完成");
            return;
        }
        String date = DateUtils.getInstance().getDate3();
        MediaType plain = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("D[USER_ID]", RequestBody.create(plain, LMSaveInfo.getInstance().getString("USER_ID")));
        parts.put("D[KIND]", RequestBody.create(plain, "A"));
        // The next type is one past the last registered one; with lastType 1 this sends 2.
        parts.put("D[REGISTER_TYPE]", RequestBody.create(plain, String.valueOf(lastType + 1)));
        parts.put("D[REGISTER_DATE]", RequestBody.create(plain, date));
        parts.put("D[WEEK]", RequestBody.create(plain, "星期" + DateUtils.getInstance().getWeekOfDate(date)));
        parts.put("D[REGISTER_TIME]", RequestBody.create(plain, DateUtils.getInstance().getTime1()));
        parts.put("D[REGISTER_IP]", RequestBody.create(plain, IPutils.getHostIP()));
        parts.put("D[LONGITUDE]", RequestBody.create(plain, location[0]));
        parts.put("D[LATITUDE]", RequestBody.create(plain, location[1]));
        parts.put("D[NEAR_MARK]", RequestBody.create(plain, location[2]));
        // The button stays disabled until the request finishes, so a second tap cannot send the
        // same type twice; both callbacks enable it again.
        btn_punch.setEnabled(false);
        NetClient.getInstance().getSignInApi().signIn(parts).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                btn_punch.setEnabled(true);
                if (response.isSuccessful() && response.body().isStatus()) {
                    toastShow("打卡成功");
                    // lastType and the labels advance only from the server's answer, not from a
                    // local increment.
                    getLastSign();
                } else {
                    toastShow("打卡失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                btn_punch.setEnabled(true);
                toastShow("打卡失败");
            }
        });
    }
}
