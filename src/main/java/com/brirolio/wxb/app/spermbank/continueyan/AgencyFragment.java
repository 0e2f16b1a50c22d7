/*
 * Lists agency records newest first, by "O[SEND_TIME]" "DESC", in pages of 10 through
 * BaoMaAdapter. refresh() always reloads page 0 and replaces the adapter's data. loadMoreData()
 * advances currentPage and appends the next page. onResume triggers refresh(), so the list reloads
 * on first display and whenever the user returns from the add or details screens. The add icon
 * opens AgencyAddActivity, and tapping an item opens AgencyDetailsActivity with its UID.
 */
package com.brirolio.wxb.app.spermbank.continueyan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.BaoMaEmployResult;
import com.brirolio.wxb.network.IBaoMaApi;
import com.brirolio.wxb.network.NetClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyFragment extends Fragment implements View.OnClickListener {
    private View view;
    private SwipeRefreshLayout swip;
    private TextView tvNoData;
    private BaoMaAdapter mAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page that sets the limit offset, currentPage * PAGE_SIZE. Only refresh() resets
     * it.
     */
    private int currentPage = 0;

    public static AgencyFragment newInstance() {
        AgencyFragment fragment = new AgencyFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eggs, container, false);
        initView();
        return view;
    }

    private void initView() {
        ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setColorSchemeResources(R.color.theme);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with null data, and the first refresh() fills it.
        mAdapter = new BaoMaAdapter(getContext(), null, true);
        recyclerView.setAdapter(mAdapter);
        // The empty view is inflated against the RecyclerView's parent but not attached. The
        // adapter owns it, and its TextView is kept so a failure message can be set later.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        tvNoData = (TextView) emptyView.findViewById(R.id.tv_prepare_load);
        mAdapter.setEmptyView(emptyView);


        /* 点击和加载更多监听*/
        mAdapter.setListener(new RecyclerListener<BaoMaEmployResult.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder vh, BaoMaEmployResult.DataBean data, int position) {
                super.onItemClick(vh, data, position);
                Intent intent = new Intent(getActivity(), AgencyDetailsActivity.class);
                // Passes the item's UID, which AgencyDetailsActivity reads back as an int extra.
                intent.putExtra("uid",data.getUID());
                startActivity(intent);
            }

            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
    }

    private void initData() {
        refresh();
    }

    /**
     * Reloading here rather than in onCreateView means a record added in AgencyAddActivity appears
     * after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Always restarts at the first page, so the request is "L[0]" with "10".
        currentPage = 0;
        Map<String, String> map = new HashMap<>();
        map.put("L[" + (currentPage * PAGE_SIZE) + "]", String.valueOf(PAGE_SIZE));
        map.put("O[SEND_TIME]", "DESC");
        NetClient.getInstance().getApi(IBaoMaApi.class).findAgency(map).enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaoMaEmployResult baoMaResult = response.body();
                    if (baoMaResult.isStatus()) {
                        // Replaces all adapter data with this page.
                        mAdapter.setNewData(baoMaResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                swip.setRefreshing(false);
                // On failure, only the empty view's text changes. Existing list data stays as it
                // was.
                tvNoData.setText("没有数据");
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Increments before building the key. For example, the second load-more gives currentPage
        // 2 and "L[20]".
        currentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("L[" + (currentPage * PAGE_SIZE) + "]", String.valueOf(PAGE_SIZE));
        map.put("O[SEND_TIME]", "DESC");
        NetClient.getInstance().getApi(IBaoMaApi.class).findAgency(map).enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                if (response.isSuccessful()) {
                    BaoMaEmployResult baoMaResult = response.body();
                    if (baoMaResult.isStatus()) {
                        // Appends this page after the rows already loaded.
                        mAdapter.setLoadMoreData(baoMaResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                // Ends the adapter's load-more state after a network failure.
                mAdapter.loadEnd();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Opens the add form. onResume reloads the list when the user returns.
                startActivity(new Intent(getActivity(), AgencyAddActivity.class));
                break;
        }
    }
}
