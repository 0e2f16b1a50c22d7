/*
 * Lists maintenance records for every hospital the logged-in user has a non-deleted HMC row for,
 * newest first, ten per request. Startup runs findHMC, which builds the hospital filter and then
 * calls refresh. refresh and loadMoreData only set currentPage before calling findAMC, and
 * pull-to-refresh goes through the same refresh. The add icon follows the first HMC row's TYPE,
 * and a RESULT_OK return from AMCAddActivity reloads page 0.
 */
package com.brirolio.wxb.app.maintain.amc.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.amc.add.AMCAddActivity;
import com.brirolio.wxb.app.maintain.amc.details.AMCDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.AMCModel;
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

public class AMCListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows per request; the offset sent is currentPage * PAGE_SIZE.
     */
    private final static int PAGE_SIZE = 10;

    private ImageView ivAdd;
    private TextView tvBack, tvTitle;
    private AMCAdapter mAdapter;

    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;

    /**
     * Zero-based page index. Page 0 replaces the adapter's data and any later page appends to it.
     */
    private int currentPage = 0;

    /**
     * Holds a condition suffix, not a bare id: "=5" or " IN (3,7)", appended right after the
     * column name in findAMC. It is null until findHMC succeeds.
     */
    private String hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amc_list);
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

        // Starts with no data and with load-more turned on; rows arrive through setNewData or
        // setLoadMoreData.
        mAdapter = new AMCAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<AMCModel.AMC>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, AMCModel.AMC data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(AMCListActivity.this, AMCDetailsActivity.class);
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

        // The record query is not sent here; findHMC calls refresh only after hospitalId is set.
        findHMC();
    }

    private void refresh() {
        currentPage = 0;
        findAMC();
    }

    private void loadMoreData() {
        currentPage++;
        findAMC();
    }

    private void findAMC() {
        Map<String, String> map = new HashMap<>();
        // The offset goes in the key and the count in the value: page 2 sends "L[20]" = "10".
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_air_clean_disinfection|user");
        map.put("ON", "hosp_air_clean_disinfection.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_air_clean_disinfection.*|user.USER_NAME");
        map.put("O[MAINTAIN_TIME]", "DESC");
        // With "=5" the filter reads HOSPITAL_ID=5; with " IN (3,7)" it reads HOSPITAL_ID IN
        // (3,7).
        map.put("W", "hosp_air_clean_disinfection.HOSPITAL_ID" + hospitalId);

        NetClient.getInstance().getApi(IMainTainApi.class).findAMC(map).enqueue(new Callback<AMCModel>() {
            @Override
            public void onResponse(Call<AMCModel> call, Response<AMCModel> response) {
                // Stops the pull-to-refresh spinner on both the success and the failure path.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    AMCModel model = response.body();
                    if (model.isStatus()) {
                        if (currentPage == 0) {
                            mAdapter.setNewData(model.getData());
                        } else {
                            mAdapter.setLoadMoreData(model.getData());
                        }
                    }
                }
                // Closes the loading dialog that findHMC opened, which stays up until this first
                // page returns.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<AMCModel> call, Throwable t) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }


    private void findHMC() {
        showProgressDialogMessage(R.string.loading);

        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND" + " USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        // The TYPE check below reads only the first row, which under this descending order carries
        // the largest TYPE.
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel model = response.body();
                    if (model.isStatus() && !model.getData().isEmpty()) {
                        StringBuffer id = new StringBuffer();
                        // Several rows build an IN list: hospitals 3 and 7 give " IN (3,7)". A
                        // single row gives "=" + id.
                        if (model.getData().size() > 1) {
                            id.append(" IN (");
                            for (int i = 0; i < model.getData().size(); i++) {
                                if (i == 0) {
                                    id.append(model.getData().get(i).getHOSPITAL_ID());
                                } else {
                                    id.append("," + model.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            id.append(")");
                            hospitalId = id.toString();
                        } else {
                            hospitalId = "=" + model.getData().get(0).getHOSPITAL_ID();
                        }
                        // The dialog stays open here and findAMC's callback closes it. The
                        // empty-data and unsuccessful branches below close it directly, because no
                        // refresh follows them.
                        refresh();

                        if (model.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                    } else {
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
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
                // Request code 88 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, AMCAddActivity.class), 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 only when the add screen reports RESULT_OK; a cancelled add leaves
        // the list as it was.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
