/*
 * Displays the signed-in user's out records as a paged list with pull-to-refresh and automatic
 * load-more. A single view tree is inflated on first use and re-parented on later onCreateView
 * calls. Load requests from a pull, from onStart and from the adapter's onLoadMore all go to
 * findOuts. findOuts derives the row offset from currentPage and feeds the returned
 * OutResult.OutInfo rows back to the adapter. currentPage is reset to 0 for a fresh list and
 * incremented for each further page.
 */
package com.brirolio.wxb.app.attendance.signmanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.signmanager.adapter.OutAdapter;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.network.SignApi;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutFragment extends BaseFragment {

    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private View view;
    private OutAdapter adapter;
    /**
     * Number of rows asked for per request; multiplied by currentPage to get the offset.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Current zero-based page; the callbacks read it to choose between setNewData and
     * setLoadMoreData.
     */
    private int currentPage = 0;
    private ProgressWheel emptyWheel;
    private TextView tv_prepare_load;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and configures the view; the field keeps it afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.signin_fragment, container, false);
            initView();
            initData();
        } else {
            // Android throws if a view with a parent is added again, so the reused view is
            // detached from its former container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void initView() {
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(R.color.background);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the adapter and requests page 0 again.
                currentPage = 0;
                adapter.reset();
                findOuts();
            }
        });
        adapter = new OutAdapter(getContext(), null, true);
        // Shown by the adapter while there are no rows; its wheel spins until a failed first load
        // hides it.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        emptyWheel = (ProgressWheel) emptyView.findViewById(R.id.rcv_load_more);
        tv_prepare_load = (TextView) emptyView.findViewById(R.id.tv_prepare_load);
        emptyWheel.spin();
        adapter.setEmptyView(emptyView);
        // Footer view with its own spinner, shown by the adapter during load-more.
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.load_loading_layout, (ViewGroup) recyclerView.getParent(), false);
        ProgressWheel rcvLoadMore = (ProgressWheel) loadingView.findViewById(R.id.rcv_load_more);
        rcvLoadMore.spin();
        adapter.setLoadingView(loadingView);
        adapter.setLoadFailedView(R.layout.load_failed_layout);
        adapter.setLoadEndView(R.layout.load_end_layout);
        adapter.openAutoLoadMore();
        adapter.setListener(new RecyclerListener<OutResult.OutInfo>() {
            @Override
            public void onLoadMore(boolean fromFirst) {
                // The page goes up before the call so the new offset is used.
                currentPage++;
                findOuts();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, OutResult.OutInfo data, int position) {
                super.onItemClick(holder, data, position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start rebuilds the list from page 0.
        currentPage = 0;
        adapter.reset();
        findOuts();
    }

    private void findOuts() {
        // Query map for a join of attend_out and user on LEADER_ID, filtered to the current
        // USER_ID, ordered by OUT_TIME1 descending, with the columns listed in F.
        Map<String, String> params = new HashMap<>();
        params.put("T", "two_table");
        params.put("table", "attend_out|user");
        params.put("ON", "attend_out.LEADER_ID=user.USER_ID");
        // With currentPage 3 this produces L[30] = 10, which asks for ten rows starting at row 30.
        params.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        params.put("O[attend_out.OUT_TIME1]", "DESC");
        params.put("W", "attend_out.USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'");
        params.put("F", "attend_out.USER_ID|attend_out.OUT_ID|attend_out.OUT_TYPE|attend_out.OUT_TIME1|attend_out.LEADER_ID|attend_out.ALLOW|user.USER_NAME");

        NetClient.getInstance().getApi(SignApi.class).findOuts(params).enqueue(new Callback<OutResult>() {
            @Override
            public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                // The refresh indicator is cleared for every HTTP response.
                swip.setRefreshing(false);
                if(response.isSuccessful() && response.body().isStatus()){
                    List<OutResult.OutInfo> outs = response.body().getData();
                    // currentPage is read at callback time: 0 replaces the rows and anything
                    // higher appends them.
                    if(currentPage == 0)
                        adapter.setNewData(outs);
                    else
                        adapter.setLoadMoreData(outs);
                }
            }

            @Override
            public void onFailure(Call<OutResult> call, Throwable t) {
                // A failed first request turns the empty view's spinner into the empty-records
                // text; a failed later page is passed to adapter.loadEnd.
                if (currentPage == 0) {
                    swip.setRefreshing(false);
                    tv_prepare_load.setText("外出记录空！");
                    emptyWheel.setVisibility(View.GONE);
                } else {
                    adapter.loadEnd();
                }
            }
        });
    }
}
