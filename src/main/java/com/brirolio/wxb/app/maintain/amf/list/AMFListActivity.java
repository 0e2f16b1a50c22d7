/*
 * Lists mesh-filter maintenance records for every hospital the signed-in user is linked to, newest
 * first, ten per page. findHMC runs first: it turns the user's hospital links into a filter stored
 * in hospitalId, decides whether the add icon shows, and then calls refresh. findAMF reads that
 * filter for every page. Swipe-to-refresh resets to page 0, the adapter's load-more callback moves
 * to the next page, and a RESULT_OK return from AMFAddActivity reloads from page 0. Tapping a row
 * opens AMFDetailsActivity with that row's UID.
 */
package com.brirolio.wxb.app.maintain.amf.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.amf.add.AMFAddActivity;
import com.brirolio.wxb.app.maintain.amf.details.AMFDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.AMFModel;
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

/*
* 首页-安灌
* **/
public class AMFListActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;
    private ImageView ivAdd;
    private TextView tvBack;
    private TextView tvTitle;
    /**
     * Zero-based page index; page 0 replaces the adapter data and later pages append to it.
     */
    private int currentPage = 0;
    private AMFAdapter mAdapter;
    /**
     * Holds the comparison appended to hosp_al_mesh_filter.HOSPITAL_ID, either =ID or IN (ID,...);
     * it stays null until findHMC succeeds.
     */
    private String hospitalId;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amf_list);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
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
        // Starts with no data and with load-more enabled; rows arrive from findAMF.
        mAdapter = new AMFAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<AMFModel.AMF>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, AMFModel.AMF data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(AMFListActivity.this, AMFDetailsActivity.class);
                // The UID is passed under INTENT_DATA, the key AMFDetailsActivity reads.
                intent.putExtra("INTENT_DATA", data.getUID());
                startActivity(intent);
            }

            @Override
            public void onLoadMore(boolean isReload) {
                super.onLoadMore(isReload);
                loadMoreData();
            }
        });
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.re_empty_layout, null));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // Hospital links are loaded before any records, since findAMF needs hospitalId.
        findHMC();
    }

    private void refresh() {
        currentPage = 0;
        findAMF();
    }

    private void loadMoreData() {
        // The page is advanced before the request so that findAMF computes the next offset.
        currentPage++;
        findAMF();
    }

    private void findAMF() {
        Map<String, String> map = new HashMap<>();
        // Paging is sent as L[offset] = count, so page 2 gives L[20] = 10, meaning rows 20 to 29.
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));

        map.put("T", "two_table");
        map.put("table", "hosp_al_mesh_filter|user");
        map.put("ON", "hosp_al_mesh_filter.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_al_mesh_filter.*|user.USER_NAME");
        // Sorted by MAINTAIN_TIME descending so the newest records come first.
        map.put("O[MAINTAIN_TIME]", "DESC");
        // The stored comparison is appended as is, giving for example
        // hosp_al_mesh_filter.HOSPITAL_ID=5 or hosp_al_mesh_filter.HOSPITAL_ID IN (3,7).
        map.put("W", "hosp_al_mesh_filter.HOSPITAL_ID" + hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class).findAMF(map).enqueue(new Callback<AMFModel>() {
            @Override
            public void onResponse(Call<AMFModel> call, Response<AMFModel> response) {
                // The refresh spinner is stopped in every outcome, and dismissDialog also closes
                // the loading dialog that findHMC left open.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    AMFModel model = response.body();
                    if (model.isStatus()) {
                        // currentPage at response time decides whether the rows replace the list
                        // or are appended to it.
                        if (currentPage == 0) {
                            mAdapter.setNewData(model.getData());
                        } else {
                            mAdapter.setLoadMoreData(model.getData());
                        }
                    }
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<AMFModel> call, Throwable t) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    private void findHMC() {
        // The dialog is dismissed in this method only on failure paths; on success it stays open
        // until findAMF's callback dismisses it.
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Selects the user's non-deleted hospital links, highest TYPE first, using the USER_ID
        // kept in LMSaveInfo.
        map.put("W", "(IS_DELETE=0 AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        // Several links build an IN list, so hospitals 3 and 7 give " IN (3,7)"; a
                        // single link to hospital 5 gives "=5".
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
                            hospitalId = buffer.toString();
                        } else {
                            hospitalId = "=" + hmcModel.getData().get(0).getHOSPITAL_ID();
                        }
                        // refresh resets to page 0 and starts findAMF with the new filter.
                        refresh();
                        // Because the rows are sorted by TYPE descending, the first row carries
                        // the highest TYPE, and the add icon shows only when that TYPE equals 1.
                        if (hmcModel.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returning here skips the dismissDialog below, so the loading dialog
                        // stays up until the first page loads.
                        return;
                    }
                }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                // Request code 88 is matched again in onActivityResult.
                startActivityForResult(new Intent(this, AMFAddActivity.class), 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads the list from page 0.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }

}
