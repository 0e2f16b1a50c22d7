/*
 * Loads the notices the current user is allowed to see and shows them in a pull-to-refresh,
 * page-by-page list. onStart, a swipe refresh and the adapter's load-more callback all lead to
 * getNoticeInfo, which builds a query map and sends it asynchronously. callNotice then merges the
 * result into the shared noticeInfos list and pushes it to the adapter. The field style tells
 * callNotice whether the request was a refresh or a next page. sortTop moves still-pinned notices
 * to the front after every merge. Tapping a row opens NoticeInfoActivity with that notice.
 */
package com.brirolio.wxb.app.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.adapter.NoticeRecycleAdapter;
import com.brirolio.wxb.app.notice.util.NoticeUtil;
import com.brirolio.wxb.model.NoticeInfo;
import com.brirolio.wxb.model.ResultNotices;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NoticeActivity";
    private TextView back;
    private TextView no_data;
    private TextView sendNotice;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; during a load-more it ends with a null placeholder that
     * callNotice removes before appending the new page.
     */
    private List<NoticeInfo> noticeInfos;
    private Map<String, String> map;
    private Handler handler;
    private NoticeRecycleAdapter adapter;
    private Call call;
    public ResultNotices resultNotices;
    private int position;
    /**
     * Being static, the flag outlives this instance: onStart loads only while it is true, and
     * onDestroy sets it back, so returning from a child screen does not reload.
     */
    public static boolean isRefresh = true;
    private ProgressBar progressBar;
    private String USER_ID;
    private ActivityUtils activityUtils;
    /**
     * Set to REFRESH or MORE just before each request; callNotice reads it to decide whether to
     * replace the list or append to it.
     */
    private int style = 0;
    private static final int REFRESH = 0;
    private static final int MORE = 1;
    /**
     * Zero-based page index; getNoticeInfo multiplies it by LOAD_NUMBER to get the row offset.
     */
    private int page = 0;
    private static final int LOAD_NUMBER = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        back = (TextView) findViewById(R.id.tv_back);
        no_data = (TextView) findViewById(R.id.tv_no_data);
        sendNotice = (TextView) findViewById(R.id.btn_send_notice);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        progressBar.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        back.setOnClickListener(this);
        sendNotice.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);
        map = new HashMap<>();
        noticeInfos = new ArrayList<>();
        handler = new Handler();
        adapter = new NoticeRecycleAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        initClick();
        initData();
    }

    private void initClick() {
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so the response replaces the list
                // instead of appending.
                page = 0;
                style = REFRESH;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNoticeInfo();
                    }
                }, 1500);
            }
        });
        adapter.setOnItemClickListener(new NoticeRecycleAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int po) {
                Intent intent = new Intent(NoticeActivity.this, NoticeInfoActivity.class);
                intent.putExtra("notify", (Serializable) noticeInfos.get(po));
                startActivity(intent);
            }
        });
        adapter.setOnMoreDataLoadListener(new NoticeRecycleAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // The page is advanced before the request, so the offset already points at the
                // next block of LOAD_NUMBER rows.
                page++;
                style = MORE;
                // The null entry gives the adapter an extra trailing item while the page loads;
                // both callbacks remove the last element again when style is MORE.
                noticeInfos.add(null);
                adapter.setNoticeInfos(noticeInfos);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNoticeInfo();
                    }
                }, 1500);
            }
        });
    }

    private void initData() {
        // Cached here but unused by getNoticeInfo, which reads USER_ID from LMSaveInfo again on
        // every request.
        USER_ID = LMSaveInfo.getInstance().getString("USER_ID");
        // This is the only place the send button is made visible, and nothing in this class hides
        // it again.
        if (PermissionUtils.getInstance().getModuleIDs().contains("30")) {
            sendNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag after the first load means later onStart calls do not hit the network
        // until onDestroy resets it.
        if (isRefresh) {
            getNoticeInfo();
            isRefresh = false;
        }
    }

    private void getNoticeInfo() {
        map.clear();
        map.put("T", "two_table");
        map.put("table", "notify|user");
        map.put("ON","notify.FROM_ID=user.USER_ID");
        // Keeps notices whose BEGIN_DATE..END_DATE range covers today and whose PUBLISH is 1. The
        // notice must also list this user, the user's department or the user's privilege, each as
        // a pipe-delimited token such as "|12|".
        map.put("W", "(notify.BEGIN_DATE <= '" + DateUtils.getInstance().getDate() + "' and notify.END_DATE >='" + DateUtils.getInstance().getDate() + "' and notify.PUBLISH = 1 and (notify.USER_ID like '%|" + LMSaveInfo.getInstance().getString("USER_ID") + "|%' or notify.TO_ID like '%|" + LMSaveInfo.getInstance().getInt("DEPT_ID") + "|%' or notify.PRIV_ID like '%|" + LMSaveInfo.getInstance().getString("USER_PRIV") + "|%'))");
        map.put("F", "user.USER_NAME|notify.FROM_ID|notify.SUBJECT|notify.CONTENT|notify.SEND_TIME|notify.ATTACHMENT_ID|notify.TOP_DAYS|notify.TOP|notify.NOTIFY_ID|notify.BEGIN_DATE");
        map.put("O[notify.BEGIN_DATE]", "desc");
        // Paging key, for example page 2 gives "L[20]" = "10", which asks for rows 20 to 29.
        map.put("L[" + page * LOAD_NUMBER + "]", LOAD_NUMBER + "");
        call = NetClient.getInstance().getNoticeApi().noticeInfo(map);
        call.enqueue(callNotice);
    }

    /**
     * Runs on the main thread per Retrofit's Android behaviour, so it updates the views directly.
     * It hides the spinner and the refresh indicator on every response.
     */
    private retrofit2.Callback<ResultNotices> callNotice = new retrofit2.Callback<ResultNotices>() {
        @Override
        public void onResponse(Call<ResultNotices> call, Response<ResultNotices> response) {
            swip.setRefreshing(false);
            no_data.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            swip.setVisibility(View.VISIBLE);
            // The placeholder is removed even when the response is unsuccessful, so the list never
            // keeps a stray null.
            if (style == MORE) {
                noticeInfos.remove(noticeInfos.size() - 1);
                adapter.setLoading();
                adapter.setNoticeInfos(noticeInfos);
            }
            if (response.isSuccessful()) {
                ResultNotices result = response.body();
                if (result.isStatus()) {
                    // The old list is cleared only once a successful status arrives, so a failed
                    // refresh leaves the previous notices on screen.
                    if (style == REFRESH) {
                        noticeInfos.clear();
                    }
                    noticeInfos.addAll(result.getData());
                    // Pinning is applied to the whole merged list, so a pinned notice from a later
                    // page also moves to the top.
                    sortTop();
                    adapter.setNoticeInfos(noticeInfos);
                }

            }
        }

        @Override
        public void onFailure(Call<ResultNotices> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            if (style == MORE) {
                // On a load-more failure the user sees a "no more" toast and the placeholder row
                // is removed.
                activityUtils.showToast("没有更多");
                noticeInfos.remove(noticeInfos.size() - 1);
                adapter.setLoading();
                adapter.setNoticeInfos(noticeInfos);
            } else if (style == REFRESH) {
                // A failed refresh shows the empty-data text but still hands the unchanged list to
                // the adapter.
                no_data.setVisibility(View.VISIBLE);
                swip.setRefreshing(false);
                adapter.setNoticeInfos(noticeInfos);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_send_notice:
                Intent intent = new Intent(NoticeActivity.this, SendNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 置顶公告排在最上
     */
    private void sortTop() {
        // Collects notices whose pin period has not yet run out, then puts them in front of the
        // rest.
        List<NoticeInfo> temps = new ArrayList<>();

        for (int i = 0; i < noticeInfos.size(); i++) {
            if (noticeInfos.get(i).getTOP() == NoticeUtil.TOP) {
                long millisecond = DateUtils.getInstance().getMillisecond(noticeInfos.get(i).getBEGIN_DATE());
                // The 24L keeps the product in long arithmetic, so TOP_DAYS 3 gives 259,200,000
                // ms. That is added to BEGIN_DATE, and the notice stays pinned while the sum is
                // later than now.
                if (noticeInfos.get(i).getTOP_DAYS() * 24L * 60 * 60 * 1000 + millisecond > System.currentTimeMillis()) {
                    // Inserting at index 0 reverses the pinned notices: the list [A, B*, C, D*]
                    // ends up as [D, B, A, C].
                    temps.add(0, noticeInfos.get(i));
                    noticeInfos.remove(i);
                    // After the removal the next element has shifted into index i, so the index is
                    // stepped back to avoid skipping it.
                    i--;
                }
            }
        }

        noticeInfos.addAll(0, temps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag so the next NoticeActivity instance loads on its first onStart.
        isRefresh = true;
    }
}
