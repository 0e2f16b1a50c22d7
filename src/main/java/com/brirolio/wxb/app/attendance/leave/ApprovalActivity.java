/*
 * Shows the current user's leave requests in two paged, pull-to-refresh lists: one still awaiting
 * a decision and one already decided. A header button toggles between them. Every fetch goes
 * through getLeave, which rebuilds the shared query map for whichever list isApproval selects,
 * enqueues the request and records in pending which list and which mode (refresh or load-more) it
 * was made for. The shared callback reads that recorded pair back instead of the live fields, so a
 * reply that lands after the user has toggled lists or started another load still updates the list
 * that asked for it.
 */
package com.brirolio.wxb.app.attendance.leave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.ApprovalAdapter;
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener{

    private TextView approval,back,noData;
    private RecyclerView recyclerView,recyclerViewed;
    private SwipeRefreshLayout swip,swiped;
    /**
     * Page size; page n asks for rows starting at n*NUMBER, so page 2 starts at offset 20.
     */
    private final int NUMBER = 10;
    /**
     * Zero-based page indexes, one per list: reset to 0 on refresh, incremented before a load-more
     * request, and stepped back when that request fails.
     */
    private int unapprovalPage,approvaledPage;
    private ApprovalAdapter adapter,adaptered;
    private ActivityUtils activityUtils;
    private Map<String,String> map;
    private final String approvaled = "已审批";
    private final String unapproval = "未审批";
    /**
     * True while the decided list is shown; it picks which query getLeave builds and is captured
     * per request into pending.
     */
    private boolean isApproval = false;
    /**
     * Makes the decided list fetch itself only the first time it is toggled into view; after that
     * it shows its cached contents until a refresh or onStart.
     */
    private boolean isFitst = true;
    private ArrayList<AttendLeave> unapprovalList,approvaledList;
    private boolean isRefresh = true;//判断刷新还是加载更多
    private Handler handler = new Handler();
    /**
     * Each in-flight call maps to {isApproval, isRefresh} as they were at enqueue time; the
     * callback removes the entry, so entries live only while a request is outstanding.
     */
    private final Map<Call<LeaveResult>, boolean[]> pending = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval);

        approval = (TextView)findViewById(R.id.tv_approval);
        back = (TextView)findViewById(R.id.tv_back);
        noData = (TextView)findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerViewed = (RecyclerView)findViewById(R.id.recyclerview_apprpvaled);
        swip = (SwipeRefreshLayout)findViewById(R.id.swip);
        swiped = (SwipeRefreshLayout)findViewById(R.id.swip_approvaled);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        LinearLayoutManager linearLayoutManagered = new LinearLayoutManager(this);
        linearLayoutManagered.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManagered.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewed.setLayoutManager(linearLayoutManagered);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerViewed.setItemAnimator(new DefaultItemAnimator());
        adapter = new ApprovalAdapter(this,recyclerView);
        adaptered = new ApprovalAdapter(this,recyclerViewed);
        recyclerView.setAdapter(adapter);
        recyclerViewed.setAdapter(adaptered);

        approval.setOnClickListener(this);
        back.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);
        noData.setText("没有审批记录");
        noData.setVisibility(View.GONE);
        // Only the pending list is visible at start; the decided list's layout stays hidden until
        // the first toggle.
        swiped.setVisibility(View.GONE);

        map = new HashMap<>();
        unapprovalList = new ArrayList<>();
        approvaledList = new ArrayList<>();
        initClick();

    }

    /**
     * Reloads page 0 of the list currently shown whenever the activity comes back to the
     * foreground, for example on return from the details screen opened by an item click.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isRefresh = true;
        if(isApproval){
            approvaledPage = 0;
        }else{
            unapprovalPage = 0;
        }
        getLeave();
    }

    /**
     * 下拉刷新之类的方法注册
     */
    private void initClick() {
        // getLeave chooses its query from isApproval, not from which layout was pulled; this works
        // because only the layout matching isApproval is visible. The 1.5 s delay keeps the
        // spinner showing before the request starts.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                unapprovalPage = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeave();
                    }
                },1500);
            }
        });

        swiped.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                approvaledPage = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeave();
                    }
                },1500);
            }
        });

        // Appends a null placeholder at the end of the list before requesting the next page; the
        // callback removes it whether the page arrives or fails. The page is advanced first so the
        // query uses the new offset, e.g. page 1 becomes 2 and the request starts at row 20.
        adapter.setOnMoreDataLoadListener(new ApprovalAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                isRefresh = false;
                unapprovalList.add(null);
                adapter.setLeaves(unapprovalList);
                unapprovalPage++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeave();
                    }
                },1500);
            }
        });

        adaptered.setOnMoreDataLoadListener(new ApprovalAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                isRefresh = false;
                approvaledList.add(null);
                adaptered.setLeaves(approvaledList);
                approvaledPage++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeave();
                    }
                },1500);
            }
        });

        // The position indexes the same list object the adapter was last given, so the element
        // passed on is the row that was tapped.
        adapter.setOnItemClickListener(new ApprovalAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(ApprovalActivity.this,LeaveDetailsActivity.class);
                /***
                 *
                 *2：表示查看未审批中的请假详情
                 */
                intent.putExtra("status",LeaveDetailsActivity.UNAPPROVAL);
                intent.putExtra("leave",(Serializable) unapprovalList.get(position));
                startActivity(intent);
            }
        });

        adaptered.setOnItemClickListener(new ApprovalAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(ApprovalActivity.this,LeaveDetailsActivity.class);
                /***
                 *
                 *3：表示查看已审批中的请假详情
                 */
                intent.putExtra("status",LeaveDetailsActivity.APPROVAL);
                intent.putExtra("leave",(Serializable) approvaledList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取审批的列表
     */
    private void getLeave(){
        // The one map is reused for every request, so it must be rebuilt for the selected list
        // before the call is created from it.
        if(isApproval){
            approvaled();
        }else{
            unapproval();
        }
        Call<LeaveResult> call = NetClient.getInstance().getSignInApi().getLeaveInfo(map);
        // Snapshot of the state this reply belongs to; the fields may change before the callback
        // runs.
        pending.put(call, new boolean[]{isApproval, isRefresh});
        call.enqueue(callback);
    }

    /***
     * 请求已审批
     */
    private void approvaled() {
        // Clearing is required because the limit key embeds the offset: without it an old "L[0]"
        // entry would remain beside a new "L[10]".
        map.clear();
        map.put("O[RECORD_TIME]","desc");
        // The key carries the offset and the value the count; page 2 gives "L[20]" = "10".
        map.put("L["+approvaledPage*NUMBER+"]",NUMBER+"");
        map.put("F","user.USER_NAME|user.AVATAR|attend_leave.LEAVE_ID|attend_leave.USER_ID|attend_leave.LEADER_ID|attend_leave.LEAVE_TYPE|attend_leave.LEAVE_DATE1|" +
                "attend_leave.LEAVE_DATE2|attend_leave.ANNUAL_LEAVE|attend_leave.STATUS|attend_leave.ALLOW|attend_leave.REASON|" +
                "attend_leave.DESTROY_TIME|attend_leave.REGISTER_IP|attend_leave.RECORD_TIME|attend_leave.LEAVE_TYPE2|attend_leave.HANDLE_TIME|attend_leave.AGENT|" +
                "attend_leave.ORDER_NO");//已审批
        String userid = LMSaveInfo.getInstance().getString("USER_ID");
        // The decided-list filter uses ALLOW 1 or 2 for this leader, or ALLOW 3 with STATUS 2.
        String w = "(LEADER_ID='"+userid+"' and ALLOW in(1,2) or (ALLOW=3 and STATUS=2))";//已审批
        map.put("W",w);
    }

    /**
     * 请求未审批
     */
    private void unapproval() {
        map.clear();
        map.put("O[RECORD_TIME]","desc");
        map.put("L["+unapprovalPage*NUMBER+"]",NUMBER+"");
        map.put("F","user.USER_NAME|user.AVATAR|attend_leave.LEAVE_ID|attend_leave.USER_ID|attend_leave.LEADER_ID|attend_leave.LEAVE_TYPE|attend_leave.LEAVE_DATE1|" +
                "attend_leave.LEAVE_DATE2|attend_leave.ANNUAL_LEAVE|attend_leave.STATUS|attend_leave.ALLOW|attend_leave.REASON|" +
                "attend_leave.DESTROY_TIME|attend_leave.REGISTER_IP|attend_leave.RECORD_TIME|attend_leave.LEAVE_TYPE2|attend_leave.HANDLE_TIME|attend_leave.AGENT|" +
                "attend_leave.ORDER_NO");//未审批
        String userid = LMSaveInfo.getInstance().getString("USER_ID");
        // Differs from the decided query only in this filter: ALLOW 0 for this leader, or ALLOW 3
        // with STATUS 1.
        String w = "(LEADER_ID='"+userid+"' and ALLOW=0 or (ALLOW = 3 and STATUS = 1))";//未审批
        map.put("W",w);
    }

    private retrofit2.Callback<LeaveResult> callback = new retrofit2.Callback<LeaveResult>() {
        @Override
        public void onResponse(Call<LeaveResult> call, Response<LeaveResult> response) {
            // These locals shadow the fields of the same names, so everything below acts on the
            // list the request was made for.
            boolean[] state = pending.remove(call);
            boolean isApproval = state[0];
            boolean isRefresh = state[1];
            // Both spinners are stopped because the saved state does not record which layout was
            // pulled.
            swip.setRefreshing(false);
            swiped.setRefreshing(false);
            if(response.isSuccessful()){
                LeaveResult leaveResult = response.body();
                Log.d("ApprovalActivity", "leaveResult:" + leaveResult);
                // A refresh replaces the list contents. A load-more drops the placeholder, calls
                // setLoaded on the adapter, then appends the new page.
                if(leaveResult.isStatus()){
                    if(isApproval){
                        if(isRefresh){
                            approvaledList.clear();
                            approvaledList.addAll(leaveResult.getData());
                        }else{
                            // remove(null) deletes the first null in the list, which is the
                            // placeholder added by load-more.
                            approvaledList.remove(null);
                            adaptered.setLoaded();
                            approvaledList.addAll(leaveResult.getData());
                        }

                        adaptered.setLeaves(approvaledList);
                        // The no-data text is only ever hidden here; an empty successful reply
                        // leaves it as it was.
                        if(approvaledList.size()>0){
                            noData.setVisibility(View.GONE);
                        }
                    }else{
                        if(isRefresh){
                            unapprovalList.clear();
                            unapprovalList.addAll(leaveResult.getData());
                        }else{
                            unapprovalList.remove(null);
                            adapter.setLoaded();
                            unapprovalList.addAll(leaveResult.getData());
                        }
                        adapter.setLeaves(unapprovalList);
                        if(unapprovalList.size()>0){
                            noData.setVisibility(View.GONE);
                        }
                    }
                    // Returning here skips the cleanup below, which runs only for an unsuccessful
                    // HTTP reply or a false status.
                    return;
                }
            }
            // After a rejected reply a refresh keeps the old contents; a load-more removes its
            // placeholder and redraws.
            if(!isRefresh){
                if(isApproval){
                    approvaledList.remove(null);
                    adaptered.setLoaded();
                    adaptered.notifyDataSetChanged();
                }else{
                    unapprovalList.remove(null);
                    adapter.setLoaded();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(Call<LeaveResult> call, Throwable t) {
            boolean[] state = pending.remove(call);
            boolean isApproval = state[0];
            boolean isRefresh = state[1];
            // A failed refresh keeps the existing rows but shows the no-data text and stops both
            // spinners.
            if(isRefresh){
                noData.setVisibility(View.VISIBLE);
                swip.setRefreshing(false);
                swiped.setRefreshing(false);
            }else{
                if(isApproval){
                    // Stepping back lets the next load-more request the same offset again; the
                    // guard keeps the page at or above 0.
                    if(approvaledPage>0) approvaledPage--;
                    approvaledList.remove(null);
                    adaptered.setLoaded();
                    adaptered.notifyDataSetChanged();
                }else{
                    if(unapprovalPage>0) unapprovalPage--;
                    unapprovalList.remove(null);
                    adapter.setLoaded();
                    adapter.notifyDataSetChanged();
                }
                // The no_more toast follows any failed load-more, whatever the cause.
                activityUtils.showToast(R.string.no_more);
            }
        }
    };

    /**
     * Swaps which layout pair is visible to match the already-flipped isApproval and hands the
     * adapter that list's cached rows. isRefresh is set so a first-time fetch replaces rather than
     * appends.
     */
    private void changApproval(){
        isRefresh = true;
        if(isApproval){
            if(isFitst){
                isFitst = isFitst?false:true;
                getLeave();
            }
            swip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            swiped.setVisibility(View.VISIBLE);
            recyclerViewed.setVisibility(View.VISIBLE);
            // The button label names the other list, the one a tap will switch to.
            approval.setText("未审批");
            adaptered.setLeaves(approvaledList);
        }else{
            swiped.setVisibility(View.GONE);
            recyclerViewed.setVisibility(View.GONE);
            swip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            approval.setText("已审批");
            adapter.setLeaves(unapprovalList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_approval:
                // The flag is flipped before changApproval, which reads it to decide which list to
                // show.
                isApproval = isApproval?false:true;
                changApproval();
                break;
        }
    }
}
