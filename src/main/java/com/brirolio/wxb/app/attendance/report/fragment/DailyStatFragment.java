/*
 * Shows one department's daily attendance summary on a ring chart. On creation it fetches the
 * departments together with their reference times, then the first department's members, then that
 * date's sign-in records, and finally screen() classifies each member. Each step is asynchronous
 * and each Retrofit callback starts the next one, while the fields deptTime, loginResult, buffer
 * and signInResult carry results between steps. Picking another department restarts the chain at
 * the member request; picking another date reuses buffer and deptTime and restarts at the sign-in
 * request. The counts and per-member statuses that screen() produces are drawn on the RingView and
 * handed to SignDetailsActivity when a segment is tapped.
 */
package com.brirolio.wxb.app.attendance.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.activity.WorkActivity;
import com.brirolio.wxb.app.attendance.report.TodayStatus;
import com.brirolio.wxb.app.attendance.report.activity.MenologyActivity;
import com.brirolio.wxb.app.attendance.report.activity.SignDetailsActivity;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.view.RingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyStatFragment extends BaseFragment implements View.OnClickListener {
    private ActivityUtils activityUtils;
    private View view;
    private TextView tv_date;
    private TextView tv_department;
    private FrameLayout bottom_layout;
    private RingView ringView;
    /**
     * Entry of the currently selected department; screen() compares sign-in times against its
     * REFERENCETIME1 to REFERENCETIME4, and it is replaced whenever another department is picked.
     */
    private DeptTimeResult.DeptTime deptTime;
    /**
     * Kept so the popup can map a chosen name back to its department entry and ID.
     */
    private DeptTimeResult deptTimeResult;
    /**
     * Names in the same order as deptTimeResult's data, filled once by getDeptNames; while it is
     * empty, tapping the department label only shows the loading toast.
     */
    private List<String> deptNames = new ArrayList<>();
    private LoginResult loginResult;
    /**
     * One entry per member of the selected department, rebuilt from scratch on every screen()
     * call.
     */
    private List<TodayStatus> todayStatuses;
    private SignInResult signInResult;
    /**
     * max is the member count and process is the number of members with at least one matching
     * sign-in record; laters and earlies count members flagged late or early, each member at most
     * once.
     */
    private int process = 0;
    private int max = 0;
    private int laters = 0;
    private int earlies = 0;
    /**
     * Parenthesized, quoted list of member user IDs built by getDeptmember and spliced into the
     * sign-in filter; it is null until the first member response arrives.
     */
    private StringBuffer buffer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dailystat, container, false);
        activityUtils = new ActivityUtils(this);
        todayStatuses = new ArrayList<>();
        // Views must be bound before getDeptNames starts, because its callbacks write to
        // tv_department and, further down the chain, to ringView.
        initView();
        getDeptNames();
        return view;
    }

    private void initView() {
        ringView = (RingView) view.findViewById(R.id.ringview);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        bottom_layout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        Button menology = (Button) view.findViewById(R.id.menology);
        menology.setOnClickListener(this);

        tv_date.setOnClickListener(this);
        tv_department.setOnClickListener(this);

        // The date text from getDate3 is reused as the REGISTER_DATE filter value and in date
        // comparisons, so all three must share one format.
        tv_date.setText(DateUtils.getInstance().getDate3());
        /*
        *  ringView的点击事件处理
        * */
        ringView.setOnClickListener(new RingView.OnClickListener() {
            @Override
            public void onNoSignInClick(int number) {
                // The no-sign segment opens the details screen on tab 1, while the late and early
                // segments both open tab 0.
                signDetails(1);
            }

            @Override
            public void onLaterClick(int number) {
                signDetails(0);
            }

            @Override
            public void onEarlyClick(int number) {
                signDetails(0);
            }

            @Override
            public void onDetailedClick() {
                activityUtils.startActivity(WorkActivity.class);
            }
        });
    }



    /**
     * 跳转到签到详情
     *
     * @param select 0 定位到异常 1 定位到未签到
     */
    private void signDetails(int select) {
        // Passes the results of the last screen() run; nosign is max - process, so a department of
        // 10 members with 7 who signed in sends 3.
        Intent intent = new Intent(getActivity(), SignDetailsActivity.class);
        intent.putExtra("nosign", max - process);
        intent.putExtra("laters", laters);
        intent.putExtra("earlies", earlies);
        intent.putExtra("process", process);
        intent.putExtra("date", tv_date.getText().toString());
        intent.putExtra("select", select);
        // todayStatuses is always the ArrayList created in onCreateView, which implements
        // Serializable.
        intent.putExtra("todayStatuses", (Serializable) todayStatuses);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_department:
                // The department list exists only after getDeptNames succeeded; until then a toast
                // is shown instead of the popup.
                if (deptNames != null && deptNames.size() > 0) {
                    popwindow(tv_department, deptNames);
                } else {
                    activityUtils.showToast("数据加载中...");
                }
                break;
            case R.id.tv_date:
                // Captured before the dialog opens so that the future-date branch can put the old
                // text back.
                final String previousDate = tv_date.getText().toString();
                DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(getActivity(), tv_date.getText().toString());
                dateTimePickDialog.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
                    @Override
                    public void confirm(String dateTime) {
                        // Choosing the same date again reloads nothing.
                        if (!dateTime.equals(previousDate)) {
                            // The chosen date must pass dateCompareBefore against today's date;
                            // otherwise the label is reset and nothing is requested.
                            if (!DateUtils.getInstance().dateCompareBefore(dateTime, DateUtils.getInstance().getDate3())) {
                                activityUtils.showToast("不能超过现在的日期");
                                tv_date.setText(previousDate);
                            } else {
                                // Reuses the member list and deptTime from the last member load;
                                // getTodaySignIn reads the new date from tv_date.
                                if (buffer == null || TextUtils.isEmpty(buffer.toString())) {
                                    activityUtils.showToast("部门里没有人员");
                                } else {
                                    getTodaySignIn(buffer.toString(), deptTime);
                                }
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dateTimePickDialog.datePicKDialog(tv_date);
                break;
            case R.id.menology:
                startActivity(new Intent(getActivity(), MenologyActivity.class));
                break;
        }
    }

    /*
    * 请求部门
    * */
    private void getDeptNames() {
        Map<String, String> map = new HashMap<>();
        // Joins department with attend_config on DUTY_TYPE, so each returned entry carries both
        // the department's name and ID and its reference times.
        map.put("T", "two_table");
        map.put("table", "department|attend_config");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        NetClient.getInstance().getDepartmentApi().departmentOfTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    deptTimeResult = response.body();
                    // The first department becomes the default selection, and its members are
                    // requested at once.
                    if (deptTimeResult.isStatus()) {
                        tv_department.setText(deptTimeResult.getData().get(0).getDEPT_NAME());
                        deptTime = deptTimeResult.getData().get(0);
                        getDeptmember(deptTimeResult.getData().get(0).getDEPT_ID() + "");
                        // deptNames is filled after the member request is queued; because that
                        // request is asynchronous, the order does not matter.
                        for (int i = 0; i < deptTimeResult.getData().size(); i++) {
                            deptNames.add(deptTimeResult.getData().get(i).getDEPT_NAME());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {

            }
        });
    }

    /*
    * 请求部门成员，并拼出用户ID列表
    * */
    private void getDeptmember(String deptid) {
        Map<String, String> map = new HashMap<>();
        // F selects the columns that screen() copies into each TodayStatus; W limits the rows to
        // one department.
        map.put("F", "USER_ID|USER_NAME|AVATAR|USER_PRIV|USER_PRIV_NAME|DEPT_ID");
        map.put("W", "DEPT_ID = " + deptid);
        NetClient.getInstance().getUserApi().getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    loginResult = response.body();
                    if (loginResult.isStatus()) {
                        // Rebuilt for each department. IDs a, b, c give "( 'a'  ,'b'  ,'c')"; a
                        // single ID a takes the first branch and then gets ")" appended, giving "(
                        // 'a' )".
                        buffer = new StringBuffer();
                        for (int i = 0; i < loginResult.getData().size(); i++) {
                            if (i == 0) {
                                buffer.append("( '" + loginResult.getData().get(i).getUSER_ID() + "' ");
                            } else if (i == loginResult.getData().size() - 1) {
                                buffer.append(" ," + "'" + loginResult.getData().get(i).getUSER_ID() + "')");
                            } else {
                                buffer.append(" ," + "'" + loginResult.getData().get(i).getUSER_ID() + "' ");
                            }
                            if (loginResult.getData().size() == 1) {
                                buffer.append(")");
                            }
                        }
                        // An empty member list leaves buffer empty, so no sign-in request is made
                        // and the ring keeps its previous values.
                        if (TextUtils.isEmpty(buffer.toString())) {
                            activityUtils.showToast("部门里没有人员");
                        } else {
                            getTodaySignIn(buffer.toString(), deptTime);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                activityUtils.showToast("部门里没有人员");
            }
        });
    }

    private void getTodaySignIn(String members, final DeptTimeResult.DeptTime deptTime) {
        Map<String, String> map = new HashMap<>();
        // Ascending REGISTER_TIME order means screen() sees each member's records earliest first.
        map.put("O[REGISTER_TIME]", "asc");
        map.put("table", "attend_sign");
        Log.d("DailyStatFragment", members);
        // members already carries its parentheses; the date comes from tv_date, and only KIND 'A'
        // records are asked for.
        map.put("W", "(USER_ID in " + members + " AND REGISTER_DATE = '" + tv_date.getText().toString() + "' AND KIND='A')");
        NetClient.getInstance().getSignInApi().getSignInDay(map).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                if (response.isSuccessful()) {
                    signInResult = response.body();
                }
                // screen() runs after both success and failure so the ring always refreshes; on
                // failure signInResult is cleared, so no member counts as signed in.
                screen(deptTime);
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                signInResult = null;
                screen(deptTime);

            }
        });
    }

    /*
    * 刷选和计算
    * */
    private void screen(DeptTimeResult.DeptTime deptTime) {
        // Counters are reset because screen() reruns on every date or department change.
        process = 0;
        max = loginResult.getData().size();
        laters = 0;
        earlies = 0;
        todayStatuses.clear();
        if (loginResult != null) {
            // Matches every member against every sign-in record, so the cost is members times
            // records.
            for (int i = 0; i < loginResult.getData().size(); i++) {
                TodayStatus todayStatus = new TodayStatus();
                todayStatus.setAvatar(loginResult.getData().get(i).getAVATAR());
                todayStatus.setName(loginResult.getData().get(i).getUSER_NAME());
                todayStatus.setUser_priv(loginResult.getData().get(i).getUSER_PRIV_NAME());
                todayStatus.setUser_id(loginResult.getData().get(i).getUSER_ID());
                todayStatus.setDept_id(loginResult.getData().get(i).getDEPT_ID() + "");
                StringBuffer buffer = new StringBuffer();
                // Ensures process counts a member once, however many records that member has.
                boolean notYetCounted = true;
                if (signInResult != null) {
                    for (int j = 0; j < signInResult.getData().size(); j++) {
                        if (loginResult.getData().get(i).getUSER_ID().equals(signInResult.getData().get(j).getUSER_ID())) {
                            if (signInResult.getData().get(j).getKIND().equals("A")) {
                                // Types 1 and 3 are checked against REFERENCETIME1 and
                                // REFERENCETIME3, and a time not before the reference is marked
                                // late. Types 2 and 4 are checked against REFERENCETIME2 and
                                // REFERENCETIME4, and a time before the reference is marked early.
                                // For example, type 1 at 09:10 against 09:00 yields "迟到", and type
                                // 2 at 17:30 against 18:00 then yields "迟到、早退", provided
                                // timeCompareBefore reports the earlier time as before.
                                if (signInResult.getData().get(j).getREGISTER_TYPE() == 1 || signInResult.getData().get(j).getREGISTER_TYPE() == 3) {
                                    if (!DateUtils.getInstance().timeCompareBefore(signInResult.getData().get(j).getREGISTER_TIME(), signInResult.getData().get(j).getREGISTER_TYPE() == 1 ? deptTime.getREFERENCETIME1() : deptTime.getREFERENCETIME3())) {
                                        if (!buffer.toString().contains("迟到")) {
                                            // "出勤" is only a placeholder for an on-time record;
                                            // the first late or early flag replaces it, and later
                                            // flags are joined with "、".
                                            if ("出勤".equals(buffer.toString())) buffer.setLength(0);
                                            laters++;
                                            // The contains check keeps laters from counting the
                                            // same member twice.
                                            buffer.append(buffer.length() == 0 ? "迟到" : "、迟到");
                                        }
                                    } else if (buffer.length() == 0) {
                                        buffer.append("出勤");
                                    }
                                } else if (signInResult.getData().get(j).getREGISTER_TYPE() == 2) {
                                    if (DateUtils.getInstance().timeCompareBefore(signInResult.getData().get(j).getREGISTER_TIME(), deptTime.getREFERENCETIME2())) {
                                        if (!buffer.toString().contains("早退")) {
                                            // Counted once per member even when both type 2 and
                                            // type 4 records fall early, because of the contains
                                            // check.
                                            earlies++;
                                            if ("出勤".equals(buffer.toString())) buffer.setLength(0);
                                            if (TextUtils.isEmpty(buffer.toString())) {
                                                buffer.append("早退");
                                            } else {
                                                buffer.append("、早退");
                                            }
                                        }
                                    } else if (buffer.length() == 0) {
                                        buffer.append("出勤");
                                    }
                                } else if (signInResult.getData().get(j).getREGISTER_TYPE() == 4) {
                                    if (DateUtils.getInstance().timeCompareBefore(signInResult.getData().get(j).getREGISTER_TIME(), deptTime.getREFERENCETIME4())) {
                                        if (!buffer.toString().contains("早退")) {
                                            earlies++;
                                            if ("出勤".equals(buffer.toString())) buffer.setLength(0);
                                            if (TextUtils.isEmpty(buffer.toString())) {
                                                buffer.append("早退");
                                            } else {
                                                buffer.append("、早退");
                                            }
                                        }

                                    } else if (buffer.length() == 0) {
                                        buffer.append("出勤");
                                    }
                                }
                            }
                            // A matching user ID counts as signed in even when the record's kind
                            // or type produced no status text.
                            if (notYetCounted) {
                                process++;
                                notYetCounted = false;
                            }
                        }
                    }
                }
                // Members without any matching record keep an empty status and are excluded from
                // process.
                todayStatus.setStatus(buffer.toString());
                todayStatuses.add(todayStatus);
            }
        }
        // The three labels follow the ring's segments: not signed in, late, and early.
        ringView.setMaxAndProcess(max, process, new String[]{((max - process) + ""), (laters + ""), (earlies + "")});
    }

    private void popwindow(final TextView btnPopup, final List<String> deptNames) {
        // The popup and its list are inflated anew on every tap.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_listview, null);
        ListView lsvMore = (ListView) view.findViewById(R.id.listview);
        lsvMore.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.textview_center, deptNames));
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, activityUtils.dip2px(230));
        // 设置弹出窗体的动画效果
        window.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#e9e9e9"));
        window.setBackgroundDrawable(cd);
        // 获取焦点
        window.setFocusable(true);
        // 外部可点击
        window.setOutsideTouchable(true);
        window.update();
        // This second animation style, set before showAtLocation, is the one in effect when the
        // popup appears.
        window.setAnimationStyle(R.style.take_photo_anim);
        // Anchored at the bottom of the window that holds bottom_layout.
        window.showAtLocation(bottom_layout, Gravity.BOTTOM, 0, 0);

        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // Picking the department already shown does nothing.
                if (!tv_department.getText().toString().equals(deptNames.get(position))) {
                    btnPopup.setText(deptNames.get(position));
                    // Looks the department up by name and stops at the first match, so duplicate
                    // names always resolve to the earliest entry.
                    for (int i = 0; i < deptTimeResult.getData().size(); i++) {
                        if (deptNames.get(position).equals(deptTimeResult.getData().get(i).getDEPT_NAME())) {
                            deptTime = deptTimeResult.getData().get(i);
                            getDeptmember(deptTimeResult.getData().get(i).getDEPT_ID() + "");
                            break;
                        }
                    }
                }
            }
        });
    }

}
