/*
 * Lists hiring records in pages of ten, newest first, with pull-to-refresh, load-more and an add
 * button. refresh and loadMoreData share currentPage: refresh resets it to 0 and replaces the
 * adapter data, while loadMoreData increments it and appends. onResume refreshes every time, so
 * returning from EmployAddActivity shows the new record. Tapping an item opens
 * EmployDetailsActivity with that row's UID.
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

/**
 * 雇主
 */
public class EmployerFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Used both inside the paging key and as its value, so refresh and loadMoreData always request
     * the same page length.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index, changed only by refresh (reset) and loadMoreData (increment).
     */
    private int currentPage = 0;
    private SwipeRefreshLayout swip;
    private BaoMaAdapter mAdapter;
    private TextView tvNoData;

    public static EmployerFragment newInstance() {
        EmployerFragment newFragment = new EmployerFragment();
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_employer, container, false);
        initView();
        return view;
    }

    private void initView() {
        ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);

        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data; the first refresh fills it.
        mAdapter = new BaoMaAdapter(getContext(), null, true);
        recyclerView.setAdapter(mAdapter);
        // The RecyclerView's parent is passed only to supply layout params, and the view is not
        // attached here. tvNoData is kept so that a failed refresh can change the empty-view text.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        tvNoData = (TextView) emptyView.findViewById(R.id.tv_prepare_load);
        mAdapter.setEmptyView(emptyView);
        // The adapter reports both item taps and load-more requests through this one listener.
        mAdapter.setListener(new RecyclerListener<BaoMaEmployResult.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, BaoMaEmployResult.DataBean data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(getActivity(), EmployDetailsActivity.class);
                intent.putExtra("uid", data.getUID());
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

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void refresh() {
        currentPage = 0;
        Map<String, String> map = new HashMap<>();
        // The key embeds currentPage * PAGE_SIZE and the value is PAGE_SIZE. Because refresh has
        // just reset the page, it always sends "L[0]" → "10".
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("O[SEND_TIME]", "DESC");
        Call<BaoMaEmployResult> call = NetClient.getInstance().getApi(IBaoMaApi.class).findEmploy(map);
        call.enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                // Called on every outcome, so the spinner stops whether the refresh came from a
                // swipe or from onResume.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaoMaEmployResult baoMaResult = response.body();
                    if (baoMaResult.isStatus()) {
                        // Data is replaced only when the status is true. An HTTP error or a false
                        // status leaves the old list on screen.
                        mAdapter.setNewData(baoMaResult.getData());
                        mAdapter.loadEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                swip.setRefreshing(false);
                // Only a network failure changes the empty-view text; a false status does not.
                tvNoData.setText("没有数据");
            }
        });
    }

    private void loadMoreData() {
        // Incremented before the request. After a refresh, the first load-more sends "L[10]" →
        // "10", and the next sends "L[20]" → "10".
        currentPage += 1;
        Map<String, String> map = new HashMap<>();
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("O[SEND_TIME]", "DESC");
        Call<BaoMaEmployResult> call = NetClient.getInstance().getApi(IBaoMaApi.class).findEmploy(map);
        call.enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                if (response.isSuccessful()) {
                    BaoMaEmployResult baoMaResult = response.body();
                    if (baoMaResult.isStatus()) {
                        mAdapter.setLoadMoreData(baoMaResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                // loadEnd runs here only on a network failure; an HTTP error or a false status
                // calls nothing on the adapter.
                mAdapter.loadEnd();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(getActivity(), EmployAddActivity.class));
                break;
            default:
                break;
        }
    }
}
