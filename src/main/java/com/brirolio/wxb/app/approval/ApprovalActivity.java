/*
 * Shows a paged list of approval processes fetched from the server, with pull-to-refresh and
 * scroll-to-load-more. Each request asks for one page of NUMBER rows, offset by page. A reply
 * replaces the list on a refresh, or is appended after a trailing null placeholder, which the
 * load-more path adds to show a spinner row, is removed. The activity and ApprovalAdapter share
 * the same list object through setList, and the adapter calls back here when the user scrolls to
 * the end or taps a row. Results from the add and detail screens either schedule a reload on the
 * next onStart or update one row's ISDELETE flag in place.
 */
package com.brirolio.wxb.app.approval;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: (审批流程.)
 */
public class ApprovalActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swip;
    private ApprovalAdapter approvalAdapter;
    /**
     * Zero-based page index; the request offset is page * NUMBER, so page 2 asks for rows starting
     * at 20.
     */
    private int page = 0;
    /**
     * Shared with the adapter by reference; a null as the last element marks a pending load-more,
     * which the request callbacks use to tell a load-more reply from a refresh reply.
     */
    private List<LeaveManaResult.AttendMana> list;
    private boolean reloadOnStart;
    private static final int NUMBER = 10;
    private TextView no_data;
    /**
     * Created on the activity's thread, so delayed load-more requests run there and may touch
     * views.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        // initView must run first: initData's callbacks use list, recyclerView and no_data, and
        // initClick needs approvalAdapter.
        initView();
        initData();
        initClick();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);

        // The layout manager is set before the adapter is built, because the adapter's constructor
        // installs its scroll listener only if a LinearLayoutManager is already present.
        approvalAdapter = new ApprovalAdapter(this, recyclerView);
        recyclerView.setAdapter(approvalAdapter);

        no_data = (TextView) findViewById(R.id.tv_no_data);
        no_data.setText("没有审批流程，请创建");
        no_data.setVisibility(View.GONE);

        tv_add.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        list = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // reloadOnStart is set only by a result from the add screen, so the list is reloaded once
        // after a new process is created and reloadOnStart is then switched back.
        if (reloadOnStart) {
            swip.setRefreshing(true);
            page = 0;
            initData();
            reloadOnStart = !reloadOnStart;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 is used for both the add screen and the detail screen; result 102
        // carries a "data" flag that decides whether onStart reloads.
        if (requestCode == 101 && resultCode == 102) {
            reloadOnStart = data.getBooleanExtra("data", false);
        } else if (requestCode == 101 && resultCode == 103) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMANAGER_ID().equals(data.getStringExtra("id"))) {
                    list.get(i).setISDELETE(data.getStringExtra("isdelete"));
                    approvalAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回按钮
                finish();
                break;
            case R.id.tv_add://添加审批流程
                startActivityForResult(new Intent(this, AddAprActivity.class), 101);
                break;
        }
    }

    private void initClick() {
        //下拉刷新
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 and leaving no null at the tail sends the reply down the
                // clearing branch, so the list is replaced rather than extended.
                page = 0;
                initData();
            }
        });
        //上拉时加载更多数据
        approvalAdapter.setOnMoreDataLoadListener(new ApprovalAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // The null becomes the adapter's spinner row and tells the callbacks this reply is
                // a load-more.
                list.add(null);
                approvalAdapter.setList(list);
                recyclerView.scrollToPosition(list.size() - 1);
                // Incremented before the request, e.g. from 0 to 1, so the next call asks for
                // offset 10.
                page++;
                // The request is delayed by 1000 ms, so the spinner row stays visible at least
                // that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }

            //RecyclerView item点击事件
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ApprovalActivity.this, DetailsActivity.class);
                // position comes from the adapter and indexes the same list; the detail screen can
                // answer with result 103 for this id.
                intent.putExtra("id", list.get(position).getMANAGER_ID());
                startActivityForResult(intent, 101);
            }
        });
    }

    private void initData() {
        // A new query map is built for each call; the server reads these keys, and "L[offset]"
        // maps to the row count.
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("T", "two_table");
        map.put("table", "attend_manager|user");
        map.put("ON", "attend_manager.AGENT_ID=user.USER_ID");
        map.put("O[attend_manager.MANAGER_TIME]", "desc");
        map.put("F", "attend_manager.MANAGERS|attend_manager.MANAGER_ID|" +
                "attend_manager.DEPT_ID_STR|attend_manager.MANAGER_TIME|" +
                "attend_manager.DEPT_ID_STR|attend_manager.AGENT_ID|" +
                "attend_manager.ISDELETE|user.USER_NAME|attend_manager.MANAGER_NAME");
        // For page 3 this puts key "L[30]" with value "10".
        map.put("L[" + page * NUMBER + "]", "" + NUMBER);

        NetClient.getInstance().getSignInApi().getAllApprover(map)
                .enqueue(new Callback<LeaveManaResult>() {
                    @Override
                    public void onResponse(Call<LeaveManaResult> call,
                                           Response<LeaveManaResult> response) {
                        // The list is shown on any reply, successful or not.
                        recyclerView.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.INVISIBLE);

                        //判断本地数据集合尾部是否为空,不为空清空并刷新,为空移除并更新适配器
                        if (list.size() > 0 && list.get(list.size() - 1) == null) {
                            list.remove(list.size() - 1);
                            // setLoaded clears the adapter's isLoading flag, so a later scroll to
                            // the end can request the next page.
                            approvalAdapter.setLoaded();
                        } else {
                            // A refresh reply drops the old rows and stops the pull-to-refresh
                            // spinner.
                            list.clear();
                            swip.setRefreshing(false);
                        }
                        //如果返回结果成功
                        if (response.isSuccessful()) {
                            LeaveManaResult result = response.body();
                            //将网络请求到的结果,保存到本地集合中
                            list.addAll(result.getData());
                        }
                        // Re-bound on every reply, so a list cleared or filled here is what shows.
                        approvalAdapter.setList(list);
                    }

                    @Override
                    public void onFailure(Call<LeaveManaResult> call, Throwable t) {
                        // On a failed load-more, the spinner row is removed and loading is
                        // re-enabled, so a later scroll can trigger another request.
                        if (list.size() > 0 && list.get(list.size() - 1) == null) {
                            list.remove(list.size() - 1);
                            approvalAdapter.setLoaded();
                            approvalAdapter.setList(list);
                        } else {
                            // On a failed refresh, existing rows are kept and only the spinner
                            // stops.
                            swip.setRefreshing(false);
                        }
                        // The empty-state text is shown only when no rows are left at all;
                        // otherwise a short toast is shown and the rows stay.
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(ApprovalActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
