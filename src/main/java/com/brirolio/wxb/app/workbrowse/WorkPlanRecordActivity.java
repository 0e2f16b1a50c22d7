/*
 * Shows a paged list of work plan records loaded from the server through Retrofit, with a
 * right-hand drawer of filters for plan type, status, department, user, leader and manager.
 * onCreate registers a refresh receiver and builds the list and the drawer, then posts a first
 * load. That load fetches the user list first when it is still empty, then requests the first
 * page. Filter choices live in the drawer menu texts and in the deptN, userBase, leaderBase and
 * menagerBase fields, and both page requests turn them into one "W" condition string. Reaching the
 * bottom of the list adds a null footer row and asks for the next page after one second, while the
 * shared loading flag allows only one page request at a time. Handler messages 110 and 111 fill
 * the department and user menus once those lists arrive.
 */
package com.brirolio.wxb.app.workbrowse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.adapter.WorkPlan_RecyclerAdapter;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.app.workbrowse.view.UserDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.WorkPlanInfo;
import com.brirolio.wxb.model.WorkPlanInfoResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept in fields that the scroll listener, the network callbacks, the drawer
 * buttons and the Handler all read and write on the main thread.
 */
public class WorkPlanRecordActivity extends BaseActivity {
    private CardView add;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerview;
    private WorkPlan_RecyclerAdapter recyclerAdapter;
    private ActivityUtils activityUtils;
    private RelativeLayout chose_rela;
    /**
     * Blocks scroll paging while a page request is in flight; every request sets it true and every
     * callback path that clears the spinner sets it false.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter, so changes show after a notify call; while
     * a next page loads, its last element is a null footer row.
     */
    private LinkedList<WorkPlanInfo> infoList;
    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout, btn_ok, btn_clear;
    private RelativeLayout back;
    /**
     * User pickers; each one's item positions index straight into listUser, because all three are
     * filled from that list.
     */
    private UserDownMenu USER_NAME_ED, LEADER_NAME_ED, MANEGER_NAME_ED;
    private PullDownMenu STATUS_ED;
    private PullDownMenu TYPE_RIGHT;

