/*
 * Shows one employee's attendance for a chosen day. The screen has a month calendar, the
 * department's four reference clock times, one row per expected clock-in or clock-out, and any
 * overtime rows. Start-up reads the user and day from the intent, then getDeptTime loads the
 * schedule into times and weeks and passes the day to showData, which either asks getSignInfo for
 * records or calls noData. getSignInfo ends in loadData or noData, and tapping a calendar day runs
 * showData again for that day. times and weeks are filled only by the schedule response, so if it
 * fails, later rows have no reference times.
 */
package com.brirolio.wxb.app.attendance.report.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.adapter.MonthOfDayAdapter;
import com.brirolio.wxb.app.schedule.view.GridCalendarView;
import com.brirolio.wxb.app.schedule.view.IDayTheme;
import com.brirolio.wxb.app.schedule.view.MonthView;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.MonthOfDayInfo;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.view.AListView;
import com.brirolio.wxb.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows given to the adapter; loadData clears and rebuilds them each time, and noData clears
     * them.
     */
    private List<MonthOfDayInfo> list;
    private MonthOfDayAdapter adapter;
    private AListView listView;
    private TextView tv_no_data, tv_dept_time, tv_line;
    private ScrollView scrollView;
    /**
     * Entries from the schedule's GENERAL field split on commas; judgeWeek compares each one
     * against "周" plus the day's weekday, and the field stays null until the schedule loads.
     */
    private String[] weeks;
    /**
     * Four reference times in slot order: morning start, morning end, afternoon start, afternoon
     * end; index i pairs with REGISTER_TYPE i + 1 in loadData.
     */
    private List<String> times;
    /**
     * Read once from the intent and reused for every sign-record query, including those started by
     * calendar taps.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_sign);
        list = new ArrayList<>();
        times = new ArrayList<>();
        initView();
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        GridCalendarView gridMonthView = (GridCalendarView) findViewById(R.id.gridMonthView);

        CircleImageView iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        final TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_dept_time = (TextView) findViewById(R.id.tv_dept_time);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        listView = (AListView) findViewById(R.id.listview);

        adapter = new MonthOfDayAdapter(this);
        listView.setAdapter(adapter);

        tv_back.setOnClickListener(this);

        // Every value comes from the launching intent; the day arrives under the BIRTHDAY key and
        // must be dash-separated year-month-day, since it is split and parsed below.
        Intent intent = getIntent();
        String avatar = intent.getStringExtra("AVATAR");
        String name = intent.getStringExtra("USER_NAME");

        String date = intent.getStringExtra("BIRTHDAY");
        user_id = intent.getStringExtra("USER_ID");
        String dept_id = intent.getStringExtra("DEPT_ID");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar)
                .build();
        ImageLoader.getInstance().displayImage(avatar, iv_icon, options);
        // Falls back to the user id when no name was passed.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        } else {
            tv_name.setText(user_id);
        }
        tv_date.setText(date + "  星期" + DateUtils.getInstance().getWeekOfDate(date));

        gridMonthView.setDayTheme(iDayTheme);
        gridMonthView.setHaveLine(false);

        // The month is reduced by one because setSelectDate takes a zero-based month, so a day in
        // the third month selects index 2.
        String[] split = date.split("-");
        gridMonthView.setSelectDate(Integer.parseInt(split[0]), (Integer.parseInt(split[1])) - 1, Integer.parseInt(split[2]));
        // A tapped day updates the heading and reloads rows with the current times and weeks; it
        // does not fetch the schedule again.
        gridMonthView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                String date = DateUtils.getInstance().YMDtoDate(year, month, day);
                tv_date.setText(date + "  星期" + DateUtils.getInstance().getWeekOfDate(date));
                showData(date);
            }
        });

        // Rows for the starting day load only after the schedule request finishes, which keeps
        // times filled before loadData runs.
        getDeptTime(dept_id, date);
    }

    /**
     * Chooses between fetching records and showing the empty state, based on how dateCompareBefore
     * places the day against getDate3(). The empty-state text is set first, so the message that
     * fits this branch is already in place if the result ends in noData.
     */
    private void showData(String date) {
        if (DateUtils.getInstance().dateCompareBefore(date, DateUtils.getInstance().getDate3())) {

            tv_no_data.setText("当天休息");

            getSignInfo(date);
        } else {
            tv_no_data.setText("暂无签到信息");

            noData();
        }
    }

    /**
     * Loads the duty config by joining department and attend_config on DUTY_TYPE and filtering on
     * the department id; only the first returned row is used. On success it fills weeks and times,
     * shows the schedule line and continues to showData. Any other outcome shows the empty state
     * without building rows.
     */
    private void getDeptTime(String dept_id, final String date) {
        //显示进度条
        showProgressDialogMessage("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "department|attend_config");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        map.put("W", "department.DEPT_ID=" + dept_id);

        NetClient.getInstance().getDepartmentApi().departmentOfTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    DeptTimeResult deptTimes = response.body();
                    if (deptTimes.isStatus()) {
                        DeptTimeResult.DeptTime deptTime = deptTimes.getData().get(0);

                        //设置周几上班
                        weeks = deptTime.getGENERAL().split(",");
                        tv_dept_time.setVisibility(View.VISIBLE);
                        // Cleared first so a repeated load never leaves more than four entries.
                        times.clear();
                        times.add(deptTime.getREFERENCETIME1());
                        times.add(deptTime.getREFERENCETIME2());
                        times.add(deptTime.getREFERENCETIME3());
                        times.add(deptTime.getREFERENCETIME4());
                        tv_dept_time.setText(deptTime.getDUTYNAME() + " 上午(" + deptTime.getREFERENCETIME1() + "-" + deptTime.getREFERENCETIME2() + ")" + " 下午(" + deptTime.getREFERENCETIME3() + "-" + deptTime.getREFERENCETIME4() + ")");

                        showData(date);
                    } else {
                        noData();
                    }
                } else {
                    noData();
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                noData();
            }
        });
    }

    /**
     * Queries attend_sign for this user's records on the given day. A successful status passes the
     * records to loadData, which closes the dialog itself. Every other outcome, including a
     * network failure, falls back on judgeWeek: a matching weekday shows the empty state,
     * otherwise four unsigned rows are built from times.
     */
    private void getSignInfo(final String date) {
        //显示进度条
        showProgressDialogMessage("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("table", "attend_sign");
        map.put("W", "(USER_ID='" + user_id + "' AND REGISTER_DATE = '" + date + "')");
        NetClient.getInstance().getSignInApi().getSignInfo(map).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                if (response.isSuccessful()) {
                    SignInResult signInResult = response.body();
                    if (signInResult.isStatus()) {
                        List<AttendanceDate> data = signInResult.getData();
                        loadData(data, date);

                    } else {
                        if (judgeWeek(date)) {
                            noData();
                        } else {
                            loadData(null, date);
                        }
                        dismissDialog();
                    }
                } else {
                    if (judgeWeek(date)) {
                        noData();
                    } else {
                        loadData(null, date);
                    }
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                if (judgeWeek(date)) {
                    noData();
                } else {
                    loadData(null, date);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Returns true when any entry of weeks equals "周" followed by the day's weekday from
     * getWeekOfDate. Returns false when the schedule has not loaded or nothing matches.
     */
    private boolean judgeWeek(String date) {
        boolean isRestDay = false;
        if (weeks == null) {
            return false;
        }
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i].equals("周" + DateUtils.getInstance().getWeekOfDate(date))) {
                isRestDay = true;
                break;
            }
        }
        return isRestDay;
    }

    /**
     * Builds one row per reference time, then one row per overtime record. For slot i it looks for
     * records whose REGISTER_TYPE is i + 1. Types 1 and 3 are clock-ins, judged on time or late
     * against the slot time; types 2 and 4 are clock-outs, judged on time or early. A slot with no
     * matching record, or with data null, becomes an unsigned row. If several records share a
     * type, each overwrites the same row, so the last one wins.
     */
    private void loadData(List<AttendanceDate> data, String date) {
        list.clear();

        for (int i = 0; i < times.size(); i++) {
            boolean isAdd = true;
            MonthOfDayInfo monthOfDayInfo = new MonthOfDayInfo();
            // 当天只显示已到时间的打卡项
            if (DateUtils.getInstance().getDate3().equals(date)) {
                if (DateUtils.getInstance().timeCompareBefore(times.get(i), DateUtils.getInstance().getTime1())) {
                } else {
                    continue;
                }
            }
            if (data != null) {
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getREGISTER_TYPE() == i + 1) {
                        isAdd = false;
                        // Types 1 and 2 belong to the morning pair, and 3 and 4 to the afternoon
                        // pair.
                        if (data.get(j).getREGISTER_TYPE() == 1 || data.get(j).getREGISTER_TYPE() == 2) {
                            monthOfDayInfo.setM("上");
                        } else {
                            monthOfDayInfo.setM("下");
                        }
                        // A non-empty REASON takes priority over REMARK for the note.
                        if (!TextUtils.isEmpty(data.get(j).getREASON())) {
                            monthOfDayInfo.setMark(data.get(j).getREASON());
                        } else {
                            monthOfDayInfo.setMark(data.get(j).getREMARK());
                        }
                        monthOfDayInfo.setAddress(data.get(j).getADDRESS());
                        monthOfDayInfo.setSignInTime("打卡时间 " + data.get(j).getREGISTER_TIME());
                        if (!TextUtils.isEmpty(data.get(j).getPHOTOGRAPH())) {
                            // PHOTOGRAPH holds comma-separated entries, and each one becomes one
                            // photo of the row.
                            String[] split = data.get(j).getPHOTOGRAPH().split(",");
                            ArrayList<String> photos = new ArrayList<>();
                            for (int k = 0; k < split.length; k++) {
                                photos.add(split[k]);
                            }
                            monthOfDayInfo.setPhotos(photos);
                        }
                        if (data.get(j).getREGISTER_TYPE() == 1 || data.get(j).getREGISTER_TYPE() == 3) {
                            // For a clock-in, the lateness is the gap from the slot time to the
                            // actual time on the record's date; for example, slot 09:00 and record
                            // 09:20 measure from 09:00 to 09:20.
                            if (DateUtils.getInstance().timeCompareBefore(data.get(j).getREGISTER_TIME(), times.get(i))) {
                                monthOfDayInfo.setSignStatus(MonthOfDayInfo.OVER);
                            } else {
                                monthOfDayInfo.setSignStatus(MonthOfDayInfo.LATER);
                                monthOfDayInfo.setLater(DateUtils.getInstance().getDiffOfTime(data.get(j).getREGISTER_DATE() + " " + times.get(i), data.get(j).getREGISTER_DATE() + " " + data.get(j).getREGISTER_TIME()));
                            }
                        } else {
                            // For a clock-out the order is reversed: the gap runs from the actual
                            // time to the slot time, so leaving at 17:40 for an 18:00 slot
                            // measures 17:40 to 18:00.
                            if (DateUtils.getInstance().timeCompareLate(data.get(j).getREGISTER_TIME(), times.get(i))) {
                                monthOfDayInfo.setSignStatus(MonthOfDayInfo.OVER);
                            } else {
                                monthOfDayInfo.setSignStatus(MonthOfDayInfo.EARLY);
                                monthOfDayInfo.setLater(DateUtils.getInstance().getDiffOfTime(data.get(j).getREGISTER_DATE() + " " + data.get(j).getREGISTER_TIME(), data.get(j).getREGISTER_DATE() + " " + times.get(i)));
                            }
                        }
                    }
                }
            }
            // Morning or afternoon is taken from the slot index here because no record supplied
            // it.
            if (isAdd) {
                if (i == 0 || i == 1) {
                    monthOfDayInfo.setM("上");
                } else {
                    monthOfDayInfo.setM("下");
                }
                monthOfDayInfo.setSignStatus(MonthOfDayInfo.NO_SIGN);
                monthOfDayInfo.setSignInTime("打卡时间 无");
            }
            // Even indices are clock-in slots and odd indices are clock-out slots, matching the
            // record types.
            if (i == 0) {
                monthOfDayInfo.setSignTime("(签到时间" + times.get(i) + ")");
            } else if (i == 1) {
                monthOfDayInfo.setSignTime("(签退时间" + times.get(i) + ")");
            } else if (i == 2) {
                monthOfDayInfo.setSignTime("(签到时间" + times.get(i) + ")");
            } else {
                monthOfDayInfo.setSignTime("(签退时间" + times.get(i) + ")");
            }
            list.add(monthOfDayInfo);
        }
        // Holds the time of the most recent type 5 record so the next type 6 can measure the
        // overtime span. Records are read in the order received, and a type 6 that comes before
        // any type 5 passes start_overtime as null.
        String start_overtime = null;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Types 5 and 6 each add an overtime row after the four slots; only type 6 rows
                // get a span.
                if (data.get(i).getREGISTER_TYPE() == 5 || data.get(i).getREGISTER_TYPE() == 6) {
                    MonthOfDayInfo monthOfDayInfo = new MonthOfDayInfo();
                    monthOfDayInfo.setSignStatus(MonthOfDayInfo.OVERTIME);
                    monthOfDayInfo.setSignInTime("打卡时间 " + data.get(i).getREGISTER_TIME());
                    monthOfDayInfo.setMark(data.get(i).getREASON());
                    monthOfDayInfo.setM("晚");
                    if (data.get(i).getREGISTER_TYPE() == 6) {
                        monthOfDayInfo.setLater(DateUtils.getInstance().getDiffOfTime(start_overtime, data.get(i).getREGISTER_TIME()));
                    } else if (data.get(i).getREGISTER_TYPE() == 5) {
                        start_overtime = data.get(i).getREGISTER_TIME();
                    }
                    list.add(monthOfDayInfo);
                }
            }
        }


        dismissDialog();
        tv_no_data.setVisibility(View.GONE);
        tv_dept_time.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.VISIBLE);
        adapter.setList(list);

        // Posted so the scroll runs after the new list has been laid out, which returns the view
        // to the top for each day.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Empty state: closes the dialog, empties the list and hides the schedule line and divider,
     * leaving only the no-data message visible.
     */
    private void noData() {
        dismissDialog();
        list.clear();
        adapter.setList(null);

        tv_no_data.setVisibility(View.VISIBLE);
        tv_dept_time.setVisibility(View.GONE);
        tv_line.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Calendar theme, created with the activity instance so it is ready when initView passes it to
     * setDayTheme; description and decoration sizes are 0.
     */
    private IDayTheme iDayTheme = new IDayTheme() {

        @Override
        public int colorSelectBG() {
            return Color.parseColor("#55acef");
        }

        @Override
        public int colorSelectDay() {
            return Color.parseColor("#FFFFFF");
        }

        @Override
        public int colorToday() {
            return Color.parseColor("#68CB00");
        }

        @Override
        public int colorMonthView() {
            return Color.parseColor("#FFFFFF");
        }

        @Override
        public int colorWeekday() {
            return Color.parseColor("#404040");
        }

        @Override
        public int colorWeekend() {
            return Color.parseColor("#b0b0b0");
        }

        @Override
        public int colorDecor() {
            return Color.parseColor("#68CB00");
        }

        @Override
        public int colorRest() {
            return Color.parseColor("#808080");
        }

        // 上班标志色
        @Override
        public int colorWork() {
            return Color.parseColor("#FF9B12");
        }

        // 工作日 描述文字 颜色
        @Override
        public int colorDesc() {
            return Color.parseColor("#FF9B12");
        }

        @Override
        public int sizeDay() {
            // Day text size is converted from 15 dp to pixels for this screen.
            return ActivityUtils.dip2px(15.0F, MonthSignActivity.this);
        }

        @Override
        public int sizeDesc() {
            return 0;
        }

        @Override
        public int sizeDecor() {
            return 0;
        }

        @Override
        public int dateHeight() {
            return ActivityUtils.dip2px(5.0F, MonthSignActivity.this);
        }

        @Override
        public int colorLine() {
            return Color.parseColor("#FFFFFF");
        }

        @Override
        public int smoothMode() {
            return 0;
        }

        @Override
        public int colorHoliday() {
            return Color.parseColor("#FF0000");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片缓存
        Bimp.tempSelectBitmap.clear();
    }
}
