/*
 * Shows one person's attendance for one day, passed in through the launching Intent, and fills in
 * the labels for six punch slots. initData reads the sheet and writes the name, date, weekday and
 * times, then starts two Retrofit requests. The first fetches that day's sign-in records and puts
 * each record's reason and address beside the slot whose time matches. The second looks up the
 * person's department name. Both callbacks read attSheet and the slot lists that initData sets
 * before it starts them.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.AttSheetResult;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.MGTCheck;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤详情
 */

public class SignInDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_style;
    private TextView tv_dept;
    /**
     * The six time labels, in order: morning sign-in, morning sign-out, afternoon sign-in,
     * afternoon sign-out, overtime sign-in, overtime sign-out.
     */
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;
    private TextView tv_time5;
    private TextView tv_time6;

    /**
     * Reason labels whose index 0 to 5 matches the time slots above. They are filled only by the
     * sign-in query.
     */
    private TextView tv_reason1;
    private TextView tv_reason2;
    private TextView tv_reason3;
    private TextView tv_reason4;
    private TextView tv_reason5;
    private TextView tv_reason6;

    private TextView tv_address1;
    private TextView tv_address2;
    private TextView tv_address3;
    private TextView tv_address4;
    private TextView tv_address5;
    private TextView tv_address6;
    private TextView back;

    /**
     * Read from the "signin" extra and used without a null check, so the caller must always supply
     * it.
     */
    private AttSheetResult.AttSheet attSheet;//界面传入的考勤对象
    /**
     * Raw DUTYTIME1 to DUTYTIME6 strings. They are compared for exact equality with record times,
     * so list position i matches reasons.get(i) and addresses.get(i).
     */
    private ArrayList<String> times;//上班时间
    private ArrayList<TextView> reasons;//补签理由
    private ArrayList<TextView> addresses;//补签定位位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_details);
        // initView must run first, because initData writes to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
        tv_time4 = (TextView) findViewById(R.id.tv_time4);
        tv_time5 = (TextView) findViewById(R.id.tv_time5);
        tv_time6 = (TextView) findViewById(R.id.tv_time6);

        tv_reason1 = (TextView) findViewById(R.id.tv_reason1);
        tv_reason2 = (TextView) findViewById(R.id.tv_reason2);
        tv_reason3 = (TextView) findViewById(R.id.tv_reason3);
        tv_reason4 = (TextView) findViewById(R.id.tv_reason4);
        tv_reason5 = (TextView) findViewById(R.id.tv_reason5);
        tv_reason6 = (TextView) findViewById(R.id.tv_reason6);

        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        tv_address3 = (TextView) findViewById(R.id.tv_address3);
        tv_address4 = (TextView) findViewById(R.id.tv_address4);
        tv_address5 = (TextView) findViewById(R.id.tv_address5);
        tv_address6 = (TextView) findViewById(R.id.tv_address6);

        back = (TextView) findViewById(R.id.tv_back);
        // The back label is the only view given this listener, so onClick needs no id check.
        back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        attSheet = (AttSheetResult.AttSheet) intent.getSerializableExtra("signin");
        // A missing extra gives 0, so any value other than 1, including an absent one, shows the
        // overtime label.
        int style = intent.getIntExtra("style", 0);
        tv_style.setText(style == 1 ? "正常上班" : "加班");
        tv_date.setText(attSheet.getREGISTERDATE());
        tv_week.setText(attSheet.getWEEK());
        // Falls back to the user id when the name is null or empty.
        if (TextUtils.isEmpty(attSheet.getUSER_NAME())) tv_name.setText(attSheet.getUSERID());
        else tv_name.setText(attSheet.getUSER_NAME());
        // "00:00:00" is treated as no punch for the slot, so the text says missing instead of
        // showing the time.
        if ("00:00:00".equals(attSheet.getDUTYTIME1())) tv_time1.setText("未签到\n(上午签到)");
        else tv_time1.setText(attSheet.getDUTYTIME1() + "\n(上午签到)");
        if ("00:00:00".equals(attSheet.getDUTYTIME2())) tv_time2.setText("未签退\n(上午签退)");
        else tv_time2.setText(attSheet.getDUTYTIME2() + "\n(上午签退)");
        if ("00:00:00".equals(attSheet.getDUTYTIME3())) tv_time3.setText("未签到\n(下午签到)");
        else tv_time3.setText(attSheet.getDUTYTIME3() + "\n(下午签到)");
        if ("00:00:00".equals(attSheet.getDUTYTIME4())) tv_time4.setText("未签退\n(下午签退)");
        else tv_time4.setText(attSheet.getDUTYTIME4() + "\n(下午签退)");
        // Only when both overtime times are "00:00:00" do both labels say there was no overtime.
        // If only one is set, the other shows as missing.
        if ("00:00:00".equals(attSheet.getDUTYTIME5()) && "00:00:00".equals(attSheet.getDUTYTIME6())) {
            tv_time5.setText("没有加班\n(加班签到)");
            tv_time6.setText("没有加班\n(加班签退)");
        } else {
            if ("00:00:00".equals(attSheet.getDUTYTIME5())) tv_time5.setText("未签到\n(加班签到)");
            else tv_time5.setText(attSheet.getDUTYTIME5() + "\n(加班签到)");
            if ("00:00:00".equals(attSheet.getDUTYTIME6())) tv_time6.setText("未签退\n(加班签退)");
            else tv_time6.setText(attSheet.getDUTYTIME6() + "\n(加班签退)");
        }

        times = new ArrayList<>();
        times.add(attSheet.getDUTYTIME1());
        times.add(attSheet.getDUTYTIME2());
        times.add(attSheet.getDUTYTIME3());
        times.add(attSheet.getDUTYTIME4());
        times.add(attSheet.getDUTYTIME5());
        times.add(attSheet.getDUTYTIME6());

        reasons = new ArrayList<>();
        reasons.add(tv_reason1);
        reasons.add(tv_reason2);
        reasons.add(tv_reason3);
        reasons.add(tv_reason4);
        reasons.add(tv_reason5);
        reasons.add(tv_reason6);

        addresses = new ArrayList<>();
        addresses.add(tv_address1);
        addresses.add(tv_address2);
        addresses.add(tv_address3);
        addresses.add(tv_address4);
        addresses.add(tv_address5);
        addresses.add(tv_address6);

        // Both calls are asynchronous, and their callbacks can finish in either order. Each writes
        // to different views.
        getSignIn();
        getDept();//查询个人的单位
    }

    private void getSignIn() {
        //查询当前给定天的签到记录
        Map<String, String> map = new HashMap<>();
        map.put("O[REGISTER_TIME]", "asc");
        map.put("table", "attend_sign");
        // The filter limits results to this user and this date. O[REGISTER_TIME] asks for
        // ascending time order.
        map.put("W", "(USER_ID='" + attSheet.getUSERID() + "' and REGISTER_DATE = '" + attSheet.getREGISTERDATE() + "')");
        NetClient.getInstance().getSignInApi().getSignInDay(map).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                if (response.isSuccessful()) {
                    SignInResult signInResult = response.body();
                    if (signInResult.isStatus()) {
                        List<AttendanceDate> data = new ArrayList<>();
                        // For each slot the loop scans every record and keeps the last one whose
                        // REGISTER_TIME equals the slot time. For example, with times [08:00:00,
                        // 12:00:00, ...] and records at 12:00:00 and 08:00:00, slot 0 takes record
                        // 1 and slot 1 takes record 0.
                        for (int i = 0; i < times.size(); i++) {
                            boolean found = false;
                            int locotion = -1;
                            for (int j = 0; j < signInResult.getData().size(); j++) {
                                if (times.get(i).equals(signInResult.getData().get(j).getREGISTER_TIME())) {
                                    found = true;
                                    locotion = j;
                                }
                            }
                            if (found) {
                                data.add(signInResult.getData().get(locotion));
                            } else {
                                // A null placeholder keeps data at exactly six entries, aligned
                                // with the reason and address lists.
                                data.add(null);
                            }
                        }
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) == null) {
                                // Slots with no matching record are cleared, so no earlier text is
                                // left behind.
                                reasons.get(i).setText(null);
                                addresses.get(i).setText(null);
                            } else {
                                reasons.get(i).setText(data.get(i).getREASON());
                                addresses.get(i).setText(data.get(i).getADDRESS());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                // Only a transport failure gets a toast. An unsuccessful HTTP code or a false
                // status is silently ignored.
                Toast.makeText(SignInDetailsActivity.this, "网络异常，请检查", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void getDept() {
        Map<String, RequestBody> mMap = new HashMap<>();
        // Each part is a plain RequestBody with no media type. The table part names two tables,
        // and the ON part gives the column that joins them.
        mMap.put("table", RequestBody.create(null, "user|department"));
        mMap.put("ON", RequestBody.create(null, "user.DEPT_ID=department.DEPT_ID"));
        String where = "user.USER_ID='" + attSheet.getUSERID() + "'";
        mMap.put("W", RequestBody.create(null, where));

        // The first argument appears to choose the returned column. This is consistent with the
        // callback reading only getDEPT_NAME.
        Call<MGTCheckResult> userDEPT = NetClient.getInstance().getDepartmentApi().getAllUserDEPT("department.DEPT_NAME", mMap);
        userDEPT.enqueue(new Callback<MGTCheckResult>() {
            @Override
            public void onResponse(Call<MGTCheckResult> call, Response<MGTCheckResult> response) {
                if (response.isSuccessful()) {
                    MGTCheckResult result = response.body();
                    if (result.isStatus()) {
                        // Only the first row is shown. If the join returns several rows for the
                        // user, the rest are ignored.
                        tv_dept.setText(result.getData().get(0).getDEPT_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<MGTCheckResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
