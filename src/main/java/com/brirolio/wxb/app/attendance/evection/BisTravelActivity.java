/*
 * Shows the signed-in user's own business-trip records as a paged list, and reveals the approval
 * filter tabs only when the server reports that the user is an approver. onStart resets paging and
 * loads the first page. Pull-to-refresh and the adapter's load-more callback change the shared
 * static page counter and the evections list, then post a delayed getEvectionInfo call. Its
 * callback appends the returned rows and pushes the list to the adapter. A null entry appended to
 * evections marks a loading row and is removed when the response arrives, and tapping a row or a
 * tab sets static state on the target screens before starting them.
 */
package com.brirolio.wxb.app.attendance.evection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.TravelAdapter;
import com.brirolio.wxb.model.AttendEvection;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BisTravelActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TravelAdapter adapter;
    private TextView noData;
    private TextView title;
    private TextView back;
    private TextView approval;
    private TextView unapproval;
    private TextView all;
    private Map<String, String> map;
    private List<AttendEvection> evections;
    private Handler handler;
    private SwipeRefreshLayout swip;
    /**
     * Static, so it is shared by every instance and outlives this screen. onStart, refresh and
     * onDestroy reset it to 0, load-more increments it, and a failed later load decrements it.
     */
    public static int page = 0;
    /**
     * Page size: getEvectionInfo asks for NUMBER rows starting at page*NUMBER, so page 2 starts at
     * offset 18.
     */
    private static final int NUMBER = 9;
    /**
     * Stays true until the first list response or failure arrives. onFailure uses it to choose
     * between showing the empty state and treating the error as the end of the data.
     */
    private boolean isFirst=true;
    private boolean other;
    private ImageView add;
    private ActivityUtils activityUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bis_travel);
        activityUtils = new ActivityUtils(this);
        initView();
        noData.setText("没有出差记录");
        String name = getIntent().getStringExtra("NAME");
        if(!TextUtils.isEmpty(name)){
            title.setText(name);
        }
        // These must exist before onStart runs getEvectionInfo, which happens right after
        // onCreate.
        map = new HashMap<>();
        evections = new ArrayList<>();
        handler = new Handler();
        initClick();
        judgeApproval();
    }

    /**
     * 初始化界面上的View
     */
    private void initView() {
        noData = (TextView) findViewById(R.id.tv_no_data);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        title = (TextView) findViewById(R.id.tv_title);
        back = (TextView) findViewById(R.id.tv_back);
        add = (ImageView) findViewById(R.id.iv_add);

        approval = (TextView) findViewById(R.id.tv_approval);
        unapproval = (TextView) findViewById(R.id.tv_unapproval);
        all = (TextView) findViewById(R.id.tv_all);

        // The filter tabs, the list and the empty text all start hidden; approvalCall and the list
        // callback decide which of them become visible.
        approval.setVisibility(View.GONE);
        all.setVisibility(View.GONE);
        unapproval.setVisibility(View.GONE);

        swip.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        back.setOnClickListener(this);
        approval.setOnClickListener(this);
        unapproval.setOnClickListener(this);
        all.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private void initClick(){
        adapter = new TravelAdapter(recyclerView,this);
        recyclerView.setAdapter(adapter);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page and drops the existing rows, so the
                // response replaces the list instead of adding to it.
                page=0;
                map.clear();
                evections.clear();
                // The request is posted 500 ms later on the main-thread handler, so the refresh
                // spinner shows before loading starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEvectionInfo();
                    }
                },500);
            }
        });
        adapter.setOnMoreDataLoadListener(new TravelAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                page++;
                map.clear();
                // The null marks a loading row at the end of the list. Both list callbacks remove
                // a trailing null before they touch the rows.
                evections.add(null);
                adapter.setEvections(evections);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEvectionInfo();
                    }
                },500);

            }
        });
        adapter.setOnItemClickListener(new TravelAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The detail screen's mode goes through its static state field rather than an
                // intent extra, and ALL is set for the user's own records.
                EvecDetailsActivity.state=EvecDetailsActivity.ALL;
                Intent intent = new Intent(BisTravelActivity.this, EvecDetailsActivity.class);
                intent.putExtra("agent",evections.get(position).getAGENT());
                intent.putExtra("NAME", evections.get(position).getUSER_NAME());
                intent.putExtra("user_id",evections.get(position).getUSER_ID());
                intent.putExtra("start_time",evections.get(position).getEVECTIONDATE1());
                intent.putExtra("address", evections.get(position).getEVECTIONDEST());
                intent.putExtra("id", evections.get(position).getEVECTIONID());
                intent.putExtra("reason", evections.get(position).getREASON());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, for example after EvecApplyActivity finishes, so
        // the list restarts at page 0 and shows a newly submitted trip.
        page=0;
        evections.clear();
        getEvectionInfo();
    }

    /**
     * 判断是否是审批人
     */
    private void judgeApproval() {
        // Asks whether the current USER_ID is listed as a manager; the answer only controls
        // whether the tabs are visible.
        NetClient.getInstance().getSignInApi().getApprover("MANAGERS='"+ LMSaveInfo.getInstance().getString("USER_ID")+"'").enqueue(approvalCall);
    }

    private Callback<LeaveManaResult> approvalCall = new Callback<LeaveManaResult>() {
        @Override
        public void onResponse(Call<LeaveManaResult> call, Response<LeaveManaResult> response) {
            if (response.isSuccessful()) {
                LeaveManaResult result = response.body();
                // Only a true status shows the three approval tabs. A false status, an HTTP error
                // or a network failure all hide them and show the empty-state text.
                if (result.isStatus()) {
                    approval.setVisibility(View.VISIBLE);
                    unapproval.setVisibility(View.VISIBLE);
                    all.setVisibility(View.VISIBLE);
                } else {
                    approval.setVisibility(View.GONE);
                    unapproval.setVisibility(View.GONE);
                    all.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            } else {
                approval.setVisibility(View.GONE);
                unapproval.setVisibility(View.GONE);
                all.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onFailure(Call<LeaveManaResult> call, Throwable t) {
            approval.setVisibility(View.GONE);
            unapproval.setVisibility(View.GONE);
            all.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    };

    private void getEvectionInfo() {
        // Builds the query: it joins attend_evection to user on USER_ID, keeps only the current
        // user's rows, sorts by RECORD_TIME descending, and lists the selected columns in F,
        // separated by "|".
        map.clear();
        map.put("O[RECORD_TIME]","desc");
        map.put("T","two_table");
        map.put("table","attend_evection|user");
        map.put("W","attend_evection.USER_ID='"+LMSaveInfo.getInstance().getString("USER_ID")+"'");
        // The offset is part of the key name and the row count is the value, so page 1 sends
        // "L[9]" = "9".
        map.put("L["+(page*NUMBER)+"]",NUMBER+"");
        map.put("ON", "attend_evection.USER_ID=user.USER_ID");
        map.put("F","user.USER_NAME|user.DEPT_ID|user.AVATAR|attend_evection.EVECTION_DEST|attend_evection.EVECTION_ID|attend_evection.EVECTION_DATE1|attend_evection.USER_ID|attend_evection.REASON|attend_evection.AGENT");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(callback);
    }

    private Callback<EvectionResult> callback = new Callback<EvectionResult>() {
        @Override
        public void onResponse(Call<EvectionResult> call, Response<EvectionResult> response) {
            // Any HTTP response makes the list visible and clears the load-more flag and the
            // refresh spinner before the data is merged.
            swip.setVisibility(View.VISIBLE);
            adapter.setLoading();
            swip.setRefreshing(false);
            if(isFirst)
                isFirst=!isFirst ?true:false;
            // Removes the loading placeholder added by loadMoreData before new rows are appended.
            if(evections.size()>0&&evections.get(evections.size()-1)==null){
                evections.remove(evections.size()-1);
                adapter.setEvections(evections);
            }
            if(response.isSuccessful()){
                EvectionResult result = response.body();
                if(result.isStatus()){
                    // Rows are appended, so across pages they keep the server's newest-first
                    // order. An empty page adds nothing.
                    evections.addAll(result.getData());
                    adapter.setEvections(evections);
                }
            }
        }

        @Override
        public void onFailure(Call<EvectionResult> call, Throwable t) {
            // A failure on the very first load shows the empty state. A later failure undoes the
            // page increment, removes the placeholder and shows a no-more-data toast.
            if(isFirst){
                isFirst=!isFirst;
                noData.setVisibility(View.VISIBLE);
                swip.setVisibility(View.GONE);
            }else{
                // The guard keeps page from going below 0 when a reload of page 0 fails.
                if(page>0) page--;
                if(evections.size()>0&&evections.get(evections.size()-1)==null){
                    evections.remove(evections.size()-1);
                }
                adapter.setLoading();
                swip.setRefreshing(false);
                activityUtils.showToast("没有更多");
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, EvecApplyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_all:
                // Each tab sets the same mode on both ItemTravelActivity and EvecDetailsActivity
                // through their static fields, then opens the list screen.
                EvecDetailsActivity.state=EvecDetailsActivity.ALL;
                ItemTravelActivity.state=ItemTravelActivity.ALL;
                intent = new Intent(this, ItemTravelActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_approval:
                EvecDetailsActivity.state=EvecDetailsActivity.APPROVALED;
                ItemTravelActivity.state=ItemTravelActivity.APPROVALED;
                intent = new Intent(this, ItemTravelActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_unapproval:
                EvecDetailsActivity.state=EvecDetailsActivity.UNAPPROVAL;
                ItemTravelActivity.state=ItemTravelActivity.UNAPPROVAL;
                intent = new Intent(this, ItemTravelActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static page so that a new instance starts from the first page.
        page=0;
        evections.clear();
    }
}
