/*
 * Shows a month calendar of the user's schedule entries, with a list below it of the entries on
 * the selected day. A first query fetches only each entry's ID and time, and uses them to mark
 * which dates on the grid have content. When that query succeeds, a second, paged query fetches up
 * to ten full entries. These are kept in infoListAll and filtered by DateCompare into infoList,
 * the list backing the adapter. Scrolling to the bottom adds a placeholder row and, after a short
 * delay, fetches the next page. The loading flag keeps page requests from overlapping, and the
 * refresh button or a matching broadcast reruns the whole sequence.
 */
package com.brirolio.wxb.app.schedule.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.schedule.adapter.Calendar_RecyclerAdapter;
import com.brirolio.wxb.app.schedule.view.CalendarInfo;
import com.brirolio.wxb.app.schedule.view.GridCalendarView;
import com.brirolio.wxb.app.schedule.view.MonthView;
import com.brirolio.wxb.model.RiLiDate;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    private Calendar_RecyclerAdapter recyclerAdapter;
    /**
     * Rows the adapter shows: only entries on the selected date, plus a trailing null row while a
     * page load is pending.
     */
    private LinkedList<RiLiDate.DataBean> infoList;
    /**
     * Every entry fetched so far across all pages; its size is the offset sent for the next page.
     */
    private List<RiLiDate.DataBean> infoListAll;
    private ReceiveBroadCast receiveBroadCast;
    private GridCalendarView gridCalendarView;
    private RelativeLayout chose;
    private TextView backTextView,no_data_tv;
    private ImageView refresh;
    /**
     * True from the start of a page request until its callback finishes; while it is set, scroll
     * events start no new load.
     */
    private boolean loading = false;
    private ProgressDialog pd;
    private ActivityUtils activityUtils;
    /**
     * Page size sent with every paged query, and also the minimum row count before scrolling can
     * trigger another page.
     */
    private final int end = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.calendar.refresh");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiveBroadCast, intentFilter);

        chose = (RelativeLayout) findViewById(R.id.chose_rela);
        backTextView = (TextView) findViewById(R.id.backTextView);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        refresh = (ImageView) findViewById(R.id.refresh);
        backTextView.setOnClickListener(this);
        chose.setOnClickListener(this);
        refresh.setOnClickListener(this);
        // Both lists exist before the adapter is built, and the adapter is handed infoList itself,
        // so later in-place edits to infoList are what it displays.
        infoListAll = new LinkedList<>();
        infoList = new LinkedList<>();
        gridCalendarView = (GridCalendarView) findViewById(R.id.gridMonthView);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setBackgroundResource(R.color.white);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Calendar_RecyclerAdapter(this, infoList);
        recyclerview.setAdapter(recyclerAdapter);
        // Passes false so the first load shows no toast, neither on success nor on network
        // failure.
        getDataFromserver(false);
        //滑动事件，分页加载
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    // canScrollVertically(1) is false once the last row is reached; the item-count
                    // check keeps a day with fewer than ten rows from triggering paging.
                    if (!recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end) {
                        loading = true;
                        if (infoList != null && infoList.size() > 0) {
                            // The null row is a placeholder at the end of the list; getMoredata
                            // removes it when its response arrives.
                            infoList.add(null);
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            // The one-second delay means the offset and selected date are read
                            // when the runnable fires, not when the scroll happened.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The offset is the count of entries fetched so far, so with
                                    // 10 already held the request carries L[10] with value 10.
                                    getMoredata(infoListAll.size(),gridCalendarView.getSelectDate());
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
        //日历部分监听每天的数据
        gridCalendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                // Filters only entries already fetched; tapping a date makes no network call.
                List<RiLiDate.DataBean> infoList_temp = DateCompare(gridCalendarView.getSelectDate(),infoListAll);
                // Cleared in place rather than reassigned, because the adapter holds this same
                // list instance.
                infoList.removeAll(infoList);
                if (infoList_temp != null && infoList_temp.size() > 0) {
                    infoList.addAll(infoList_temp);
                    no_data_tv.setVisibility(View.GONE);
                }else {
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        //条目点击事件
        recyclerAdapter.setOnItemClickLitener(new Calendar_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // position indexes infoList, the same list the adapter renders.
                RiLiDate.DataBean dataBean = infoList.get(position);
                Intent intent = new Intent();
                intent.putExtra("RiLiDate", dataBean);
                intent.setClass(ScheduleActivity.this, RiLiNeiRongActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * @param falg      是否刷新
     * @describe 加载数据
     */

    private void getDataFromserver(final boolean falg) {
        // O sorts by CAL_TIME descending, F limits the returned fields to CAL_ID and CAL_TIME, and
        // W restricts rows to the stored user ID.
        HashMap<String, String> map = new HashMap<>();
        map.put("O[CAL_TIME]", "desc");//排序方式
        String f = "CAL_ID|CAL_TIME";
        map.put("F", f);
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        StringBuffer buffer = new StringBuffer();
        buffer.append("USER_ID='" + user_id + "'");
        map.put("W", buffer.toString());
        Call<RiLiDate> rilicx = NetClient.getInstance().getScheduleApi().rilicx(map);
        rilicx.enqueue(new Callback<RiLiDate>() {
            @Override
            public void onResponse(Call<RiLiDate> call, Response<RiLiDate> response) {
                // The dialog is dismissed here only after five seconds; getStartdata's callback,
                // reached on success, dismisses it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                },5000);
                no_data_tv.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    RiLiDate riLiDate = response.body();
                    if (riLiDate.isStatus()) {
                        List<RiLiDate.DataBean> databeans = riLiDate.getData();
                        // A set, so several entries on one day produce a single marked date.
                        HashSet<String> dates = new HashSet<>();
                        List<CalendarInfo> infos = new ArrayList<>();
                        for (int i = 0; i < databeans.size(); i++) {
                            String date = databeans.get(i).getCAL_TIME();
                            // CAL_TIME is split on the space, so for the form yyyy-MM-dd HH:mm:ss
                            // arr[0] holds the yyyy-MM-dd part.
                            String[] arr = date.split(" ");
                            // Empty date parts and the literal "00-00-00" are skipped and mark no
                            // date.
                            if (!TextUtils.isEmpty(arr[0]) && !"00-00-00".equals(arr[0])) {
                                dates.add(arr[0]);
                            }
                        }
                        Iterator<String> iterator = dates.iterator();
                        while (iterator.hasNext()) {
                            String date = iterator.next();
                            String[] arr = date.split("-");
                            // Only strings with at least three dash-separated parts become
                            // markers, parsed as year, month and day in that order.
                            if (arr.length > 2) {
                                CalendarInfo info = new CalendarInfo(Integer.valueOf(arr[0]), Integer.valueOf(arr[1]), Integer.valueOf(arr[2]), "1200");
                                infos.add(info);
                            }
                        }

                        // Set before getStartdata runs, because DateCompare reads these markers to
                        // decide whether the selected day has any entries.
                        gridCalendarView.setCalendarInfos(infos);
                        // The paged list load starts only after a successful marker query, so a
                        // failed or unsuccessful marker query leaves the list as it was.
                        getStartdata(falg, gridCalendarView.getSelectDate());//服务器数据加载完，取出数据加载到页面上
                    }
                }
            }

            @Override
            public void onFailure(Call<RiLiDate> call, Throwable t) {
                pd.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                // The network toast appears only for a user-requested refresh.
                if (falg) {
                    activityUtils.showToast("请检查网络！");
                }
            }
        });

    }

    /**
     * @param flag         是否刷新数据 true加载提示
     * @param time_compare 加载到页面上的那部分数据根据日期去加载
     */
    private void getStartdata(final boolean flag, final String time_compare) {
        // Set before the request is sent, so scrolling cannot start a page load while the first
        // page is still in flight.
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        // The key carries the offset 0 and the value carries the page size of ten, giving the
        // first page.
        String L = "L[" + 0 + "]";
        map.put(L, String.valueOf(end));
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        StringBuffer buffer = new StringBuffer();
        buffer.append("USER_ID='" + user_id + "'");
        // The ordering clause is appended inside the W condition; getMoredata sends the same
        // order, so its pages follow on from this one.
        buffer.append(" ORDER BY TIME_TYPE ASC,CAL_TIME ASC");
        map.put("W", buffer.toString());
        Call<RiLiDate> call = NetClient.getInstance().getScheduleApi().rilicx(map);
        call.enqueue(new Callback<RiLiDate>() {
            @Override
            public void onResponse(Call<RiLiDate> call, Response<RiLiDate> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    RiLiDate riLiDate = response.body();
                    if (riLiDate.isStatus()) {
                        no_data_tv.setVisibility(View.GONE);
                        infoList.removeAll(infoList);
                        // Replaces all held entries with the first page, so a refresh discards any
                        // pages loaded earlier and paging restarts from offset ten.
                        infoListAll = riLiDate.getData();//加载成功，数据保存在记录在所有数据源里，界面只加载选中的数据
                        List<RiLiDate.DataBean> infoList_temp = DateCompare(time_compare,infoListAll);
                        infoList.addAll(infoList_temp);
                        if (infoList_temp == null || infoList_temp.size() <= 0) {
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                        recyclerAdapter.notifyDataSetChanged();
                        if(flag)
                            activityUtils.showToast("刷新成功");
                    } else {
                        no_data_tv.setVisibility(View.VISIBLE);
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    no_data_tv.setVisibility(View.VISIBLE);
                    activityUtils.showToast("加载失败");
                }
                // Cleared on every response path, success or not, so scroll paging is re-enabled.
                loading = false;
            }
            @Override
            public void onFailure(Call<RiLiDate> call, Throwable t) {
                pd.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                loading = false;
            }
        });
    }

    /**
     * @param time_compare 选中的日期
     * @param infoListTemp 还没有比较的所有数据
     */
    private  List<RiLiDate.DataBean> DateCompare(String time_compare,List<RiLiDate.DataBean> infoListTemp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<RiLiDate.DataBean> infoList_temp = new ArrayList<>();
        // The markers come from the full marker query, so they cover dates beyond the pages
        // fetched so far.
        List<CalendarInfo> infos = gridCalendarView.getCalendarInfos();
        if (infos != null) {
            int groupNum = 0;
            for (int i = 0; i < infos.size(); i++) {
                // getDate() is compared as a string with time_compare, so both must use the same
                // date format to match.
                if (infos.get(i).getDate().equals(time_compare)) {
                    groupNum++;
                }
            }
            // If markers exist but none matches the selected date, an empty list is returned
            // without parsing; if there are no markers at all, filtering goes ahead.
            if (groupNum == 0) return  infoList_temp;
        }
        try {
            // The bounds make the day inclusive at both ends, from 00:00:00 to 23:59:59.
            Date beforetime = sdf.parse(time_compare + " 00:00:00");
            Date aftertime = sdf.parse(time_compare + " 23:59:59");
            for (int i = 0; i < infoListTemp.size(); i++) {
                Date date = sdf.parse(infoListTemp.get(i).getCAL_TIME());
                if (date.getTime() >= beforetime.getTime() && aftertime.getTime() >= date.getTime()) {
                    infoList_temp.add(infoListTemp.get(i));
                }
            }
        } catch (ParseException e) {
            // An unparsable CAL_TIME ends the loop, and entries matched before it are still
            // returned.
            e.printStackTrace();
        }
        return  infoList_temp;
    }
    /**
     * @param size         滚动加载
     * @param time_compare 日期
     */
    private void getMoredata(int size, final String time_compare) {
        loading = true;
        // The offset goes in the key, so with 20 entries held the request sends L[20] with value
        // 10.
        String L = "L[" + size + "]";
        HashMap<String, String> map = new HashMap<>();
        map.put(L, String.valueOf(end));
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        StringBuffer buffer = new StringBuffer();
        buffer.append("USER_ID='" + user_id + "'");
        buffer.append(" ORDER BY TIME_TYPE ASC,CAL_TIME ASC");
        map.put("W", buffer.toString());
        Call<RiLiDate> call = NetClient.getInstance().getScheduleApi().rilicx(map);
        call.enqueue(new Callback<RiLiDate>() {
            @Override
            public void onResponse(Call<RiLiDate> call, Response<RiLiDate> response) {
                if (response.isSuccessful()) {
                    RiLiDate riLiDate = response.body();
                    if (riLiDate.isStatus()) {

                        // The placeholder is removed first, then the visible list is cleared and
                        // rebuilt from every entry held.
                        infoList.remove(null);
                        infoList.removeAll(infoList);
                        // Appends the new page, so the next offset grows by the number of entries
                        // returned.
                        infoListAll.addAll(riLiDate.getData());
                        List<RiLiDate.DataBean> infoList_temp = DateCompare(time_compare,infoListAll);
                        infoList.addAll(infoList_temp);
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                // On the success path the placeholder is already gone and remove returns false; on
                // the other paths it is still present, so it is removed here and the list
                // refreshed.
                if (infoList.remove(null)) {
                    recyclerAdapter.notifyDataSetChanged();
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<RiLiDate> call, Throwable t) {
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                // Every failed request shows this same "no more content" toast, whatever the
                // cause.
                activityUtils.showToast("没有更多内容了");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chose_rela:
                Intent intent = new Intent();
                intent.setClass(this, HuoDongActivity.class);
                startActivity(intent);
                break;
            case R.id.backTextView:
                finish();
                break;
            case R.id.refresh:
                // The dialog is shown before the reload; the network callbacks dismiss it.
                pd.show();
                getDataFromserver(true);//加载所有日程，不受分页影响，用来加载日历上有内容的日期
                break;
        }
    }

    /**
     * Reruns the full load when a "com.action.calendar.refresh" broadcast carries the int extra
     * data with value 1.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and is ignored, as is any value other than 1.
            int data = intent.getIntExtra("data", 0);
            if (data == 1) {
                pd.show();
                getDataFromserver(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

}
