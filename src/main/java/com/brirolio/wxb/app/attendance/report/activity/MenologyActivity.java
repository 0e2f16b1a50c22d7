/*
 * Builds a monthly attendance sheet for a chosen department or for hand-picked staff, then writes
 * it to an Excel file. On start it loads department duty schedules. Picking people fills parallel
 * name, department and user id lists, plus a quoted id list used in query filters. The make button
 * starts a chain of four requests (sign-ins, leaves, evections, outs); each request starts the
 * next whether it succeeded or failed, and the last one triggers screen(). screen() turns the
 * stored results into one symbol row per staff member with three cells per date, fills unmarked
 * cells from the department's working days, and writes the workbook off the UI thread.
 */
package com.brirolio.wxb.app.attendance.report.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.AttendEvection;
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.PoiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * * Description:月考勤
 */

public class MenologyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_start_time;
    private TextView tv_end_time;
    private LinearLayout ll_people;
    private LinearLayout ll_sign_table;
    private LinearLayout ll_department;
    private DateTimePickDialogUtil dateTimePickDialogUtil;
    /**
     * Start and end date strings of the current month from DateUtils; index 0 is also the default
     * start date and is compared in the picker callback.
     */
    private String[] monthOfStartAndEnd;
    private TextView tv_people;
    private TextView tv_department;
    /**
     * Range bounds with times appended, used by the leave, evection and out filters; they are set
     * only in getTodaySignIn, so those requests rely on it running first.
     */
    private String stime;
    private String etime;
    /**
     * staffs, deptIds and user_ids are parallel lists: position i always refers to the same person
     * in all three, and row i of symbols belongs to that person.
     */
    private List<String> staffs;
    /**
     * Parenthesised list of quoted user ids, rebuilt by getMembers and pasted into every "in"
     * filter.
     */
    private StringBuffer members;
    /**
     * Results of the latest requests; a failed or unsuccessful request leaves the previous value
     * (null before the first run) in place, and the screen methods skip a null result.
     */
    private SignInResult signInResult;
    private List<Integer> deptIds;
    private List<String> user_ids;
    private LeaveResult leaveResult;
    private EvectionResult evectionResult;
    private OutResult outResult;
    /**
     * One row per staff member, each row holding three cells per date: date index j uses cells
     * j*3, j*3+1 and j*3+2.
     */
    private List<List<String>> symbols;
    private List<String> laters;
    private List<String> earlies;
    private List<String> overtimes;
    private List<String> leaves;
    private List<String> evections;
    private Map<String, List<String>> details;
    private String[] deptNames;
    /**
     * Department rows with reference times and GENERAL working days, loaded once in onCreate;
     * getIdOfDeptTime, fillWeek and showDepartment read it and assume it has loaded.
     */
    private DeptTimeResult deptTimes;
    private ArrayList<String> dates;
    private DateTimePickDialogUtil sdateUtil;
    private DateTimePickDialogUtil edateUtil;
    private ActivityUtils activityUtils;
    /**
     * Pairs the AllUserActivity launch with its answer in onActivityResult.
     */
    private final int REQUEST_CODE = 88;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menology);
        activityUtils = new ActivityUtils(this);
        init();
        // The request is asynchronous, so deptNames and deptTimes stay null until it answers.
        getDeptNames();
    }

    /**
     * 初始化
     */
    private void init() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        ll_sign_table = (LinearLayout) findViewById(R.id.ll_sign_table);
        ll_department = (LinearLayout) findViewById(R.id.ll_department);
        tv_people = (TextView) findViewById(R.id.tv_peoples);
        tv_department = (TextView) findViewById(R.id.tv_department);
        Button btn_take = (Button) findViewById(R.id.btn_take);

        tv_back.setOnClickListener(this);//返回
        ll_sign_table.setOnClickListener(this);//考勤表列表
        tv_start_time.setOnClickListener(this);//开始时间
        tv_end_time.setOnClickListener(this);//结束时间
        ll_people.setOnClickListener(this);//选择人员
        ll_department.setOnClickListener(this);//选择部门
        btn_take.setOnClickListener(this);//制表
        rg.setOnCheckedChangeListener(this);

        //设置默认日期
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero based, so it is incremented before DateUtils gets it; the fifth
        // month reads 4 and is passed as 5.
        int month = calendar.get(Calendar.MONTH);
        month++;
        monthOfStartAndEnd = DateUtils.getInstance().getMonthOfStartAndEnd(month);
        tv_start_time.setText(monthOfStartAndEnd[0]);
        tv_end_time.setText(DateUtils.getInstance().getDate3());

        //默认按部门
        ll_people.setVisibility(View.GONE);

        // One picker serves both the start and end fields, and it always sets a whole month.
        dateTimePickDialogUtil = new DateTimePickDialogUtil(this, null);
        dateTimePickDialogUtil.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
            @Override
            public void confirm(String dateTime) {
                // Expects a value shaped like yyyy-MM: characters 0–3 are the year and 5–6 the
                // month, and the start day is always forced to 01.
                String year = dateTime.substring(0, 4);
                String month = dateTime.substring(5, 7);
                tv_start_time.setText(year + "-" + month + "-01");
                // When the picked month equals the current month's start, the end goes back to
                // getDate3(). Otherwise the end is that month's last day from
                // getMonthOfStartAndEnd, with its first four characters replaced by the picked
                // year so only the "-MM-dd" tail is kept.
                if (tv_start_time.getText().toString().equals(monthOfStartAndEnd[0])) {
                    tv_end_time.setText(DateUtils.getInstance().getDate3());
                } else {
                    String mEndDate = DateUtils.getInstance().getMonthOfStartAndEnd(Integer.parseInt(month))[1];
                    tv_end_time.setText(year + mEndDate.substring(4));
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 查询部门名称与考勤时间
     */
    private void getDeptNames() {
        // Joins department with attend_config on DUTY_TYPE, so each row holds a department
        // together with its reference times and working days.
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "department|attend_config");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        NetClient.getInstance().getDepartmentApi().departmentOfTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                dismissDialog();
                if (response.isSuccessful()) {
                    deptTimes = response.body();
                    if (deptTimes.isStatus()) {
                        // The array is sized only on the first response and filled by index in
                        // data order, so deptNames[i] matches data row i.
                        if (deptNames == null) {
                            deptNames = new String[deptTimes.getData().size()];
                        }
                        for (int i = 0; i < deptTimes.getData().size(); i++) {
                            deptNames[i] = deptTimes.getData().get(i).getDEPT_NAME();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both date fields open the same month picker; it receives tv_end_time, and its confirm
        // callback writes both fields.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                dateTimePickDialogUtil.yearAndMonth(tv_end_time);
                break;
            case R.id.ll_sign_table:
                startActivity(new Intent(this, TableListActivity.class));
                break;
            case R.id.ll_people:
                // The picked users come back through onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(this, AllUserActivity.class), REQUEST_CODE);
                break;
            case R.id.btn_take:
                // Starts the request chain that ends in screen().
                getTodaySignIn();
                break;
            case R.id.ll_department:
                showDepartment();
                break;
        }
    }

    /**
     * 制表
     */
    private void screen() {
        // dates holds each day string between start and end from DateUtils, and its order fixes
        // the column order of every row.
        dates = DateUtils.getInstance().getDates(tv_start_time.getText().toString(), tv_end_time.getText().toString());
        // The lists are created once and cleared on each run, so marks from a previous sheet never
        // mix in.
        if (symbols == null) {
            symbols = new ArrayList<>();
        }
        symbols.clear();
        if (laters == null) {
            laters = new ArrayList<>();
        }
        laters.clear();
        if (earlies == null) {
            earlies = new ArrayList<>();
        }
        earlies.clear();
        if (overtimes == null) {
            overtimes = new ArrayList<>();
        }
        overtimes.clear();
        if (leaves == null) {
            leaves = new ArrayList<>();
        }
        leaves.clear();
        if (evections == null) {
            evections = new ArrayList<>();
        }
        evections.clear();
        if (details == null) {
            details = new HashMap<>();
        }
        details.clear();
        for (int i = 0; i < staffs.size(); i++) {
            // Each row starts as dates.size()*3 nulls; 31 dates give 93 cells.
            List<String> list = newEmptyRow(dates);
            for (int j = 0; j < dates.size(); j++) {
                // Order matters: each method overwrites cells set by earlier ones, so on the same
                // cell out marks win over evection, evection over leave, and leave over sign-ins.
                screenOfSignin(i, list, j);
                screenOfLeave(i, list, j);
                screenOfEvection(i, list, j);
                screenOfOut(i, list, j);
            }
            symbols.add(list);

        }
        // fillWeek runs after all records so it touches only cells that are still empty.
        fillWeek(dates);
        // makeExcel reads dates, staffs and symbols from another thread, so these must not be
        // changed until it finishes.
        makeExcel();
    }

    /**
     * 外出
     */
    private void screenOfOut(int i, List<String> list, int j) {
        // Marks ☆ for out records of staff member i whose start date equals date j; the schedule
        // comes from the staff member's own department id, not from the record.
        if (outResult != null) {
            for (int k = 0; k < outResult.getData().size(); k++) {
                String[] outTime1 = outResult.getData().get(k).getOUTTIME1().split(" ");
                String[] outTime2 = outResult.getData().get(k).getOUTTIME2().split(" ");
                DeptTimeResult.DeptTime deptTime = getIdOfDeptTime(deptIds.get(i) + "");
                if (outResult.getData().get(k).getUSER_ID().equals(user_ids.get(i))) {
                    if (dates.get(j).equals(outTime1[0])) {
                        // A start before REFERENCETIME2 marks j*3. An end before REFERENCETIME4
                        // marks j*3+1 and otherwise j*3+2, so each matching record sets exactly
                        // one of the last two cells.
                        if (DateUtils.getInstance().timeCompareBefore(outTime1[1], deptTime.getREFERENCETIME2())) {
                            list.set(j * 3, "☆");
                        }

                        if (DateUtils.getInstance().timeCompareBefore(outTime2[1], deptTime.getREFERENCETIME4())) {
                            list.set(j * 3 + 1, "☆");
                        }

                        if (!DateUtils.getInstance().timeCompareBefore(outTime2[1], deptTime.getREFERENCETIME4())) {
                            list.set(j * 3 + 2, "☆");
                        }
                    }

                }
            }
        }
    }

    /**
     * 出差
     */
    private void screenOfEvection(int i, List<String> list, int j) {
        // The record's own DEPT_ID picks the schedule. Four cases depend on where date j falls in
        // the trip: a same-day trip, the first day of a longer trip, its last day, or a day
        // strictly between.
        if (evectionResult != null) {
            for (int k = 0; k < evectionResult.getData().size(); k++) {
                if (evectionResult.getData().get(k).getUSER_ID().equals(user_ids.get(i))) {
                    String[] sdate = evectionResult.getData().get(k).getEVECTIONDATE1().split(" ");
                    String[] edate = evectionResult.getData().get(k).getEVECTIONDATE2().split(" ");
                    DeptTimeResult.DeptTime deptTime = getIdOfDeptTime(evectionResult.getData().get(k).getDEPT_ID() + "");

                    // Same-day trip: covering REFERENCETIME1 to REFERENCETIME4 marks the first two
                    // cells. Starting before REFERENCETIME3 and ending after REFERENCETIME4 marks
                    // only j*3+1. Covering REFERENCETIME1 to REFERENCETIME2 marks only j*3.
                    if (sdate[0].equals(dates.get(j)) && edate[0].equals(dates.get(j))) {
                        if (DateUtils.getInstance().timeCompareBefore(sdate[1], deptTime.getREFERENCETIME1()) && DateUtils.getInstance().timeCompareLate(edate[1], deptTime.getREFERENCETIME4())) {
                            list.set(j * 3, "＋");
                            list.set(j * 3 + 1, "＋");
                        } else if (DateUtils.getInstance().timeCompareBefore(sdate[1], deptTime.getREFERENCETIME3()) && DateUtils.getInstance().timeCompareLate(edate[1], deptTime.getREFERENCETIME4())) {
                            list.set(j * 3 + 1, "＋");
                        } else if (DateUtils.getInstance().timeCompareBefore(sdate[1], deptTime.getREFERENCETIME1()) && DateUtils.getInstance().timeCompareLate(edate[1], deptTime.getREFERENCETIME2())) {
                            list.set(j * 3, "＋");
                        }
                    } else if (sdate[0].equals(dates.get(j)) && DateUtils.getInstance().dateCompareBefore(dates.get(j), edate[0])) {
                        if (DateUtils.getInstance().timeCompareBefore(sdate[1], deptTime.getREFERENCETIME1())) {
                            list.set(j * 3, "＋");
                            list.set(j * 3 + 1, "＋");
                            list.set(j * 3 + 2, "＋");
                        } else if (DateUtils.getInstance().timeCompareBefore(sdate[1], deptTime.getREFERENCETIME3())) {
                            list.set(j * 3 + 1, "＋");
                            list.set(j * 3 + 2, "＋");
                        }
                    } else if (edate[0].equals(dates.get(j)) && DateUtils.getInstance().dateCompareLate(dates.get(j), sdate[0])) {
                        if (DateUtils.getInstance().timeCompareLate(edate[1], deptTime.getREFERENCETIME4())) {
                            list.set(j * 3, "＋");
                            list.set(j * 3 + 1, "＋");
                        } else if (DateUtils.getInstance().timeCompareLate(edate[1], deptTime.getREFERENCETIME2())) {
                            list.set(j * 3, "＋");
                        }
                    } else if (DateUtils.getInstance().dateCompareBefore(sdate[0], dates.get(j)) && DateUtils.getInstance().dateCompareLate(edate[0], dates.get(j))) {
                        list.set(j * 3, "＋");
                        list.set(j * 3 + 1, "＋");
                        list.set(j * 3 + 2, "＋");
                    }
                }
            }
        }
    }

    /**
     * 请假
     */
    private void screenOfLeave(int i, List<String> list, int j) {
        // Matches only on the leave's start date, so a leave spanning several days marks only its
        // first day, and its end time is compared against that day's schedule.
        if (leaveResult != null) {
            for (int k = 0; k < leaveResult.getData().size(); k++) {
                String[] startDate = leaveResult.getData().get(k).getLEAVE_DATE1().split(" ");
                String[] endDate = leaveResult.getData().get(k).getLEAVE_DATE2().split(" ");
                if ((startDate[0].equals(dates.get(j)) && leaveResult.getData().get(k).getUSER_ID().equals(user_ids.get(i)))) {
                    // Branch order matters. A whole working span (start before REFERENCETIME1, end
                    // after REFERENCETIME4) marks the first two cells. Otherwise a start after
                    // REFERENCETIME3 with an end after REFERENCETIME4 marks j*3+1. Otherwise a
                    // start after REFERENCETIME1 with an end after REFERENCETIME2 marks j*3.
                    if (DateUtils.getInstance().timeCompareBefore(startDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME1())
                            && DateUtils.getInstance().timeCompareLate(endDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME4())) {
                        list.set(j * 3, "○");
                        list.set(j * 3 + 1, "○");
                    } else if (DateUtils.getInstance().timeCompareLate(startDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME3())
                            && DateUtils.getInstance().timeCompareLate(endDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME4())) {
                        list.set(j * 3 + 1, "○");
                    } else if (DateUtils.getInstance().timeCompareLate(startDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME1())
                            && DateUtils.getInstance().timeCompareLate(endDate[1], getIdOfDeptTime(leaveResult.getData().get(k).getDEPT_ID() + "").getREFERENCETIME2())) {
                        list.set(j * 3, "○");
                    }
                }
            }
        }
    }

    /**
     * 签到
     */
    private void screenOfSignin(int i, List<String> list, int j) {
        // REGISTER_TYPE picks the cell by string containment: 1 or 2 goes to j*3, 3 or 4 to j*3+1,
        // and 5 or 6 to j*3+2.
        if (signInResult != null) {
            // Records arrive sorted by REGISTER_TIME ascending, so a later record for the same
            // cell overwrites an earlier one.
            for (int k = 0; k < signInResult.getData().size(); k++) {
                if (dates.get(j).equals(signInResult.getData().get(k).getREGISTER_DATE())
                        && signInResult.getData().get(k).getUSER_ID().equals(user_ids.get(i))) {

                    // KIND "C" writes △ in any matching cell; other kinds write √ in the first two
                    // cells and △ in the third.
                    if (signInResult.getData().get(k).getKIND().equals("C")) {
                        if ("12".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3, "△");
                        }
                        if ("34".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3 + 1, "△");
                        }
                        if ("56".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3 + 2, "△");
                        }
                    } else {
                        if ("12".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3, "√");
                        }
                        if ("34".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3 + 1, "√");
                        }
                        if ("56".contains(signInResult.getData().get(k).getREGISTER_TYPE() + "")) {
                            list.set(j * 3 + 2, "△");
                        }
                    }
                }
            }
        }
    }

    @NonNull
    private List<String> newEmptyRow(ArrayList<String> dates) {
        // Capacity alone creates no slots, so nulls are added to let set(index) work at every cell
        // index without an IndexOutOfBoundsException.
        List<String> list = new ArrayList<>(dates.size() * 3);
        for (int j = 0; j < dates.size() * 3; j++) {
            list.add(null);
        }
        return list;
    }

    private void fillWeek(ArrayList<String> dates) {

        // For each staff member, GENERAL is split on commas into day labels; a date counts as a
        // working day when "周" plus its day from getWeekOfDate is in that list. Every staff
        // member's department needs a schedule row here.
        for (int k = 0; k < staffs.size(); k++) {
            String[] days = getIdOfDeptTime(deptIds.get(k) + "").getGENERAL().split(",");
            for (int i = 0; i < dates.size(); i++) {
                if (Arrays.asList(days).contains("周" + DateUtils.getInstance().getWeekOfDate(dates.get(i)))) {
                    // Only the first two cells of each date get a default, ◇ on working days and ∅
                    // otherwise, and the third cell stays null unless a record set it.
                    // TextUtils.isEmpty treats null as empty, so untouched cells are filled.
                    if (TextUtils.isEmpty(symbols.get(k).get(i * 3))) {
                        symbols.get(k).set(i * 3, "◇");
                    }
                    if (TextUtils.isEmpty(symbols.get(k).get(i * 3 + 1))) {
                        symbols.get(k).set(i * 3 + 1, "◇");
                    }
                } else {
                    if (TextUtils.isEmpty(symbols.get(k).get(i * 3))) {
                        symbols.get(k).set(i * 3, "∅");
                    }
                    if (TextUtils.isEmpty(symbols.get(k).get(i * 3 + 1))) {
                        symbols.get(k).set(i * 3 + 1, "∅");
                    }
                }

            }
        }
    }

    /**
     * 获取部门考勤时间
     */
    private DeptTimeResult.DeptTime getIdOfDeptTime(String deptId) {
        // Linear scan comparing the given id with DEPT_ID by string equality. It returns the first
        // match, or null when nothing matches or the list is empty; callers turn numeric ids into
        // strings with + "" first.
        DeptTimeResult.DeptTime deptTime = null;
        for (int i = 0; i < deptTimes.getData().size(); i++) {
            if (deptId.equals(deptTimes.getData().get(i).getDEPT_ID())) {
                deptTime = deptTimes.getData().get(i);
                break;
            }
        }
        return deptTime;
    }

    /**
     * 生成Excel
     */
    private void makeExcel() {
        // The file name comes from the start field: characters 0–3 give the year and 5–6 the
        // month, producing a name like year年month月份考勤表.xls.
        final String startTime = tv_start_time.getText().toString();
        final String year = startTime.substring(0, 4);
        final String month = startTime.substring(5, 7);

        // The workbook is written on a plain background thread, and the progress dialog is
        // dismissed back on the UI thread whether writing succeeded or threw IOException.
        new Thread() {
            @Override
            public void run() {
                try {
                    PoiUtils.getInstance().writeSignMonthExcel(MenologyActivity.this, year + "年" + month + "月份考勤表.xls", dates, staffs, symbols);
                } catch (IOException e) {
                }

                MenologyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });

            }
        }.start();
    }

    /**
     * 选择部门
     */
    private void showDepartment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 is shown checked. Choosing an item shows its name and loads staff for every
        // department row with that exact name, so duplicate names send several requests and the
        // last answer fills the lists.
        builder.setSingleChoiceItems(deptNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_department.setText(deptNames[which]);
                for (int i = 0; i < deptTimes.getData().size(); i++) {
                    if (deptTimes.getData().get(i).getDEPT_NAME().equals(deptNames[which])) {
                        getDepartmentOfStaffs(deptTimes.getData().get(i).getDEPT_ID());
                    }
                }
                dialog.dismiss();
            }
        });
        // The dialog window is sized to half the screen width and height.
        WindowManager.LayoutParams p = builder.create().getWindow().getAttributes();
        p.width = (int) (activityUtils.getScreenWidth() * 0.5);
        p.height = (int) (activityUtils.getScreenHeight() * 0.5);
        builder.create().getWindow().setAttributes(p);
        builder.show();
    }

    /**
     * 获取部门下所有人员
     */
    private void getDepartmentOfStaffs(String dept_id) {
        // Requests users whose DEPT_ID equals the given id, returning the fields listed in F; a
        // failed request leaves the previous selection unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("F", "USER_ID|USER_NAME|AVATAR|USER_PRIV|USER_PRIV_NAME|DEPT_ID");
        map.put("W", "DEPT_ID = " + dept_id);
        NetClient.getInstance().getUserApi().getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult loginResult = response.body();
                    if (loginResult.isStatus()) {
                        getMembers(loginResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces the current selection: the three parallel lists are cleared and refilled in data
     * order, and members is rebuilt.
     */
    private void getMembers(List<UserInfo> data) {
        if (staffs == null) {
            staffs = new ArrayList<>();
        }
        if (deptIds == null) {
            deptIds = new ArrayList<>();
        }
        if (user_ids == null) {
            user_ids = new ArrayList<>();
        }
        staffs.clear();
        deptIds.clear();
        user_ids.clear();
        members = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            staffs.add(data.get(i).getUSER_NAME());
            deptIds.add(data.get(i).getDEPT_ID());
            user_ids.add(data.get(i).getUSER_ID());
            // With ids a, b and c, members becomes "( 'a'  ,'b'  ,'c')". A single id gives "( 'a'
            // ", which the check below closes to "( 'a' )". Empty data leaves members empty, and
            // getTodaySignIn reports that.
            if (i == 0) {
                members.append("( '" + data.get(i).getUSER_ID() + "' ");
            } else if (i == data.size() - 1) {
                members.append(" ,'" + data.get(i).getUSER_ID() + "')");
            } else {
                members.append(" ,'" + data.get(i).getUSER_ID() + "' ");
            }

            if (data.size() == 1) {
                members.append(")");
            }
        }
    }

    /**
     * 获取员工时间段签到
     */
    private void getTodaySignIn() {

        // staffs stays null until some selection has run getMembers, so this also covers the case
        // where nothing was ever picked.
        if (staffs == null || staffs.size() <= 0) {
            activityUtils.showToast("请选择员工");
        } else {
            if (TextUtils.isEmpty(members.toString())) {
                activityUtils.showToast("这个部门里没有人员");
            } else {
                // The time bounds cover the whole first and last days.
                stime = tv_start_time.getText().toString() + " " + "00:00:00";
                etime = tv_end_time.getText().toString() + " " + "23:59:59";
                showProgressDialogMessage("正在生成考勤表...");
                Map<String, String> map = new HashMap<>();
                map.put("O[REGISTER_TIME]", "asc");
                map.put("table", "attend_sign");
                // Fetches sign-ins of the selected users whose REGISTER_DATE lies in the range,
                // sorted by REGISTER_TIME ascending.
                map.put("W", "(USER_ID in " + members + " AND (REGISTER_DATE >= '" + tv_start_time.getText().toString() + "' AND REGISTER_DATE <= '" + tv_end_time.getText().toString() + "')" + ")");
                NetClient.getInstance().getSignInApi().getSignInDay(map).enqueue(new Callback<SignInResult>() {
                    @Override
                    public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                        if (response.isSuccessful()) {
                            signInResult = response.body();
                        }
                        // The next step runs on success and failure alike, so a failed query keeps
                        // the earlier signInResult and the sheet is still built.
                        getLeave();
                    }

                    @Override
                    public void onFailure(Call<SignInResult> call, Throwable t) {
                        getLeave();
                    }
                });
            }
        }
    }

    /**
     * 请假
     */
    private void getLeave() {
        Map<String, String> map = new HashMap<>();
        // Fetches only leaves with ALLOW=1 that start and end inside the range; a leave crossing
        // either bound is not returned.
        map.put("W", "(attend_leave.USER_ID in " + members + " AND attend_leave.ALLOW=1 AND (attend_leave.LEAVE_DATE1 >= '" + stime + "' AND attend_leave.LEAVE_DATE2 <= '" + etime + "')" + ")");
        map.put("F", "attend_leave.USER_ID|attend_leave.LEAVE_DATE1|attend_leave.LEAVE_DATE2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().getLeaveInfo(map).enqueue(new Callback<LeaveResult>() {
            @Override
            public void onResponse(Call<LeaveResult> call, Response<LeaveResult> response) {
                if (response.isSuccessful()) {
                    leaveResult = response.body();
                }
                getEvection();
            }

            @Override
            public void onFailure(Call<LeaveResult> call, Throwable t) {
                getEvection();
            }
        });
    }

    private void getEvection() {
        Map<String, String> map = new HashMap<>();
        // Fetches evections with ALLOW=1 that contain stime, start inside the range, or end inside
        // it, so trips crossing a range bound are included, unlike leaves.
        map.put("W", "(attend_evection.USER_ID in " + members + " AND attend_evection.ALLOW=1 AND ((attend_evection.EVECTION_DATE1 <= '" + stime + "' AND attend_evection.EVECTION_DATE2 >= '" + stime + "') OR (attend_evection.EVECTION_DATE1 >= '" + stime + "' AND attend_evection.EVECTION_DATE1 <= '" + etime + "') OR (attend_evection.EVECTION_DATE2 >='" + stime + "' AND attend_evection.EVECTION_DATE2 <='" + etime + "')" + "))");
        map.put("T", "two_table");
        map.put("table", "attend_evection|user");
        map.put("ON", "attend_evection.USER_ID=user.USER_ID");
        map.put("F", "attend_evection.USER_ID|attend_evection.EVECTION_DATE1|attend_evection.EVECTION_DATE2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(new Callback<EvectionResult>() {
            @Override
            public void onResponse(Call<EvectionResult> call, Response<EvectionResult> response) {
                if (response.isSuccessful()) {
                    evectionResult = response.body();
                }
                getOut();
            }

            @Override
            public void onFailure(Call<EvectionResult> call, Throwable t) {
                getOut();
            }
        });
    }

    private void getOut() {
        Map<String, String> map = new HashMap<>();
        // Outs must lie fully inside the range; the join with user adds name and department.
        map.put("W", "(attend_out.USER_ID in " + members + " AND attend_out.ALLOW=1 AND (attend_out.OUT_TIME1 >= '" + stime + "' AND attend_out.OUT_TIME2 <= '" + etime + "')" + ")");
        map.put("T", "two_table");
        map.put("table", "attend_out|user");
        map.put("ON", "attend_out.USER_ID=user.USER_ID");
        map.put("F", "attend_out.USER_ID|attend_out.OUT_TIME1|attend_out.OUT_TIME2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().outInfo(map).enqueue(new Callback<OutResult>() {
            @Override
            public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                if (response.isSuccessful()) {
                    outResult = response.body();
                }
                // screen() is the last step and is reached on both success and failure.
                screen();
            }

            @Override
            public void onFailure(Call<OutResult> call, Throwable t) {
                screen();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching mode only swaps which picker row is shown; the current staff lists stay until
        // a new pick replaces them.
        switch (checkedId) {
            case R.id.rb_all:
                ll_department.setVisibility(View.VISIBLE);
                ll_people.setVisibility(View.GONE);
                break;
            case R.id.rb_member:
                ll_department.setVisibility(View.GONE);
                ll_people.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AllUserActivity.RESULT_CODE marks a completed pick, and the list arrives as a
        // serializable extra under "userInfos".
        if (requestCode == REQUEST_CODE && resultCode == AllUserActivity.RESULT_CODE) {
            List<UserInfo> userInfos = (List<UserInfo>) data.getSerializableExtra("userInfos");
            if (userInfos != null && userInfos.size() > 0) {
                tv_people.setText("已选择" + userInfos.size() + "人");
                getMembers(userInfos);
            } else {
                tv_people.setText("请选择");
            }
        }
    }
}
