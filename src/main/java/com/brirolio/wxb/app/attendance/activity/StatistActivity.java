/*
 * Builds a monthly attendance summary for a chosen department and set of users, and fills a
 * per-day grid of marks for each person. The drawer form holds department, user, year and month
 * fields, and picking a department fetches that department's users. search() then chains four
 * requests one after another: sign-ins, business trips, leave and outings. Each request starts the
 * next one from its callback, and a last request fetches each department's working times. These
 * results are kept in shared fields. count() reads them to give StatAdapter per-person tallies,
 * and screen() reads them later on a worker thread to fill six slots per day for each person, so
 * the chain must have finished before either one runs.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.MultItemAdapter;
import com.brirolio.wxb.app.attendance.adapter.StatAdapter;
import com.brirolio.wxb.model.AttendEvection;
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.runtimepermissions.PermissionsManager;
import com.brirolio.wxb.runtimepermissions.PermissionsResultAction;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤统计查询
 */
public class StatistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filter fields live in the drawer layout inflated in initView; search() reads their text, and
     * an empty text means "not chosen" (or "all users" for tv_user).
     */
    private TextView tv_back, tv_search, tv_dept, tv_user, tv_year, tv_month;
    private FrameLayout fl;
    private DrawerLayout drawerLayout;
    /**
     * Current year, set once in onCreate; onClick uses it to list the 20 selectable years and to
     * decide how many months to offer.
     */
    private int year;
    /**
     * Reused by onClick as the number of months to offer for the chosen year, not as the selected
     * month.
     */
    private int month;
    /**
     * deptNames is filled by getData from the department list, in the same order, and feeds the
     * department picker.
     */
    private String[] deptNames, chara;
    private String dept = "请选择", account = "请选择";
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private StatAdapter adapter;
    private TextView tv_no_data;
    private ImageView imageView;
    private ActivityUtils activityUtils;
    private ArrayList<String> user;
    /**
     * Department list from getData; search(), linkDept() and the department picker use it to turn
     * a department name into its DEPT_ID.
     */
    private DepartmentResult result;
    /**
     * Users of the most recently picked department, replaced by getUser; it is null while that
     * request is pending or after it fails.
     */
    private LoginResult allUsers;
    private ProgressDialog progressDialog;
    /**
     * The four query results are set to null by search() before the chain starts, so a null field
     * here means that step failed or was not reached.
     */
    private SignInResult signInResult;
    private OutResult outResult;
    private EvectionResult evectionResult;
    private LeaveResult leaveResult;
    /**
     * Per-person counts, rebuilt by count() with one entry per allNames entry in the same order.
     */
    private List<Integer> laters, earlys, visits, outs, evections, leaves;
    /**
     * Display keys of the searched users: USER_NAME, or USER_ID when the name is empty, in search
     * order; records are matched against these by id or name.
     */
    private List<String> allNames;
    /**
     * Per-department reference times (REFERENCETIME1..4), workplace coordinates and GENERAL
     * weekday list, fetched by departOfTime at the end of the chain.
     */
    private DeptTimeResult deptTime;
    private String startTime, endTime, morning, aftermoon, night;
    /**
     * Built by screen(): nameList copies allNames, and depart_ids holds each person's DEPT_ID as
     * text at the same index.
     */
    private List<String> nameList;
    private List<String> depart_ids;

    /**
     * Sets up the counters, captures the current date, wires the views and starts the department
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statist);


        activityUtils = new ActivityUtils(this);
        // Created once here; count() clears and refills these same lists on every search.
        laters = new ArrayList<>();
        earlys = new ArrayList<>();
        visits = new ArrayList<>();
        outs = new ArrayList<>();
        evections = new ArrayList<>();
        leaves = new ArrayList<>();
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so in March this is 2.
        month = Calendar.getInstance().get(Calendar.MONTH);

        initView();

        // The department request starts at once so the department picker has names ready; until it
        // returns, tapping tv_dept only shows a waiting toast.
        getData();

    }

    /**
     * Finds the views, attaches the list adapter, inflates the filter form into the drawer and
     * registers this activity as click listener.
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView size itself from its content.
        manager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setBackgroundResource(R.color.bg_light_grey1);  //背景色

        adapter = new StatAdapter(this);
        recyclerView.setAdapter(adapter);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Shown as a prompt until the first search; search() later swaps the text for the
        // no-records message.
        tv_no_data.setText("请选择查询条件！");
        tv_no_data.setVisibility(View.VISIBLE);
        imageView = (ImageView) findViewById(R.id.imageview);
        // The export icon stays hidden until a query has finished (deptIdOfScreen or departOfTime
        // shows it).
        imageView.setVisibility(View.GONE);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fl = (FrameLayout) findViewById(R.id.fl);

        // The filter form is inflated separately and added to the drawer frame, so its fields must
        // be looked up on this view rather than on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.statist_right_content, null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fl.addView(view, relLayoutParams);

        // The drawer starts open so the filter form is the first thing the user sees.
        drawerLayout.openDrawer(fl);

        tv_dept = (TextView) view.findViewById(R.id.tv_dept);
        tv_user = (TextView) view.findViewById(R.id.tv_user);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_month = (TextView) view.findViewById(R.id.tv_month);

        // Pull-to-refresh is disabled; the listener only stops the spinner in case it ever fires.
        swip.setEnabled(false);

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swip.setRefreshing(false);
            }
        });

        // All taps funnel into onClick, which switches on the view id.
        tv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_dept.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * 空的空事件，防止穿透点击事件
     */
    public void empty(View v) {
    }

    /**
     * 统计考勤结果
     */
    private void count() {
        // Turns the four results into per-person totals; it runs on the main thread at the end of
        // the request chain.
        Log.d("StatistActivity", "allNames:" + allNames);
        // All four null means no step of the chain stored a body, so the list is emptied and the
        // no-data text is shown.
        if (signInResult == null && outResult == null && evectionResult == null && leaveResult == null) {
            progressDialog.dismiss();
            imageView.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
            // Passing nulls clears whatever the adapter showed for the previous search.
            adapter.setData(null, null, null, null, null, null, null);
            Log.d("StatistActivity", "没有查询到任何数据");
        } else {
            tv_no_data.setVisibility(View.GONE);
            laters.clear();
            earlys.clear();
            visits.clear();
            outs.clear();
            evections.clear();
            leaves.clear();

            // Each person is checked against every record of each result, so the work grows with
            // people times records.
            for (int i = 0; i < allNames.size(); i++) {

                int visit = 0, late = 0, early = 0, out = 0, evection = 0, leave = 0;

                if (signInResult != null) {
                    for (int j = 0; j < signInResult.getData().size(); j++) {

                        // Records match on either USER_ID or USER_NAME, because allNames holds the
                        // name or, when that is empty, the id.
                        if (allNames.get(i).equals(signInResult.getData().get(j).getUSER_ID()) || allNames.get(i).equals(signInResult.getData().get(j).getUSER_NAME())) {

                            // KIND "B" records are counted as visits and skip the time and
                            // distance checks.
                            if (signInResult.getData().get(j).getKIND().equals("B")) {
                                visit++;
                            } else {
                                AttendanceDate attendanceDate = signInResult.getData().get(j);
                                DeptTimeResult.DeptTime userDeptTime = null;
                                // Finds the working-time row for the record's department; DEPT_ID
                                // there is text, so the record's numeric id is converted with +
                                // "", and when several rows match, the last one wins.
                                for (int k = 0; k < deptTime.getData().size(); k++) {
                                    if (deptTime.getData().get(k).getDEPT_ID().equals(attendanceDate.getDEPT_ID() + "")) {
                                        userDeptTime = deptTime.getData().get(k);
                                    }
                                }
                                LatLng latLng1 = new LatLng(Double.parseDouble(attendanceDate.getLATITUDE()), Double.parseDouble(attendanceDate.getLONGITUDE()));
                                LatLng latLng2 = new LatLng(Double.parseDouble(userDeptTime.getLATITUDE()), Double.parseDouble(userDeptTime.getLONGITUDE()));
                                // DistanceUtil returns metres; a sign-in closer than 300 m to the
                                // department's coordinates counts as on site.
                                double distance = DistanceUtil.getDistance(latLng1, latLng2);
                                boolean inRange = false;
                                if (distance < 300) {
                                    inRange = true;
                                }

                                // Types 1 and 3 are checked as arrivals (must be before
                                // REFERENCETIME1 or REFERENCETIME3) and types 2 and 4 as
                                // departures (must be later than REFERENCETIME2 or
                                // REFERENCETIME4). A record that fails the time test or is out of
                                // range counts: for example, type 1 at 08:50 against 09:00 but 500
                                // m away still adds to late. Other types add nothing.
                                if (attendanceDate.getREGISTER_TYPE() == 1) {
                                    if (!(DateUtils.getInstance().timeCompareBefore(attendanceDate.getREGISTER_TIME(), userDeptTime.getREFERENCETIME1()) && inRange)) {
                                        late++;
                                    }
                                } else if (attendanceDate.getREGISTER_TYPE() == 2) {
                                    if (!(DateUtils.getInstance().timeCompareLate(attendanceDate.getREGISTER_TIME(), userDeptTime.getREFERENCETIME2()) && inRange)) {
                                        early++;
                                    }
                                } else if (attendanceDate.getREGISTER_TYPE() == 3) {
                                    if (!(DateUtils.getInstance().timeCompareBefore(attendanceDate.getREGISTER_TIME(), userDeptTime.getREFERENCETIME3()) && inRange)) {
                                        late++;
                                    }
                                } else if (attendanceDate.getREGISTER_TYPE() == 4) {
                                    if (!(DateUtils.getInstance().timeCompareLate(attendanceDate.getREGISTER_TIME(), userDeptTime.getREFERENCETIME4()) && inRange)) {
                                        early++;
                                    }
                                }
                            }
                        }
                    }
                }

                // Outings, trips and leave are counted per record, not per day covered.
                if (outResult != null) {
                    for (int j = 0; j < outResult.getData().size(); j++) {
                        if (allNames.get(i).equals(outResult.getData().get(j).getUSER_ID()) || allNames.get(i).equals(outResult.getData().get(j).getUSER_NAME())) {
                            out++;
                        }
                    }
                }

                if (evectionResult != null) {
                    for (int j = 0; j < evectionResult.getData().size(); j++) {
                        if (allNames.get(i).equals(evectionResult.getData().get(j).getUSER_ID()) || allNames.get(i).equals(evectionResult.getData().get(j).getUSER_NAME())) {
                            evection++;
                        }
                    }
                }

                if (leaveResult != null) {
                    for (int j = 0; j < leaveResult.getData().size(); j++) {
                        if (allNames.get(i).equals(leaveResult.getData().get(j).getUSER_ID()) || allNames.get(i).equals(leaveResult.getData().get(j).getUSER_NAME())) {
                            leave++;
                        }
                    }
                }

                // Appending inside the person loop keeps every counter list aligned with allNames
                // by index.
                laters.add(late);
                earlys.add(early);
                visits.add(visit);
                outs.add(out);
                evections.add(evection);
                leaves.add(leave);
            }

            // The header date is the two label texts joined, for example "2023年" + "05月份".
            adapter.setDate(tv_year.getText().toString() + tv_month.getText().toString());
            adapter.setData(allNames, laters, earlys, visits, outs, evections, leaves);

            // The progress dialog shown by search() is dismissed on both branches.
            progressDialog.dismiss();
        }
    }

    /**
     * 查询考勤结果
     */
    public void search(View view) {
        // Sets the message count() will reveal if nothing is found; it is hidden again until then.
        tv_no_data.setText("搜索不到符合记录！");
        tv_no_data.setVisibility(View.GONE);
        // 判断查询条件
        if (TextUtils.isEmpty(tv_dept.getText().toString())) {
            activityUtils.showToast("请选择部门");
        } else if (TextUtils.isEmpty(tv_year.getText().toString())) {
            activityUtils.showToast("请选择年份");
        } else if (TextUtils.isEmpty(tv_month.getText().toString())) {
            activityUtils.showToast("请选择月份");
        } else {
            // Closing the drawer reveals the result list behind it.
            drawerLayout.closeDrawer(fl);

            // Stays -1 when the name matches no department, so no user is selected in the
            // all-users branch.
            int dept_id = -1;
            for (int i = 0; i < result.getData().size(); i++) {
                if (tv_dept.getText().toString().equals(result.getData().get(i).getDEPT_NAME())) {
                    dept_id = result.getData().get(i).getDEPT_ID();
                    break;
                }
            }

            // Collects quoted user ids with a trailing comma each, for example "u1","u2", — the
            // last comma is removed below.
            StringBuffer buffer = new StringBuffer();
            allNames = new ArrayList<>();
            // 如果用户为选择全部用户 则增加该部门下所有用户
            if (TextUtils.isEmpty(tv_user.getText().toString())) {
                // The allUsers null check ends the loop at once, leaving both the id list and
                // allNames empty.
                for (int i = 0; allUsers != null && i < allUsers.getData().size(); i++) {
                    if (allUsers.getData().get(i).getDEPT_ID() == dept_id) {
                        buffer.append("\"" + allUsers.getData().get(i).getUSER_ID() + "\",");
                        if (TextUtils.isEmpty(allUsers.getData().get(i).getUSER_NAME())) {
                            allNames.add(allUsers.getData().get(i).getUSER_ID());
                        } else {
                            allNames.add(allUsers.getData().get(i).getUSER_NAME());
                        }
                    }
                }
            } else {
                // 否则增加所选用户
                String[] split = tv_user.getText().toString().split("、");
                // The user field holds names joined with "、" by popMultWindow; each piece is
                // matched against id or name, and only the first matching user is taken.
                for (int i = 0; i < split.length; i++) {
                    for (int j = 0; j < allUsers.getData().size(); j++) {
                        if (allUsers.getData().get(j).getUSER_ID().equals(split[i]) || allUsers.getData().get(j).getUSER_NAME().equals(split[i])) {
                            buffer.append("\"" + allUsers.getData().get(j).getUSER_ID() + "\",");
                            if (TextUtils.isEmpty(allUsers.getData().get(j).getUSER_NAME())) {
                                allNames.add(allUsers.getData().get(j).getUSER_ID());
                            } else {
                                allNames.add(allUsers.getData().get(j).getUSER_NAME());
                            }
                            break;
                        }
                    }
                }
            }
            // Drops the trailing comma; an empty buffer stays empty.
            StringBuffer userIds = buffer.length() > 0 ? buffer.delete(buffer.length() - 1, buffer.length()) : buffer;

            // Labels look like "2023年" and "05月份", so the first 4 and 2 characters give the year
            // and the zero-padded month.
            String year = tv_year.getText().toString().substring(0, 4);
            String month = tv_month.getText().toString().substring(0, 2);
            String beginDate = year + "-" + month + "-" + "01";
            // The last day comes from the slot list size divided by 6 slots per day: for 2024 and
            // 02, 29 × 6 = 174 entries, and 174 / 6 = 29, so endDate is "2024-02-29".
            String endDate = year + "-" + month + "-" + (dateToCreateList(Integer.parseInt(year), Integer.parseInt(month)).size() / 6);

            // Clearing the old results keeps count() and deptIdOfScreen() from mixing in data from
            // the previous search.
            signInResult = null;
            leaveResult = null;
            evectionResult = null;
            outResult = null;
            // Starts the chain: sign-ins, then trips, leave and outings, then department times,
            // then count().
            getSignRecord(userIds.toString(), beginDate, endDate);

            imageView.setVisibility(View.GONE);
            // The dialog is created once and reused; Retrofit delivers the callbacks on the main
            // thread later, so showing it after enqueueing still comes before any callback runs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在查询，请稍等...");
            progressDialog.show();
        }
    }

    /**
     * 清空查询条件
     */
    public void clear(View view) {
        // Empty fields make search() stop at its first check until new values are chosen; allUsers
        // and the last results are kept.
        tv_user.setText("");
        tv_dept.setText("");
        tv_year.setText("");
        tv_month.setText("");
    }

    /**
     * 获取公司部门信息
     */
    private void getData() {
        // Asks only for DEPT_ID and DEPT_NAME; the "F" entry is a pipe-separated field list.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("F", RequestBody.create(null, "DEPT_ID|DEPT_NAME"));
        NetClient.getInstance().getDepartmentApi().getAllDEPT(map).enqueue(new Callback<DepartmentResult>() {
            @Override
            public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
                // deptNames is built only when the body reports status true; on failure or a false
                // status it stays null and the department picker keeps showing the waiting toast.
                if (response.isSuccessful()) {
                    result = response.body();
                    if (result.isStatus()) {
                        deptNames = new String[result.getData().size()];
                        for (int i = 0; i < result.getData().size(); i++) {
                            deptNames[i] = result.getData().get(i).getDEPT_NAME();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DepartmentResult> call, Throwable t) {

            }
        });
    }

    /**
     * 获取人员信息
     */
    private void getUser(String dept_id) {
        // Requests USER_ID, USER_NAME and DEPT_ID for users whose DEPT_ID equals the given id.
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("F", "USER_ID|USER_NAME|DEPT_ID");
        hashmap.put("W", "DEPT_ID = " + dept_id);
        // Cleared before the request so linkDept() reports "loading" instead of showing the
        // previous department's users.
        allUsers = null;
        NetClient.getInstance().getUserApi().getAllUser(hashmap).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    allUsers = response.body();
                    if (allUsers.isStatus()) {
                        for (int i = 0; i < allUsers.getData().size(); i++) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });

    }

    /**
     * 关联部门中的所有人
     */
    private void linkDept() {
        // Opens the multi-select list of the chosen department's users; it needs both the
        // department list and the user list to be loaded.
        if (TextUtils.isEmpty(tv_dept.getText().toString())) {
            activityUtils.showToast("请选择部门");
        } else if (result == null || allUsers == null) {
            activityUtils.showToast("正在获取用户数据");
        } else {
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(tv_dept.getText().toString())) {
                // Looks up the chosen department's id; when several names match, the last one
                // wins.
                int dept_id = 0;
                for (int i = 0; i < result.getData().size(); i++) {
                    if (tv_dept.getText().toString().equals(result.getData().get(i).getDEPT_NAME())) {
                        dept_id = result.getData().get(i).getDEPT_ID();
                    }
                }
                // Each user is listed by USER_NAME, or by USER_ID when the name is empty, the same
                // key search() uses.
                for (int i = 0; i < allUsers.getData().size(); i++) {
                    if (allUsers.getData().get(i).getDEPT_ID() == dept_id) {
                        if (TextUtils.isEmpty(allUsers.getData().get(i).getUSER_NAME())) {
                            list.add(allUsers.getData().get(i).getUSER_ID());
                        } else {
                            list.add(allUsers.getData().get(i).getUSER_NAME());
                        }
                    }
                }
            } else {
                for (int i = 0; i < allUsers.getData().size(); i++) {
                    if (TextUtils.isEmpty(allUsers.getData().get(i).getUSER_NAME())) {
                        list.add(allUsers.getData().get(i).getUSER_ID());
                    } else {
                        list.add(allUsers.getData().get(i).getUSER_NAME());
                    }
                }
            }
            // Selections are written back into tv_user as a "、"-joined string.
            popMultWindow(tv_user, list);
        }
    }

    /**
     * 下拉列表
     *
     * @param btnPopup 点击的父控件
     * @param datas    数组
     */
    private void popwindow(final TextView btnPopup, final String[] datas) {

        // Single-choice drop-down used for department, year and month; the chosen item's text is
        // copied into the anchor view.
        View popupView = getLayoutInflater().inflate(
                R.layout.pop_listview, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.listview);
        lsvMore.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, datas));
        int height;
        // Short lists wrap their content; five or more items get a fixed height of 500 px so the
        // list scrolls.
        if (datas.length < 5) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = 500;
        }
        // The popup is as wide as the field it drops from.
        final PopupWindow window = new PopupWindow(popupView, btnPopup.getWidth(), height);
        // 设置动画效果
        window.setAnimationStyle(R.style.PopupAnimation);
        // 点击其他地方消失
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F8F8F8"));
        // The background plus focusable and outside-touchable settings let a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(btnPopup, 0, 0);

        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Choosing a different department clears the user field, since the old names
                // belong to another department.
                if (btnPopup.equals(tv_dept) && !tv_dept.getText().toString().equals(datas[position])) {
                    tv_user.setText("");
                }

                // Every department pick, even of the same one, starts a fresh user request for
                // that department's id.
                if (btnPopup.equals(tv_dept)) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        if (datas[position].equals(result.getData().get(i).getDEPT_NAME())) {
                            getUser(result.getData().get(i).getDEPT_ID() + "");
                            break;
                        }
                    }
                }

                // The text is set after the comparison above so that comparison still sees the
                // previous department.
                btnPopup.setText(datas[position]);
                window.dismiss();

            }
        });

    }

    /**
     * 多选下拉列表
     *
     * @param btnPopup 指定点击的父控件
     * @param datas    数组
     */
    private void popMultWindow(final TextView btnPopup, final List<String> datas) {
        // Multi-select drop-down; check states are kept as a Boolean list in the adapter, aligned
        // with the names by index.
        View popupView = getLayoutInflater().inflate(
                R.layout.pop_listview, null);
        final ListView lsvMore = (ListView) popupView.findViewById(R.id.listview);

        // This local adapter shadows the activity's list adapter and serves only this popup.
        final MultItemAdapter adapter = new MultItemAdapter(this);
        lsvMore.setAdapter(adapter);
        adapter.setNames(datas);
        // Every name starts unchecked; the names already in the field are not pre-checked.
        List<Boolean> flags = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            flags.add(false);
        }
        adapter.setFlags(flags);

        int height;
        // Fewer than six names wrap their content; six or more get a fixed height of 600 px.
        if (datas.size() < 6) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = 600;
        }

        final PopupWindow window = new PopupWindow(popupView, btnPopup.getWidth(), height);
        // 设置动画效果
        window.setAnimationStyle(R.style.PopupAnimation);
        // 点击其他地方消失
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F8F8F8"));
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(btnPopup, 0, 0);

        adapter.setOnItemClickListener(new MultItemAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position, View view, ViewGroup parent) {

                // Toggles the tapped row's flag in the adapter's list.
                List<Boolean> flags = adapter.getFlags();

                boolean checked;

                if (!flags.get(position)) {
                    checked = true;
                } else {
                    checked = false;
                }

                flags.set(position, checked);

                adapter.setFlags(flags);

                adapter.getView(position, view, parent);

                // Only rows currently on screen have a child view, so the checkbox is updated
                // directly when the position falls in the visible range; the index is made
                // relative to the first visible row.
                int firstVisiblePosition = lsvMore.getFirstVisiblePosition();
                int lastVisiblePosition = lsvMore.getLastVisiblePosition();
                if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                    View cView = lsvMore.getChildAt(position - firstVisiblePosition);
                    CheckBox cb = (CheckBox) cView.findViewById(R.id.cb);
                    cb.setChecked(checked);
                }


                // Rebuilds the field from all checked names in list order, for example A and C
                // checked gives "A、C" after the last separator is cut off.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < adapter.getFlags().size(); i++) {
                    if (adapter.getFlags().get(i)) {
                        buffer.append(adapter.getNames().get(i) + "、");
                    }
                }
                if (buffer.length() > 0) {
                    btnPopup.setText(buffer.toString().substring(0, buffer.length() - 1));
                }
            }
        });
    }

    /**
     * Handles every tap on the toolbar, the filter fields and the export icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search://查询
                // The search button toggles the filter drawer rather than running a query; the
                // query itself starts in search().
                if (drawerLayout.isDrawerOpen(fl)) {
                    drawerLayout.closeDrawer(fl);
                } else {
                    drawerLayout.openDrawer(fl);
                }
                break;
            case R.id.tv_dept:
                // The department picker opens only after getData has stored both the result and
                // the names.
                if (result != null && deptNames != null) {
                    popwindow(tv_dept, deptNames);
                } else {
                    activityUtils.showToast("正在获取部门...");
                }
                break;

            case R.id.tv_user:
                linkDept();
                break;
            case R.id.tv_year:
                // Offers the current year and the 19 before it, for example 2024 gives "2024年"
                // down to "2005年".
                String[] years = new String[20];
                for (int i = 0; i < 20; i++) {
                    years[i] = ((year - i) + "年");
                }
                // The month is cleared because the months on offer depend on the year.
                tv_month.setText("");
                popwindow(tv_year, years);
                break;

            case R.id.tv_month:
                if (TextUtils.isEmpty(tv_year.getText().toString())) {
                    activityUtils.showToast("请选择年份");
                    break;
                } else if (!(year + "").equals(tv_year.getText().subSequence(0, 4))) {
                    month = 12;
                } else {
                    // The current year offers only Calendar.MONTH months, which excludes the
                    // current month: in May (value 4) the list is 01 to 04.
                    month = Calendar.getInstance().get(Calendar.MONTH);
                }
                String[] months = new String[month];
                for (int i = 0; i < month; i++) {
                    // Months are zero-padded so search() can read two digits with substring(0, 2).
                    if (i + 1 < 10) {
                        months[i] = "0" + (i + 1) + "月份";
                    } else {
                        months[i] = ((i + 1) + "月份");
                    }

                }
                popwindow(tv_month, months);
                break;
            case R.id.imageview://生成excel表格
                // The export icon offers either opening the spreadsheet at a fixed path on
                // external storage or building the grid.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择");
                builder.setNegativeButton("打开文件", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (new File(Environment.getExternalStorageDirectory() + "/wxb/signin.xls").exists()) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/wxb/signin.xls");
                            Intent intent = new Intent();
                            //执行动作
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            //执行的数据类型
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                            startActivity(intent);
                        } else {
                            activityUtils.showToast("没有考勤电子表格，请赶快生成");
                        }
                    }
                });

                builder.setPositiveButton("生成电子表格", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Android M and later, storage permissions are requested first and the
                        // grid is built from the granted callback; older versions build it
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions();
                        } else {
                            progressDialog = new ProgressDialog(StatistActivity.this);
                            progressDialog.setMessage("正在生成考勤表...");
                            progressDialog.show();
                            // screen() runs off the main thread and then hands back to the UI
                            // thread, where complete() dismisses the dialog and shows the toast;
                            // it relies on deptTime and allNames from the last finished search.
                            new Thread() {
                                @Override
                                public void run() {
                                    screen(deptTime.getData(), Integer.parseInt(tv_year.getText().subSequence(0, 4).toString()), Integer.parseInt(tv_month.getText().subSequence(0, 2).toString()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            complete();
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                });
                AlertDialog create = builder.create();
                create.show();
                break;
            default:
                break;
        }
    }

    /**
     * 得到签到信息
     */
    private void getSignRecord(final String users, final String beginDate, final String endDate) {
        // Fetches sign-in records for the given users and date range, then starts
        // getEvectionRecord.
        Map<String, String> map = new HashMap<>();
        // "two_table" with "table" and "ON" joins attend_sign to user on USER_ID, so each record
        // also carries USER_NAME and DEPT_ID.
        map.put("T", "two_table");
        map.put("table", "attend_sign|user");
        map.put("ON", "attend_sign.USER_ID=user.USER_ID");
        // users is the comma-separated list of quoted ids; both date bounds are inclusive.
        map.put("W", "(attend_sign.USER_ID IN (" + users + ") AND ( attend_sign.REGISTER_DATE >= '" + beginDate + "' AND  attend_sign.REGISTER_DATE <= '" + endDate + "'))");
        map.put("F", "attend_sign.USER_ID|attend_sign.KIND|attend_sign.REGISTER_TYPE|attend_sign.REGISTER_DATE|attend_sign.WEEK|attend_sign.REGISTER_TIME|attend_sign.LONGITUDE|attend_sign.LATITUDE|user.DEPT_ID|user.USER_NAME");
        NetClient.getInstance().getSignInApi().getSignInfo(map).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                // The next step starts when the body's status is true, or from onFailure.
                if (response.isSuccessful()) {
                    signInResult = response.body();
                    if (signInResult.isStatus()) {
                        getEvectionRecord(users, beginDate, endDate);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                getEvectionRecord(users, beginDate, endDate);
            }
        });
    }

    /**
     * 得到出差信息
     */
    private void getEvectionRecord(final String users, final String beginDate, final String endDate) {
        // Fetches approved business trips (ALLOW = 1) whose start date falls in the month, then
        // starts getLeaveRecord.
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "attend_evection|user");
        map.put("ON", "attend_evection.USER_ID=user.USER_ID");
        map.put("W", "(attend_evection.USER_ID IN (" + users + ") AND attend_evection.ALLOW = 1  AND ( attend_evection.EVECTION_DATE1 >= '" + beginDate + "' AND attend_evection.EVECTION_DATE1 <= '" + endDate + "'))");
        map.put("F", "attend_evection.USER_ID|attend_evection.EVECTION_DATE1|attend_evection.EVECTION_DATE2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(new Callback<EvectionResult>() {
            @Override
            public void onResponse(Call<EvectionResult> call, Response<EvectionResult> response) {
                if (response.isSuccessful()) {
                    evectionResult = response.body();
                    if (evectionResult.isStatus()) {
                        getLeaveRecord(users, beginDate, endDate);
                    }
                }
            }

            @Override
            public void onFailure(Call<EvectionResult> call, Throwable t) {
                getLeaveRecord(users, beginDate, endDate);
            }
        });
    }


    /**
     * 得到请假信息
     */
    private void getLeaveRecord(final String users, final String beginDate, final String endDate) {
        Map<String, String> map = new HashMap<>();
        // Keeps approved leave records (ALLOW = 1) whose LEAVE_DATE1 falls within the range; the
        // next step is getOutRecord.
        map.put("W", "(attend_leave.USER_ID IN (" + users + ") AND attend_leave.ALLOW = 1 AND ( attend_leave.LEAVE_DATE1 >= '" + beginDate + "' AND  attend_leave.LEAVE_DATE1 <= '" + endDate + "'))");
        map.put("F", "attend_leave.USER_ID|attend_leave.LEAVE_DATE1|attend_leave.LEAVE_DATE2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().getLeaveInfo(map).enqueue(new Callback<LeaveResult>() {
            @Override
            public void onResponse(Call<LeaveResult> call, Response<LeaveResult> response) {
                if (response.isSuccessful()) {
                    leaveResult = response.body();
                    if (leaveResult.isStatus()) {
                        getOutRecord(users, beginDate, endDate);
                    }
                }
            }

            @Override
            public void onFailure(Call<LeaveResult> call, Throwable t) {
                getOutRecord(users, beginDate, endDate);
            }
        });
    }

    /**
     * 得到外出信息
     */
    private void getOutRecord(final String users, final String beginDate, final String endDate) {

        // Fetches approved outings whose OUT_TIME1 is on or after the first day and whose
        // OUT_TIME2 is on or before the last day, then moves on to the department times.
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "attend_out|user");
        map.put("ON", "attend_out.USER_ID=user.USER_ID");
        map.put("W", "(attend_out.USER_ID IN (" + users + ") AND attend_out.ALLOW = 1  AND (attend_out.OUT_TIME1 >= '" + beginDate + "' AND attend_out.OUT_TIME2 <= '" + endDate + "'))");
        map.put("F", "attend_out.USER_ID|attend_out.OUT_TIME1|attend_out.OUT_TIME2|user.USER_NAME|user.DEPT_ID");
        NetClient.getInstance().getSignInApi().outInfo(map).enqueue(new Callback<OutResult>() {
            @Override
            public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                if (response.isSuccessful()) {
                    outResult = response.body();
                    if (outResult.isStatus()) {

                        deptIdOfScreen();
                    }
                }
            }

            @Override
            public void onFailure(Call<OutResult> call, Throwable t) {
                deptIdOfScreen();
            }
        });
    }

    /**
     * 得到部门id
     */
    private void deptIdOfScreen() {

        // Gathers the distinct DEPT_IDs seen in any of the four results, so working times are
        // fetched only for departments that have records.
        ArrayList<Integer> ids = new ArrayList<>();

        if (signInResult != null) {
            for (int i = 0; i < signInResult.getData().size(); i++) {
                if (!ids.contains(signInResult.getData().get(i).getDEPT_ID())) {
                    ids.add(signInResult.getData().get(i).getDEPT_ID());
                }
            }
        }
        if (outResult != null) {
            for (int i = 0; i < outResult.getData().size(); i++) {
                if (!ids.contains(outResult.getData().get(i).getDEPT_ID())) {
                    ids.add(outResult.getData().get(i).getDEPT_ID());
                }
            }
        }
        if (leaveResult != null) {
            for (int i = 0; i < leaveResult.getData().size(); i++) {
                if (!ids.contains(leaveResult.getData().get(i).getDEPT_ID())) {
                    ids.add(leaveResult.getData().get(i).getDEPT_ID());
                }
            }
        }
        if (evectionResult != null) {
            for (int i = 0; i < evectionResult.getData().size(); i++) {
                if (!ids.contains(evectionResult.getData().get(i).getDEPT_ID())) {
                    ids.add(evectionResult.getData().get(i).getDEPT_ID());
                }
            }
        }

        // Joins the ids with commas, for example [3, 7] gives "3,7".
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                buffer.append(ids.get(i));
            } else {
                buffer.append(ids.get(i) + ",");
            }
        }
        // With no department ids there is nothing to look up, so count() runs at once and the
        // export icon is shown.
        if (!TextUtils.isEmpty(buffer.toString())) {
            departOfTime(buffer.toString());
        } else {
            count();
            progressDialog.dismiss();
            imageView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 根据部门id得到上班时间
     */
    private void departOfTime(String dept_ids) {
        // Joins department with attend_config on DUTY_TYPE, so each row gives a department's
        // reference times, coordinates and GENERAL list.
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "department|attend_config");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        map.put("W", "DEPT_ID IN (" + dept_ids + ")");
        NetClient.getInstance().getDepartmentApi().departmentOfTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    deptTime = response.body();
                    if (deptTime.isStatus()) {

                        // The export icon is shown before count() fills the list.
                        imageView.setVisibility(View.VISIBLE);
                        count();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                // count() reads deptTime only while walking sign-in records, so it can still run
                // when there are none; otherwise only the dialog is dismissed.
                if (signInResult == null) {
                    count();
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 考勤表创建完成
     */
    private void complete() {
        // Runs on the UI thread after screen() finishes on its worker thread.
        progressDialog.dismiss();
        activityUtils.showToast("考勤表创建完成");
    }

    /**
     * 创建考勤表
     */
    private void screen(List<DeptTimeResult.DeptTime> deptTimes, int year, int month) {
        // Maps each person's key to a list of 6 slots per day; slots 0 to 3 of a day line up with
        // REGISTER_TYPE 1 to 4, and slots 4 and 5 hold blanks.
        Map<String, List<String>> map = new HashMap<>();

        nameList = new ArrayList<>();
        depart_ids = new ArrayList<>();
        // Copies allNames, so a later search that replaces allNames does not change this run's
        // list.
        nameList.addAll(allNames);

        // For each person, takes the DEPT_ID of the first user whose id or name matches, so
        // depart_ids stays aligned with nameList.
        for (int i = 0; i < nameList.size(); i++) {
            for (int j = 0; j < allUsers.getData().size(); j++) {
                if (nameList.get(i).equals(allUsers.getData().get(j).getUSER_ID()) || nameList.get(i).equals(allUsers.getData().get(j).getUSER_NAME())) {
                    depart_ids.add(allUsers.getData().get(j).getDEPT_ID() + "");
                    break;
                }
            }
        }

        // Each person gets a fresh list from dateToCreateList, so no two people share slot lists.
        for (int i = 0; i < nameList.size(); i++) {
            map.put(nameList.get(i), dateToCreateList(year, month));
        }

        // Appends every working-time row whose DEPT_ID matches each person's department; with
        // exactly one row per department, entry i belongs to person i.
        List<DeptTimeResult.DeptTime> dept_time = new ArrayList<>();
        for (int i = 0; i < depart_ids.size(); i++) {
            for (int j = 0; j < deptTimes.size(); j++) {
                if (depart_ids.get(i).equals(deptTimes.get(j).getDEPT_ID())) {
                    dept_time.add(deptTimes.get(j));
                }
            }
        }


        for (int i = 0; i < nameList.size(); i++) {
            // GENERAL is a comma-separated list of weekday labels that are compared with "周" plus
            // the day's weekday.
            String[] general = dept_time.get(i).getGENERAL().split(",");

            List<String> datas = map.get(nameList.get(i));

            // The list size divided by 6 gives the number of days in the month.
            for (int j = 0; j < datas.size() / 6; j++) {
                // The date text is built without zero padding, for example "2024-2-5".
                String weekOfDate = DateUtils.getInstance().getWeekOfDate(year + "-" + month + "-" + (j + 1));
                for (int k = 0; k < general.length; k++) {
                    if (("周" + weekOfDate).equals(general[k])) {
                        // A day whose weekday appears in GENERAL gets "◇" in its four sign-in
                        // slots; the two blank slots are left alone.
                        datas.set(j * 6, "◇");
                        datas.set(j * 6 + 1, "◇");
                        datas.set(j * 6 + 2, "◇");
                        datas.set(j * 6 + 3, "◇");
                    }
                }
            }

        }

        if (signInResult != null) {
            for (int i = 0; i < signInResult.getData().size(); i++) {
                AttendanceDate attendanceDate = signInResult.getData().get(i);
                // The day of the month is the third dash-separated part, and the slot is (day − 1)
                // × 6 − 1 + REGISTER_TYPE: "2024-02-05" with type 3 gives 24 − 1 + 3 = 26, the
                // third slot of day 5.
                int index = Integer.parseInt((attendanceDate.getREGISTER_DATE().split("-"))[2]);

                //判断签到时间所在的位置
                int location = (index - 1) * 6 - 1 + attendanceDate.getREGISTER_TYPE();

                String data = "";

                // 判断签到情况/拜访情况
                if (attendanceDate.getKIND().equals("B")) {
                    // Visit records write "□" into two adjacent slots, moved two slots later when
                    // the visit is in the afternoon.
                    boolean isAfternoon = isAfternoonVisit(attendanceDate, nameList, dept_time);
                    data = "□";
                    if (isAfternoon) {
                        location = location + 2;
                    }
                } else {
                    // Other records get a single mark from judgeSignin, chosen by time, distance
                    // and weekday.
                    data = judgeSignin(attendanceDate, nameList, dept_time);
                }
                // The map key follows the allNames rule: USER_NAME, or USER_ID when the name is
                // empty.
                if (TextUtils.isEmpty(attendanceDate.getUSER_NAME())) {

                    if (attendanceDate.getKIND().equals("B")) {
                        map.get(attendanceDate.getUSER_ID()).set(location, data);
                        map.get(attendanceDate.getUSER_ID()).set(location + 1, data);
                    } else {
                        map.get(attendanceDate.getUSER_ID()).set(location, data);
                    }
                } else {
                    if (attendanceDate.getKIND().equals("B")) {
                        map.get(attendanceDate.getUSER_NAME()).set(location, data);
                        map.get(attendanceDate.getUSER_NAME()).set(location + 1, data);
                    } else {
                        map.get(attendanceDate.getUSER_NAME()).set(location, data);
                    }
                }
            }
        }

        if (leaveResult != null) {
            for (int i = 0; i < leaveResult.getData().size(); i++) {
                AttendLeave attendLeave = leaveResult.getData().get(i);

                // The same key rule as allNames lets the record find its person's slot list.
                String name;
                if (TextUtils.isEmpty(attendLeave.getUSER_NAME())) {
                    name = attendLeave.getUSER_ID();
                } else {
                    name = attendLeave.getUSER_NAME();
                }

                // The last matching index wins; with no match it stays 0 and uses the first
                // person's working times.
                int index = 0;
                for (int j = 0; j < nameList.size(); j++) {

                    if (name.equals(nameList.get(j))) {
                        index = j;
                    }
                }

                // The number of consecutive slots to mark comes from judgeOfLeave.
                int count = judgeOfLeave(attendLeave, dept_time.get(index));

                // Splitting on ':', ' ' or '-' turns "2024-02-05 14:00:00" into date and time
                // parts; part 2 is the day, "05".
                String day = attendLeave.getLEAVE_DATE1().split(":| |-")[2];
                int location = (Integer.parseInt(day) - 1) * 6;

                // The start slot moves by the time of day: not before REFERENCETIME4 starts at
                // slot 4, otherwise not before REFERENCETIME3 starts at slot 2, otherwise slot 0.
                // For example, day 5 at 14:00 with REFERENCETIME3 13:30 and REFERENCETIME4 17:30
                // gives 24 + 2 = 26.
                boolean start_before = DateUtils.getInstance().timeCompareBefore(attendLeave.getLEAVE_DATE1().split(" ")[1], dept_time.get(index).getREFERENCETIME3());

                boolean end_before = DateUtils.getInstance().timeCompareBefore(attendLeave.getLEAVE_DATE1().split(" ")[1], dept_time.get(index).getREFERENCETIME4());

                if (!end_before) {
                    location = location + 4;
                } else if (!start_before) {
                    location = location + 2;
                }


                // Marks count consecutive slots with "○"; a long count runs on into the following
                // days' slots.
                for (int k = 0; k < count; k++) {
                    map.get(name).set(location + k, "○");
                }
            }
        }

        if (evectionResult != null) {
            for (int i = 0; i < evectionResult.getData().size(); i++) {

                AttendEvection attendEvection = evectionResult.getData().get(i);

                String name;
                if (TextUtils.isEmpty(attendEvection.getUSER_NAME())) {
                    name = attendEvection.getUSER_ID();
                } else {
                    name = attendEvection.getUSER_NAME();
                }

                int index = 0;
                for (int j = 0; j < nameList.size(); j++) {
                    if (name.equals(nameList.get(j))) {
                        index = j;
                    }
                }

                // Month parts (index 1) of the start and end dates decide whether the trip crosses
                // the month boundary.
                String day = attendEvection.getEVECTIONDATE1().split(":| |-")[2];
                int endMonth = Integer.parseInt(attendEvection.getEVECTIONDATE2().split(":| |-")[1]);
                int startMonth = Integer.parseInt(attendEvection.getEVECTIONDATE1().split(":| |-")[1]);

                int count = judgeOfEvection(attendEvection, dept_time.get(index));

                // The start slot is the first slot of the start day.
                int location = (Integer.parseInt(day) - 1) * 6;
                // A trip that ends in a later month is marked from its start day to the end of the
                // list with "＋", skipping slots 4 and 5 of each day, and then the loop moves on to
                // the next record.
                if (endMonth > month) {
                    // 出差延续到下个月，标记到本月末
                    for (int k = location; k < map.get(name).size(); k++) {
                        if (k % 6 == 4 || k % 6 == 5) {
                            continue;
                        }
                        map.get(name).set(k, "＋");
                    }
                    continue;
                } else if (startMonth < month) {
                    // 出差从上个月开始，从本月初标记
                    String day1 = attendEvection.getEVECTIONDATE2().split(":| |-")[2];
                    // For a trip that started in an earlier month, marking stops at the first slot
                    // of the end day: an end day of 3 marks slots 0 to 11, which is days 1 and 2.
                    int location1 = (Integer.parseInt(day1) - 1) * 6;
                    for (int k = 0; k < location1; k++) {
                        if (k % 6 == 4 || k % 6 == 5) {
                            continue;
                        }
                        map.get(name).set(k, "＋");
                    }

                } else {
                    // A trip inside the month uses the same start-slot rule as leave, then marks
                    // count slots with "＋" and skips each day's slots 4 and 5.
                    boolean start_before = DateUtils.getInstance().timeCompareBefore(attendEvection.getEVECTIONDATE1().split(" ")[1], dept_time.get(index).getREFERENCETIME3());
                    boolean end_before = DateUtils.getInstance().timeCompareBefore(attendEvection.getEVECTIONDATE2().split(" ")[1], dept_time.get(index).getREFERENCETIME4());
                    if (!end_before) {
                        location = location + 4;
                    } else if (!start_before) {
                        location = location + 2;
                    }
                    for (int k = 0; k < count; k++) {
                        if ((location + k) % 6 == 4 || (location + k) % 6 == 5) {
                            continue;
                        }
                        map.get(name).set(location + k, "＋");
                    }
                }
            }
        }

        if (outResult != null) {
            for (int i = 0; i < outResult.getData().size(); i++) {

                OutResult.OutInfo outInfo = outResult.getData().get(i);

                String name;
                if (TextUtils.isEmpty(outInfo.getUSER_NAME())) {
                    name = outInfo.getUSER_ID();
                } else {
                    name = outInfo.getUSER_NAME();
                }

                int index = 0;
                for (int j = 0; j < nameList.size(); j++) {
                    if (name.equals(nameList.get(j))) {
                        index = j;
                    }
                }
                // The slot count comes from judgeOfOut.
                int count = judgeOfOut(outInfo, dept_time.get(index));

                String day = outInfo.getOUTTIME1().split(":| |-")[2];
                int location = (Integer.parseInt(day) - 1) * 6;

                // Uses the same start-slot rule as leave and trips, comparing OUT_TIME1 against
                // REFERENCETIME3 and OUT_TIME2 against REFERENCETIME4.
                boolean start_before = DateUtils.getInstance().timeCompareBefore(outInfo.getOUTTIME1().split(" ")[1], dept_time.get(index).getREFERENCETIME3());

                boolean end_before = DateUtils.getInstance().timeCompareBefore(outInfo.getOUTTIME2().split(" ")[1], dept_time.get(index).getREFERENCETIME4());

                if (!end_before) {
                    location = location + 4;
                } else if (!start_before) {
                    location = location + 2;
                }

                // Fills count consecutive slots with "＋", including the blank slots 4 and 5 where
                // the range covers them.
                for (int k = 0; k < count; k++) {
                    map.get(name).set(location + k, "＋");
                }
            }
        }
    }

    /**
     * 根据传入的整型类型创建一个集合
     *
     * @param year  年份
     * @param month 月份
     */
    private List<String> dateToCreateList(int year, int month) {
        // Builds the empty slot list for a month, and its size divided by 6 gives the number of
        // days.
        List<String> signSatus = new ArrayList<>();
        int number;

        switch (month) {
            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29 days, 1900 gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    number = 29;
                } else {
                    number = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                number = 30;
                break;
            default:
                number = 31;
                break;
        }

        // Six slots per day, with "∅" in slots 0 to 3 and blanks in slots 4 and 5; a 30-day month
        // gives 180 entries.
        for (int i = 0; i < number * 6; i++) {
            if (i % 6 == 4 || i % 6 == 5) {
                signSatus.add("");
            } else {
                signSatus.add("∅");
            }
        }
        return signSatus;
    }

    /**
     * 判断签到情况
     */
    private String judgeSignin(AttendanceDate attendanceDate, List<String> names, List<DeptTimeResult.DeptTime> dept_times) {

        // Picks one mark for a non-visit sign-in from its weekday, its distance from the
        // department and its time against the matching reference time.
        String name;
        if (TextUtils.isEmpty(attendanceDate.getUSER_NAME())) {
            name = attendanceDate.getUSER_ID();
        } else {
            name = attendanceDate.getUSER_NAME();
        }
        // Finds the person's index in names, which also selects their working-time row; the last
        // match wins, and with no match it stays 0.
        int index = 0;
        for (int i = 0; i < names.size(); i++) {
            if (name.equals(names.get(i))) {
                index = i;
            }
        }

        String[] split = dept_times.get(index).getGENERAL().split(",");
        String type = null;
        // The base mark is "☽" when the sign-in date's weekday appears in GENERAL and "√"
        // otherwise; the loop stops at the first match.
        for (int i = 0; i < split.length; i++) {
            if (("周" + DateUtils.getInstance().getWeekOfDate(attendanceDate.getREGISTER_DATE())).equals(split[i])) {
                type = "☽";
                break;
            } else {
                type = "√";
            }
        }

        LatLng latLng1 = new LatLng(Double.parseDouble(attendanceDate.getLATITUDE()), Double.parseDouble(attendanceDate.getLONGITUDE()));
        LatLng latLng2 = new LatLng(Double.parseDouble(dept_times.get(index).getLATITUDE()), Double.parseDouble(dept_times.get(index).getLONGITUDE()));

        // The 300 m rule is the same one count() uses.
        double distance = DistanceUtil.getDistance(latLng1, latLng2);
        boolean inRange = false;
        if (distance < 300) {
            inRange = true;
        }
        String data;

        //判断签到情况
        if (attendanceDate.getREGISTER_TYPE() == 1) {
            if (DateUtils.getInstance().timeCompareBefore(attendanceDate.getREGISTER_TIME(), dept_times.get(index).getREFERENCETIME1()) && inRange) {
                data = type;
            } else {
                data = "△";
            }
        } else if (attendanceDate.getREGISTER_TYPE() == 2) {
            if (DateUtils.getInstance().timeCompareLate(attendanceDate.getREGISTER_TIME(), dept_times.get(index).getREFERENCETIME2()) && inRange) {
                data = type;
            } else {
                data = "▽";
            }
        } else if (attendanceDate.getREGISTER_TYPE() == 3) {
            if (DateUtils.getInstance().timeCompareBefore(attendanceDate.getREGISTER_TIME(), dept_times.get(index).getREFERENCETIME3()) && inRange) {
                data = type;
            } else {
                data = "△";
            }

        } else if (attendanceDate.getREGISTER_TYPE() == 4) {
            if (DateUtils.getInstance().timeCompareLate(attendanceDate.getREGISTER_TIME(), dept_times.get(index).getREFERENCETIME4()) && inRange) {
                data = type;
            } else {
                data = "▽";
            }
        } else {
            data = type;
        }
        return data;
    }

    /**
     * 判断是否拜访
     */
    private boolean isAfternoonVisit(AttendanceDate attendanceDate, List<String> names, List<DeptTimeResult.DeptTime> dept_time) {

        // Looks up the person's working times the same way judgeSignin does.
        String name;
        if (TextUtils.isEmpty(attendanceDate.getUSER_NAME())) {
            name = attendanceDate.getUSER_ID();
        } else {
            name = attendanceDate.getUSER_NAME();
        }
        int index = 0;

        for (int i = 0; i < names.size(); i++) {
            if (name.equals(names.get(i))) {
                index = i;
            }
        }
        // A visit counts as afternoon when its time is not before REFERENCETIME3.
        return !DateUtils.getInstance().timeCompareBefore(attendanceDate.getREGISTER_TIME(), dept_time.get(index).getREFERENCETIME3());
    }

    /**
     * 判断请假次数
     */
    private int judgeOfLeave(AttendLeave attendLeave, DeptTimeResult.DeptTime dept_time) {
        // Returns how many slots a leave covers: 6 per calendar day from DateUtils.daysBetween
        // plus one day.
        String referencetime3 = dept_time.getREFERENCETIME3();
        String referencetime4 = dept_time.getREFERENCETIME4();
        boolean end_before = DateUtils.getInstance().timeCompareBefore(attendLeave.getLEAVE_DATE2().split(" ")[1], referencetime3);
        boolean night_before = DateUtils.getInstance().timeCompareBefore(attendLeave.getLEAVE_DATE2().split(" ")[1], referencetime4);
        int daysBetween = DateUtils.getInstance().daysBetween(attendLeave.getLEAVE_DATE1(), attendLeave.getLEAVE_DATE2());
        int count = (daysBetween + 1) * 6;
        // Two slots are removed when the end time is not before REFERENCETIME4, and two more when
        // it is not before REFERENCETIME3. For example, a same-day leave ending at 18:00 with
        // 13:30 and 17:30 gives 6 − 2 − 2 = 2, while one ending at 12:00 keeps all 6.
        if (!night_before) {
            count = count - 2;
        }
        if (!end_before) {
            count = count - 2;
        }
        return count;
    }

    /**
     * 判断出差次数
     */
    private int judgeOfEvection(AttendEvection attendEvection, DeptTimeResult.DeptTime dept_time) {
        // Slot count for a trip: 6 per day, minus 2 when the start time is not before
        // REFERENCETIME3 and minus 2 when the end time is not before REFERENCETIME4.
        String referencetime3 = dept_time.getREFERENCETIME3();
        String referencetime4 = dept_time.getREFERENCETIME4();
        boolean end_before = DateUtils.getInstance().timeCompareBefore(attendEvection.getEVECTIONDATE1().split(" ")[1], referencetime3);
        boolean night_before = DateUtils.getInstance().timeCompareBefore(attendEvection.getEVECTIONDATE2().split(" ")[1], referencetime4);
        int daysBetween = DateUtils.getInstance().daysBetween(attendEvection.getEVECTIONDATE1(), attendEvection.getEVECTIONDATE2());
        int count = (daysBetween + 1) * 6;
        if (!night_before) {
            count = count - 2;
        }
        if (!end_before) {
            count = count - 2;
        }
        return count;
    }

    /**
     * 判断外出次数
     */
    private int judgeOfOut(OutResult.OutInfo outInfo, DeptTimeResult.DeptTime dept_time) {
        // Slot count for an outing, using the same rule as trips with OUT_TIME1 and OUT_TIME2.
        String referencetime3 = dept_time.getREFERENCETIME3();
        String referencetime4 = dept_time.getREFERENCETIME4();
        boolean end_before = DateUtils.getInstance().timeCompareBefore(outInfo.getOUTTIME1().split(" ")[1], referencetime3);
        boolean night_before = DateUtils.getInstance().timeCompareBefore(outInfo.getOUTTIME2().split(" ")[1], referencetime4);
        int daysBetween = DateUtils.getInstance().daysBetween(outInfo.getOUTTIME1(), outInfo.getOUTTIME2());
        int count = (daysBetween + 1) * 6;
        if (!night_before) {
            count = count - 2;
        }
        if (!end_before) {
            count = count - 2;
        }
        return count;
    }

    /**
     * Forwards the system's permission answer to PermissionsManager, which then calls the pending
     * action's onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 请求权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Both storage permissions are requested together; onGranted runs the same background
        // build as the pre-M path.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Log.d("StatistActivity", "权限授权成功");

                progressDialog = new ProgressDialog(StatistActivity.this);
                progressDialog.setMessage("正在生成考勤表...");
                // Unlike the pre-M path, this dialog cannot be cancelled, so it stays until
                // complete() dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                new Thread() {
                    @Override
                    public void run() {
                        screen(deptTime.getData(), Integer.parseInt(tv_year.getText().subSequence(0, 4).toString()), Integer.parseInt(tv_month.getText().subSequence(0, 2).toString()));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                complete();
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onDenied(String permission) {
                // A refusal is only logged; no grid is built and no dialog is shown.
                Log.d("StatistActivity", "权限授权已拒绝");
            }
        });
    }
}
