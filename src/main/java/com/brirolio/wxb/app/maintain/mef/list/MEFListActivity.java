/*
 * Lists maintenance records for the hospitals the logged-in user is linked to, ten at a time,
 * newest maintenance first. Startup runs findHMC, which reads the user's undeleted hospital links,
 * builds a condition suffix from their HOSPITAL_ID values into hospitalId, sets the add icon's
 * visibility and then calls refresh. refresh and loadMoreData only set currentPage before findMEF,
 * whose callback replaces the adapter's data on page 0 and appends it otherwise. Tapping a row
 * opens MEFDetailsActivity with that row's UID, and a successful return from MEFAddActivity
 * reloads from page 0.
 */
package com.brirolio.wxb.app.maintain.mef.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.mef.add.MEFAddActivity;
import com.brirolio.wxb.app.maintain.mef.details.MEFDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.MEFModel;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MEFListActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack, tvTitle;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private MEFAdapter mAdapter;
    private ImageView ivAdd;

    private static final int PAGE_SIZE = 10;
    /**
     * currentPage is a zero-based page index; findMEF multiplies it by PAGE_SIZE to get the row
     * offset.
     */
    private int currentPage = 0;

    /**
     * Holds the operator together with its values, for example "=5" or " IN (3,7)", because
     * findMEF appends it directly after the column name.
     */
    private String hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prc_list);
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

    private void initData(){
        String name = getIntent().getStringExtra("NAME");
        tvTitle.setText(name);
        // The adapter starts with no data and with load-more switched on, so it asks for more rows
        // through onLoadMore.
        mAdapter = new MEFAdapter(MEFListActivity.this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<MEFModel.MEF>() {
            @Override
            public void onItemClick(BaseViewHolder holder, MEFModel.MEF data, int position) {
                super.onItemClick(holder, data, position);
                Intent intent = new Intent(MEFListActivity.this, MEFDetailsActivity.class);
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
        findMEF();
    }

    private void loadMoreData() {
        currentPage++;
        findMEF();
    }

    /**
     * 中期效果查询
     */
    private void findMEF(){
        Map<String, String> map = new HashMap<>();
        // The key carries the row offset and the value carries the count, so page 2 sends
        // L[20]=10.
        map.put("L["+currentPage*PAGE_SIZE+"]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_middle_effect_filter|user");
        map.put("ON", "hosp_middle_effect_filter.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_middle_effect_filter.*|user.USER_NAME");
        map.put("O[MAINTAIN_TIME]","DESC");
        // No operator is written here because hospitalId already starts with "=" or " IN (".
        map.put("W","hosp_middle_effect_filter.HOSPITAL_ID" + hospitalId );

        NetClient.getInstance().getApi(IMainTainApi.class).findMEF(map).enqueue(new Callback<MEFModel>() {
            @Override
            public void onResponse(Call<MEFModel> call, Response<MEFModel> response) {
                swip.setRefreshing(false);
                if (response.isSuccessful()){
                    MEFModel body = response.body();
                    if (body.isStatus()){
                        // Page 0 comes from refresh and replaces the list; any later page is
                        // appended below the rows already loaded.
                        if (currentPage == 0){
                            mAdapter.setNewData(body.getData());
                        }else {
                            mAdapter.setLoadMoreData(body.getData());
                        }
                    }
                }
                // This closes the loading dialog that findMEF inherits from findHMC, which leaves
                // it open on success.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<MEFModel> call, Throwable t) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')" );
        // Sorting on TYPE descending puts the highest TYPE first, and only that first row decides
        // whether the add icon is shown.
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        // Several links become an IN list and one link becomes an equality. For
                        // example, rows 3, 7 and 9 give " IN (3,7,9)", and a single row 5 gives
                        // "=5".
                        if (hmcModel.getData().size() > 1) {
                            buffer.append(" IN (");
                            for (int i = 0; i < hmcModel.getData().size(); i++) {
                                if (i == 0) {
                                    buffer.append(hmcModel.getData().get(i).getHOSPITAL_ID());
                                } else {
                                    buffer.append("," + hmcModel.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            buffer.append(")");
                        } else {
                            buffer.append("=" + hmcModel.getData().get(0).getHOSPITAL_ID());
                        }

                        hospitalId = buffer.toString();
                        refresh();
                        // Only a first-row TYPE of 1 shows the add icon.
                        if (hmcModel.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returning here skips dismissDialog, so the dialog stays open until the
                        // findMEF started by refresh answers.
                        return;
                    }
                }
                // Reached on an HTTP error, a false status or an empty link list; the dialog
                // closes and the list stays empty.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                ivAdd.setVisibility(View.GONE);
                dismissDialog();
            }
        });
    }






    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                // Request code 88 is matched in onActivityResult so that the list reloads after a
                // record is added.
                startActivityForResult(new Intent(this, MEFAddActivity.class),88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen triggers a reload from page 0; a cancelled
        // add leaves the list as it was.
        if (requestCode == 88
                && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
