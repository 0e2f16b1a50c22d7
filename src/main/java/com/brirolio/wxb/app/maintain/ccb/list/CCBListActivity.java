/*
 * Lists central control box maintenance records for every hospital returned for the current user,
 * ten per page, newest MAINTAIN_TIME first. onCreate binds the views and calls findHMC, which
 * turns the user's hospitals into the condition suffix hospitalId, decides whether the add icon is
 * shown and triggers refresh. refresh and loadMoreData share currentPage with findCCB: page 0
 * replaces the adapter data and any later page appends. A swipe, or a RESULT_OK return from the
 * add screen under request code 88, starts again from page 0, and tapping a row opens
 * CCBDetailsActivity with that record's UID.
 */
package com.brirolio.wxb.app.maintain.ccb.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.ccb.add.CCBAddActivity;
import com.brirolio.wxb.app.maintain.ccb.details.CCBDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.CCBModel;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CCBListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows per request; also the step between page offsets.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private CCBAdapter mAdapter;
    private SwipeRefreshLayout swip;
    /**
     * Page index read by findCCB; 0 means the next result replaces the list rather than appending
     * to it.
     */
    private int currentPage = 0;
    private ImageView ivAdd;
    /**
     * Condition suffix built by findHMC, carrying its own operator, appended after
     * hosp_central_control_box.HOSPITAL_ID.
     */
    private String hospitalId;
    private TextView tvTitle;
    private TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccb);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initData() {
        String name = getIntent().getStringExtra("NAME");
        tvTitle.setText(name);
        // Starts with no data and with load-more on, so onLoadMore drives paging.
        mAdapter = new CCBAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<CCBModel.CCB>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, CCBModel.CCB data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(CCBListActivity.this, CCBDetailsActivity.class);
                // The details screen reads this UID from INTENT_DATA.
                intent.putExtra("INTENT_DATA", data.getUID());
                startActivity(intent);
            }

            @Override
            public void onLoadMore(boolean isLoad) {
                super.onLoadMore(isLoad);
                loadMoreData();
            }
        });
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.re_empty_layout, null));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        findHMC();
    }

    private void refresh() {
        currentPage = 0;
        findCCB();
    }

    private void loadMoreData() {
        // Advanced before the request, so findCCB asks for the next offset.
        currentPage++;
        findCCB();
    }

    private void findCCB() {
        Map<String, String> map = new HashMap<>();
        // The key carries currentPage times PAGE_SIZE and the value the row count, so page 2 gives
        // L[20] with value 10.
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_central_control_box|user");
        map.put("ON", "hosp_central_control_box.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_central_control_box.*|user.USER_NAME");

        map.put("O[MAINTAIN_TIME]", "DESC");

        // hospitalId already carries its operator, e.g. "=5" or " IN (1,2)"
        StringBuffer buffer = new StringBuffer();
        buffer.append("hosp_central_control_box").append('.').append("HOSPITAL_ID").append(hospitalId);
        map.put("W", buffer.toString());

        NetClient.getInstance().getApi(IMainTainApi.class).findCCB(map).enqueue(new Callback<CCBModel>() {
            @Override
            public void onResponse(Call<CCBModel> call, Response<CCBModel> response) {
                // The swipe spinner is stopped in both callbacks, whether or not the load came
                // from a swipe.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    CCBModel resultModels = response.body();
                    if (resultModels.isStatus()) {
                        // Page 0 replaces the list and other pages append; loadEnd is called after
                        // either case.
                        if (currentPage == 0) {
                            mAdapter.setNewData(resultModels.getData());
                        } else {
                            mAdapter.setLoadMoreData(resultModels.getData());
                        }
                        mAdapter.loadEnd();
                    }
                }
                // This also closes the progress dialog that findHMC leaves open on its success
                // path.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<CCBModel> call, Throwable throwable) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    private void findHMC() {
        // On success this dialog is closed by findCCB's callback after refresh, not by this
        // method.
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("(").append("IS_DELETE").append("=0 AND ").append("USER_ID").append("='")
                .append(LMSaveInfo.getInstance().getString("USER_ID")).append("'").append(")");
        map.put("W", buffer.toString());
        // Sorted by TYPE descending, so the first row carries the highest TYPE, which later
        // decides the add icon.
        map.put("O[" + "TYPE" + "]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel resultModels = response.body();
                    if (resultModels.isStatus() && !resultModels.getData().isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        // Several hospitals become an IN list and one becomes an equality: ids 3
                        // and 8 give IN (3,8), while a single 4 gives =4.
                        if (resultModels.getData().size() > 1) {
                            buffer.append(" IN (");
                            for (int i = 0; i < resultModels.getData().size(); i++) {
                                if (i == 0) {
                                    buffer.append(resultModels.getData().get(i).getHOSPITAL_ID());
                                } else {
                                    buffer.append("," + resultModels.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            buffer.append(")");
                        } else {
                            buffer.append("=" + resultModels.getData().get(0).getHOSPITAL_ID());
                        }
                        hospitalId = buffer.toString();
                        refresh();
                        // The add icon appears only when that first, highest TYPE equals 1; types
                        // 1 and 0 show it, a lone 0 hides it.
                        if (resultModels.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returns early so the progress dialog stays up until findCCB's callback
                        // dismisses it.
                        return;
                    }
                }
                // A false status or an empty hospital list ends here: no records are loaded and
                // the dialog is closed.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable throwable) {
                ivAdd.setVisibility(View.GONE);
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.iv_add:
                // Request code 88 is matched in onActivityResult.
                startActivityForResult(new Intent(this, CCBAddActivity.class), 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads, starting again from page 0.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
