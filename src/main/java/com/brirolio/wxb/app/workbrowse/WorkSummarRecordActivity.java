/*
 * Shows a pull-to-refresh list of work summaries, loaded from a generic table-query API, with
 * filters for summary type, department and user picked in a right-side drawer. onCreate registers
 * a refresh broadcast, builds the list and drawer, and posts the first load. getStData fetches the
 * user list once through getAllUser, then calls getStartdata, which replaces the list with the
 * first page. Scrolling to the bottom adds a null placeholder row and later calls getMoredata to
 * append rows. Both query builders read the shared filter state (TYPE_RIGHT text, deptN,
 * userBase), and the loading flag stops overlapping loads.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.adapter.WorkSummarize_RecyclerAdapter;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.app.workbrowse.view.UserDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.WorkSummarizeInfo;
import com.brirolio.wxb.model.WorkSummarizeResult;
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

public class WorkSummarRecordActivity extends BaseActivity {
    /**
     * Kept in a field so onDestroy can unregister the same receiver that onCreate registered.
     */
    private ReceiveBroadCast receiveBroadCast;
    private CardView add;


    private RelativeLayout chose_rela;
    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout;
    private RelativeLayout back, btn_ok, btn_clear;
    private DeptDownMenu DEPT_RIGHT;
    private PullDownMenu TYPE_RIGHT;
    private UserDownMenu USER_NAME_ED;

    /**
     * Departments with a non-empty name, filled by getDeptName; menu positions in DEPT_RIGHT index
     * into this list, and it is also handed to the add-summary screen.
     */
    private List<DeparmentName> listName_nonull;
    /**
     * Users with a non-empty name; getStData checks whether it is empty to decide if users must be
     * fetched before the summaries.
     */
    private List<UserNameResult.DataBase> listUser;
    /**
     * Selected user filter; null means no user condition. It is set by a USER_NAME_ED item click
     * and cleared by btn_clear.
     */
    private UserNameResult.DataBase userBase;
    /**
     * Selected department filter; null means no department condition. It is set by a DEPT_RIGHT
     * item click and cleared by btn_clear.
     */
    private DeparmentName deptN;

    private ActivityUtils activityUtils;

    private SwipeRefreshLayout swip;

    private RecyclerView recyclerview;
    private WorkSummarize_RecyclerAdapter recyclerAdapter;
    /**
     * Backing list shared by reference with the adapter; while a load-more is pending it ends with
     * a null placeholder entry.
     */
    private LinkedList<WorkSummarizeInfo> infoList;
    /**
     * True from the moment a load starts until its callback ends; the scroll listener will not
     * start a load-more while it is set.
     */
    private boolean loading = false;
    private TextView backTextView;

    /**
     * Page size: sent as the value of the L part, and also the minimum item count before scrolling
     * to the bottom can trigger a load-more.
     */
    private final int end = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_summarize);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.workpsummarize.refresh");
        // Broadcasts with this action reach ReceiveBroadCast until onDestroy unregisters it.
        registerReceiver(receiveBroadCast, filter);
        activityUtils = new ActivityUtils(this);
        listName_nonull = new ArrayList<>();
        listUser = new LinkedList<>();
        // The lists must exist before initView, because the adapter is built around infoList
        // itself.
        infoList = new LinkedList<>();

        initView();
        initRightLayout();

        // Tapping the filter bar opens or closes the drawer.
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
        recyclerAdapter = new WorkSummarize_RecyclerAdapter(WorkSummarRecordActivity.this, infoList);
        recyclerview.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // Pull-to-refresh passes true so that a success toast appears once the list is replaced.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStData(true);
            }
        });
        // Posted so that the spinner shows after layout, and so the first load runs after onCreate
        // returns, when initRightLayout has already assigned TYPE_RIGHT, which getStartdata reads.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStData(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when idle, when the list cannot scroll further down (direction
                // 1), and when at least one full page is shown. With 10 rows at the bottom a load
                // starts; with 7 rows nothing happens.
                if (!loading
                        && !recyclerView.canScrollVertically(1)
                        && recyclerAdapter.getItemCount() >= end) {
                    // Set at once because onScrolled fires repeatedly; without it every scroll
                    // event at the bottom would queue another request.
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        // A null entry is appended as a placeholder row; the getMoredata callbacks
                        // remove it again before adding real rows.
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                        recyclerView.scrollToPosition(infoList.size() - 1);
                        // The request is delayed by one second after the placeholder row is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Minus one leaves out the placeholder. With 10 rows plus the null
                                // the count is 11, so 10 is passed and the request uses key L[10].
                                getMoredata(recyclerAdapter.getItemCount() - 1);
                            }
                        }, 1000);
                    }
                }
            }
        });


        add.setOnClickListener(clickListener);
        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSummarRecordActivity.this.finish();
            }
        });

        // A tap opens the detail screen, passing the tapped WorkSummarizeInfo as the "info" extra.
        recyclerAdapter.setOnItemClickLitener(new WorkSummarize_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                WorkSummarizeInfo info = infoList.get(position);
                Intent intent = new Intent(WorkSummarRecordActivity.this, WorkSummarDetailActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化右侧的弹出列表
     */
    public void initRightLayout() {
        // The drawer content is inflated separately and added into right_xiaoxi_layout, filling
        // it, at the end of this method.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        View view = getLayoutInflater().inflate(R.layout.worksummar_right_layout, null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The department request answers later on the main thread through message 110. By then
        // this method has finished and DEPT_RIGHT has been assigned below.
        getDeptName();
        back = (RelativeLayout) view.findViewById(R.id.back);
        DEPT_RIGHT = (DeptDownMenu) view.findViewById(R.id.DEPT_RIGHT);
        TYPE_RIGHT = (PullDownMenu) view.findViewById(R.id.TYPE_RIGHT);
        USER_NAME_ED = (UserDownMenu) view.findViewById(R.id.USER_NAME);
        btn_ok = (RelativeLayout) view.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) view.findViewById(R.id.btn_clear);
        // Labels for daily, weekly, monthly and yearly summaries. getStartdata and getMoredata
        // compare against these exact strings to map them to D, W, M and Y.
        List<String> list = new ArrayList<>();
        list.add("日总结");
        list.add("周总结");
        list.add("月总结");
        list.add("年总结");
        TYPE_RIGHT.setData(list, false);

        back.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        right_xiaoxi_layout.addView(view, relLayoutParams);
    }

    private void openRightLayout() {
        // Toggles the drawer, so the same call opens it from the filter bar and closes it from the
        // back and confirm buttons.
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }

    /**
     * 右侧弹出布局的事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the add button on the main screen and the three buttons inside
            // the drawer.
            switch (v.getId()) {
                case R.id.readd://跳转到新增总结页面
                    Intent intent = new Intent(WorkSummarRecordActivity.this, WorkSummarActivity.class);
                    // The department list is sent as a Serializable extra; the cast works because
                    // the field holds an ArrayList.
                    intent.putExtra("deptName", (Serializable) listName_nonull);
                    startActivity(intent);
                    break;
                case R.id.btn_ok:
                    // Confirm closes the drawer and reloads from the first page with the current
                    // filters, without a toast.
                    openRightLayout();
                    getStData(false);
                    break;
                case R.id.back:
                    openRightLayout();
                    break;
                case R.id.btn_clear:
                    // Clear resets all three filters. The type filter is cleared by emptying
                    // TYPE_RIGHT's text because that text is the filter. No reload happens until
                    // confirm is pressed.
                    deptN = null;
                    userBase = null;
                    DEPT_RIGHT.setText("");
                    TYPE_RIGHT.setText("");
                    USER_NAME_ED.setText("");
                    break;
            }
        }
    };

    /**
     * 根据是否已有用户数据来决定请求哪个接口
     */
    private void getStData(boolean falg) {
        // Users are fetched only while listUser is empty; once it is filled, loads go straight to
        // the summary query.
        if (listUser != null && listUser.size() > 0) {
            getStartdata(falg);
        } else {
            getAllUser(falg);
        }
    }

    /**
     * 获取所有用户
     */
    private void getAllUser(final boolean falg) {
        // Each field is sent as a request part with no media type. The query joins user and
        // department on DEPT_ID and asks for user id, user name, department id and department
        // name.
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
                        // Users with an empty name are left out, so menu positions match listUser
                        // entries one to one.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).getUSER_NAME())) {
                                listUser.add(list.get(i));
                            }
                        }
                        // Message 110 or 111 fills the drawer menu on the main thread. The flag is
                        // passed on so a pull-to-refresh that first had to fetch users still shows
                        // its toast.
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
                Log.d("BuiderRecordActivity", "失败了"+t.getMessage());
                activityUtils.showToast("没有数据");
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    private void getStartdata(final boolean falg) {
        // Set here as well because this method is also reached from refresh, confirm and broadcast
        // paths, not only from scrolling.
        loading = true;
        String type = TYPE_RIGHT.getText().toString().trim();
        HashMap<String, RequestBody> map = new HashMap<>();
        // The first page uses key L[0] with the page size as value; getMoredata puts the number of
        // rows already shown inside the brackets instead.
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        // Newest first, by descending ID.
        map.put("O[ID]", RequestBody.create(null, "desc"));
        map.put("table", RequestBody.create(null, "worksummarize|department"));
        map.put("ON", RequestBody.create(null, "worksummarize.DEPT_ID = department.DEPT_ID"));
        map.put("F", RequestBody.create(null, "worksummarize.*,department.DEPT_NAME"));
        // Builds the W condition from the filters. For example, type 周总结 and a department with ID
        // 3 give "TYPE = 'W' and worksummarize.DEPT_ID = '3'". An " and " is added only when an
        // earlier condition exists. A label that matches none of the four is sent unchanged.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(type)) {
            if ("日总结".equals(type)) {
                type = "D";
            } else if ("周总结".equals(type)) {
                type = "W";
            } else if ("月总结".equals(type)) {
                type = "M";
            } else if ("年总结".equals(type)) {
                type = "Y";
            }
            buffer.append("TYPE = '" + type + "'");
        }

        if (deptN != null) {
            if (!TextUtils.isEmpty(type)) {
                buffer.append(" and worksummarize.DEPT_ID = '" + deptN.getDEPT_ID() + "'");
            } else {
                buffer.append("worksummarize.DEPT_ID = '" + deptN.getDEPT_ID() + "'");
            }
        }

        if (userBase != null) {
            if (!TextUtils.isEmpty(type) || deptN != null) {
                buffer.append(" and USER_ID = '" + userBase.getUSER_ID() + "'");
            } else {
                buffer.append("USER_ID = '" + userBase.getUSER_ID() + "'");
            }
        }

        // With no filter set the W part is left out, so every summary qualifies.
        if (buffer.length() > 0) {
            map.put("W", RequestBody.create(null, buffer.toString()));
        }
        Call<WorkSummarizeResult> call = NetClient.getInstance().getWorkLogApi().getSummarize(map);
        call.enqueue(new Callback<WorkSummarizeResult>() {
            @Override
            public void onResponse(Call<WorkSummarizeResult> call, Response<WorkSummarizeResult> response) {
                if (response.isSuccessful()) {
                    WorkSummarizeResult result = response.body();
                    Log.d("WorkSummarRecord", "result=" + result.toString());
                    if (result.isStatus()) {
                        // The list is emptied and refilled instead of being replaced, because the
                        // adapter holds this same list object. Emptying it also drops any pending
                        // null placeholder.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                // The spinner stops and loading is cleared on every outcome of this response,
                // successful or not.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<WorkSummarizeResult> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了"+t.getMessage());
                activityUtils.showToast("没有数据");
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 滚动到底部时加载更多
     */
    private void getMoredata(int num) {
        // Builds the same filters as getStartdata; only the page key differs, so filter changes
        // must be made in both methods.
        loading = true;
        String type = TYPE_RIGHT.getText().toString().trim();
        // For example, num 10 gives key "L[10]" with value 10.
        String pageKey = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(pageKey, RequestBody.create(null, String.valueOf(end)));
        map.put("O[ID]", RequestBody.create(null, "desc"));
        map.put("table", RequestBody.create(null, "worksummarize|department"));
        map.put("ON", RequestBody.create(null, "worksummarize.DEPT_ID = department.DEPT_ID"));
        map.put("F", RequestBody.create(null, "worksummarize.*,department.DEPT_NAME"));
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(type)) {
            if ("日总结".equals(type)) {
                type = "D";
            } else if ("周总结".equals(type)) {
                type = "W";
            } else if ("月总结".equals(type)) {
                type = "M";
            } else if ("年总结".equals(type)) {
                type = "Y";
            }
            buffer.append("TYPE = '" + type + "'");
        }

        if (deptN != null) {
            if (!TextUtils.isEmpty(type)) {
                buffer.append(" and worksummarize.DEPT_ID = '" + deptN.getDEPT_ID() + "'");
            } else {
                buffer.append("worksummarize.DEPT_ID = '" + deptN.getDEPT_ID() + "'");
            }
        }

        if (userBase != null) {
            if (!TextUtils.isEmpty(type) || deptN != null) {
                buffer.append(" and USER_ID = '" + userBase.getUSER_ID() + "'");
            } else {
                buffer.append("USER_ID = '" + userBase.getUSER_ID() + "'");
            }
        }

        if (buffer.length() > 0) {
            map.put("W", RequestBody.create(null, buffer.toString()));
        }
        Call<WorkSummarizeResult> call = NetClient.getInstance().getWorkLogApi().getSummarize(map);
        call.enqueue(new Callback<WorkSummarizeResult>() {
            @Override
            public void onResponse(Call<WorkSummarizeResult> call, Response<WorkSummarizeResult> response) {
                // remove(null) drops the first null, which is the placeholder added by the scroll
                // listener, before new rows are appended after the real ones.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    WorkSummarizeResult result = response.body();
                    if (result.isStatus()) {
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
            public void onFailure(Call<WorkSummarizeResult> call, Throwable t) {
                // On failure the placeholder is also removed and loading is cleared, so the next
                // scroll to the bottom can try again.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }

    /**
     * 获取所有的部门
     */
    private void getDeptName() {
        // Fields are passed as a separate argument; the map asks for ascending DEPT_ID order.
        String strF = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("O[DEPT_ID]", RequestBody.create(null, "asc"));
        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(strF, map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {

                        List<DeparmentName> listName = response.body().getData();
                        for (int i = 0; i < listName.size(); i++) {
                            // Departments with an empty name are left out, so DEPT_RIGHT positions
                            // index listName_nonull directly.
                            if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())) {
                                listName_nonull.add(listName.get(i));
                            }
                        }
                        // Message 110 hands the list to the handler, which fills DEPT_RIGHT. On
                        // failure only a log line is written and the menu stays empty.
                        handler.sendEmptyMessage(110);
                    }
                }
            }

            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                Log.d("AddDeptActivity", "失败了，" + t.getMessage());
            }
        });
    }

    /**
     * 使用handler对list数据进行处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 110 fills the department menu and 111 the user menu; each click listener turns a
            // position into the matching filter object.
            switch (msg.what) {
                case 110:
                    DEPT_RIGHT.setData(listName_nonull, false);
                    DEPT_RIGHT.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes listName_nonull, the same list given to
                            // setData, so the two stay in step.
                            deptN = listName_nonull.get(position);
                        }
                    });
                    break;
                case 111:
                    USER_NAME_ED.setData(listUser, false);
                    USER_NAME_ED.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes listUser, the same list given to setData.
                            userBase = listUser.get(position);
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 按返回键将侧边菜单隐藏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and consumes the event; only when the drawer is closed
        // does it fall through to the default, which leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
                drawerLayout.closeDrawer(right_xiaoxi_layout);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*------------------------------------ 广播接收者 -----------------------------------------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * Reloads the list when a broadcast with the refresh action carries the int extra "data" equal
     * to 1; a missing extra reads as 0 and is ignored.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int message = intent.getIntExtra("data", 0);
            if (message == 1) {
                // Shows the spinner and reloads the first page with the current filters, without a
                // success toast.
                swip.setRefreshing(true);
                getStData(false);
            }
        }
    }

}
