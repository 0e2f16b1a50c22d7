/*
 * Shows a paged list of petty cash records that the user can filter by date range, status and, for
 * users allowed to audit, by user name. The first page comes from getStartdata, which swip
 * triggers once after layout, again on pull-to-refresh and again on a refresh broadcast. Scrolling
 * to the bottom adds a null placeholder row and, after a one-second delay, calls getMoredata to
 * append the next page. Both loaders share the loading flag, the infoList backing the adapter, and
 * the W* filter fields that the drawer's confirm button fills. canAudit decides whether every
 * query is limited to the stored USER_ID.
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
import com.brirolio.wxb.app.pettycash.adapter.Petty_RecyclerAdapter;
import com.brirolio.wxb.model.PettycashInfo;
import com.brirolio.wxb.model.PettycashInfoResult;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;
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

//零用金Lst
public class PettycashRecordActivity extends BaseActivity {

    /**
     * Set true at the start of every request and false in every callback, so the scroll listener
     * cannot start a second page load while one is in flight.
     */
    private boolean loading = false;

    private SwipeRefreshLayout swip;         //定义SwipeRefreshLayout
    private RecyclerView recyclerview;       //定义RecyclerView
    private LinkedList<PettycashInfo> infoList; //定义实体类
    private Petty_RecyclerAdapter recyclerAdapter;      //定义适配器
    private ActivityUtils activityUtils;                //工具类

    /**
     * Page size sent with every request, and also the minimum adapter item count before
     * bottom-of-list scrolling may ask for more.
     */
    private final int end = 10;//每次加载的条数
    /**
     * Computed in initView from getPermission. It is read by initRightLayout and both loaders, so
     * initView must run before them.
     */
    private boolean canAudit = false;

    private TextView backTextView;              //返回

    private ReceiveBroadCast receiveBroadCast;

    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout, back, btn_ok,
            btn_clear;
    private RelativeLayout rightRelative;
    private EditText START_TIME, END_TIME,
            SEARCH_NAME;

    private PullDownMenu STATUS;
    private TableRow NAME_TAB;
    /**
     * Filters applied to every load. They start as null, which TextUtils.isEmpty treats like
     * empty, so the first load has no filters.
     */
    private String Wstart ,Wend , Wstatus, WuserName;
    private List<UserNameResult.DataBase> dataBaseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pettycashrecord_layout);
        // Registered here and unregistered in onDestroy. A broadcast with this action reloads the
        // first page with the current filters.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.petty.refresh");
        registerReceiver(receiveBroadCast, filter);
        // initView runs first because it decides canAudit, and initRightLayout reads canAudit to
        // show or hide the user name row.
        initView();
        initRightLayout();
        rightRelative = (RelativeLayout) findViewById(R.id.rightRelative);
        rightRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    /**
     * Inflates the filter panel into the right drawer container and wires its controls. Values
     * typed here take effect only when btn_ok copies them into the W* fields.
     */
    public void initRightLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        View rightView = getLayoutInflater().inflate(R.layout.petty_right_layout, null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        back = (RelativeLayout) rightView.findViewById(R.id.back);
        START_TIME = (EditText) rightView.findViewById(R.id.START_TIME);
        END_TIME = (EditText) rightView.findViewById(R.id.END_TIME);
        STATUS = (PullDownMenu) rightView.findViewById(R.id.STATUS);
        SEARCH_NAME = (EditText) rightView.findViewById(R.id.SEARCH_NAME);
        NAME_TAB = (TableRow) rightView.findViewById(R.id.NAME_TAB);
        btn_ok = (RelativeLayout) rightView.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) rightView.findViewById(R.id.btn_clear);

        List<String> statusList = new ArrayList<>();
        statusList.add("未处理");
        statusList.add("未通过");
        statusList.add("通过");
        // These three labels are the only values the loaders recognise. The query maps the second
        // to 2, the third to 1, and any other non-empty text to 0.
        STATUS.setData(statusList , false);
        // Only users who can audit may filter by user name. Others are always limited to their own
        // USER_ID, so the row is hidden.
        if (canAudit){
            NAME_TAB.setVisibility(View.VISIBLE);
        }else {
            NAME_TAB.setVisibility(View.GONE);
        }
        back.setOnClickListener(clickListener);
        // Opens a date picker on the first touch, set to today. Returning true consumes every
        // touch, so the field gets its text only from the picker.
        START_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Calendar mycalendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(PettycashRecordActivity.this,
                            startDateListener,
                            mycalendar.get(Calendar.YEAR),
                            mycalendar.get(Calendar.MONTH),
                            mycalendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
                return true;
            }
        });

        // Same behaviour as START_TIME, but the chosen date goes to END_TIME through
        // endDateListener.
        END_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Calendar mycalendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(PettycashRecordActivity.this,
                            endDateListener,
                            mycalendar.get(Calendar.YEAR),
                            mycalendar.get(Calendar.MONTH),
                            mycalendar.get(Calendar.DAY_OF_MONTH));

                    dialog.show();
                }
                return true;
            }
        });



        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);


        // The panel is added only after all listeners are set. It fills the drawer container.
        right_xiaoxi_layout.addView(rightView, relLayoutParams);
    }

    /**
     * Shared by the panel's back, confirm and clear buttons. Each case is chosen by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    // Toggles the drawer, which holds the button, then snapshots the trimmed field
                    // texts into the W* fields that later refreshes and page loads reuse.
                    openRightLayout();
                    Wstart = START_TIME.getText().toString().trim();
                    Wend = END_TIME.getText().toString().trim();
                    Wstatus = STATUS.getText().toString().trim();
                    WuserName = SEARCH_NAME.getText().toString().trim();
                    swip.setRefreshing(true);
                    // Passing false keeps the "refresh succeeded" toast from showing for a filter
                    // search. The spinner is started by hand just before.
                    getStartdata(false , Wstart,Wend,Wstatus,WuserName);
                    break;
                // Clears both the inputs and the stored filters but sends no request. The list
                // keeps its rows until the next refresh, which will then run unfiltered.
                case R.id.btn_clear:
                    START_TIME.setText("");
                    END_TIME.setText("");
                    STATUS.setText("");
                    SEARCH_NAME.setText("");
                    Wstart = "";
                    Wend = "";
                    Wstatus = "";
                    WuserName = "";
                    break;
                case R.id.back:
                    openRightLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the right drawer. It is used by the header button, the panel's back button and the
     * confirm button.
     */
    public void openRightLayout() {
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }

    private void initView() {

        activityUtils = new ActivityUtils(this);
        infoList = new LinkedList<>();
        swip = (SwipeRefreshLayout) findViewById(R.id.mgt_swip_petty);
        recyclerview = (RecyclerView) findViewById(R.id.mgt_recyclerview_petty);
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
        // The adapter receives infoList itself, so every later add, remove or replace on that list
        // must be followed by a notify call.
        recyclerAdapter = new Petty_RecyclerAdapter(this, infoList);
        recyclerview.setAdapter(recyclerAdapter);

        //设置刷新控件的颜色
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // Pull-to-refresh reloads the first page with the current filters. Passing true makes a
        // successful reload show a toast.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true, Wstart, Wend, Wstatus, WuserName);
            }
        });

        // Posting defers the first load until the view is attached, so the spinner can show. By
        // then canAudit has been set further down this method.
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
                if (!loading) {
                    // canScrollVertically(1) is false once the list cannot move further down. The
                    // size check stops a first page shorter than end from starting page loads.
                    if (!recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end) {
                        // The flag is set before the one-second delay, so more scroll events in
                        // that gap do not add more placeholder rows.
                        loading = true;
                        if (infoList != null && infoList.size() > 0) {
                            // The null entry is a placeholder footer row. getMoredata removes it
                            // when its response or failure arrives.
                            infoList.add(null);
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The offset is the item count minus the placeholder. With ten
                                    // rows plus the null row, and if the adapter counts one item
                                    // per list entry, num is 10, so the request asks for ten rows
                                    // starting at offset 10.
                                    getMoredata(recyclerAdapter.getItemCount() - 1 , Wstart , Wend , Wstatus , WuserName);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
        if (getPermission()){
            canAudit = true;
        }else {
            canAudit = false;
        }

        // The listener is set after the adapter exists. Clicks index infoList directly.
        recyclerAdapter.setOnItemClickLitener(itemClick);

    }

    private Petty_RecyclerAdapter.OnItemClickLitener itemClick = new Petty_RecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(int position) {
            // The position is used directly as a list index, and the whole record is passed to the
            // detail screen under the "info" extra.
            PettycashInfo info = infoList.get(position);
            Intent intent = new Intent(PettycashRecordActivity.this , PettycashDetailActivity.class);
            intent.putExtra("info" , info);
            startActivity(intent);
        }
    };

    private boolean getPermission() {
        // Audit rights depend on whether the module ID list from PermissionUtils contains "23".
        return PermissionUtils.getInstance().getModuleIDs().contains("23");
    }

    /**
     * 第一次加载数据
     */
    private void getStartdata(final boolean falg, String starttime , String endtime , String status , String userName) {
        // Builds a multipart map: L[0] asks for end rows from offset 0, O[ID] sorts by ID in
        // descending order, and W carries the filter text. The response replaces the whole list.
        loading = true;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        map.put("O[ID]", RequestBody.create(null, "desc"));
        StringBuffer Where = new StringBuffer();
        // In the audit branch, each clause is prefixed with " and " only if an earlier clause was
        // added. For example, with only a start date and a user name, W becomes a DATE clause,
        // then " and ", then a USER_NAME clause.
        if (canAudit){
            if(!TextUtils.isEmpty(status)){
                if(status.equals("未通过")){
                    Where.append("STATUS = 2");
                }else if(status.equals("通过")){
                    Where.append("STATUS = 1");
                }else{
                    Where.append("STATUS = 0");
                }
            }
            if(!TextUtils.isEmpty(starttime)){
                if(!TextUtils.isEmpty(status)){
                    Where.append(" and DATE >= '" + starttime + "'");
                }else{
                    Where.append("DATE >= '" + starttime + "'");
                }
            }
            if(!TextUtils.isEmpty(endtime)){
                if(!TextUtils.isEmpty(status) || !TextUtils.isEmpty(starttime)){
                    Where.append(" and DATE <= '" + endtime + "'");
                }else{
                    Where.append("DATE <= '" + endtime + "'");
                }
            }
            if(!TextUtils.isEmpty(userName)){
                if(!TextUtils.isEmpty(status) || !TextUtils.isEmpty(starttime) || !TextUtils.isEmpty(endtime)){
                    // Single quotes in the user name are doubled before the value is wrapped in
                    // quotes.
                    Where.append(" and USER_NAME = '" + userName.replace("'", "''") + "'");
                }else{
                    Where.append("USER_NAME = '" + userName.replace("'", "''") + "'");
                }
            }
        }else {
            String user_id = LMSaveInfo.getInstance().getString("USER_ID");
            // Without audit rights the USER_ID clause always comes first, so every other clause is
            // joined with " and " and W is never empty.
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
            if (!TextUtils.isEmpty(starttime)) {
                Where.append(" and DATE >= '" + starttime + "'");
            }
            if (!TextUtils.isEmpty(endtime)) {
                Where.append(" and DATE <= '" + endtime + "'");
            }
        }

        // Only the audit branch with no filters leaves the buffer empty. In that case W is left
        // out entirely.
        if (Where.toString().length() > 0) {
            map.put("W", RequestBody.create(null, Where.toString()));
        }

        Call<PettycashInfoResult> call = NetClient.getInstance().getPettycashApi().getPetty(map);
        call.enqueue(new Callback<PettycashInfoResult>() {
            @Override
            public void onResponse(Call<PettycashInfoResult> call, Response<PettycashInfoResult> response) {
                if (response.isSuccessful()) {
                    PettycashInfoResult result = response.body();
                    if (result.isStatus()) {
                        // Clears the list in place instead of replacing it, because the adapter
                        // holds this same list object.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        // Only pull-to-refresh passes true. The initial load, filter searches and
                        // broadcasts load without a toast.
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                // The spinner is stopped and loading is cleared on every outcome, so the next pull
                // or scroll is not blocked.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<PettycashInfoResult> call, Throwable t) {
                Log.d("RepairRecordActivity", "失败了" + t.getMessage());
                // Network failure leaves the list as it was, apart from stopping the spinner.
                activityUtils.showToast("没有数据");
                if (swip != null){
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 加载更多的数据
     */
    private void getMoredata(int num , String starttime , String endtime , String status , String userNem) {
        // Builds the same filter text as getStartdata, but the limit key carries the offset, for
        // example L[10] with value 10. On success the rows are appended rather than replacing the
        // list.
        loading = true;
        String key = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(key, RequestBody.create(null, String.valueOf(end)));     //加载的条数
        map.put("O[ID]", RequestBody.create(null, "desc"));                  //顺序
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        StringBuffer Where = new StringBuffer();
        if (canAudit){
            if(!TextUtils.isEmpty(status)){
                if(status.equals("未通过")){
                    Where.append("STATUS = 2");
                }else if(status.equals("通过")){
                    Where.append("STATUS = 1");
                }else{
                    Where.append("STATUS = 0");
                }
            }
            if(!TextUtils.isEmpty(starttime)){
                if(!TextUtils.isEmpty(status)){
                    Where.append(" and DATE >= '" + starttime + "'");
                }else{
                    Where.append("DATE >= '" + starttime + "'");
                }
            }
            if(!TextUtils.isEmpty(endtime)){
                if(!TextUtils.isEmpty(status) || !TextUtils.isEmpty(starttime)){
                    Where.append(" and DATE <= '" + endtime + "'");
                }else{
                    Where.append("DATE <= '" + endtime + "'");
                }
            }
            if(!TextUtils.isEmpty(userNem)){
                if(!TextUtils.isEmpty(status) || !TextUtils.isEmpty(starttime) || !TextUtils.isEmpty(endtime)){
                    Where.append(" and USER_NAME = '" + userNem.replace("'", "''") + "'");
                }else{
                    Where.append("USER_NAME = '" + userNem.replace("'", "''") + "'");
                }
            }
        }else {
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
            if (!TextUtils.isEmpty(starttime)) {
                Where.append(" and DATE >= '" + starttime + "'");
            }
            if (!TextUtils.isEmpty(endtime)) {
                Where.append(" and DATE <= '" + endtime + "'");
            }
        }

        if (Where.toString().length() > 0) {
            map.put("W", RequestBody.create(null, Where.toString()));
        }

        Call<PettycashInfoResult> call = NetClient.getInstance().getPettycashApi().getPetty(map);
        call.enqueue(new Callback<PettycashInfoResult>() {
            @Override
            public void onResponse(Call<PettycashInfoResult> call, Response<PettycashInfoResult> response) {
                // The placeholder is removed first in every case. After removal, the list size
                // equals the placeholder's old index at the end of the list, which is the position
                // reported to the adapter.
                if (infoList.remove(null)) {
                    recyclerAdapter.notifyItemRemoved(infoList.size());
                }
                if (response.isSuccessful()) {
                    PettycashInfoResult result = response.body();
                    if (result.isStatus()) {
                        // New rows are appended. An empty page adds nothing, but loading is still
                        // cleared below, so scrolling at the bottom will try again.
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                if (swip != null){
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<PettycashInfoResult> call, Throwable t) {
                if (swip != null){
                    swip.setRefreshing(false);
                }
                loading = false;
                //清除
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }


    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, so one is added. Month and day are not zero-padded, so
            // March gives "-3-" in the text, and that text is sent in the DATE clause.
            START_TIME.setText(year + "-" + (month + 1) + "-" + day);
        }
    };

    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            END_TIME.setText(year + "-" + (month + 1) + "-" + day);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back first closes an open filter drawer and consumes the key. Only when the drawer is
        // closed does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
                drawerLayout.closeDrawer(right_xiaoxi_layout);
                flag = true;
            }
        }
        if (!flag) {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate. Once the activity is destroyed it no
        // longer gets refresh broadcasts.
        unregisterReceiver(receiveBroadCast);
    }

    public class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the "data" extra reads as 0 and is ignored. Only the value 1 shows
            // the spinner and reloads the first page with the current filters.
            int message = intent.getIntExtra("data" , 0);
            if (message ==1){
                swip.setRefreshing(true);
                getStartdata(false, Wstart, Wend, Wstatus, WuserName);
            }
        }
    }
}
