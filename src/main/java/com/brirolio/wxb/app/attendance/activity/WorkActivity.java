/*
 * Shows an attendance summary screen with two lists. One is a paged sign-in or overtime list,
 * where both kinds of row go into attSheets and are shown by WorkSignInAdapter. The other is a
 * paged visit list grouped per user and day. Startup fetches all departments and then all users to
 * fill the two filter spinners; after that, any change of date text, spinner choice or radio tab
 * resets the current list's page and sends a new query built from the same shared filters.
 * Pull-to-refresh restarts from page zero, while scrolling to the end appends a null loading row,
 * raises the page and fetches the next slice. While a request is running every filter control is
 * disabled, and the matching callback removes the loading row, adds the results and enables the
 * controls again.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.WorkSignInAdapter;
import com.brirolio.wxb.app.attendance.adapter.WorkVisitAdapter;
import com.brirolio.wxb.app.attendance.visit.VisitDetailsActivity;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.AttSheetResult;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.VisitResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤汇总
 */

public class WorkActivity extends BaseActivity implements View.OnClickListener, TextWatcher
        , AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Page size for the sign-in and overtime queries; the visit query asks for twice this many
     * rows per page, which is 20.
     */
    private static final int NUMBER = 10;

    private TextView back;
    private TextView start_time;
    private TextView end_time;
    private TextView title;
    private TextView no_data;

    private Spinner sp_depart;
    private Spinner sp_name;

    private RadioGroup rg;
    private RadioButton rb_visit;
    private RadioButton rb_signin;
    private RadioButton rb_overtime;

    private SwipeRefreshLayout swip_sign;
    private SwipeRefreshLayout swip_visit;
    private RecyclerView recyclerView_visit;
    private RecyclerView recyclerView_sign;
    private ProgressBar progressBar;

    private MyProgressDialog progressDialog;
    private DateTimePickDialogUtil dateTimePickDialogUtil;
    private ActivityUtils activityUtils;

    /**
     * Query parameters for the list and user requests; this one map is cleared and refilled before
     * every call, so it only ever holds the latest request's keys.
     */
    private Map<String, String> hashmap;
    /**
     * Parameters for the department request only; its values are RequestBody objects rather than
     * plain strings.
     */
    private Map<String, RequestBody> map;
    /**
     * The department and user replies are kept because onItemSelected maps spinner positions back
     * into their getData() lists, and userCall reads result when it builds the department spinner.
     */
    private DepartmentResult result;
    private LoginResult users;
    /**
     * Rows shown by signInAdapter for whichever of sign-in or overtime is active; a trailing null
     * marks the loading footer during load-more.
     */
    private List<AttSheetResult.AttSheet> attSheets;
    private WorkSignInAdapter signInAdapter;
    private WorkVisitAdapter visitAdapter;
    /**
     * Visit rows after grouping by user and sign date; numbers holds the visit count for the row
     * at the same index.
     */
    private List<VisitResult.DataVisitInfo> dataVisitInfos;
    private List<Integer> numbers;

    /**
     * Current filter values: a USER_ID and a DEPT_ID as strings, or the placeholder 请选择 meaning no
     * filter; the same placeholder fills spinner position 0.
     */
    private String name = "请选择";
    private String depart = "请选择";
    /**
     * Zero-based page indexes; each query's row offset is the page times its page size.
     */
    private int sign_page;
    private int visit_page;

    /**
     * Chooses which list a filter change reloads: true for the sign-in/overtime list, false for
     * visits.
     */
    private boolean showingSignList = true;
    /**
     * Lets onItemSelected ignore the first selection callback, which a Spinner delivers for its
     * initial selection rather than for a user's choice.
     */
    private boolean isFirst = true;
    /**
     * True when the next response should start a fresh list, false when it should append a page
     * after a loading row was added.
     */
    private boolean signFresh = true;
    private boolean visitFresh = true;
    /**
     * Created on the UI thread, so the delayed fetches it posts also run on the UI thread, like
     * the Retrofit callbacks that change the same lists.
     */
    private Handler handler = new Handler();
    /**
     * Read by pull-to-refresh and load-more to pick the query; choosing the visit tab leaves it
     * unchanged.
     */
    private int style = 1;//style==1代表签到，style==2代表加班

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);

        // Order matters: initView finds the widgets that initData attaches adapters to, initClick
        // needs those adapters, and getData then starts the department-then-user load that fills
        // the spinners.
        initView();
        initData();
        initClick();
        getData();
    }

    /**
     * Creates the shared lists and wires each RecyclerView to its adapter; it must run after
     * initView because it uses the RecyclerViews found there.
     */
    private void initData() {
        hashmap = new HashMap<>();
        map = new HashMap<>();
        attSheets = new ArrayList<>();
        dataVisitInfos = new ArrayList<>();
        numbers = new ArrayList<>();
        dateTimePickDialogUtil = new DateTimePickDialogUtil(WorkActivity.this, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager1.setAutoMeasureEnabled(true);
        recyclerView_sign.setLayoutManager(layoutManager);
        recyclerView_visit.setLayoutManager(layoutManager1);
        signInAdapter = new WorkSignInAdapter(recyclerView_sign, this);
        visitAdapter = new WorkVisitAdapter(recyclerView_visit, this);
        recyclerView_sign.setAdapter(signInAdapter);
        recyclerView_visit.setAdapter(visitAdapter);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (TextView) findViewById(R.id.tv_back);
        start_time = (TextView) findViewById(R.id.tv_start_time);
        end_time = (TextView) findViewById(R.id.tv_end_time);
        no_data = (TextView) findViewById(R.id.tv_no_data);

        sp_depart = (Spinner) findViewById(R.id.sp_depart);
        sp_name = (Spinner) findViewById(R.id.sp_name);

        rg = (RadioGroup) findViewById(R.id.rg);
        rb_signin = (RadioButton) findViewById(R.id.rb_sign_in);
        rb_visit = (RadioButton) findViewById(R.id.rb_visit);
        rb_overtime = (RadioButton) findViewById(R.id.rb_overtime);

        swip_sign = (SwipeRefreshLayout) findViewById(R.id.swip_sign);
        swip_visit = (SwipeRefreshLayout) findViewById(R.id.swip_visit);
        recyclerView_sign = (RecyclerView) findViewById(R.id.recycler_view_sign);
        recyclerView_visit = (RecyclerView) findViewById(R.id.recycler_view_visit);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Only the progress bar shows at first; the lists and the no-data text appear once a list
        // request returns.
        no_data.setVisibility(View.GONE);
        swip_sign.setVisibility(View.GONE);
        swip_visit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        back.setOnClickListener(this);

        rg.setOnCheckedChangeListener(this);

        // Picking a date writes into these TextViews, and afterTextChanged turns each write into a
        // reload.
        start_time.addTextChangedListener(this);
        end_time.addTextChangedListener(this);

        progressDialog = new MyProgressDialog(this);
        activityUtils = new ActivityUtils(this);
    }

    private void initClick() {
        // Pull-to-refresh resets the page and the list first, then waits one second before
        // fetching whichever of sign-in or overtime style selects.
        swip_sign.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                signFresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (style == 1) {
                            getSignInInfo();
                        } else if (style == 2) {
                            getOvertimeInfo();
                        }
                    }
                }, 1000);
            }
        });
        // Visit refresh only resets the page at once; the old rows stay on screen until the
        // response clears them.
        swip_visit.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visitFresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVisitInfo();
                    }
                }, 1000);
            }
        });
        // At the list end a null row is appended so the adapter can show a loading footer, and
        // signFresh=false tells the callback to remove that row and append instead of replace.
        // Example: with 10 rows on page 0 the list grows to 11 entries, sign_page becomes 1 and
        // the next request starts at offset 10.
        signInAdapter.setOnMoreDataLoadListener(new WorkSignInAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                attSheets.add(null);
                signInAdapter.setAttendanceDates(attSheets);
                signFresh = false;
                sign_page++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (style == 1) {
                            getSignInInfo();
                        } else if (style == 2) {
                            getOvertimeInfo();
                        }
                    }
                }, 1000);
            }
        });
        signInAdapter.setOnItemClickListener(new WorkSignInAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Taps are ignored during a refresh because signFresh() has already cleared
                // attSheets, so the tapped position would no longer point at a loaded row.
                if (!swip_sign.isRefreshing()) {
                    Intent intent=new Intent(WorkActivity.this, SignInDetailsActivity.class);
                    // The whole row is passed, together with style, since sign-in and overtime
                    // rows share the AttSheet type.
                    intent.putExtra("signin", (Serializable) attSheets.get(position));
                    intent.putExtra("style",style);
                    startActivity(intent);
                }
            }
        });
        // Same footer scheme for visits: a null row, visitFresh=false and the next page of 20
        // rows.
        visitAdapter.setOnMoreDataLoadListener(new WorkVisitAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                dataVisitInfos.add(null);
                visitAdapter.setVisitInfos(dataVisitInfos, numbers);
                visitFresh = false;
                visit_page++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVisitInfo();
                    }
                }, 1000);
            }
        });
        visitAdapter.setOnItemClickListener(new WorkVisitAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(WorkActivity.this,VisitDetailsActivity.class);
                intent.putExtra("visit",(Serializable) dataVisitInfos.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Unlike signFresh, this leaves dataVisitInfos and numbers alone; getVisitInfo's response
     * clears them when visitFresh is still true.
     */
    private void visitFresh() {
        visitFresh = true;
        visit_page = 0;
    }

    /**
     * Clears attSheets right away, so a refresh empties the sign list before the new page arrives.
     */
    private void signFresh() {
        signFresh = true;
        sign_page = 0;
        attSheets.clear();
    }

    @Override
    public void onClick(View v) {
        // Each date field opens a picker bound to the tapped TextView; the chosen date reaches the
        // lists through afterTextChanged.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_start_time:
                dateTimePickDialogUtil.datePicKDialog(start_time);
                break;
            case R.id.tv_end_time:
                dateTimePickDialogUtil.datePicKDialog(end_time);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for either date field. When both fields hold text, the pair is checked with
     * KaoQinUtil.beginCompareEndTime, and a false result shows a toast and skips the reload;
     * otherwise the visible list restarts at page zero with the new range.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if ((!TextUtils.isEmpty(start_time.getText().toString())) && (!TextUtils.isEmpty(end_time.getText().toString()))) {
            if (!KaoQinUtil.beginCompareEndTime(start_time.getText().toString()
                    , end_time.getText().toString())) {
                activityUtils.showToast("请确认结束时间是否大于开始时间");
                return;
            }
        }
        // Only the list on screen reloads; the other list uses the new range when its tab is next
        // chosen, because onCheckedChanged fetches again.
        if (showingSignList) {
            signFresh();
            if (style == 1) {
                getSignInInfo();
            } else if (style == 2) {
                getOvertimeInfo();
            }
        } else {
            visitFresh();
            getVisitInfo();
        }
    }

    /**
     * 获取所有部门，成功后再获取所有用户
     */
    private void getData() {
        // The F value names the DEPT_ID and DEPT_NAME columns, which are what the department
        // spinner and onItemSelected later read.
        map.clear();
        map.put("F", RequestBody.create(null, "DEPT_ID|DEPT_NAME"));
        NetClient.getInstance().getDepartmentApi().getAllDEPT(map).enqueue(callback);
    }

    /**
     * 部门信息回调，成功后请求所有用户
     */
    private Callback<DepartmentResult> callback = new Callback<DepartmentResult>() {
        @Override
        public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
            // Users are fetched only after departments succeed, because userCall builds the
            // department spinner from result; a failed or false-status reply stops the chain and
            // leaves the spinners empty.
            if (response.isSuccessful()) {
                result = response.body();
                if (result.isStatus()) {
                    hashmap.clear();
                    hashmap.put("F", "USER_ID|USER_NAME");
                    NetClient.getInstance().getUserApi().getAllUser(hashmap).enqueue(userCall);
                }
            }
        }

        @Override
        public void onFailure(Call<DepartmentResult> call, Throwable t) {
            // Hides the startup progress bar; the spinners are left without adapters.
            progressBar.setVisibility(View.GONE);
        }
    };

    private Callback<LoginResult> userCall = new Callback<LoginResult>() {
        @Override
        public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
            if (response.isSuccessful()) {
                users = response.body();
                if (users.isStatus()) {
                    // Both arrays are one longer than their data so index 0 can hold the
                    // placeholder; spinner position p then matches getData().get(p - 1), which
                    // onItemSelected relies on.
                    String[] userNames = new String[users.getData().size() + 1];
                    String[] dept = new String[result.getData().size() + 1];
                    userNames[0] = "请选择";
                    dept[0] = "请选择";
                    for (int i = 1; i < users.getData().size() + 1; i++) {
                        // A user with an empty name is listed by USER_ID so no entry is blank.
                        // Example: data [{USER_ID u1, USER_NAME ''}] gives [请选择, u1].
                        if (TextUtils.isEmpty(users.getData().get(i - 1).getUSER_NAME())) {
                            userNames[i] = users.getData().get(i - 1).getUSER_ID();
                        } else {
                            userNames[i] = users.getData().get(i - 1).getUSER_NAME();
                        }
                    }
                    for (int i = 1; i < result.getData().size() + 1; i++) {
                        dept[i] = result.getData().get(i - 1).getDEPT_NAME();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(WorkActivity.this
                            , android.R.layout.simple_spinner_dropdown_item, userNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_name.setAdapter(adapter);

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(WorkActivity.this
                            , android.R.layout.simple_spinner_dropdown_item, dept);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_depart.setAdapter(arrayAdapter);
                    // Listeners are attached only after the adapters are set, so every selection
                    // callback can rely on result and users being filled.
                    sp_depart.setOnItemSelectedListener(WorkActivity.this);
                    sp_name.setOnItemSelectedListener(WorkActivity.this);
                }

            }
        }

        @Override
        public void onFailure(Call<LoginResult> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Builds the query for one page of attend_sheet rows joined to user on USER_ID, newest
     * REGISTER_DATE first; the callback replaces or appends to attSheets depending on signFresh.
     */
    private void getSignInInfo() {
        // Locks the filters until a callback calls setable(), so a second filter change cannot
        // start an overlapping request on the shared lists.
        setUnable();
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "attend_sheet|user");
        hashmap.put("O[attend_sheet.REGISTER_DATE]", "desc");
        hashmap.put("ON", "user.USER_ID=attend_sheet.USER_ID");
        // The offset goes in the key and the page size in the value: sign_page 2 gives key L[20]
        // with value 10.
        hashmap.put("L[" + sign_page * NUMBER + "]", NUMBER + "");
        // Date condition: equal start and end give an equality test, two different dates give an
        // inclusive range, a single date gives a one-sided bound, and no dates give no date
        // condition. Example: start S and end E, with S different from E, produce REGISTER_DATE >=
        // 'S' and REGISTER_DATE <= 'E', compared as text.
        StringBuffer where = new StringBuffer();
        if ((!TextUtils.isEmpty(start_time.getText().toString())) && (!TextUtils.isEmpty(end_time.getText().toString()))) {
            if (start_time.getText().toString().equals(end_time.getText().toString())) {
                where.append("attend_sheet.REGISTER_DATE='" + start_time.getText().toString() + "'");
            } else {
                where.append("attend_sheet.REGISTER_DATE >= '" + start_time.getText().toString() +
                        "' and attend_sheet.REGISTER_DATE <= '" + end_time.getText().toString() + "'");
            }
        } else if (!TextUtils.isEmpty(start_time.getText().toString())) {
            where.append("attend_sheet.REGISTER_DATE >= '" + start_time.getText().toString() + "'");
        } else if (!TextUtils.isEmpty(end_time.getText().toString())) {
            where.append("attend_sheet.REGISTER_DATE <= '" + end_time.getText().toString() + "'");
        }
        // User and department conditions are joined with and after any date condition, and a
        // placeholder adds nothing; the department id goes in unquoted while the user id is
        // quoted.
        if (!"请选择".equals(name) && !"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "' " + "and user.DEPT_ID=" + depart);
        } else if (!"请选择".equals(name)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "'");
        } else if (!"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.DEPT_ID=" + depart);
        }

        Log.d("WorkActivity", where.toString());
        // An empty condition sends no W key at all; otherwise the whole condition is wrapped in
        // parentheses.
        if (!TextUtils.isEmpty(where.toString())) {
            hashmap.put("W", "(" + where.toString() + ")");
        }
        hashmap.put("F", "user.USER_NAME|attend_sheet.USER_ID|attend_sheet.REGISTER_DATE|" +
                "attend_sheet.WEEK|attend_sheet.DUTY_TIME1|attend_sheet.DUTY_TIME2|attend_sheet.DUTY_TIME3|" +
                "attend_sheet.DUTY_TIME4|attend_sheet.DUTY_TIME5|attend_sheet.DUTY_TIME6");
        NetClient.getInstance().getSignInApi().getSignInInfo(hashmap).enqueue(new Callback<AttSheetResult>() {
            @Override
            public void onResponse(Call<AttSheetResult> call, Response<AttSheetResult> response) {
                no_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swip_sign.setVisibility(View.VISIBLE);
                swip_visit.setVisibility(View.GONE);
                swip_sign.setRefreshing(false);
                // In append mode the null loading row is still last, so it is removed before real
                // rows are added; in fresh mode signFresh already emptied attSheets.
                if (!signFresh) {
                    attSheets.remove(attSheets.size() - 1);
                    signInAdapter.setAttendanceDates(attSheets);
                    signInAdapter.setLoading();
                }
                setable();
                if (response.isSuccessful()) {
                    AttSheetResult signInResult = response.body();
                    Log.d("WorkActivity", "signInResult:" + signInResult);
                    // A reply with status false leaves the list as it is after the footer removal.
                    if (signInResult.isStatus()) {
                        attSheets.addAll(signInResult.getData());
                        signInAdapter.setAttendanceDates(attSheets);
                        signInAdapter.setLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<AttSheetResult> call, Throwable t) {
                Log.d("WorkActivity", "" + t.getMessage());
                // A failed load-more steps sign_page back so the next scroll asks for the same
                // page again; a failed fresh load shows the no-data text instead of the list.
                if (!signFresh) {
                    sign_page--;
                    attSheets.remove(attSheets.size() - 1);
                    signInAdapter.setAttendanceDates(attSheets);
                    signInAdapter.setLoading();
                } else {
                    swip_sign.setRefreshing(false);
                    no_data.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    swip_sign.setVisibility(View.GONE);
                    swip_visit.setVisibility(View.GONE);
                }
                setable();
            }
        });
    }

    /**
     * Same flow and callback handling as getSignInInfo, but on overtime_sheet instead of
     * attend_sheet; results go into the same attSheets list and adapter.
     */
    private void getOvertimeInfo() {
        setUnable();
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "overtime_sheet|user");
        hashmap.put("O[overtime_sheet.REGISTER_DATE]", "desc");
        hashmap.put("ON", "user.USER_ID=overtime_sheet.USER_ID");
        // Shares sign_page with the sign-in query, which is why each switch between those two tabs
        // calls signFresh first.
        hashmap.put("L[" + sign_page * NUMBER + "]", NUMBER + "");
        StringBuffer where = new StringBuffer();
        if ((!TextUtils.isEmpty(start_time.getText().toString())) && (!TextUtils.isEmpty(end_time.getText().toString()))) {
            if (start_time.getText().toString().equals(end_time.getText().toString())) {
                where.append("overtime_sheet.REGISTER_DATE='" + start_time.getText().toString() + "'");
            } else {
                where.append("overtime_sheet.REGISTER_DATE >= '" + start_time.getText().toString() +
                        "' and overtime_sheet.REGISTER_DATE <= '" + end_time.getText().toString() + "'");
            }
        } else if (!TextUtils.isEmpty(start_time.getText().toString())) {
            where.append("overtime_sheet.REGISTER_DATE >= '" + start_time.getText().toString() + "'");
        } else if (!TextUtils.isEmpty(end_time.getText().toString())) {
            where.append("overtime_sheet.REGISTER_DATE <= '" + end_time.getText().toString() + "'");
        }
        if (!"请选择".equals(name) && !"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "' " + "and user.DEPT_ID=" + depart);
        } else if (!"请选择".equals(name)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "'");
        } else if (!"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.DEPT_ID=" + depart);
        }

        Log.d("WorkActivity", where.toString());
        if (!TextUtils.isEmpty(where.toString())) {
            hashmap.put("W", "(" + where.toString() + ")");
        }

        hashmap.put("F", "user.USER_NAME|overtime_sheet.USER_ID|overtime_sheet.REGISTER_DATE|" +
                "overtime_sheet.WEEK|overtime_sheet.DUTY_TIME1|overtime_sheet.DUTY_TIME2|overtime_sheet.DUTY_TIME3|" +
                "overtime_sheet.DUTY_TIME4|overtime_sheet.DUTY_TIME5|overtime_sheet.DUTY_TIME6");
        // Uses the same getSignInInfo endpoint; only the table and column names in the parameters
        // differ.
        NetClient.getInstance().getSignInApi().getSignInInfo(hashmap).enqueue(new Callback<AttSheetResult>() {
            @Override
            public void onResponse(Call<AttSheetResult> call, Response<AttSheetResult> response) {
                no_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swip_sign.setVisibility(View.VISIBLE);
                swip_visit.setVisibility(View.GONE);
                swip_sign.setRefreshing(false);
                if (!signFresh) {
                    attSheets.remove(attSheets.size() - 1);
                    signInAdapter.setAttendanceDates(attSheets);
                    signInAdapter.setLoading();
                }
                setable();
                if (response.isSuccessful()) {
                    AttSheetResult signInResult = response.body();
                    Log.d("WorkActivity", "signInResult:" + signInResult);
                    if (signInResult.isStatus()) {
                        attSheets.addAll(signInResult.getData());
                        signInAdapter.setAttendanceDates(attSheets);
                        signInAdapter.setLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<AttSheetResult> call, Throwable t) {
                Log.d("WorkActivity", "" + t.getMessage());
                if (!signFresh) {
                    sign_page--;
                    attSheets.remove(attSheets.size() - 1);
                    signInAdapter.setAttendanceDates(attSheets);
                    signInAdapter.setLoading();
                } else {
                    swip_sign.setRefreshing(false);
                    no_data.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    swip_sign.setVisibility(View.GONE);
                    swip_visit.setVisibility(View.GONE);
                }
                setable();
            }
        });
    }

    /**
     * Fetches visit_sheet rows joined to user, newest SIGN_DATE first, using the same date, user
     * and department filter as the sign lists but on SIGN_DATE.
     */
    private void getVisitInfo() {
        setUnable();
        hashmap.clear();
        hashmap.put("T", "two_table");
        hashmap.put("table", "visit_sheet|user");
        hashmap.put("ON", "user.USER_ID=visit_sheet.USER_ID");
        hashmap.put("O[visit_sheet.SIGN_DATE]", "desc");
        // Visit pages are twice the sign page size: visit_page 1 gives key L[20] with value 20.
        hashmap.put("L[" + visit_page * NUMBER * 2 + "]", (NUMBER * 2) + "");
        hashmap.put("F", "user.USER_NAME|visit_sheet.USER_ID|visit_sheet.SIGN_DATE|visit_sheet.WEEK");

        StringBuffer where = new StringBuffer();
        if ((!TextUtils.isEmpty(start_time.getText().toString())) && (!TextUtils.isEmpty(end_time.getText().toString()))) {
            if (start_time.getText().toString().equals(end_time.getText().toString())) {
                where.append("visit_sheet.SIGN_DATE='" + start_time.getText().toString() + "'");
            } else {
                where.append("visit_sheet.SIGN_DATE >= '" + start_time.getText().toString() +
                        "' and visit_sheet.SIGN_DATE <= '" + end_time.getText().toString() + "'");
            }

        } else if (!TextUtils.isEmpty(start_time.getText().toString())) {
            where.append("visit_sheet.SIGN_DATE >= '" + start_time.getText().toString() + "'");
        } else if (!TextUtils.isEmpty(end_time.getText().toString())) {
            where.append("visit_sheet.SIGN_DATE <= '" + end_time.getText().toString() + "'");
        }
        if (!"请选择".equals(name) && !"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "' " + "and user.DEPT_ID=" + depart);
        } else if (!"请选择".equals(name)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.USER_ID='" + name + "'");
        } else if (!"请选择".equals(depart)) {
            if (!TextUtils.isEmpty(where.toString())) {
                where.append(" and ");
            }
            where.append("user.DEPT_ID=" + depart);
        }

        if (!TextUtils.isEmpty(where.toString())) {
            hashmap.put("W", "(" + where.toString() + ")");
        }
        NetClient.getInstance().getSignInApi().getVisitInfo(hashmap).enqueue(new Callback<VisitResult>() {
            @Override
            public void onResponse(Call<VisitResult> call, Response<VisitResult> response) {
                no_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swip_sign.setVisibility(View.GONE);
                swip_visit.setVisibility(View.VISIBLE);
                swip_visit.setRefreshing(false);
                setable();
                // Fresh mode clears the previous rows here rather than in visitFresh(), so the old
                // list stays visible until the reply arrives.
                if (!visitFresh) {
                    dataVisitInfos.remove(dataVisitInfos.size() - 1);
                    visitAdapter.setVisitInfos(dataVisitInfos, numbers);
                    visitAdapter.setLoading();
                } else {
                    dataVisitInfos.clear();
                    numbers.clear();
                }
                if (response.isSuccessful()) {
                    VisitResult visitResult = response.body();
                    Log.d("WorkActivity", "visitResult:" + visitResult);

                    if (visitResult.isStatus()) {
                        // Raw rows are grouped before display by visitData.
                        visitData(visitResult);
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitResult> call, Throwable t) {
                Log.d("WorkActivity", "" + t.getMessage());

                // Same rollback as the sign list: the page steps back and the loading row is
                // dropped.
                if (!visitFresh) {
                    visit_page--;
                    dataVisitInfos.remove(dataVisitInfos.size() - 1);
                    visitAdapter.setVisitInfos(dataVisitInfos, numbers);
                    visitAdapter.setLoading();
                } else {
                    swip_visit.setRefreshing(false);
                    no_data.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    swip_sign.setVisibility(View.GONE);
                    swip_visit.setVisibility(View.GONE);
                }
                setable();
            }
        });
    }

    /**
     * Groups one page of visit rows by SIGNDATE and USER_ID, keeping the first row of each group
     * to stand for it. It then merges the groups into dataVisitInfos, adding to the counts in
     * this.numbers for groups already present from earlier pages.
     */
    private void visitData(VisitResult visitResult) {
        // This local numbers hides the field, so the field is always written as this.numbers
        // below.
        List<Integer> numbers = new ArrayList<>();
        List<VisitResult.DataVisitInfo> visitInfos = new ArrayList<>();
        if (!visitResult.getData().isEmpty()) {
            visitInfos.add(visitResult.getData().get(0));
        }
        // A row is kept only if no kept row has the same date and user. Example: rows A/d1, A/d1,
        // B/d1 keep A/d1 and B/d1.
        for (int i = 1; i < visitResult.getData().size(); i++) {
            boolean isNewEntry = true;
            for (int j = 0; j < visitInfos.size(); j++) {
                if (visitInfos.get(j).getSIGNDATE().equals(visitResult.getData().get(i).getSIGNDATE()) &&
                        visitInfos.get(j).getUSER_ID().equals(visitResult.getData().get(i).getUSER_ID())) {
                    isNewEntry = false;
                }
            }
            if (isNewEntry == true) {
                visitInfos.add(visitResult.getData().get(i));
            }
        }

        // Counts every row in the page that matches each kept group; for the example above numbers
        // becomes [2, 1].
        for (int i = 0; i < visitInfos.size(); i++) {
            int total = 0;
            for (int j = 0; j < visitResult.getData().size(); j++) {
                if (visitInfos.get(i).getSIGNDATE().equals(visitResult.getData().get(j).getSIGNDATE()) &&
                        visitInfos.get(i).getUSER_ID().equals(visitResult.getData().get(j).getUSER_ID())) {
                    total++;
                }
            }
            numbers.add(total);
        }
        // A group that carries on from an earlier page adds to its existing count instead of
        // forming a new row. Example: if dataVisitInfos already holds A/d1 with 3, it becomes 5
        // and B/d1 is appended with 1.
        for (int i = 0; i < visitInfos.size(); i++) {
            boolean merged = false;
            for (int j = 0; j < dataVisitInfos.size(); j++) {
                if (dataVisitInfos.get(j).getSIGNDATE().equals(visitInfos.get(i).getSIGNDATE()) &&
                        dataVisitInfos.get(j).getUSER_ID().equals(visitInfos.get(i).getUSER_ID())) {
                    this.numbers.set(j, this.numbers.get(j) + numbers.get(i));
                    merged = true;
                }
            }
            if (!merged) {
                dataVisitInfos.add(visitInfos.get(i));
                this.numbers.add(numbers.get(i));
            }
        }
        visitAdapter.setVisitInfos(dataVisitInfos, this.numbers);
        visitAdapter.setLoading();
    }

    /**
     * Both spinners share this handler and are told apart by parent id. Position 0 resets that
     * filter to the placeholder, any other position stores the id from result or users at position
     * - 1, and then the visible list restarts from page zero.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the very first callback after the listeners are attached is skipped; every later
        // one, including choosing the placeholder again, causes a reload.
        if (isFirst) {
            isFirst = false;
        } else {
            if (position > 0) {
                if (parent.getId() == R.id.sp_depart) {
                    Log.d("WorkActivity", "=====");
                    depart = result.getData().get(position - 1).getDEPT_ID() + "";

                } else if (parent.getId() == R.id.sp_name) {
                    Log.d("WorkActivity", "=====");
                    name = users.getData().get(position - 1).getUSER_ID();
                }
            } else {
                if (parent.getId() == R.id.sp_depart) {
                    Log.d("WorkActivity", "=====");
                    depart = "请选择";
                } else if (parent.getId() == R.id.sp_name) {
                    Log.d("WorkActivity", "=====");
                    name = "请选择";
                }
            }
            if (showingSignList) {
                signFresh();
                if (style == 1) {
                    getSignInInfo();
                } else if (style == 2) {
                    getOvertimeInfo();
                }
            } else {
                visitFresh();
                getVisitInfo();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Each tab resets its list before fetching. Sign-in and overtime share attSheets and
     * sign_page, so both call signFresh and set style, which refresh and load-more read later.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rb_signin.getId()) {
            signFresh();
            style = 1;
            Log.d("WorkActivity", "getSignInInfo()");
            showingSignList = true;
            getSignInInfo();
        } else if (checkedId == rb_visit.getId()) {
            visitFresh();
            Log.d("WorkActivity", "getVisitInfo()");
            showingSignList = false;
            getVisitInfo();
        } else if (checkedId == rb_overtime.getId()) {
            signFresh();
            style = 2;
            Log.d("WorkActivity", "getOvertimeInfo()");
            showingSignList = true;
            getOvertimeInfo();
        }
    }

    /**
     * Disables the tabs, date fields and spinners and shows the progress bar; every list query
     * runs this first, and both its success and failure callbacks undo it.
     */
    private void setUnable() {
        rb_visit.setEnabled(false);
        rb_signin.setEnabled(false);
        rb_overtime.setEnabled(false);
        start_time.setEnabled(false);
        end_time.setEnabled(false);
        sp_depart.setEnabled(false);
        sp_name.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Enables again what setUnable locked and hides the progress bar; called from every response
     * and failure of the three list queries.
     */
    private void setable() {
        rb_visit.setEnabled(true);
        rb_signin.setEnabled(true);
        rb_overtime.setEnabled(true);
        start_time.setEnabled(true);
        end_time.setEnabled(true);
        sp_depart.setEnabled(true);
        sp_name.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

}