    private DeptDownMenu DEPT_RIGHT;
    private List<DeparmentName> listName;
    /**
     * Holds only users with a non-empty USER_NAME; it is shared with the adapter and sent to the
     * detail and add screens, and when it is empty getStData fetches users before loading plans.
     */
    private List<UserNameResult.DataBase> listUser;
    /**
     * Page size sent with every plan request, and also the least item count at which scroll paging
     * starts, so a first page shorter than 10 rows never pages.
     */
    private final int end = 10;
    //查询筛选
    private DeparmentName deptN;
    /**
     * Selected filter picks; null means that filter is not applied, and btn_clear sets all of them
     * back to null.
     */
    private UserNameResult.DataBase userBase, leaderBase, menagerBase;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Departments with a non-empty DEPT_NAME, rebuilt on message 110; positions in DEPT_RIGHT
     * index into this list rather than into listName.
     */
    private List<DeparmentName> listName_nonull;
    private List<UserNameResult.DataBase> dataBaseList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrok_plan);
        // Registered here and unregistered in onDestroy, so the two calls stay paired for the
        // activity's lifetime.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.workplan.refresh");
        registerReceiver(receiveBroadCast, intentFilter);
        activityUtils = new ActivityUtils(this);
        // The lists must exist before initView, because the adapter is built around these exact
        // instances.
        infoList = new LinkedList<>();
        listUser = new LinkedList<>();
        listName = new LinkedList<>();
        // initView posts the first load rather than running it, so the load starts only after
        // onCreate returns; by then initRightLayout has assigned TYPE_RIGHT and STATUS_ED, which
        // getStartdata reads.
        initView();
        initRightLayout();
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });

    }

    private void initView() {
        add = (CardView) findViewById(R.id.readd);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip_record);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives infoList and listUser themselves, not copies, so later mutations
        // become visible through notifyDataSetChanged.
        recyclerAdapter = new WorkPlan_RecyclerAdapter(this, infoList, listUser);
        recyclerview.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // A pull refresh passes true, so a successful reload shows the success toast; the first
        // load passes false and stays silent.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStData(true);
            }
        });
        // Posted so the spinner is shown after the view is attached; the first load then goes
        // through getStData, which fetches users first if none are loaded yet.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStData(false);

            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts only when no request is running, the list can no longer scroll
                // down, and at least a full page is shown, e.g. with 10 rows the check 10 >= 10
                // passes.
                if (!loading)
                    if (!recyclerView.canScrollVertically(1)) {
                        if (recyclerAdapter.getItemCount() >= end) {
                            // Set before the footer is added, so further scroll events during the
                            // one-second delay cannot add a second footer.
                            loading = true;
                            if (infoList != null && infoList.size() > 0) {
                                // null entry acts as the loading footer
                                infoList.add(null);
                                recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                                recyclerView.scrollToPosition(infoList.size() - 1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count minus the footer is the number of real rows
                                        // already loaded, e.g. 10 rows plus the footer give 11 - 1
                                        // = 10, which becomes the request key "L[10]".
                                        getMoredata(recyclerAdapter.getItemCount() - 1);
                                    }
                                }, 1000);

                            }
                        }
                    }

            }
        });

        add.setOnClickListener(clickListener);
        recyclerAdapter.setOnItemClickLitener(new WorkPlan_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes infoList directly, and the plan is sent together with
                // the full user list for the detail screen.
                WorkPlanInfo info = infoList.get(position);
                Intent intent = new Intent(WorkPlanRecordActivity.this, WorkPlanDetailActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("userName", (Serializable) listUser);
                startActivity(intent);
            }
        });
    }

    public void initRightLayout() {
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) this.findViewById(R.id.main_right_drawer_layout);
        // Inflated with no parent and attached to the drawer container at the end of this method,
        // with match-parent layout parameters.
        View view = getLayoutInflater().inflate(R.layout.workplan_right_layout, null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //加载数据
        getDeptName();
        back = (RelativeLayout) view.findViewById(R.id.back);
        DEPT_RIGHT = (DeptDownMenu) view.findViewById(R.id.DEPT_RIGHT);
        TYPE_RIGHT = (PullDownMenu) view.findViewById(R.id.TYPE_RIGHT);
        STATUS_ED = (PullDownMenu) view.findViewById(R.id.STATUS);
        USER_NAME_ED = (UserDownMenu) view.findViewById(R.id.USER_NAME);
        LEADER_NAME_ED = (UserDownMenu) view.findViewById(R.id.LEADER_NAME);
        MANEGER_NAME_ED = (UserDownMenu) view.findViewById(R.id.MANEGER_NAME);
        btn_ok = (RelativeLayout) view.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) view.findViewById(R.id.btn_clear);
        // The order and spelling of these type labels must match the label checks in getStartdata
        // and getMoredata, which map them to the codes D, W, M and Y.
        List<String> list = new ArrayList<>();
        list.add("日计划");
        list.add("周计划");
        list.add("月计划");
        list.add("年计划");
        TYPE_RIGHT.setData(list, false);
        // These status labels are mapped to the codes 0 to 3 by exact string match in both page
        // requests, so changing a label here also needs a change there.
        List<String> list1 = new ArrayList<>();
        list1.add("立项中");
        list1.add("审批中");
        list1.add("审批通过/进行中");
        list1.add("已结束");
        STATUS_ED.setData(list1, false);
        back.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        right_xiaoxi_layout.addView(view, relLayoutParams);
    }

    /**
     * Toggles the drawer, so the filter button, the drawer back button and btn_ok all share it;
     * btn_ok relies on the drawer being open so that it closes.
     */
    private void openRightLayout() {
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);

        }
    }

    /**
     * Chooses a route by whether users are cached: with users present, the first page loads at
     * once; otherwise the users are fetched first and the page loads from that callback.
     */
    private void getStData(boolean falg) {
        if (listUser != null && listUser.size() > 0) {
            getStartdata(falg);
        } else {
            getAllUser(falg);
        }
    }

    private void getAllUser(final boolean falg) {
        // Multipart form fields that describe a join of user and department on DEPT_ID and the
        // four columns to return.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("table", RequestBody.create(null, "user|department"));
        map.put("ON", RequestBody.create(null, "user.DEPT_ID = department.DEPT_ID"));
        map.put("F", RequestBody.create(null, "USER_ID|USER_NAME|user.DEPT_ID|department.DEPT_NAME"));
        Call<UserNameResult> call = NetClient.getInstance().getUserApi().getUserNameAndDept(map);
        call.enqueue(new Callback<UserNameResult>() {
            @Override
            public void onResponse(Call<UserNameResult> call, Response<UserNameResult> response) {
                if (response.isSuccessful()) {
                    UserNameResult result = response.body();
                    Log.d("result", "result=" + result.toString());
                    if (result.isStatus()) {
                        List<UserNameResult.DataBase> list = result.getData();
                        // Skips entries with an empty USER_NAME, so every position in listUser is
                        // a named user; the list is appended to, not cleared, which holds only
                        // because getStData calls this just when listUser is empty.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).getUSER_NAME()))
                                listUser.add(list.get(i));
                        }
                        // Message 111 fills the three user menus before the plans load, so those
                        // pickers become usable even if the plan request fails.
                        handler.sendEmptyMessage(111);
                        getStartdata(falg);

                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }

            }

            @Override
            public void onFailure(Call<UserNameResult> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("没有数据");
                // A network failure here ends the refresh spinner and releases the loading flag,
                // because no plan request will follow.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }


    private void getStartdata(final boolean falg) {
        // Also set during a full reload, so scroll paging cannot start while the first page is
        // being replaced.
        loading = true;
        String type = TYPE_RIGHT.getText().toString().trim();
        String status = STATUS_ED.getText().toString().trim();

        HashMap<String, RequestBody> map = new HashMap<>();
        // The key index 0 with value 10 asks for the first ten rows, ordered by WORK_PLAN_ID
        // descending and joined with user and department for USER_NAME and DEPT_NAME.
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        map.put("O[WORK_PLAN_ID]", RequestBody.create(null, "desc"));
        map.put("table", RequestBody.create(null, "work_plan|user|department"));
        map.put("ON", RequestBody.create(null, "work_plan.USER_ID = user.USER_ID|work_plan.DEPT_ID = department.DEPT_ID"));
        map.put("F", RequestBody.create(null, "work_plan.*,user.USER_NAME,department.DEPT_NAME"));
        // Builds the condition string in a fixed order; each clause adds " and " only if an
        // earlier clause was written, e.g. a weekly type plus department 5 gives "PLAN_TYPE='W'
        // and work_plan.DEPT_ID =5".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(type)) {
            if ("日计划".equals(type)) {
                type = "D";
            } else if ("周计划".equals(type)) {
                type = "W";
            } else if ("月计划".equals(type)) {
                type = "M";
            } else if ("年计划".equals(type)) {
                type = "Y";
            }
            // A type text that matches none of the labels is sent unchanged inside the quotes.
            buffer.append("PLAN_TYPE='" + type + "'");

        }

        if (!TextUtils.isEmpty(status)) {
            if ("立项中".equals(status)) {
                status = "0";
            } else if ("审批中".equals(status)) {
                status = "1";
            } else if ("审批通过/进行中".equals(status)) {
                status = "2";
            } else if ("已结束".equals(status)) {
                status = "3";
            }
            // After mapping, type is a code such as "D", so the empty check still tells whether a
            // type clause came first.
            if (!TextUtils.isEmpty(type)) {
                buffer.append(" and PALN_STATUS ='" + status + "'");
            } else {
                buffer.append("PALN_STATUS ='" + status + "'");
            }
        }
        if (deptN != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status)) {
                // The department id is written without quotes, unlike the other values.
                buffer.append("work_plan.DEPT_ID =" + deptN.getDEPT_ID());
            } else {
                buffer.append(" and work_plan.DEPT_ID =" + deptN.getDEPT_ID());
            }
        }

        // Each later clause repeats the checks of all earlier ones to choose its prefix, so a new
        // filter has to be inserted in the same order in getMoredata as well.
        if (userBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null) {

                buffer.append("work_plan.USER_ID ='" + userBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and work_plan.USER_ID ='" + userBase.getUSER_ID() + "'");
            }
        }
        if (leaderBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null && userBase == null) {

                buffer.append("PLAN_LEADER ='" + leaderBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and PLAN_LEADER ='" + leaderBase.getUSER_ID() + "'");
            }
        }
        if (menagerBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null && userBase == null && leaderBase == null) {
                buffer.append("PALN_MANAGER ='" + menagerBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and PALN_MANAGER ='" + menagerBase.getUSER_ID() + "'");
            }
        }

        // With no filter chosen, "W" is left out entirely and the first page covers all plans.
        if (buffer.toString().length() > 0) {
            map.put("W", RequestBody.create(null, buffer.toString()));
        }
        Call<WorkPlanInfoResult> call = NetClient.getInstance().getWorkLogApi().getWorkPlan(map);
        call.enqueue(new Callback<WorkPlanInfoResult>() {
            @Override
            public void onResponse(Call<WorkPlanInfoResult> call, Response<WorkPlanInfoResult> response) {
                if (response.isSuccessful()) {
                    WorkPlanInfoResult result = response.body();
                    Log.d("BuiderRecordActivity", result.toString());
                    if (result.isStatus()) {
                        // removeAll with the list itself empties it, so the first page replaces
                        // the old rows instead of being appended.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        // Hands the user list to the adapter again, since on the first load it may
                        // have been filled only just before this request.
                        recyclerAdapter.setdata(listUser);
                        recyclerAdapter.notifyDataSetChanged();
                        if (falg)
                            activityUtils.showToast("刷新成功");
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");

                }
                // Reached on every response, success or error, so the spinner stops and paging is
                // unlocked again.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<WorkPlanInfoResult> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("没有数据");
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;

            }
        });
    }

    /**
     * num is the number of real rows already loaded; it goes into the key index, while the value
     * holds the page size, just like the first page's key "L[0]".
     */
    private void getMoredata(int num) {
        loading = true;
        String type = TYPE_RIGHT.getText().toString().trim();
        String status = STATUS_ED.getText().toString().trim();

        // For example, after two full pages num is 20, giving the key "L[20]" with the value 10.
        String limitKey = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(limitKey, RequestBody.create(null, String.valueOf(end)));
        map.put("O[WORK_PLAN_ID]", RequestBody.create(null, "desc"));
        map.put("table", RequestBody.create(null, "work_plan|user|department"));
        map.put("ON", RequestBody.create(null, "work_plan.USER_ID = user.USER_ID|work_plan.DEPT_ID = department.DEPT_ID"));
        map.put("F", RequestBody.create(null, "work_plan.*,user.USER_NAME,department.DEPT_NAME"));

        // Builds the same condition string as getStartdata from the current filters, so a later
        // page stays consistent with the first one.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(type)) {
            if ("日计划".equals(type)) {
                type = "D";
            } else if ("周计划".equals(type)) {
                type = "W";
            } else if ("月计划".equals(type)) {
                type = "M";
            } else if ("年计划".equals(type)) {
                type = "Y";
            }
            buffer.append("PLAN_TYPE='" + type + "'");

        }

        if (!TextUtils.isEmpty(status)) {
            if ("立项中".equals(status)) {
                status = "0";
            } else if ("审批中".equals(status)) {
                status = "1";
            } else if ("审批通过/进行中".equals(status)) {
                status = "2";
            } else if ("已结束".equals(status)) {
                status = "3";
            }
            if (!TextUtils.isEmpty(type)) {
                buffer.append(" and PALN_STATUS ='" + status + "'");
            } else {

                buffer.append("PALN_STATUS ='" + status + "'");

            }
        }
        if (deptN != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status)) {

                buffer.append("work_plan.DEPT_ID =" + deptN.getDEPT_ID());
            } else {
                buffer.append(" and work_plan.DEPT_ID =" + deptN.getDEPT_ID());
            }
        }
        if (userBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null) {

                buffer.append("work_plan.USER_ID ='" + userBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and work_plan.USER_ID ='" + userBase.getUSER_ID() + "'");
            }
        }
        if (leaderBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null && userBase == null) {

                buffer.append("PLAN_LEADER ='" + leaderBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and PLAN_LEADER ='" + leaderBase.getUSER_ID() + "'");
            }
        }
        if (menagerBase != null) {
            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(status) && deptN == null && userBase == null && leaderBase == null) {
                buffer.append("PALN_MANAGER ='" + menagerBase.getUSER_ID() + "'");
            } else {
                buffer.append(" and PALN_MANAGER ='" + menagerBase.getUSER_ID() + "'");
            }
        }
        if (buffer.toString().length() > 0) {
            map.put("W", RequestBody.create(null, buffer.toString()));
            Log.d("PS", "W=" + buffer.toString());
        }

        Call<WorkPlanInfoResult> call = NetClient.getInstance().getWorkLogApi().getWorkPlan(map);
        call.enqueue(new Callback<WorkPlanInfoResult>() {
            @Override
            public void onResponse(Call<WorkPlanInfoResult> call, Response<WorkPlanInfoResult> response) {
                // The footer is removed before anything else, on both the success and the error
                // path, so the null row never stays in the list.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    WorkPlanInfoResult result = response.body();
                    if (result.isStatus()) {
                        // Appended after the existing rows, and the ordering by WORK_PLAN_ID
                        // matches the first page.
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<WorkPlanInfoResult> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                // On failure the footer is removed too, and the flag is reset, so scrolling to the
                // bottom can try again.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());

            }
        });
    }

    private void getDeptName() {
        // The columns are passed as a separate argument, and the departments come back ordered by
        // DEPT_ID ascending.
        String strF = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("O[DEPT_ID]", RequestBody.create(null, "asc"));
        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(strF, map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                Log.d("AddDeptActivity", String.valueOf(response.body()));
                // listName becomes the server list as it is, including entries with an empty name;
                // only the menu copy made on message 110 leaves those out.
                if (response.isSuccessful() && response.body().isStatus()) {
                    listName = response.body().getData();
                    handler.sendEmptyMessage(110);
                }

            }

            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                Log.d("AddDeptActivity", "失败了，" + t.getMessage());
            }
        });

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The add screen gets the department and user lists loaded here, so it can use
                // them without fetching them itself.
                case R.id.readd:
                    Intent intent = new Intent(WorkPlanRecordActivity.this, WorkPlanActivity.class);
                    intent.putExtra("deptName", (Serializable) listName);
                    intent.putExtra("userName", (Serializable) listUser);
                    startActivity(intent);
                    break;
                // Closes the open drawer and reloads the first page with the current filters, with
                // no success toast.
                case R.id.btn_ok:
                    openRightLayout();
                    getStartdata(false);
                    break;
                case R.id.back:
                    openRightLayout();
                    break;
                // Clears the menu texts and the pick fields but does not reload; the list keeps
                // its filtered rows until the next confirm, pull or refresh broadcast.
                case R.id.btn_clear:
                    DEPT_RIGHT.setText("");

                    TYPE_RIGHT.setText("");

                    STATUS_ED.setText("");

                    USER_NAME_ED.setText("");
                    LEADER_NAME_ED.setText("");
                    MANEGER_NAME_ED.setText("");

                    deptN = null;
                    userBase = null;
                    leaderBase = null;
                    menagerBase = null;
            }
        }
    };

    /**
     * Created during activity construction, so it binds to the main looper, and menus are updated
     * on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 110:
                    // Rebuilt on every message, and the click listener reads this new list, so
                    // menu positions and the list stay in step.
                    listName_nonull = new ArrayList<DeparmentName>();
                    for (int i = 0; i < listName.size(); i++) {
                        if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())) {
                            listName_nonull.add(listName.get(i));
                        }
                    }

                    DEPT_RIGHT.setData(listName_nonull, false);
                    DEPT_RIGHT.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            deptN = listName_nonull.get(position);
                        }
                    });

                    break;
                case 111:
                    // All three menus share listUser, so a position picked in any of them maps to
                    // the same user entry.
                    USER_NAME_ED.setData(listUser, false);
                    USER_NAME_ED.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {

                        @Override
                        public void onItemClick(int position) {
                            userBase = listUser.get(position);
                        }
                    });
                    LEADER_NAME_ED.setData(listUser, false);
                    LEADER_NAME_ED.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {

                        @Override
                        public void onItemClick(int position) {
                            leaderBase = listUser.get(position);
                        }
                    });
                    MANEGER_NAME_ED.setData(listUser, false);
                    MANEGER_NAME_ED.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            menagerBase = listUser.get(position);
                        }
                    });
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter drawer and consumes the event; otherwise the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);


        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;


    }

    @Override
    public void back(View view) {
        // Bound as a click handler in BaseActivity; it simply ends this screen.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * Reacts to the "com.action.workplan.refresh" broadcast registered in onCreate.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0 and is ignored; only the value 1 reloads the first page,
            // with the spinner on and no success toast.
            int message = intent.getIntExtra("data", 0);

            if (message == 1) {
                swip.setRefreshing(true);
                getStartdata(false);

            }

        }
    }
}
