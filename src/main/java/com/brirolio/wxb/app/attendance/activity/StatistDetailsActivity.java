/*
 * Shows per-day attendance statistics for a date range, optionally narrowed to a department and a
 * single user, as four chart series. onCreate reads the filter extras and starts a strictly
 * sequential chain of Retrofit requests: sign-in sheet, visits, overtime sheet, then the
 * department's attendance-time config. Each request is started from the previous callback, so they
 * can share one parameter map. When the chain completes, screen() buckets every returned record by
 * calendar day into sign-in, visit, overtime and late/early counts and passes them, with titles,
 * colors, weekdays and day numbers, to StatDtilAdapter.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.StatDtilAdapter;
import com.brirolio.wxb.model.AttSheetResult;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.VisitResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

//考勤统计详情界面
public class StatistDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView back, excel;
    private ListView listView;
    /**
     * Request parameter map shared by all four queries; each request clears and refills it, which
     * works only because a request is never started before the previous one has answered.
     */
    private HashMap<String, String> hashmap;
    private String startTime, endTime, dept_id, account, name;
    /**
     * Results of the sign-in and overtime queries; both use the AttSheetResult shape because both
     * are sent through getSignInInfo.
     */
    private AttSheetResult attSheetResult, overtimeResult;
    private VisitResult visitResult;
    /**
     * Captured once in onCreate and used as the spreadsheet file name, so every excel click in
     * this activity opens the same path.
     */
    private long createTime;
    private ArrayList<String> fullDates, titles;
    /**
     * Per-day counters filled by screen(); index i of each list belongs to the day at fullDates
     * index i.
     */
    private ArrayList<Integer> signins, visits, overtimes, lates;
    private DeptTimeResult deptTimeResult;
    private StatDtilAdapter adapter;
    /**
     * Gates the excel button; onClick opens the file only while this is true.
     */
    private boolean open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statist_details);
        back = (TextView) findViewById(R.id.tv_back);
        excel = (TextView) findViewById(R.id.tv_excel);
        listView = (ListView) findViewById(R.id.listview);
        back.setOnClickListener(this);
        excel.setOnClickListener(this);
        lates = new ArrayList<Integer>();
        visits = new ArrayList<Integer>();
        overtimes = new ArrayList<Integer>();
        signins = new ArrayList<Integer>();
        adapter = new StatDtilAdapter(StatistDetailsActivity.this);
        listView.setAdapter(adapter);
        // Filters come from the launching screen: the start and end date strings, an optional
        // department id, a user account, and a display name used in the chart titles.
        Intent intent = getIntent();
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dept_id = intent.getStringExtra("dept_id");
        account = intent.getStringExtra("account");
        name = intent.getStringExtra("NAME");
        hashmap = new HashMap<String, String>();
        createTime = System.currentTimeMillis();
        // Starts the request chain; the adapter is already attached, so it has nothing to draw
        // until screen() calls setData.
        getSignin();
    }

    //请求签到统计数据，部门人员的签到
    private void getSignin() {
        // Clearing drops keys left by an earlier query, for example the longer field list of
        // another table.
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "attend_sheet|user");
        hashmap.put("ON", "attend_sheet.USER_ID=user.USER_ID");
        hashmap.put("F", "user.USER_NAME|attend_sheet.USER_ID|attend_sheet.REGISTER_DATE|attend_sheet.WEEK|attend_sheet.DUTY_TIME1|attend_sheet.DUTY_TIME2|attend_sheet.DUTY_TIME3|attend_sheet.DUTY_TIME4|attend_sheet.DUTY_TIME5|attend_sheet.DUTY_TIME6");
        StringBuffer stringBuffer = new StringBuffer();
        // Equal start and end give a single-date match; otherwise an inclusive range on
        // REGISTER_DATE.
        if (startTime.equals(endTime)){
            stringBuffer.append("attend_sheet.REGISTER_DATE='"+startTime+"'");
        }else {
            stringBuffer.append("attend_sheet.REGISTER_DATE >= '"+startTime+"' and attend_sheet.REGISTER_DATE <= '"+endTime+"'");
        }
        // Empty or null dept_id means no department filter; getDeptTime relies on the same test.
        if (!TextUtils.isEmpty(dept_id)){
            stringBuffer.append(" and user.DEPT_ID="+dept_id);
        }
        // Any account other than the literal "请选择" restricts rows to that user id.
        if (!account.equals("请选择")){
            stringBuffer.append(" and attend_sheet.USER_ID='"+account+"'");
        }
        // The whole condition is wrapped in parentheses and sent as the W parameter, beside T,
        // table, ON and F, which name the join and the columns.
        hashmap.put("W", "("+stringBuffer.toString()+")");//条件
        NetClient.getInstance().getSignInApi().getSignInInfo(hashmap).enqueue(new retrofit2.Callback<AttSheetResult>() {
            @Override
            public void onResponse(Call<AttSheetResult> call, Response<AttSheetResult> response) {
                if (response.isSuccessful()) {
                    attSheetResult = response.body();
                    // The chain continues only when the body reports a true status; otherwise it
                    // stops here and screen() is never reached.
                    if (attSheetResult.isStatus()){
                        Log.d("StatistDetailsActivity", "attSheetResult:" + String.valueOf(attSheetResult));
                        getVisitInfo();//请求拜访数据
                    }
                }
            }

            @Override
            public void onFailure(Call<AttSheetResult> call, Throwable t) {
                Log.d("StatistActivity", String.valueOf(t.getMessage()));
                // A failed sign-in request still moves on to visits, leaving attSheetResult null,
                // which screen() checks for.
                getVisitInfo();//请求拜访数据
            }
        });
    }
    //请求加班数据
    private void getOvertimeInfo(){
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "overtime_sheet|user");
        hashmap.put("ON", "overtime_sheet.USER_ID=user.USER_ID");
        hashmap.put("F", "user.USER_NAME|overtime_sheet.USER_ID|overtime_sheet.REGISTER_DATE|overtime_sheet.WEEK|overtime_sheet.DUTY_TIME1|overtime_sheet.DUTY_TIME2|overtime_sheet.DUTY_TIME3|overtime_sheet.DUTY_TIME4|overtime_sheet.DUTY_TIME5|overtime_sheet.DUTY_TIME6");
        StringBuffer stringBuffer = new StringBuffer();
        if (startTime.equals(endTime)){
            stringBuffer.append("overtime_sheet.REGISTER_DATE='"+startTime+"'");
        }else {
            stringBuffer.append("overtime_sheet.REGISTER_DATE >= '"+startTime+"' and overtime_sheet.REGISTER_DATE <= '"+endTime+"'");
        }
        if (!TextUtils.isEmpty(dept_id)){
            stringBuffer.append(" and user.DEPT_ID="+dept_id);
        }
        if (!account.equals("请选择")){
            stringBuffer.append(" and overtime_sheet.USER_ID='"+account+"'");
        }
        hashmap.put("W", "("+stringBuffer.toString()+")");//条件
        // Overtime rows are read through the same endpoint and result type as sign-in rows, with
        // overtime_sheet named as the table.
        NetClient.getInstance().getSignInApi().getSignInInfo(hashmap).enqueue(new retrofit2.Callback<AttSheetResult>() {
            @Override
            public void onResponse(Call<AttSheetResult> call, Response<AttSheetResult> response) {
                if (response.isSuccessful()) {
                    overtimeResult = response.body();
                    if (overtimeResult.isStatus()){
                        Log.d("StatistDetailsActivity", "overtime:" + String.valueOf(overtimeResult));
                        // Only a successful overtime answer leads on; onFailure below only logs,
                        // so the chain ends there and the adapter gets no data.
                        getDeptTime();//请求部门考勤时间设置
                    }
                }
            }

            @Override
            public void onFailure(Call<AttSheetResult> call, Throwable t) {
                Log.d("StatistActivity", String.valueOf(t.getMessage()));
            }
        });
    }

    //请求拜访数据
    private void getVisitInfo() {
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "visit_sheet|user");
        hashmap.put("ON", "visit_sheet.USER_ID=user.USER_ID");
        // Visits carry a SIGN_DATE instead of REGISTER_DATE and no duty times; screen() only
        // counts visit rows per date.
        hashmap.put("F", "user.USER_NAME|visit_sheet.USER_ID|visit_sheet.SIGN_DATE|visit_sheet.WEEK");
        StringBuffer stringBuffer = new StringBuffer();
        if (startTime.equals(endTime)){
            stringBuffer.append("visit_sheet.SIGN_DATE='"+startTime+"'");
        }else {
            stringBuffer.append("visit_sheet.SIGN_DATE >= '"+startTime+"' and visit_sheet.SIGN_DATE <= '"+endTime+"'");
        }
        if (!TextUtils.isEmpty(dept_id)){
            stringBuffer.append(" and user.DEPT_ID="+dept_id);
        }
        if (!account.equals("请选择")){
            stringBuffer.append(" and visit_sheet.USER_ID='"+account+"'");
        }
        hashmap.put("W", "("+stringBuffer.toString()+")");//条件
        NetClient.getInstance().getSignInApi().getVisitInfo(hashmap).enqueue(new retrofit2.Callback<VisitResult>() {
            @Override
            public void onResponse(Call<VisitResult> call, Response<VisitResult> response) {
                if (response.isSuccessful()) {
                    visitResult = response.body();
                    if (visitResult.isStatus()){
                        Log.d("StatistDetailsActivity", "visitResult:" + String.valueOf(visitResult));
                        // Visit data is optional downstream: both success and failure continue to
                        // the overtime request.
                        getOvertimeInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitResult> call, Throwable t) {
                Log.d("StatistActivity", String.valueOf(t.getMessage()));
                getOvertimeInfo();
            }
        });
    }

    //请求部门考勤时间设置
    private void getDeptTime(){
        // With no department there is no attendance-time config to compare against, so screen()
        // runs with deptTimeResult null and counts no late or early entries.
        if (TextUtils.isEmpty(dept_id)){//未选择部门时不请求考勤时间设置
            screen();
            return;
        }
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "department|attend_config");
        hashmap.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        hashmap.put("F", "department.DEPT_ID|attend_config.DUTY_NAME|attend_config.GENERAL|" +
                "attend_config.LEGAL_HOLIDAY|attend_config.REFERENCE_TIME1|attend_config.REFERENCE_TIME2" +
                "|attend_config.REFERENCE_TIME3|attend_config.REFERENCE_TIME4");
        // The condition matches the department whose DUTY_TYPE joins to attend_config; screen()
        // reads only the first returned row.
        hashmap.put("W", "department.DEPT_ID="+dept_id);//条件
        NetClient.getInstance().getSignInApi().deptTime(hashmap).enqueue(new retrofit2.Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    deptTimeResult = response.body();
                    if (deptTimeResult.isStatus()){
                        Log.d("StatistDetailsActivity", "deptTimeResult:" + String.valueOf(deptTimeResult));
                        // The last link of the chain; by now every earlier result that answered
                        // successfully is stored in its field.
                        screen();//请求到所有数据后进行筛选，存到集合供adpater进行加载图表
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                Log.d("StatistActivity", String.valueOf(t.getMessage()));
            }
        });
    }

    private void screen(){
        ArrayList<String> dates = new ArrayList<>();
        // fullDates lists every day from startTime to endTime and sets the x-axis; records dated
        // outside it are never counted.
        fullDates = DateUtils.getInstance().getDates(startTime, endTime);//获取开始时间和结束时间之间的所有天数，
        String[] weeks = new String[fullDates.size()];//星期
        for (int i = 0; i < fullDates.size(); i++) {
            // Drops the first eight characters, so for a yyyy-MM-dd string only the two-digit day
            // of month remains as the label.
            String dt  = fullDates.get(i).substring(8, fullDates.get(i).length());
            dates.add(dt);//获取当天的天数
            weeks[i] = DateUtils.getInstance().getWeekOfDate(fullDates.get(i));//获取当天是星期几
            Log.d("StatistDetailsActivity", weeks[i]);
        }
        // For each day every result list is scanned in full and rows whose date string equals that
        // day are counted, so the work grows with days times records.
        for (int i = 0; i < fullDates.size(); i++) {//每天数据的集合
            int signin = 0;//签到次数
            int late = 0;//迟到，早退次数
            int overtime = 0;//加班次数
            int visit = 0;//拜访次数
            // All four counters, visits included, are filled only when sign-in data arrived;
            // otherwise the day gets zeros.
            if (attSheetResult != null){//签到数据已获取
                for (int j = 0; j < attSheetResult.getData().size(); j++) {//从每天中筛选当天的数据
                    if (attSheetResult.getData().get(j).getREGISTERDATE().equals(fullDates.get(i))){//相同日期的数据进行统计
                        // Each shown comparison counts one when DateUtils returns false:
                        // DUTY_TIME1 and DUTY_TIME3 go to timeCompareLate, DUTY_TIME2 and
                        // DUTY_TIME4 to timeCompareBefore, each against the matching
                        // REFERENCE_TIME of config row 0, so a day can add up to four per record.
                        if (deptTimeResult != null && !deptTimeResult.getData().isEmpty()){//有考勤时间设置时统计迟到早退
                        if (!DateUtils.getInstance().timeCompareLate(
                                attSheetResult.getData().get(j).getDUTYTIME1(), deptTimeResult.getData().get(0).getREFERENCETIME1())){//第一次签到是否迟到
                            late++;//迟到加1
                        }
                        if (!DateUtils.getInstance().timeCompareBefore(attSheetResult.getData().get(j).getDUTYTIME2(),
                                deptTimeResult.getData().get(0).getREFERENCETIME2())){//第二次签到是否早退
                            late++;//迟到/早退加1
                        }
                        if (!DateUtils.getInstance().timeCompareLate(attSheetResult.getData().get(j).getDUTYTIME3(),
                                deptTimeResult.getData().get(0).getREFERENCETIME3())){
                            late++;//迟到/早退加1
                        }
                        if (!DateUtils.getInstance().timeCompareBefore(attSheetResult.getData().get(j).getDUTYTIME4(),
                                deptTimeResult.getData().get(0).getREFERENCETIME4())){
                            late++;//迟到/早退加1
                        }
                        }
                        // A duty time of "00:00:00" marks a slot with no sign-in; each other slot
                        // of the six counts one sign-in.
                        if (!attSheetResult.getData().get(j).getDUTYTIME1().equals("00:00:00")){
                            signin++;
                        }
                        if (!attSheetResult.getData().get(j).getDUTYTIME2().equals("00:00:00")){
                            signin++;
                        }
                        if (!attSheetResult.getData().get(j).getDUTYTIME3().equals("00:00:00")){
                            signin++;
                        }
                        if (!attSheetResult.getData().get(j).getDUTYTIME4().equals("00:00:00")){
                            signin++;
                        }
                        // Slots five and six count both as sign-ins and as overtime. For example,
                        // a record with slots one to four and five filled gives signin 5 and
                        // overtime 1 before overtime_sheet rows are added.
                        if (!attSheetResult.getData().get(j).getDUTYTIME5().equals("00:00:00")){//加班
                            signin++;
                            overtime++;
                        }
                        if (!attSheetResult.getData().get(j).getDUTYTIME6().equals("00:00:00")){
                            signin++;
                            overtime++;
                        }
                    }
                }
                // A null visitResult, from a failed visit request, leaves visit at 0 for every
                // day.
                if (visitResult != null) {//拜访请求失败时不统计拜访次数
                    for (int j = 0; j < visitResult.getData().size(); j++) {//从每天中筛选当天的数据
                        if (visitResult.getData().get(j).getSIGNDATE().equals(fullDates.get(i))){
                            visit++;
                        }
                    }
                }
                // Each overtime_sheet row on this day adds one more, on top of the slot-based
                // overtime above; with slot five filled and two such rows, overtime is 3.
                for (int j = 0; j < overtimeResult.getData().size(); j++) {//从每天中筛选当天的数据
                    if (overtimeResult.getData().get(j).getREGISTERDATE().equals(fullDates.get(i))){
                        overtime++;
                    }
                }
            }
            // Appended in day order, keeping all four lists the same length as fullDates.
            signins.add(signin);//存入每天的签到次数
            visits.add(visit);//存入每天的拜访次数
            overtimes.add(overtime);//存入每天的加班次数
            lates.add(late);//存入每天的迟到早退次数
        }
        // Series order is sign-ins, visits, overtime, late/early; titles and colors below are
        // built in the same order and matched to data by position.
        ArrayList<ArrayList<Integer>> data = new ArrayList<>();
        data.add(signins);
        data.add(visits);
        data.add(overtimes);
        data.add(lates);
        titles = new ArrayList<>();
        // Each title joins the start date, "至", the end date, the person's name and the series
        // label.
        titles.add(startTime+"至"+endTime+name+"正常考勤签到次数");
        titles.add(startTime+"至"+endTime+name+"拜访次数");
        titles.add(startTime+"至"+endTime+name+"加班签到次数");
        titles.add(startTime+"至"+endTime+name+"迟到/早退签到次数");
        // One color per series, in the same order as data and titles.
        String[] colors = {"#6FCD78", "#03A9F4", "#fabf40", "#d33f3f"};
        Log.d("StatistDetailsActivity", "data:" + data);
        Log.d("StatistDetailsActivity", "colors:" + colors);
        Log.d("StatistDetailsActivity", "weeks:" + weeks);
        Log.d("StatistDetailsActivity", "titles:" + titles);
        Log.d("StatistDetailsActivity", "dates:" + dates);
        // The adapter gets the series, colors, weekday names, titles and day labels; weeks and
        // dates are indexed like fullDates.
        adapter.setData(data,colors, weeks, titles, dates);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_excel:
                // When open is false the click does nothing.
                if (open){
                    // The path is the external storage root plus /wxb/ and createTime with an .xls
                    // extension, the same name for this activity's whole lifetime.
                    File file = new File(Environment.getExternalStorageDirectory() + "/wxb/" + createTime + ".xls");
                    Intent intent = new Intent();
                    // NEW_TASK launches the viewer app in its own task, and the Excel MIME type
                    // lets the system pick an app that handles spreadsheet files.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    startActivity(intent);
                }
                break;
        }
    }
}
