/*
 * Shows a pageable, filterable list of cash records and refreshes it on demand. onCreate builds
 * the list, the right-hand filter drawer and a broadcast receiver. getStartdata fetches the first
 * five rows and replaces the list. getMoredata is triggered by scrolling to the bottom and appends
 * the next five at the current offset. Both methods read the drawer's date, status and name fields
 * to build the same filter string, and they share the infoList, recyclerAdapter and loading
 * fields, so only one request is meant to be active at a time.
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
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.pettycash.adapter.CashadRecord_RecyclerAdapter;
import com.brirolio.wxb.model.CashadInfoResult;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 现金记录页面
 */

public class CashadRecordActivity extends BaseActivity {

    private TextView backTextView;
    private TextView no_data_tv;


    private PullDownMenu TYPE_RIGHT;

    private EditText START_TIME;
    private EditText END_TIME;
    private EditText SEARCH_NAME;
    private RelativeLayout btn_ok;
    private RelativeLayout btn_clear;
    private CashadRecord_RecyclerAdapter recyclerAdapter;
    /**
     * One list instance is created in onCreate and handed to the adapter, so code must change this
     * list in place and then notify the adapter, never reassign it. While a page is loading, a
     * null entry may sit at its end.
     */
    private LinkedList<CashadInfoResult.DataBean> infoList = null;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swip;
    /**
     * Set to true when a request starts and back to false in every response callback. The scroll
     * listener checks it so that repeated scroll events do not start overlapping page loads.
     */
    private boolean loading = false;
    /**
     * Used as the page size sent with each request. It is also the minimum adapter item count
     * needed before reaching the bottom starts a load-more.
     */
    private final int end = 5;
    private CardView add;

    private List<DeparmentName> listName;
    private ActivityUtils activityUtils;

    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout;
    private RelativeLayout chose_rela;//搜索图标
    private RelativeLayout back;
    private ReceiveBroadCast receiveBroadCast;
    private List<String> listName_nonull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashadrecord_layout);

        // Registered for the refresh action here and unregistered in onDestroy. Until then, a
        // matching broadcast can reload the first page.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.cashad.refresh");
        registerReceiver(receiveBroadCast, intentFilter);

        activityUtils = new ActivityUtils(this);

        // Must exist before initView, because the adapter is built from this list.
        infoList = new LinkedList<>();
        initView();
        initRightLayout();
        // The post queued in initView runs only after onCreate returns. By then initRightLayout
        // has set the filter fields, which getStartdata reads.
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        add = (CardView) findViewById(R.id.readd);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip_record);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_record);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);//设置自适应大小
        recyclerview.setLayoutManager(manager);
        recyclerview.setBackgroundResource(R.color.bg_recyc);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter works on infoList directly, so every insert, remove or clear below is
        // followed by a notify call.
        recyclerAdapter = new CashadRecord_RecyclerAdapter(this, infoList);
        recyclerview.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // A pull-to-refresh passes true, so a success toast is shown. The first load and a filter
        // search pass false.
        swip.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getStartdata(true);
                    }
                });
        // Posted so the spinner can be shown once the layout is attached. It then starts the
        // first-page load without a success toast.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);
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
                // The flag keeps a second load-more from starting while a page or refresh request
                // is still pending.
                if (loading) {
                    return;
                } else {
                    boolean canScrollDown = recyclerView
                            .canScrollVertically(+1);
                    // canScrollVertically(+1) is false only at the bottom of the list. Requiring
                    // at least end items keeps a list shorter than one page from asking for more.
                    if (canScrollDown == false && recyclerAdapter.getItemCount() >= end) {
                        loading = true;
                        // Appending null and notifying an insert adds one extra row at the bottom
                        // while the next page loads. The scroll then makes that row visible.
                        if (infoList != null && infoList.size() != 0 && infoList.size() > 0) {
                            infoList.add(null);
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);

                            // After a one-second delay, the adapter count minus one is used as the
                            // offset. With five real rows plus the null entry, a count of six
                            // gives offset 5, if the adapter counts one item per list entry.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getMoredata(recyclerAdapter.getItemCount() - 1);
                                }
                            }, 1000);
                        }

                    }
                }

            }
        });
        backTextView.setOnClickListener(clickListener);
        add.setOnClickListener(clickListener);
