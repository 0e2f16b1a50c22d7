/*
 * Shows the signed-in user's outing records as a paged list, newest start time first, and leads to
 * the apply, detail and approver history screens. On start it asks the server whether the user is
 * an approver, which shows or hides the three history tabs, and it loads page 0. Pull-to-refresh
 * and the adapter's load-more callback both set isRefresh and page, then call getData after a 500
 * ms delay. getData's callback reads that shared state to either replace the list or swap out the
 * null placeholder that load-more appends.
 */
package com.brirolio.wxb.app.attendance.out;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.OutAdapter;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外出
 */
public class OutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_add;
    private TextView tv_back, tv_all, tv_approval, tv_unapproval, no_data;
    private TextView tv_title;
    private ActivityUtils activityUtils;
    private RecyclerView recyclerView;
    private OutAdapter adapter;
    private SwipeRefreshLayout swip;
    /**
     * Decides how the next response is merged: true replaces the whole list, false replaces the
     * trailing null placeholder. It starts true so that the first load clears the list rather than
     * removing an item.
     */
    private boolean isRefresh = true;
    /**
     * Page size; the request offset is page * NUMBER.
     */
    private final int NUMBER = 10;
    private int page = 0;
    /**
     * This same list instance is handed to the adapter on every update. While a load-more request
     * is pending, its last element is a null placeholder.
     */
    private List<OutResult.OutInfo> outInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out);
        // Created before initView, because initView runs getData and the click handlers, and both
        // read this list.
        outInfos = new ArrayList<>();
        activityUtils = new ActivityUtils(this);
        initView();
    }

    private void initView() {
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_approval = (TextView) findViewById(R.id.tv_approval);
        tv_unapproval = (TextView) findViewById(R.id.tv_unapproval);
        no_data = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        iv_add.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_approval.setOnClickListener(this);
        tv_unapproval.setOnClickListener(this);

        String name = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }

        no_data.setText("没有外出记录！");
        // 显示列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // initClick must run before getData, because the getData callback calls
        // adapter.setOutInfos and the adapter is only created in initClick.
        initClick();
        judgeApproval();
        getData();
    }

    // 判断是否时审批人
    private void judgeApproval() {
        // Filters approver records on MANAGERS equal to the stored USER_ID. Only a successful
        // response whose status is true makes the three history tabs visible.
        NetClient.getInstance().getSignInApi().getApprover("MANAGERS='" + LMSaveInfo.getInstance().getString("USER_ID") + "'")
                .enqueue(new Callback<LeaveManaResult>() {
                    @Override
                    public void onResponse(Call<LeaveManaResult> call, Response<LeaveManaResult> response) {
                        if (response.isSuccessful()) {
                            LeaveManaResult managerResult = response.body();
                            if (managerResult.isStatus()) {
                                tv_all.setVisibility(View.VISIBLE);
                                tv_unapproval.setVisibility(View.VISIBLE);
                                tv_approval.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        // Reached when the HTTP call failed or the status was false, so a user who
                        // is not an approver never sees the tabs.
                        tv_all.setVisibility(View.GONE);
                        tv_unapproval.setVisibility(View.GONE);
                        tv_approval.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<LeaveManaResult> call, Throwable t) {
                        tv_all.setVisibility(View.GONE);
                        tv_unapproval.setVisibility(View.GONE);
                        tv_approval.setVisibility(View.GONE);
                    }
                });

    }

    private void initClick() {
        adapter = new OutAdapter(recyclerView, this);
        recyclerView.setAdapter(adapter);
        final Handler handler = new Handler();
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0 and replaces the list.
                isRefresh = true;
                page = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        });
        adapter.setOnMoreDataLoadListener(new OutAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // The page is advanced before the request. The onFailure branch moves it back if
                // the load fails.
                isRefresh = false;
                page++;
                // The null element is what the getData callback removes with remove(size() - 1) in
                // every load-more outcome, so exactly one must be added per request.
                outInfos.add(null);// 标志位
                adapter.setOutInfos(outInfos);
                Log.d("OutActivity", "=====");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500L);
            }
        });

        adapter.setOnItemClickListener(new OutAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // OutDetailsActivity.status is static and is also set by the history tabs, so it
                // is reset to 0 before each detail screen opens from this list.
                OutDetailsActivity.status = 0;
                Intent intent = new Intent(OutActivity.this, OutDetailsActivity.class);
                // The position indexes outInfos directly, so it must refer to a real record, not
                // to the null placeholder.
                intent.putExtra("outinfo", (Serializable) outInfos.get(position));
                startActivity(intent);
            }
        });
    }

    // 获取外出数据
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "attend_out|user");// 需要联表查询的表格名称，用|隔开
        map.put("ON", "attend_out.USER_ID=user.USER_ID");//联表查询的条件
        map.put("O[attend_out.OUT_TIME1]", "desc");// 倒序
        // The page is encoded in the key and the size in the value. For example, page 0 sends
        // L[0]=10 and page 3 sends L[30]=10.
        map.put("L[" + (page * NUMBER) + "]", NUMBER + "");// 页码
        // Limits the joined query to records of the stored USER_ID.
        map.put("W", "attend_out.USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'");

        // 查询默认表里的字段光靠一个字段名系统不能识别时需要在字段名前面加表明比如user表的AVATAR则应写成user.AVATAR
        map.put("F", "user.AVATAR|user.USER_NAME|attend_out.USER_ID|attend_out.OUT_TYPE|attend_out.OUT_TIME1|attend_out.ALLOW|attend_out.OUT_ID");


        NetClient.getInstance().getSignInApi().outInfo(map)
                .enqueue(new Callback<OutResult>() {
                    @Override
                    public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                        // Any HTTP response, successful or not, shows the list, hides the empty
                        // text and stops the refresh spinner.
                        swip.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.INVISIBLE);
                        swip.setRefreshing(false);
                        if (response.isSuccessful()) {
                            OutResult outResult = response.body();
                            if (outResult.isStatus()) {
                                if (isRefresh) {
                                    // A refresh replaces the data. A load-more first drops its
                                    // placeholder, and setLoaded lets the adapter fire load-more
                                    // again.
                                    outInfos.clear();
                                } else {
                                    outInfos.remove(outInfos.size() - 1);
                                    adapter.setLoaded();
                                }
                                outInfos.addAll(outResult.getData());
                                adapter.setOutInfos(outInfos);
                                return;
                            }
                        }
                        // For a load-more that got a non-success response or a false status, the
                        // placeholder is still removed so the list ends with real records.
                        if (!isRefresh) {
                            outInfos.remove(outInfos.size() - 1);
                            adapter.setLoaded();
                            adapter.setOutInfos(outInfos);
                        }
                    }

                    @Override
                    public void onFailure(Call<OutResult> call, Throwable t) {
                        swip.setRefreshing(false);
                        // After a failed refresh the empty-data text is shown, but the existing
                        // list is left as it was.
                        if (isRefresh) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            // The page is moved back so the next load-more asks for the same page
                            // again. The placeholder is dropped and the user is told there is no
                            // more data.
                            page--;
                            outInfos.remove(outInfos.size() - 1);
                            adapter.setLoaded();
                            adapter.setOutInfos(outInfos);
                            activityUtils.showToast("没有更多");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(this, OutApplyActivity.class));
                break;
            // Each history tab sets the matching static state on both the history and the detail
            // screens before starting the history screen.
            case R.id.tv_all: // 所有人历史记录,参数1，就是所有人
                OutHistroyActivity.state = OutHistroyActivity.ALL;
                OutDetailsActivity.status = OutDetailsActivity.ALL;
                Intent i_all = new Intent(this, OutHistroyActivity.class);
                startActivity(i_all);
                break;
            case R.id.tv_approval: // 审批人名下记录,参数2，就是已处理
                OutHistroyActivity.state = OutHistroyActivity.APPROVALED;
                OutDetailsActivity.status = OutDetailsActivity.APPROVALED;
                Intent i_approval = new Intent(this, OutHistroyActivity.class);
                startActivity(i_approval);
                break;
            case R.id.tv_unapproval: // 审批人名下记录,参数3，就是未处理
                OutHistroyActivity.state = OutHistroyActivity.UNAPPROVAL;
                OutDetailsActivity.status = OutDetailsActivity.UNAPPROVAL;
                Intent i_unapproval = new Intent(this, OutHistroyActivity.class);
                startActivity(i_unapproval);
                break;
            default:
                break;
        }
    }
}
