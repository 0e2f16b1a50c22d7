/*
 * Shows a titled list of maintenance entries fetched from the server and opens the screen that a
 * tapped entry names. onCreate builds the views, then initData creates the adapter and the item
 * handler before starting the first load, with a progress dialog shown until the reply arrives.
 * The first load and pull-to-refresh both go through refresh, which resets currentPage to 0 before
 * findMainTain so that the reply replaces the list. The network callback stops the refresh spinner
 * and dismisses the dialog on both success and failure.
 */
package com.brirolio.wxb.app.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.MainTainModel;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainTainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvTitle;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private MainTainAdapter mAdapter;
    /**
     * findMainTain reads this to decide whether a reply replaces the list (0) or is appended;
     * refresh sets it to 0 before each request.
     */
    private int currentPage = PAGE_SIZE;
    private static final int PAGE_SIZE = 10;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        swip = (SwipeRefreshLayout) findViewById(R.id.swip);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Gives the pull-to-refresh spinner the theme color.
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initData() {
        activityUtils = new ActivityUtils(this);
        // The same NAME extra key is passed on to the opened screen, so a child screen gets its
        // title the same way.
        String name = getIntent().getStringExtra("NAME");
        tvTitle.setText(name);

        // Starts with no data and with load-more disabled; rows arrive through setNewData once the
        // request completes.
        mAdapter = new MainTainAdapter(MainTainActivity.this, null, false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<MainTainModel.MainTain>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, MainTainModel.MainTain data, int position) {
                super.onItemClick(viewHolder, data, position);
                // An entry without a link opens nothing and only shows a toast saying it is under
                // maintenance.
                if(TextUtils.isEmpty(data.getPROGRAM_LINK())){
                    activityUtils.showToast("正在维护中");
                }else{
                    // PROGRAM_LINK holds the fully-qualified class name of the activity to open
                    try {
                        Intent intent = new Intent(MainTainActivity.this,Class.forName(data.getPROGRAM_LINK()));
                        intent.putExtra("NAME",data.getNAME());
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Shown only for the first load, since pull-to-refresh has its own spinner; dismissDialog
        // runs in both callbacks.
        showProgressDialogMessage(R.string.loading);
        refresh();
    }

    private void refresh() {
        currentPage = 0;
        findMainTain();
    }

    private void findMainTain() {
        // Sent empty, so the request carries no filter or paging parameters.
        Map<String, String> params = new HashMap<>();
        NetClient.getInstance().getApi(IMainTainApi.class)
                .findMainTain(params)
                .enqueue(new Callback<MainTainModel>() {
                    @Override
                    public void onResponse(Call<MainTainModel> call, Response<MainTainModel> response) {
                        // Stops the spinner before checking the result, so an HTTP error or a
                        // false status still ends the refresh gesture.
                        swip.setRefreshing(false);
                        if (response.isSuccessful()) {
                            MainTainModel body = response.body();
                            // When the server marks the reply as not successful, the list is left
                            // unchanged.
                            if (body.isStatus()) {
                                if (currentPage == 0) {
                                    mAdapter.setNewData(body.getData());
                                } else {
                                    mAdapter.setLoadMoreData(body.getData());
                                }
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<MainTainModel> call, Throwable t) {
                        swip.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back text view registers this listener, so any click here closes the screen.
        finish();
    }
}