//        item的点击监听
        recyclerAdapter.setOnItemClickLitener(new CashadRecord_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes infoList directly. The selected bean is passed to the
                // detail screen under the extra key info.
                CashadInfoResult.DataBean info = infoList.get(position);
                Intent intent = new Intent(CashadRecordActivity.this, CasgadDetailActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });
    }

    public void initRightLayout() {
        //右拉布局
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        // Inflated with no parent, so its child views are looked up on view1 and not on the
        // activity. The view is attached to the drawer container only at the end of this method.
        View view1 = getLayoutInflater().inflate(R.layout.cashad_right_layout, null);
        RelativeLayout.LayoutParams
                rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        back = (RelativeLayout) view1.findViewById(R.id.back);
        START_TIME = (EditText) view1.findViewById(R.id.START_TIME);
        END_TIME = (EditText) view1.findViewById(R.id.END_TIME);

        TYPE_RIGHT = (PullDownMenu) view1.findViewById(R.id.TYPE_RIGHT);
        SEARCH_NAME = (EditText) view1.findViewById(R.id.SEARCH_NAME);
        btn_ok = (RelativeLayout) view1.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) view1.findViewById(R.id.btn_clear);


        // These three labels are also the exact texts that getStartdata and getMoredata compare to
        // choose the status code.
        List<String> listType = new ArrayList<>();
        listType.add("待审核");
        listType.add("审核通过");
        listType.add("审核未通过");
        TYPE_RIGHT.setData(listType, false);

        back.setOnClickListener(clickListener);

        // The touch listener returns true for every event, so the field never takes normal text
        // input. A date picker opens on each ACTION_DOWN, starting at today's date.
        START_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Calendar cale = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(CashadRecordActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker dp, int year,
                                              int month, int dayOfMonth) {
                            // DatePicker months start at zero, hence the +1. Values are not
                            // zero-padded, so month index 2 and day 7 are written as year-3-7.
                            START_TIME.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, cale.get(Calendar.YEAR), cale.get(Calendar.MONTH),
                            cale.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
                return true;
            }
        });
        // Works the same way as the start-date field but fills END_TIME.
        END_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Calendar cale = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(CashadRecordActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker dp, int year,
                                              int month, int dayOfMonth) {
                            END_TIME.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, cale.get(Calendar.YEAR), cale.get(Calendar.MONTH),
                            cale.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
                return true;
            }
        });
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);

        right_xiaoxi_layout.addView(view1, rp);
    }

    /**
     * Toggles the drawer. The search and back buttons inside the drawer call this while it is
     * open, so for them it closes the drawer.
     */
    public void openRightLayout() {
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }

    }

    /**
     * Loads the first page with offset 0. On success, it replaces the whole list. On failure, it
     * clears the list and shows the empty-data text. falg only controls the success toast.
     */
    private void getStartdata(boolean falg) {
        loading = true;
        //获取控件请求参数
        String startTime = START_TIME.getText().toString().trim();
        String endTime = END_TIME.getText().toString().trim();
        String type = TYPE_RIGHT.getText().toString().trim();
        String user_Name = SEARCH_NAME.getText().toString().trim();

        // Every key except W is sent unchanged on every request. The L key carries the offset in
        // brackets, and its value is the page size.
        HashMap<String, String> operation = new HashMap<>();
        operation.put("L[0]", String.valueOf(end));
        operation.put("O[DATE]", "desc");
        operation.put("table", "cashad as a|user as b|user as c");
        operation.put("ON", "a.UID = b.USER_ID|a.AUDIT_ID = c.USER_ID");
        operation.put("F", "a.*,b.USER_NAME as NAME,c.USER_NAME as AUDIT_NAME");
        StringBuffer stringBuffer = new StringBuffer();
        // The start date is given 00:00:00 and the end date 23:59:59, so both chosen days are
        // included in full. Each later condition adds " and " only if the buffer already holds a
        // condition.
        if (!TextUtils.isEmpty(startTime)) {
            stringBuffer.append("a.DATE >= '" + startTime + " 00:00:00'");
        }
        if (!TextUtils.isEmpty(endTime)) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and a.DATE <= '" + endTime + " 23:59:59'");
            } else {
                stringBuffer.append("a.DATE <= '" + endTime + " 23:59:59'");
            }
        }
        if (!TextUtils.isEmpty(type)) {
            // Any status text that is not empty and is neither of the two matched labels falls
            // back to code 0, as the first label does. The matched labels give 1 and 2.
            String st = "0";
            if ("审核通过".equals(type)) {
                st = "1";
            } else if ("审核未通过".equals(type)) {
                st = "2";
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and " + "a.STATUS = '" + st + "'");
            } else {
                stringBuffer.append("a.STATUS = '" + st + "'");
            }
        }

        if (!TextUtils.isEmpty(user_Name)) {
            // 转义单引号，防止拼接进查询条件时被注入
            String escapedName = user_Name.replace("'", "''");
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and b.USER_NAME = '" + escapedName + "'");
            } else {
                stringBuffer.append("b.USER_NAME = '" + escapedName + "'");
            }
        }
        // W is added only when at least one filter is set. With every field empty, the request has
        // no condition and returns the newest rows by DATE, in descending order.
        if (stringBuffer.length() > 0) {
            operation.put("W", stringBuffer.toString());
        }


        Call<CashadInfoResult> call = NetClient.getInstance().getCashadApi().getCashad(operation);
        call.enqueue(new Callback<CashadInfoResult>() {
            @Override
            public void onResponse(Call<CashadInfoResult> call, Response<CashadInfoResult> response) {
                if (response.isSuccessful()) {
                    CashadInfoResult cashadInfoResult = response.body();
                    Log.d("CashadRecordActivity", cashadInfoResult.toString());
                    if (cashadInfoResult.isStatus()) {
                        // Clears the list in place, so the adapter's reference stays valid. This
                        // also drops a pending null entry left by a load-more.
                        infoList.removeAll(infoList);
                        infoList.addAll(cashadInfoResult.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        // The no-data text is hidden on any successful status, even if the
                        // returned data is empty.
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<CashadInfoResult> call, Throwable t) {
                Log.d("CashadRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("没有数据");
                no_data_tv.setVisibility(View.VISIBLE);
                // On a failed first-page request, the old rows are removed too, so the list and
                // the no-data text agree.
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * Builds the same filters as getStartdata, but with the given offset in the L key. It appends
     * the result to the list rather than replacing it.
     */
    private void getMoredata(int offset) {
        loading = true;
        //获取控件请求参数
        String startTime = START_TIME.getText().toString().trim();
        String endTime = END_TIME.getText().toString().trim();
        String type = TYPE_RIGHT.getText().toString().trim();
        String user_Name = SEARCH_NAME.getText().toString().trim();

        HashMap<String, String> operation = new HashMap<>();
        // For example, offset 5 gives the key L[5] with value 5, which asks for the five rows that
        // follow the first five.
        String limitKey = "L[" + offset + "]";
        operation.put(limitKey, String.valueOf(end));
        operation.put("O[DATE]", "desc");
        operation.put("table", "cashad as a|user as b|user as c");
        operation.put("ON", "a.UID = b.USER_ID|a.AUDIT_ID = c.USER_ID");
        operation.put("F", "a.*,b.USER_NAME as NAME,c.USER_NAME as AUDIT_NAME");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(startTime)) {
            stringBuffer.append("a.DATE >= '" + startTime + " 00:00:00'");
        }
        if (!TextUtils.isEmpty(endTime)) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and a.DATE <= '" + endTime + " 23:59:59'");
            } else {
                stringBuffer.append("a.DATE <= '" + endTime + " 23:59:59'");
            }
        }
        if (!TextUtils.isEmpty(type)) {
            String st = "0";
            if ("审核通过".equals(type)) {
                st = "1";
            } else if ("审核未通过".equals(type)) {
                st = "2";
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and " + "a.STATUS = '" + st + "'");
            } else {
                stringBuffer.append("a.STATUS = '" + st + "'");
            }
        }
        if (!TextUtils.isEmpty(user_Name)) {
            // 转义单引号，防止拼接进查询条件时被注入
            String escapedName = user_Name.replace("'", "''");
            if (stringBuffer.length() > 0) {
                stringBuffer.append(" and b.USER_NAME = '" + escapedName + "'");
            } else {
                stringBuffer.append("b.USER_NAME = '" + escapedName + "'");
            }
        }
        if (stringBuffer.length() > 0) {
            operation.put("W", stringBuffer.toString());
        }



        Call<CashadInfoResult> call = NetClient.getInstance().getCashadApi().getCashad(operation);
        call.enqueue(new Callback<CashadInfoResult>() {
            @Override
            public void onResponse(Call<CashadInfoResult> call, Response<CashadInfoResult> response) {
                // Removes the null entry before adding rows. Since it was last, infoList.size()
                // after removal equals its old index. For example, six entries become five, and
                // index 5 is reported as removed.
                if (infoList.remove(null)) {
                    recyclerAdapter.notifyItemRemoved(infoList.size());
                }
                if (response.isSuccessful()) {
                    CashadInfoResult cashadInfoResult = response.body();
                    if (cashadInfoResult.isStatus()) {
                        // New rows are appended after the existing ones. An empty page adds
                        // nothing, and loading is still reset below.
                        infoList.addAll(cashadInfoResult.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    }else {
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
            public void onFailure(Call<CashadInfoResult> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                // Removes the null entry even when the request fails. The whole adapter is
                // refreshed instead of a single row.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }

    /**
     * One listener serves the header buttons, the add button and the drawer's buttons, dispatching
     * on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.backTextView:
                    finish();
                    break;
                case R.id.readd:
                    intent = new Intent(CashadRecordActivity.this, CashadAddActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_ok://搜索
                    // Closes the open drawer, then reloads the first page with the current filter
                    // values.
                    openRightLayout();
                    getStartdata(false);

                    break;
                case R.id.back:
                    openRightLayout();

                    break;
                case R.id.btn_clear:
                    // Only empties the filter fields. The list keeps its current rows until the
                    // next search or refresh.
                    START_TIME.setText("");
                    END_TIME.setText("");
                    TYPE_RIGHT.setText("");
                    SEARCH_NAME.setText("");

                    break;
            }


        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写点击返回键
        boolean flag = false;
        // While the drawer is open, Back only closes it and the event is consumed. Otherwise the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the int extra data equal to 1 triggers a first-page reload with the spinner. A
            // missing extra defaults to 0 and is ignored.
            int refreshFlag = intent.getIntExtra("data", 0);
            if (refreshFlag == 1) {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        }
    }
}
