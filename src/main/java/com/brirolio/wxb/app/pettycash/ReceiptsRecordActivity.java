/*
 * Shows a paged list of petty-cash receipt records with pull-to-refresh, loading of further pages
 * when the list is scrolled to its end, and a right-hand filter drawer. Both request methods build
 * a multipart map with a limit key L[offset], an ID-descending order and a W condition string.
 * That string is assembled from the applied filters and either the stored USER_ID or, with audit
 * rights, an optional user name. A first page replaces infoList; later pages are appended after a
 * temporary null entry, and the shared loading flag keeps a second page request from starting
 * while one is running. The filter drawer, the swipe gesture and a refresh broadcast all reload
 * page one with the last applied filter fields.
 */
package com.brirolio.wxb.app.pettycash;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.pettycash.adapter.Rece_RecyclerAdapter;
import com.brirolio.wxb.model.ReceiptsInfo;
import com.brirolio.wxb.model.ReceiptsInfoResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiptsRecordActivity extends BaseActivity {
    /**
     * 下拉刷新控件
     */
    private SwipeRefreshLayout swip;
    /**
     * 数据
     */
    private LinkedList<ReceiptsInfo> infoList;
    /**
     * 适配器
     */
    private Rece_RecyclerAdapter recyclerAdapter;
    /**
     * 防止反复刷新数据
     */
    private boolean loading = false;
    /**
     * 每次加载的条数
     */
    private final int end = 5;
    /**
     * recyclerView
     */
    private RecyclerView recyclerview;

    /**
     * 返回按钮
     */
    private TextView backTextView;
    /**
     * 是否有查看记录的权限
     */
    private boolean canAudit = false;
    /**
     * 广播
     */
    private ReceiveBroadCast receiveBroadCast;

    private DrawerLayout drawerLayout;

    /**
     * back toggles the drawer, btn_ok applies the filters and btn_clear resets them; all three
     * share clickListener, which dispatches by view id. rightRelative is the toolbar button that
     * toggles the drawer.
     */
    private RelativeLayout back, btn_ok, btn_clear,rightRelative;

    /**
     * Date inputs filled only through a DatePickerDialog and never by typing, because their touch
     * listeners consume every event.
     */
    private EditText START_TIME, END_TIME;


    /**
     * Status picker holding three fixed labels; when a condition is built, its text is mapped to
     * STATUS code 2, 1 or 0.
     */
    private PullDownMenu STATUS;

    private EditText SEARCH_NAME;

    /**
     * Row holding SEARCH_NAME; it is visible only when canAudit is true at the time
     * initRightLayout runs.
     */
    private TableRow NAME_TAB;

    /**
     * Last applied filters: start date, end date, status text and user name. They start null, are
     * set by OK and emptied by clear, and every reload or next-page request reads them, so edits
     * in the drawer have no effect until OK is pressed.
     */
    private String Wstart, Wend, Wstatus, WuserName;

    private ActivityUtils activityUtils;
    /**
     * Drawer container inside drawerLayout that receives the inflated filter panel; it is the
     * drawer argument for every open, close and state check.
     */
    private RelativeLayout right_xiaoxi_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiptrecord_layout);
        // The receiver is registered before any view setup and stays registered until onDestroy; a
        // broadcast with action com.action.rece.refresh and int extra data equal to 1 reloads page
        // one.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.rece.refresh");
        registerReceiver(receiveBroadCast, intentFilter);
        // initView must run before initRightLayout, because it sets canAudit, which
        // initRightLayout reads to decide whether the name filter row is shown.
        initView();
        //初始化右侧弹出布局
        initRightLayout();
        rightRelative =(RelativeLayout)findViewById(R.id.rightRelative);
        rightRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    /**
     * Toggles the filter drawer, closing it when open and opening it otherwise. The toolbar button
     * and the drawer's own back and OK buttons all call it, so pressing OK closes the open drawer.
     */
    public void openRightLayout() {
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }

    public void initRightLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        // The panel is inflated with no parent and only attached at the end of this method, after
        // all its views are looked up and wired, filling the container at MATCH_PARENT size.
        View right_view = getLayoutInflater().inflate(R.layout.petty_right_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        back = (RelativeLayout) right_view.findViewById(R.id.back);
        START_TIME = (EditText) right_view.findViewById(R.id.START_TIME);
        END_TIME = (EditText) right_view.findViewById(R.id.END_TIME);
        STATUS = (PullDownMenu) right_view.findViewById(R.id.STATUS);
        SEARCH_NAME = (EditText) right_view.findViewById(R.id.SEARCH_NAME);
        NAME_TAB = (TableRow) right_view.findViewById(R.id.NAME_TAB);
        btn_ok = (RelativeLayout) right_view.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) right_view.findViewById(R.id.btn_clear);

        //初始化下拉数据单
        List<String> strlist = new ArrayList<>();
        strlist.add("未处理");
        strlist.add("未通过");
        strlist.add("通过");
        STATUS.setData(strlist, false);

        if (canAudit) {
            NAME_TAB.setVisibility(View.VISIBLE);
        } else {
            NAME_TAB.setVisibility(View.GONE);
        }
        back.setOnClickListener(clickListener);
        // Only ACTION_DOWN opens a picker, so one tap shows one dialog; returning true for every
        // event keeps the touch from reaching the EditText itself. The picker starts on the
        // current date.
        START_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Calendar c = Calendar.getInstance();

                    // 获取当前年份

                    int mYear = c.get(Calendar.YEAR);

                    // 获取当前月份

                    int mMonth = c.get(Calendar.MONTH);

                    // 获取当前月份的日期号码

                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(ReceiptsRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker dp, int year, int month, int day) {
                            // DatePicker months are zero-based, so 1 is added. Parts are not
                            // zero-padded: the ninth day of the first month of year Y is written
                            // as Y-1-9 and sent in that form inside the DATE conditions.
                            START_TIME.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }, mYear, mMonth, mDay).show();
                }
                return true;
            }
        });
        // Same picker behaviour as START_TIME, writing into END_TIME.
        END_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Calendar c = Calendar.getInstance();

                    // 获取当前年份

                    int mYear = c.get(Calendar.YEAR);

                    // 获取当前月份

                    int mMonth = c.get(Calendar.MONTH);

                    // 获取当前月份的日期号码

                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(ReceiptsRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker dp, int year, int month, int day) {
                            END_TIME.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }, mYear, mMonth, mDay).show();
                }
                return true;
            }
        });
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        right_xiaoxi_layout.addView(right_view, params);

    }

    private void initView() {
        activityUtils = new ActivityUtils(this);
        infoList = new LinkedList<ReceiptsInfo>();
        swip = (SwipeRefreshLayout) findViewById(R.id.mgt_swip_rece);
        recyclerview = (RecyclerView) findViewById(R.id.mgt_recyclerview_rece);
        backTextView = (TextView) findViewById(R.id.backTextView);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the same infoList instance that the request callbacks change, so
        // every change to infoList must be followed by a notify call on the adapter.
        recyclerAdapter = new Rece_RecyclerAdapter(ReceiptsRecordActivity.this,
                infoList);
        recyclerview.setAdapter(recyclerAdapter);

        swip.setColorSchemeColors(Color.RED, Color.BLUE); //设置圆圈的颜色。
        // A user swipe reloads page one with the applied filters and passes true, so a success
        // toast is shown.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true, Wstart, Wend, Wstatus, WuserName);
            }
        });
        // Posting defers the first load until the view is attached, so setRefreshing(true) shows
        // the spinner. The filter fields are still null here, which TextUtils.isEmpty treats as
        // empty, so no filter clause is added.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false, Wstart, Wend, Wstatus, WuserName);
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
                // Loads more only when no request is running, the list cannot scroll further down
                // and the adapter holds at least one full page of end (5) items. With fewer items
                // the first page came back short, so the listener never asks for more.
                if (!loading && !recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end) {
                    loading = true;
                    // A null entry is appended and scrolled into view before the request, and
                    // getMoredata's callbacks remove it again. loading is already true at this
                    // point, so further scroll events are ignored until a callback clears it.
                    if (infoList != null&&infoList.size()>0) {
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                        recyclerView.scrollToPosition(infoList.size() - 1);

                        // 延迟加载更多
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getMoredata(recyclerAdapter.getItemCount() - 1, Wstart, Wend, Wstatus, WuserName);
                            }
                        }, 1000);
                    }
                }
            }
        });
        // getPermission as shown always returns false, so canAudit is always false and both
        // request methods take the USER_ID branch.
        if (getPermission()) {
            canAudit = true;
        } else {
            canAudit = false;
        }
        recyclerAdapter.setOnItemClickLitener(itemClick);
    }

    /**
     * 是否有查看记录的权限
     */
    private boolean getPermission() {
        return false;
    }

    /**
     * @param falg 是否刷新
     */
    private void getStartdata(final boolean falg, String startDate, String endDate, String status, String userName) {
        // loading is set before sending so the scroll listener cannot start a next-page request
        // while page one is being fetched; both callbacks clear it.
        loading = true;
        HashMap<String, RequestBody> map = new HashMap<>();
        // L[0] carries the page size, so the first page asks for end (5) rows, ordered by ID
        // descending per O[ID].
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        map.put("O[ID]", RequestBody.create(null, "desc"));
        StringBuffer Where = new StringBuffer();
        // With audit rights, each clause is prefixed with and only when an earlier clause was
        // written, so the string never starts with and. For example, status 通过 plus an end date
        // gives STATUS = 1 and DATE <= 'end'.
        if (canAudit) {
            if (!TextUtils.isEmpty(status)) {
                // Any non-empty status other than 未通过 and 通过, including 未处理, maps to STATUS = 0.
                if (status.equals("未通过")) {
                    Where.append("STATUS = 2");
                } else if (status.equals("通过")) {
                    Where.append("STATUS = 1");
                } else {
                    Where.append("STATUS = 0");
                }
            }
            if (!TextUtils.isEmpty(startDate)) {
                if (!TextUtils.isEmpty(status)) {
                    Where.append(" and DATE >= '" + startDate + "'");
                } else {
                    Where.append("DATE >= '" + startDate + "'");
                }

            }

            if (!TextUtils.isEmpty(endDate)) {
                if (TextUtils.isEmpty(status) && TextUtils.isEmpty(startDate)) {
                    Where.append("DATE <= '" + endDate + "'");
                } else {
                    Where.append(" and DATE <= '" + endDate + "'");
                }
            }
            if (!TextUtils.isEmpty(userName)) {
                if (TextUtils.isEmpty(status) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                    Where.append("USER_NAME = '" + userName + "'");
                } else {
                    Where.append(" and USER_NAME = '" + userName + "'");
                }
            }

        } else {
            // Without audit rights, the condition always starts with the stored USER_ID, so every
            // later clause can be prefixed with and; the user name filter is not applied in this
            // branch.
            String user_id = LMSaveInfo.getInstance().getString("USER_ID");
            Where.append("USER_ID='" + user_id + "'");
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("未通过")) {
                    Where.append(" and STATUS = 2");
                } else if (status.equals("通过")) {
                    Where.append(" and STATUS = 1");
                } else {
                    Where.append(" and STATUS = 0");
                }
            }
            if (!TextUtils.isEmpty(startDate)) {
                Where.append(" and DATE >= '" + startDate + "'");
            }

            if (!TextUtils.isEmpty(endDate)) {
                Where.append(" and DATE <= '" + endDate + "'");
            }
        }
        if (Where.toString().length() > 0) {
            map.put("W", RequestBody.create(null, Where.toString()));
        }

        map.put("W", RequestBody.create(null, Where.toString()));
        Call<ReceiptsInfoResult> call = NetClient.getInstance().getPettycashApi().getRece(map);
        // The callback runs once the request completes; on every path, success or failure, loading
        // is cleared and the spinner stopped.
        call.enqueue(new Callback<ReceiptsInfoResult>() {
            @Override
            public void onResponse(Call<ReceiptsInfoResult> call, Response<ReceiptsInfoResult> response) {
                if (response.isSuccessful()) {
                    ReceiptsInfoResult rr = response.body();
                    if (rr.isStatus()) {
                        // removeAll with the list itself empties it, so a first-page response
                        // replaces every row, including any null entry left from paging.
                        infoList.removeAll(infoList);
                        infoList.addAll(rr.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        // falg is true only for the swipe gesture, so loads from startup, the
                        // filter panel and the broadcast finish without the success toast.
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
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
            public void onFailure(Call<ReceiptsInfoResult> call, Throwable t) {
                Log.d("RepairRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("加载失败");
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 加载更多数据
     *
     * @param num 已加载的条数
     */
    private void getMoredata(int num, String startDate, String endDate, String status, String userName) {
        // Builds the same condition as getStartdata; only the limit key differs, using the offset
        // num instead of 0.
        loading = true;
        // For example, num 5 yields key L[5] with the page size end as its value.
        String L_key = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(L_key, RequestBody.create(null, String.valueOf(end)));
        map.put("O[ID]", RequestBody.create(null, "desc"));
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        StringBuffer Where = new StringBuffer();
        if (canAudit) {
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("未通过")) {
                    Where.append("STATUS = 2");
                } else if (status.equals("通过")) {
                    Where.append("STATUS = 1");
                } else {
                    Where.append("STATUS = 0");
                }
            }
            if (!TextUtils.isEmpty(startDate)) {
                if (!TextUtils.isEmpty(status)) {
                    Where.append(" and DATE >= '" + startDate + "'");
                } else {
                    Where.append("DATE >= '" + startDate + "'");
                }
            }

            if (!TextUtils.isEmpty(endDate)) {
                if (TextUtils.isEmpty(status) && TextUtils.isEmpty(startDate)) {
                    Where.append("DATE <= '" + endDate + "'");
                } else {
                    Where.append(" and DATE <= '" + endDate + "'");
                }
            }
            if (!TextUtils.isEmpty(userName)) {
                if (TextUtils.isEmpty(status) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                    Where.append("USER_NAME = '" + userName + "'");
                } else {
                    Where.append(" and USER_NAME = '" + userName + "'");
                }
            }
        } else {
            Where.append("USER_ID='" + user_id + "'");
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("未通过")) {
                    Where.append(" and STATUS = 2");
                } else if (status.equals("通过")) {
                    Where.append(" and STATUS = 1");
                } else {
                    Where.append(" and STATUS = 0");
                }
            }
            if (!TextUtils.isEmpty(startDate)) {
                Where.append(" and DATE >= '" + startDate + "'");
            }

            if (!TextUtils.isEmpty(endDate)) {
                Where.append(" and DATE <= '" + endDate + "'");
            }
        }
        if (Where.toString().length() > 0) {
            map.put("W", RequestBody.create(null, Where.toString()));
        }
        Call<ReceiptsInfoResult> call = NetClient.getInstance().getPettycashApi().getRece(map);
        call.enqueue(new Callback<ReceiptsInfoResult>() {
            @Override
            public void onResponse(Call<ReceiptsInfoResult> call, Response<ReceiptsInfoResult> response) {
                // The null entry appended by the scroll listener is removed first on every
                // response. Since it was last, its old index equals the new size: size 6 drops to
                // 5, and item 5 is reported removed.
                if (infoList.remove(null)) {
                    recyclerAdapter.notifyItemRemoved(infoList.size());
                }
                if (response.isSuccessful()) {
                    ReceiptsInfoResult rr = response.body();
                    if (rr.isStatus()) {
                        // Rows are appended, not replaced. An empty data list adds nothing but
                        // still clears loading, so scrolling to the end again sends another
                        // request.
                        infoList.addAll(rr.getData());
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
            public void onFailure(Call<ReceiptsInfoResult> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                // On failure the null entry is removed and the whole list is redrawn, and the
                // toast says there is no more content rather than reporting a load failure.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        // Back first closes an open filter drawer and consumes the key; only when the drawer is
        // closed does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    openRightLayout();
                    break;
                case R.id.btn_clear:
                    // Clearing resets both the panel fields and the applied filters but starts no
                    // request; the list keeps its rows until the next refresh or OK.
                    START_TIME.setText("");
                    END_TIME.setText("");
                    STATUS.setText("");
                    SEARCH_NAME.setText("");
                    Wstart = "";
                    Wend = "";
                    Wstatus = "";
                    WuserName = "";
                    break;
                case R.id.btn_ok:

                    // The drawer is open while its OK button can be pressed, so this call closes
                    // it. The trimmed field texts then become the applied filters, and page one is
                    // reloaded with the spinner shown.
                    openRightLayout();
                    Wstart = START_TIME.getText().toString().trim();
                    Wend = END_TIME.getText().toString().trim();
                    Wstatus = STATUS.getText().toString().trim();
                    WuserName = SEARCH_NAME.getText().toString().trim();
                    swip.setRefreshing(true);
                    getStartdata(false, Wstart, Wend, Wstatus, WuserName);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with registerReceiver in onCreate; the inner receiver refers to this
        // activity, so it must not stay registered past it.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * 广播接收者（根据刷新标志刷新界面数据）
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only data equal to 1 triggers a reload; a missing extra reads as 0 and is ignored.
            int flage = intent.getIntExtra("data", 0);
            if (flage == 1) {
                swip.setRefreshing(true);
                getStartdata(false, Wstart, Wend, Wstatus, WuserName);
            }
        }
    }

    /**
     * recyclewView的Item监听实现
     */
    private Rece_RecyclerAdapter.OnItemClickLitener itemClick = new Rece_RecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(int position) {
            // position indexes infoList directly, so it must match the adapter's ordering. The
            // record is passed to ReceiptsDetailActivity as the info extra, which requires
            // ReceiptsInfo to be a type that putExtra accepts.
            ReceiptsInfo info = infoList.get(position);
            Intent i = new Intent(ReceiptsRecordActivity.this, ReceiptsDetailActivity.class);
            i.putExtra("info", info);
            startActivity(i);
        }
    };
}
