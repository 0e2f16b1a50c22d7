/*
 * Shows a paged list of out-of-office records from the server, filtered by the static state (all,
 * approved or unapproved) that must be set before launch. Pull-to-refresh resets to page 0 and
 * replaces the list. The adapter's load-more callback appends a null placeholder row, advances the
 * page and, after 500 ms, sends the same query. getData's callback removes that placeholder and
 * either replaces or extends outInfos. The static flag makes the next onStart reload from the
 * first page, and onDestroy clears it. Tapping a row opens OutDetailsActivity with that record.
 */
package com.brirolio.wxb.app.attendance.out;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.OutAdapter;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutHistroyActivity extends BaseActivity {

    /**
     * Read on every load; if it holds none of ALL, APPROVALED or UNAPPROVAL (such as the initial
     * 0), initData and both delayed runnables match no branch and no request is sent.
     */
    public static int state = 0; //判断接下去显示那种获取数据状态
    public static final int ALL = 1;
    public static final int APPROVALED = 2;
    public static final int UNAPPROVAL = 3;

    /**
     * Page size, also used for the offset: page 2 builds the key "L[18]" with the value "9".
     */
    private static final int NUMBER = 9;

    private TextView back;
    private TextView title;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swip;
    private TextView no_data;
    private OutAdapter adapter;

    /**
     * Shared with the adapter; during a load-more its last element is a null placeholder until
     * getData's callback removes it.
     */
    private List<OutResult.OutInfo> outInfos;
    private Handler handler;
    private ActivityUtils activityUtils;
    /**
     * Request parameters reused by every query; each get...Data method clears the map first, so
     * keys from a previous filter, such as "W", do not carry over.
     */
    private Map<String, String> map;

    private int page = 0;
    /**
     * True means the next response replaces the list; false means it is appended and the trailing
     * placeholder must be removed first.
     */
    private boolean isRefresh = true;

    /**
     * When true at onStart, the list reloads from page 0 and the flag is reset. Any code that sets
     * it to true before this screen returns to the foreground triggers that one reload.
     */
    public static boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_travel);
        back = (TextView) findViewById(R.id.tv_back);
        title = (TextView) findViewById(R.id.tv_title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        no_data = (TextView) findViewById(R.id.tv_no_data);

        //设置recyclerView的属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);

        map = new HashMap<String, String>();
        outInfos = new ArrayList<>();
        handler = new Handler();
        activityUtils = new ActivityUtils(this);

        no_data.setVisibility(View.GONE);
        swip.setVisibility(View.VISIBLE);
        // The adapter must exist before initClick, because initClick registers the load-more and
        // item-click listeners on it.
        adapter = new OutAdapter(recyclerview, this);
        recyclerview.setAdapter(adapter);

        initClick();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(OutHistroyActivity.class.getSimpleName(), "onStart" + flag);
        // On first creation the flag is normally false, so the load already started in onCreate is
        // not repeated. Flipping it back makes the reload happen only once.
        if (flag) {
            page = 0;
            isRefresh = true;
            initData();
            Log.d(OutHistroyActivity.class.getSimpleName(), "=====");
            flag = !flag;
        }
    }

    /**
     * Sets the title and the empty-list message for the current state, then fetches page 0 through
     * the matching query.
     */
    private void initData() {
        if (state == ALL) {
            //如果没有数据则设置显示没有外出历史记录
            title.setText("所有外出记录");
            no_data.setText("没有外出历史记录");
            getAllData();
        } else if (state == APPROVALED) {
            title.setText("已经审批外出历史记录");
            no_data.setText("没有已经审批外出历史记录");
            getApprovaledData();
        } else if (state == UNAPPROVAL) {
            title.setText("未审批外出历史记录");
            no_data.setText("没有未审批外出历史记录");
            getunApprovalData();
        }
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and isRefresh happens at once, before the delayed request, so the
                // response replaces the list instead of extending it.
                page = 0;
                isRefresh = true;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == ALL) {
                            getAllData();
                        } else if (state == APPROVALED) {
                            getApprovaledData();
                        } else if (state == UNAPPROVAL) {
                            getunApprovalData();
                        }
                    }
                }, 500);
            }
        });

        adapter.setOnMoreDataLoadListener(new OutAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // The null entry gives the adapter a loading row. Both onResponse and onFailure
                // remove the last element, which relies on this placeholder still being last.
                page++;
                isRefresh = false;
                outInfos.add(null);
                adapter.setOutInfos(outInfos);
                Log.d("OutHistroyActivity", "-----");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == ALL) {
                            getAllData();
                        } else if (state == APPROVALED) {
                            getApprovaledData();
                        } else if (state == UNAPPROVAL) {
                            getunApprovalData();
                        }
                    }
                }, 500);
            }
        });

        adapter.setOnItemClickListener(new OutAdapter.RecyclerOnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(OutHistroyActivity.this, OutDetailsActivity.class);
                // position indexes outInfos directly, so the adapter's rows must match this list
                // one to one.
                intent.putExtra("outinfo", (Serializable) outInfos.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * All three queries join attend_out with user on USER_ID, order by OUT_TIME1 descending and
     * request the same fields. They differ only in the "W" condition: here ALLOW is 1 or 2.
     */
    private void getApprovaledData() {
        map.clear();
        map.put("T", "two_table");
        map.put("table", "attend_out|user");
        map.put("ON", "attend_out.USER_ID=user.USER_ID");
        map.put("O[attend_out.OUT_TIME1]", "desc");
        map.put("L[" + page * NUMBER + "]", NUMBER + "");
        map.put("W", "(attend_out.ALLOW in (1,2))");
        map.put("F", "user.AVATAR|user.USER_NAME|attend_out.USER_ID|attend_out.OUT_TYPE|attend_out.OUT_TIME1|attend_out.ALLOW|attend_out.OUT_ID");
        getData();
    }

    private void getunApprovalData() {
        map.clear();
        map.put("T", "two_table");
        map.put("table", "attend_out|user");
        map.put("ON", "attend_out.USER_ID=user.USER_ID");
        map.put("O[attend_out.OUT_TIME1]", "desc");
        map.put("L[" + page * NUMBER + "]", NUMBER + "");
        // Unapproved records are those with ALLOW equal to 0.
        map.put("W", "( attend_out.ALLOW=0)");
        map.put("F", "user.AVATAR|user.USER_NAME|attend_out.USER_ID|attend_out.OUT_TYPE|attend_out.OUT_TIME1|attend_out.ALLOW|attend_out.OUT_ID");
        getData();
    }

    /**
     * Sets no "W" key, so every record is returned, page by page.
     */
    private void getAllData() {
        map.clear();
        map.put("T", "two_table");
        map.put("table", "attend_out|user");
        map.put("ON", "attend_out.USER_ID=user.USER_ID");
        map.put("O[attend_out.OUT_TIME1]", "desc");
        map.put("L[" + page * NUMBER + "]", NUMBER + "");
        map.put("F", "user.AVATAR|user.USER_NAME|attend_out.USER_ID|attend_out.OUT_TYPE|attend_out.OUT_TIME1|attend_out.ALLOW|attend_out.OUT_ID");
        getData();
    }

    private void getData() {
        // Sends the current map asynchronously. Retrofit on Android delivers these callbacks on
        // the main thread, so they can touch the views and outInfos directly.
        NetClient.getInstance().getSignInApi().outInfo(map)
                .enqueue(new Callback<OutResult>() {
                    @Override
                    public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                        swip.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.INVISIBLE);
                        swip.setRefreshing(false);
                        // The placeholder is removed before the success check, so the loading row
                        // disappears even when the HTTP status fails or the body reports a false
                        // status. setLoaded lets the adapter fire load-more again.
                        if (!isRefresh) {
                            int index = outInfos.size() - 1;
                            outInfos.remove(index);
                            adapter.setLoaded();
                            adapter.setOutInfos(outInfos);
                        }
                        if (response.isSuccessful()) {
                            OutResult outResult = response.body();

                            if (outResult.isStatus()) {
                                // A refresh clears the old rows only once a good result has
                                // arrived, so a failed refresh leaves the previous list in place.
                                if (isRefresh) {
                                    outInfos.clear();
                                }

                                outInfos.addAll(outResult.getData());
                                adapter.setOutInfos(outInfos);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OutResult> call, Throwable t) {
                        swip.setRefreshing(false);
                        // A failed refresh hides the list and shows the empty message. A failed
                        // load-more instead moves page back (for example, from 3 to 2), so the
                        // next attempt asks for the same offset.
                        if (isRefresh) {
                            no_data.setVisibility(View.VISIBLE);
                            swip.setVisibility(View.INVISIBLE);
                            Log.d("OutHistroyActivity", "--------");
                        } else {
                            page--;
                            int index = outInfos.size() - 1;
                            outInfos.remove(index);
                            adapter.setLoaded();
                            adapter.setOutInfos(outInfos);

                            activityUtils.showToast("没有更多");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the static flag so that a later instance does not reload on its first onStart.
        flag = false;
    }
}
