/*
 * Builds a one-month attendance summary for the signed-in user and lets them expand each category
 * into a list of days. initData fires three asynchronous requests: today's sign-in record sets the
 * status icon, while the department's attendance config must arrive before the month's sign-in
 * records are fetched. screenAttendanceDays then walks the month's past dates, sorts each day into
 * category lists, updates the counters and fills the header texts. One AListView is shared and
 * moved between the category containers by showDetails and showItem, and hideItem resets that
 * state whenever another month is picked from the month dialog.
 */
package com.brirolio.wxb.app.attendance.report.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.activity.MonthSignActivity;
import com.brirolio.wxb.app.attendance.report.adapter.MyStatAdapter;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.AListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤统计
 */

public class MyStatFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MyStatFragment";
    /**
     * Arrow icons shown at the right of each category text; showDetails toggles by reference
     * equality against up, so these same two instances must be reused.
     */
    private Drawable up;
    private Drawable down;
    private View view;
    /**
     * Holds the eight category lists in the fixed order today, shift, rest, late, early,
     * absenteeism, overtime, out; showDetails reads them by index 0 to 7, so this order must not
     * change.
     */
    private List<List<String>> contents;
    private List<String> todayList;// 今日出勤
    private List<String> shiftList;// 本月排班
    private List<String> restList;// 本月休息
    private List<String> lateList;// 本月迟到
    private List<String> earlyList;// 本月早退
    private List<String> absenteeismList;// 本月旷工
    private List<String> overtimeList;// 本月加班
    private List<String> outList;// 本月外出
    /**
     * Per-category counters, reset and recomputed by screenAttendanceDays for the selected month;
     * onClick shows a toast instead of a list when the matching counter is zero.
     */
    private int attendance_todays = 0;
    private int attendance_shift = 0;
    private int rest_days = 0;
    private int late = 0;
    private int early = 0;
    private int absenteeism = 0;
    private int overtime = 0;
    private int out = 0;
    /**
     * Empty containers under each category header; at most one of them holds the shared listView
     * at a time.
     */
    private FrameLayout recycler_todays;// 今日出勤
    private FrameLayout recycler_shift;// 今月排班
    private FrameLayout recycler_rest;// 本月休息
    private FrameLayout recycler_late;// 本月迟到
    private FrameLayout recycler_early;// 本月早退
    private FrameLayout recycler_absenteeism;// 本月旷工
    private FrameLayout recycler_overtime;// 本月加班
    private FrameLayout recycler_out;// 本月外出

    private MyStatAdapter adapter;
    private TextView tv_attendance_today;// 今日出勤
    private TextView tv_attendance_shift;// 今月排班
    private TextView tv_rest_days;// 本月休息
    private TextView tv_late;// 本月迟到
    private TextView tv_early;// 本月早退
    private TextView tv_absenteeism;// 本月旷工
    private TextView tv_overtime;// 本月加班
    private TextView tv_out;// 本月外出
    private LinearLayout ll_attendance_today;// 今日出勤
    private LinearLayout ll_attendance_shift;// 今月排班
    private LinearLayout ll_rest_days;// 本月休息
    private LinearLayout ll_late;// 本月迟到
    private LinearLayout ll_early;// 本月早退
    private LinearLayout ll_absenteeism;// 本月旷工
    private LinearLayout ll_overtime;// 本月加班
    private LinearLayout ll_out;// 本月外出
    private ImageView iv_sign_status;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_sign;
    private TextView tv_date;

    /**
     * Created lazily by the first showItem call and then reused, being moved between the category
     * containers.
     */
    private AListView listView;
    /**
     * The container that currently holds listView, or null when no category is expanded.
     */
    private FrameLayout before;
    /**
     * The category text last passed to showDetails, used to tell a second tap on the same category
     * (toggle) from a tap on a new one.
     */
    private TextView beforeT;
    private TextView tv_month;
    /**
     * Month labels from the current month back to January, newest first; filled by getMonths
     * before anything reads it.
     */
    private String[] monthList;
    /**
     * Position in monthList of the month being shown; starts at 0, which is the current month.
     */
    private int index;
    /**
     * Only the most recent month request is kept here so that it can be cancelled when another
     * month is requested.
     */
    private Call<SignInResult> signInResultCall;
    /**
     * Sign-in records of the month being shown, written by the getMonthSignIn callback and read by
     * screenAttendanceDays; null when the request failed or reported no data.
     */
    private SignInResult signInResult;
    /**
     * Department attendance config; screenAttendanceDays does nothing until this has been set by
     * getDeptNames.
     */
    private DeptTimeResult deptTimes;

    /**
     * Sets mActivity for BaseFragment, inflates the layout and wires it up; initView ends in
     * initData, so the network requests start while the view is being created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        view = inflater.inflate(R.layout.fragment_mystat, container, false);
        initView();
        return view;
    }

    /**
     * Looks up every view before initData runs, because initData and the request callbacks write
     * into these fields.
     */
    private void initView() {
        recycler_todays = (FrameLayout) view.findViewById(R.id.recycler_todays);
        recycler_shift = (FrameLayout) view.findViewById(R.id.recycler_shift);
        recycler_rest = (FrameLayout) view.findViewById(R.id.recycler_rest);
        recycler_late = (FrameLayout) view.findViewById(R.id.recycler_late);
        recycler_early = (FrameLayout) view.findViewById(R.id.recycler_early);
        recycler_absenteeism = (FrameLayout) view.findViewById(R.id.recycler_absenteeism);
        recycler_overtime = (FrameLayout) view.findViewById(R.id.recycler_overtime);
        recycler_out = (FrameLayout) view.findViewById(R.id.recycler_out);

        iv_sign_status = (ImageView) view.findViewById(R.id.iv_sign_status);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_attendance_today = (TextView) view.findViewById(R.id.tv_attendance_today);
        tv_attendance_shift = (TextView) view.findViewById(R.id.tv_attendance_shift);
        tv_rest_days = (TextView) view.findViewById(R.id.tv_rest_days);
        tv_late = (TextView) view.findViewById(R.id.tv_late);
        tv_early = (TextView) view.findViewById(R.id.tv_early);
        tv_absenteeism = (TextView) view.findViewById(R.id.tv_absenteeism);
        tv_overtime = (TextView) view.findViewById(R.id.tv_overtime);
        tv_out = (TextView) view.findViewById(R.id.tv_out);

        ll_attendance_today = (LinearLayout) view.findViewById(R.id.ll_attendance_today);
        ll_attendance_shift = (LinearLayout) view.findViewById(R.id.ll_attendance_shift);
        ll_rest_days = (LinearLayout) view.findViewById(R.id.ll_rest_days);
        ll_late = (LinearLayout) view.findViewById(R.id.ll_late);
        ll_early = (LinearLayout) view.findViewById(R.id.ll_early);
        ll_absenteeism = (LinearLayout) view.findViewById(R.id.ll_absenteeism);
        ll_overtime = (LinearLayout) view.findViewById(R.id.ll_overtime);
        ll_out = (LinearLayout) view.findViewById(R.id.ll_out);

        // All eight category rows plus the two month texts route to onClick on this fragment,
        // which dispatches on the view id.
        ll_attendance_today.setOnClickListener(this);
        ll_attendance_shift.setOnClickListener(this);
        ll_rest_days.setOnClickListener(this);
        ll_late.setOnClickListener(this);
        ll_early.setOnClickListener(this);
        ll_absenteeism.setOnClickListener(this);
        ll_overtime.setOnClickListener(this);
        ll_out.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        initData();
    }

    /**
     * Places the shared listView under container fl showing list with the given adapter viewType;
     * a repeated call for the container already holding it only toggles visibility.
     */
    private void showItem(FrameLayout fl, final List<String> list, final int viewType) {
        if (before != null) {
            if (fl.equals(before)) {
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                // A View can have only one parent, so the list must be detached from the previous
                // container before addView below, or Android throws.
                before.removeAllViews();
            }
        }
        // Created once and kept; the adapter is reused and only its items change per category.
        if (listView == null) {
            listView = new AListView(getContext());
            adapter = new MyStatAdapter(getContext());
            listView.setAdapter(adapter);
            listView.setBackgroundColor(getContext().getResources().getColor(R.color.background));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
        }

        // Set again on every call so the listener captures the current list and viewType rather
        // than those of the first category shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewType == MyStatAdapter.TWO) {
                    startMonthActivity(DateUtils.getInstance().getDate3());
                } else {
                    // Other categories' entries start with the date followed by " (星期…)", so the
                    // first ten characters are passed as the date, which relies on getDates
                    // producing ten-character date strings.
                    startMonthActivity(list.get(position).substring(0, 10));
                }
            }
        });

        // The list may have been hidden by an earlier toggle, so it is made visible again before
        // being attached to the new container.
        listView.setVisibility(View.VISIBLE);
        before = fl;
        adapter.setItems(list, viewType);
        fl.addView(listView);
    }

    /**
     * Builds the empty category lists, loads the avatar and name from LMSaveInfo, then starts
     * loading with a progress dialog that the request callbacks dismiss.
     */
    private void initData() {
        contents = new ArrayList<>();
        todayList = new ArrayList<>();
        shiftList = new ArrayList<>();
        restList = new ArrayList<>();
        lateList = new ArrayList<>();
        earlyList = new ArrayList<>();
        absenteeismList = new ArrayList<>();
        overtimeList = new ArrayList<>();
        outList = new ArrayList<>();
        // These are the same list objects as the fields, so later writes to the fields are visible
        // through contents.
        contents.add(todayList);
        contents.add(shiftList);
        contents.add(restList);
        contents.add(lateList);
        contents.add(earlyList);
        contents.add(absenteeismList);
        contents.add(overtimeList);
        contents.add(outList);

        iv_sign_status.setSelected(false);
        up = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_grey);
        down = getContext().getResources().getDrawable(R.drawable.icon_arrow_down_grey);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set here
        // once from the minimum size.
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_avatar)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_avatar)  //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(360))  //是否设置为圆角，弧度为多少
                .build();

        // Falls back to the default avatar while loading, when the stored URI is empty, or when
        // loading fails, and draws it with rounded corners.
        ImageLoader.getInstance().displayImage(LMSaveInfo.getInstance().getString("AVATAR"), iv_icon, options);

        String name = LMSaveInfo.getInstance().getString("USER_NAME");

        if (TextUtils.isEmpty(name)) {
            tv_name.setText("未设置");
        } else {
            tv_name.setText(name);
        }

        // getMonths must run first: monthList is read on the next lines and inside the
        // getDeptNames callback.
        showProgressDialog("数据加载中...");
        getMonths();
        getDeptNames();
        getTodaySignIn();
        // monthList always has at least one entry, since the month number is at least 1, so index
        // 0 is the current month.
        tv_date.setText(monthList[0]);
    }

    /**
     * 获取所属部分的考勤制度
     */
    private void getDeptNames() {
        // Requests the department's config joined with its attendance settings; only the first
        // entry of the result is used, for the shift name, rest days and reference times.
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "department|attend_config");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        // DEPT_ID is read as an int from LMSaveInfo and appended to the filter text.
        map.put("W", "department.DEPT_ID=" + LMSaveInfo.getInstance().getInt("DEPT_ID"));
        NetClient.getInstance().getDepartmentApi()
                .departmentOfTime(map)
                .enqueue(new Callback<DeptTimeResult>() {
                    @Override
                    public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                        if (response.isSuccessful()) {
                            deptTimes = response.body();

                            if (deptTimes.isStatus()) {
                                // Getting here means the month fetch can proceed, because
                                // screenAttendanceDays needs deptTimes to classify days.
                                tv_sign.setText("考勤班次：" + deptTimes.getData().get(0).getDUTYNAME());

                                // The argument equals the month number of the selected label:
                                // monthList[k] is labelled month (length - k), so for index 0 in
                                // March this passes 3.
                                String[] monthOfStartAndEnd = DateUtils.getInstance().getMonthOfStartAndEnd(monthList.length);

                                getMonthSignIn(monthOfStartAndEnd[0], monthOfStartAndEnd[1]);
                                // Returns before dismissing, because getMonthSignIn's callback
                                // dismisses the dialog once the month data arrives.
                                return;
                            }
                        }
                        // Any failure ends the load here, and the month is never fetched, which
                        // leaves every counter at zero until deptTimes is set.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 判断今天是否有考勤
     */
    private void getTodaySignIn() {
        // Runs on its own, independent of the other two requests, and only drives the selected
        // state of iv_sign_status for today's date from getDate3.
        Map<String, String> map = new HashMap<>();
        map.put("O[REGISTER_TIME]", "asc");
        map.put("table", "attend_sign");
        map.put("L[0]", "1");
        map.put("W", "(USER_ID = '" + LMSaveInfo.getInstance().getString("USER_ID") + "' AND " +
                "REGISTER_DATE = '" + DateUtils.getInstance().getDate3() + "')");

        NetClient.getInstance().getSignInApi()
                .getSignInDay(map)
                .enqueue(new Callback<SignInResult>() {
                    @Override
                    public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                        if (response.isSuccessful()) {
                            SignInResult signInResult = response.body();
                            // A successful response whose status is true counts as signed in
                            // today; any other outcome, including a network failure, leaves the
                            // icon unselected.
                            if (signInResult.isStatus()) {
                                iv_sign_status.setSelected(true);
                                return;
                            }
                        }
                        iv_sign_status.setSelected(false);
                    }

                    @Override
                    public void onFailure(Call<SignInResult> call, Throwable t) {
                        iv_sign_status.setSelected(false);
                    }
                });
    }

    /**
     * 获取每个月考勤日期
     */
    private void getMonthSignIn(final String start, final String end) {
        // Fetches every sign-in record of the user between start and end inclusive, ordered by
        // date, then always hands over to screenAttendanceDays, even on failure.
        Map<String, String> map = new HashMap<>();
        map.put("O[REGISTER_DATE]", "asc");
        map.put("table", "attend_sign");
        map.put("W", "(USER_ID = '" + LMSaveInfo.getInstance().getString("USER_ID") + "' AND " +
                "( REGISTER_DATE >= '" + start + "' AND " +
                "REGISTER_DATE <= '" + end + "'))");

        // Cancelling the previous call keeps only one month request active in signInResultCall
        // when the user switches months quickly.
        if (signInResultCall != null) {
            signInResultCall.cancel();
        }
        signInResultCall = NetClient.getInstance().getSignInApi()
                .getSignInDay(map);
        signInResultCall.enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                // Every path in both callbacks dismisses the progress dialog started in initData.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    signInResult = response.body();
                    Log.d(TAG, "signInResult:" + String.valueOf(signInResult));
                    if (signInResult.isStatus()) {
                        screenAttendanceDays(start, end);
                        return;
                    }
                }
                // On an unsuccessful response or a false status the month is still classified,
                // with no records, so every past workday becomes absenteeism.
                signInResult = null;
                screenAttendanceDays(start, end);
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                dismissProgressDialog();
                signInResult = null;
                screenAttendanceDays(start, end);
            }
        });
    }

    /**
     * Recomputes all categories for the dates from start to end using signInResult and the first
     * deptTimes entry; nothing happens while deptTimes is null.
     */
    private void screenAttendanceDays(String start, String end) {
        if (deptTimes != null) {
            attendance_todays = 0;
            attendance_shift = 0;
            rest_days = 0;
            late = 0;
            early = 0;
            absenteeism = 0;
            overtime = 0;
            out = 0;
            // clearList also empties contents, which is why all eight lists are added back to it
            // further down.
            clearList();

            ArrayList<String> dates = DateUtils.getInstance().getDates(start, end);
            List<List<AttendanceDate>> attendancedates = new ArrayList<>();
            int i;
            // Groups the records by date: bucket i holds the records whose REGISTER_DATE equals
            // dates[i], giving an empty bucket for every date when signInResult is null.
            for (i = 0; i < dates.size(); i++) {
                List<AttendanceDate> attendanceDateList = new ArrayList<>();
                if (signInResult != null) {
                    for (int j = 0; j < signInResult.getData().size(); j++) {
                        if (signInResult.getData().get(j).getREGISTER_DATE().equals(dates.get(i))) {
                            attendanceDateList.add(signInResult.getData().get(j));
                        }
                    }
                }
                attendancedates.add(attendanceDateList);
            }

            // Dates are in order, so the loop stops at the first date that dateCompareBefore does
            // not place before today, and no later date is classified.
            for (i = 0; i < dates.size(); i++) {
                if (!DateUtils.getInstance().dateCompareBefore(dates.get(i), DateUtils.getInstance().getDate3())) {
                    break;
                }
                String weekOfDate = DateUtils.getInstance().getWeekOfDate(dates.get(i));
                // A weekday counts as a rest day when the config's GENERAL text contains 周
                // followed by that weekday's text; a rest day with any record counts as overtime,
                // otherwise as rest.
                if (deptTimes.getData().get(0).getGENERAL().contains("周" + weekOfDate)) {
                    if (attendancedates.get(i).size() > 0) {
                        overtime++;
                        overtimeList.add(dates.get(i) + " (星期" + weekOfDate + ")");
                    } else {
                        rest_days++;
                        restList.add(dates.get(i) + " (星期" + weekOfDate + ")");
                    }
                } else {
                    // A workday with no record is absenteeism; one with at least one record counts
                    // once toward both attendance and shift, then is checked for late and early.
                    if (attendancedates.get(i).size() == 0) {
                        absenteeism++;
                        absenteeismList.add(dates.get(i) + " (星期" + weekOfDate + ")");
                    } else {
                        // For example three past workdays with records on two of them and none on
                        // the third give attendance_todays 2, attendance_shift 2 and absenteeism
                        // 1.
                        todayList.add(dates.get(i) + " (星期" + weekOfDate + ")");
                        attendance_todays++;
                        attendance_shift++;
                        screenLateAndEarly(attendancedates.get(i), dates.get(i) + " (星期" + weekOfDate + ")");
                    }
                }
            }
            // The shift category always gets one summary line, even when attendance_shift is zero,
            // but onClick still refuses to open it in that case.
            shiftList.add("考勤班次：" + deptTimes.getData().get(0).getDUTYNAME() + " 共" +
                    attendance_shift + "次");
            // Restores the index order 0 to 7 that showDetails depends on.
            contents.add(todayList);
            contents.add(shiftList);
            contents.add(restList);
            contents.add(lateList);
            contents.add(earlyList);
            contents.add(absenteeismList);
            contents.add(overtimeList);
            contents.add(outList);
            Log.d(TAG, "contents:" + contents);

            // Texts are cleared first and only counts above zero are written, so a category with
            // zero keeps an empty text rather than a previous month's value.
            clearTextviw();

            if (attendance_todays > 0) {
                tv_attendance_today.setText(attendance_todays + "天");
            }
            if (attendance_shift > 0) {
                tv_attendance_shift.setText("共" + attendance_shift + "次");
            }
            if (rest_days > 0) {
                tv_rest_days.setText(rest_days + "天");
            }
            if (absenteeism > 0) {
                tv_absenteeism.setText(absenteeism + "天");
            }
            if (overtime > 0) {
                tv_overtime.setText(overtime + "天");
            }
            if (late > 0) {
                tv_late.setText(late + "天");
            }
            if (early > 0) {
                tv_early.setText(early + "天");
            }
        }
    }

    /**
     * 某个工作日的迟到、早退：上/下午签到晚于、签退早于部门考勤时间
     */
    private void screenLateAndEarly(List<AttendanceDate> signs, String day) {
        // Reference times are read from the same first config entry; index type - 1 selects the
        // time for record type 1 to 4.
        DeptTimeResult.DeptTime deptTime = deptTimes.getData().get(0);
        String[] times = {deptTime.getREFERENCETIME1(), deptTime.getREFERENCETIME2(), deptTime.getREFERENCETIME3(), deptTime.getREFERENCETIME4()};
        boolean isLate = false;
        boolean isEarly = false;
        for (AttendanceDate sign : signs) {
            int type = sign.getREGISTER_TYPE();
            // Only records of kind A with a type from 1 to 4 are checked; others are ignored and
            // cannot mark the day.
            if ("A".equals(sign.getKIND()) && type >= 1 && type <= 4) {
                // Odd types are sign-ins: a record whose time timeCompareBefore does not place
                // before its reference time marks the day late, so a type 3 record is compared
                // with REFERENCETIME3.
                if (type % 2 == 1 && !DateUtils.getInstance().timeCompareBefore(sign.getREGISTER_TIME(), times[type - 1])) {
                    isLate = true;
                } else if (type % 2 == 0 && !DateUtils.getInstance().timeCompareLate(sign.getREGISTER_TIME(), times[type - 1])) {
                    isEarly = true;
                }
            }
        }
        // A day is added at most once to each of late and early, however many records fail the
        // check.
        if (isLate) {
            late++;
            lateList.add(day);
        }
        if (isEarly) {
            early++;
            earlyList.add(day);
        }
    }

    /**
     * Empties contents and every category list in place, so the list instances referenced by
     * contents stay the same objects.
     */
    private void clearList() {
        contents.clear();
        todayList.clear();
        restList.clear();
        shiftList.clear();
        lateList.clear();
        earlyList.clear();
        absenteeismList.clear();
        overtimeList.clear();
        outList.clear();
    }

    /**
     * Resets every category count text before screenAttendanceDays writes the new nonzero values.
     */
    private void clearTextviw() {
        tv_attendance_today.setText("");
        tv_attendance_shift.setText("");
        tv_rest_days.setText("");
        tv_absenteeism.setText("");
        tv_overtime.setText("");

        tv_early.setText("");
        tv_late.setText("");
        tv_out.setText("");
    }

    /**
     * 月份
     */
    private void getMonths() {
        // Lists only months of the current year: in March, for example, this gives three labels
        // ordered March, February, January.
        Calendar date = Calendar.getInstance();
        String year = String.valueOf(date.get(Calendar.YEAR));
        int month = date.get(Calendar.MONTH) + 1;
        monthList = new String[month];
        for (int i = month; i > 0; i--) {
            monthList[month - i] = year + "年" + i + "月";
        }
    }

    /**
     * 显示所有月份
     */
    private void showMonth() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Shows the labels as a single-choice list with index checked; choosing the month already
        // shown does nothing.
        builder.setSingleChoiceItems(monthList, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (MyStatFragment.this.index != which) {
                    MyStatFragment.this.index = which;
                    tv_date.setText(monthList[which]);

                    // The expanded list belongs to the previous month, so it is hidden and
                    // detached before the new month loads.
                    hideItem();
                    // Same mapping as in getDeptNames: choosing which = 1 in March passes 3 - 1 =
                    // 2.
                    String[] monthOfStartAndEnd = DateUtils.getInstance().getMonthOfStartAndEnd(monthList.length - which);
                    getMonthSignIn(monthOfStartAndEnd[0], monthOfStartAndEnd[1]);
                }
            }
        });
        builder.create().show();
    }

    /**
     * 隐藏下面的具体条目
     */
    private void hideItem() {
        // Resets the expand state so the next showDetails call treats every category as newly
        // opened and all arrows point down.
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (before != null) {
            before.removeAllViews();
            before = null;
        }
        beforeT = null;
        tv_attendance_today.setCompoundDrawables(null, null, down, null);
        tv_attendance_shift.setCompoundDrawables(null, null, down, null);
        tv_rest_days.setCompoundDrawables(null, null, down, null);
        tv_out.setCompoundDrawables(null, null, down, null);
        tv_overtime.setCompoundDrawables(null, null, down, null);
        tv_absenteeism.setCompoundDrawables(null, null, down, null);
        tv_early.setCompoundDrawables(null, null, down, null);
        tv_late.setCompoundDrawables(null, null, down, null);
    }

    @Override
    public void onClick(View v) {
        // Category rows open their list only when their counter is nonzero; tv_month opens the
        // month page for today and tv_date opens the month picker.
        switch (v.getId()) {
            case R.id.tv_date:
                showMonth();
                break;
            case R.id.tv_month:// 当月
                startMonthActivity(DateUtils.getInstance().getDate3());
                break;
            case R.id.ll_attendance_today:// 出勤
                if (attendance_todays == 0) {
                    toastShow("本月无出勤");
                    return;
                }
                showDetails(tv_attendance_today);
                break;
            case R.id.ll_attendance_shift:// 班次
                if (attendance_shift == 0) {
                    toastShow("本月无排班");
                    return;
                }
                showDetails(tv_attendance_shift);
                break;
            case R.id.ll_rest_days:// 休息
                if (rest_days == 0) {
                    toastShow("本月无休息");
                    return;
                }
                showDetails(tv_rest_days);
                break;
            case R.id.ll_late:// 迟到
                if (late == 0) {
                    toastShow("本月无迟到");
                    return;
                }
                showDetails(tv_late);
                break;
            case R.id.ll_early:// 早退
                if (early == 0) {
                    toastShow("本月无早退");
                    return;
                }
                showDetails(tv_early);
                break;
            case R.id.ll_absenteeism:// 旷工
                if (absenteeism == 0) {
                    toastShow("本月无旷工");
                    return;
                }
                showDetails(tv_absenteeism);
                break;
            case R.id.ll_overtime:// 加班
                if (overtime == 0) {
                    toastShow("本月无加班");
                    return;
                }
                showDetails(tv_overtime);
                break;
            case R.id.ll_out:// 外出
                if (out == 0) {
                    toastShow("本月无外出");
                    return;
                }
                showDetails(tv_out);
                break;
        }
    }

    /**
     * 月考勤页面
     */
    private void startMonthActivity(String date) {
        // Passes the date under the key BIRTHDAY together with the user's avatar, name and id from
        // LMSaveInfo; DEPT_ID is sent as a string.
        Intent intent = new Intent(getActivity(), MonthSignActivity.class);
        intent.putExtra("BIRTHDAY", date);
        intent.putExtra("AVATAR", LMSaveInfo.getInstance().getString("AVATAR"));
        intent.putExtra("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        intent.putExtra("USER_ID", LMSaveInfo.getInstance().getString("USER_ID"));
        intent.putExtra("DEPT_ID", LMSaveInfo.getInstance().getInt("DEPT_ID") + "");
        startActivity(intent);
    }

    /**
     * 显示某条选项的具体信息：如 本月出勤，则显示每天出勤的具体情况
     */
    private void showDetails(TextView textView) {
        // A second tap on the same category flips its arrow and the list visibility without
        // rebuilding anything.
        if (beforeT != null && beforeT.equals(textView)) {
            // Compares the drawable at index 2, the right side, with the shared up instance to
            // decide which arrow to show next.
            if (textView.getCompoundDrawables()[2].equals(up)) {
                textView.setCompoundDrawables(null, null, down, null);
            } else {
                textView.setCompoundDrawables(null, null, up, null);
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            // For a new category every arrow is reset, up for the tapped text and down for the
            // rest, and only the matching branch calls showItem with its container and contents
            // index.
            beforeT = textView;
            // Only the shift category uses MyStatAdapter.TWO, whose item click opens the current
            // date rather than a date taken from the entry.
            if (textView.equals(tv_attendance_today)) {
                tv_attendance_today.setCompoundDrawables(null, null, up, null);
                showItem(recycler_todays, contents.get(0), MyStatAdapter.ONE);
            } else {
                tv_attendance_today.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_attendance_shift)) {
                tv_attendance_shift.setCompoundDrawables(null, null, up, null);
                showItem(recycler_shift, contents.get(1), MyStatAdapter.TWO);
            } else {
                tv_attendance_shift.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_rest_days)) {
                tv_rest_days.setCompoundDrawables(null, null, up, null);
                showItem(recycler_rest, contents.get(2), MyStatAdapter.ONE);
            } else {
                tv_rest_days.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_late)) {
                tv_late.setCompoundDrawables(null, null, up, null);
                showItem(recycler_late, contents.get(3), MyStatAdapter.ONE);
            } else {
                tv_late.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_early)) {
                tv_early.setCompoundDrawables(null, null, up, null);
                showItem(recycler_early, contents.get(4), MyStatAdapter.ONE);
            } else {
                tv_early.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_absenteeism)) {
                tv_absenteeism.setCompoundDrawables(null, null, up, null);
                showItem(recycler_absenteeism, contents.get(5), MyStatAdapter.ONE);
            } else {
                tv_absenteeism.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_overtime)) {
                tv_overtime.setCompoundDrawables(null, null, up, null);
                showItem(recycler_overtime, contents.get(6), MyStatAdapter.ONE);
            } else {
                tv_overtime.setCompoundDrawables(null, null, down, null);
            }
            if (textView.equals(tv_out)) {
                tv_out.setCompoundDrawables(null, null, up, null);
                showItem(recycler_out, contents.get(7), MyStatAdapter.ONE);
            } else {
                tv_out.setCompoundDrawables(null, null, down, null);
            }
        }
    }
}
