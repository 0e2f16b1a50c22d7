/*
 * Shows a paged list of leave records that can be pulled to refresh or extended by scrolling. A
 * tapped record opens LeaveDetailsActivity in check mode. Records are fetched NUMBER at a time,
 * newest RECORD_TIME first, and limited to the current user's own records when
 * LeaveActivity.isapproval is false. isRefresh and page are shared between the triggers and the
 * single callback. A refresh resets to page 0 and replaces the list, while a load-more appends a
 * null placeholder row that the callback removes before adding the new page.
 */
package com.brirolio.wxb.app.attendance.leave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.ApprovalAdapter;
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请假审批处理
 */
public class LeaveCheckFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ApprovalAdapter adapter;
    private SwipeRefreshLayout swip;
    /**
     * When true, the next response replaces the list; when false, the response is appended after
     * the placeholder row is removed.
     */
    private boolean isRefresh = true;
    /**
     * Zero-based page number; the request offset is page * NUMBER.
     */
    private int page = 0;
    private static final int NUMBER = 10;
    /**
     * Query parameters reused for every request and cleared at the start of each one.
     */
    private Map<String, String> map;
    /**
     * Backing list handed to the adapter. It ends in a null placeholder while a load-more is
     * pending.
     */
    private ArrayList<AttendLeave> leaves;
    private ActivityUtils activityUtils;
    private Handler handler = new Handler();
    private TextView noData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_leave_check, container, false);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.tv_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ApprovalAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
        noData.setText("没有请假记录");
        activityUtils = new ActivityUtils(getActivity());
        leaves = new ArrayList<>();
        map = new HashMap<>();
        initClick();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the first page, so changes made on the details screen appear on
        // return.
        isRefresh = true;
        page = 0;
        getData();
        Log.d("LeaveCheckFragment", "onstart");
    }

    private void initClick() {
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 0;
                // The request is sent 1.5 seconds after the pull, while the refresh spinner keeps
                // showing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1500);
            }
        });
        adapter.setOnItemClickListener(new ApprovalAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), LeaveDetailsActivity.class);
                intent.putExtra("status", LeaveDetailsActivity.CHECK);
                Log.d("LeaveCheckFragment", "position:" + position);
                // position indexes leaves directly, so the adapter's rows must stay in step with
                // this list.
                intent.putExtra("leave", (Serializable) leaves.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnMoreDataLoadListener(new ApprovalAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // A null entry serves as the loading row and is shown before the delayed request
                // runs.
                leaves.add(null);
                adapter.setLeaves(leaves);
                isRefresh = false;
                ++page;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1500);
            }
        });

    }

    private void getData() {
        map.clear();
        // The offset goes inside the key's brackets and the count in the value. For example, page
        // 2 sends "L[20]" = "10", which asks for rows 20 to 29.
        map.put("L[" + page * NUMBER + "]", String.valueOf(NUMBER));
        map.put("O[RECORD_TIME]", "desc");
        map.put("F", "user.USER_NAME|user.AVATAR|attend_leave.LEAVE_ID|attend_leave.USER_ID|attend_leave.LEADER_ID|attend_leave.LEAVE_TYPE|" +
                "attend_leave.LEAVE_DATE1|attend_leave.LEAVE_DATE2|attend_leave.ANNUAL_LEAVE|attend_leave.STATUS|attend_leave.ALLOW|attend_leave.REASON|" +
                "attend_leave.DESTROY_TIME|attend_leave.REGISTER_IP|attend_leave.RECORD_TIME|attend_leave.LEAVE_TYPE2|attend_leave.HANDLE_TIME|attend_leave.AGENT|attend_leave.ORDER_NO");
        // Approvers get every record; all other users get only rows whose USER_ID is their stored
        // id.
        if (!LeaveActivity.isapproval) {
            map.put("W", "attend_leave.USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'");
        }
        Call<LeaveResult> call = NetClient.getInstance().getSignInApi().getLeaveInfo(map);
        call.enqueue(callback);
    }

    private Callback<LeaveResult> callback = new Callback<LeaveResult>() {
        @Override
        public void onResponse(Call<LeaveResult> call, Response<LeaveResult> response) {
            // The spinner is stopped on every response, successful or not.
            swip.setRefreshing(false);
            if (response.isSuccessful()) {
                LeaveResult leaveResult = response.body();
                Log.d("LeaveCheckFragment", "leaveResult:" + leaveResult);
                if (leaveResult.isStatus()) {
                    if (isRefresh) {
                        leaves.clear();
                    } else {
                        // Removes the null placeholder added by loadMoreData. setLoaded then lets
                        // the adapter trigger the next load.
                        leaves.remove(leaves.size() - 1);
                        adapter.setLoaded();
                    }
                    leaves.addAll(leaveResult.getData());
                    haveData();
                    adapter.setLeaves(leaves);
                    return;
                }
            }
            // On an unsuccessful response, a refresh keeps the old list, while a load-more drops
            // its placeholder row.
            if (!isRefresh) {
                leaves.remove(leaves.size() - 1);
                adapter.setLoaded();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<LeaveResult> call, Throwable t) {
            // On a network failure, a refresh hides the list behind the empty message. A load-more
            // instead rolls page back so the next scroll asks for the same page again, then
            // removes the placeholder.
            if (isRefresh) {
                noData();
                swip.setRefreshing(false);
            } else {
                page--;
                leaves.remove(leaves.size() - 1);
                adapter.setLoaded();
                adapter.notifyDataSetChanged();
                activityUtils.showToast(R.string.no_more);
            }
        }
    };
    private void noData(){
        swip.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setText("没有请假记录");
    }
    /**
     * Shows the list again after a successful load, reversing noData.
     */
    private void haveData(){
        swip.setVisibility(View.VISIBLE);
        noData.setVisibility(View.INVISIBLE);
    }
}
