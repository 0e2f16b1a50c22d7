/*
 * Lists purification-room maintenance records for the hospitals linked to the logged-in user, ten
 * per page, with pull-to-refresh and load-more. onCreate leads to findHMC, which fetches the
 * user's hospital links, builds the hospitalId filter and then calls refresh. refresh and
 * loadMoreData set currentPage and call findPRC, which either replaces or appends the adapter
 * data. The add button opens PRCAddActivity, and a successful result reloads from the first page.
 * The progress dialog opened in findHMC is closed either by findPRC's callbacks or by findHMC's
 * own exits.
 */
package com.brirolio.wxb.app.maintain.prc.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.prc.add.PRCAddActivity;
import com.brirolio.wxb.app.maintain.prc.details.PRCDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.PRCModel;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PRCListActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;
    private TextView tvBack;
    private TextView tvTitle;
    private ImageView ivAdd;
    private SwipeRefreshLayout swip;
    private PRCAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index; 0 tells findPRC to replace the list instead of appending to it.
     */
    private int currentPage = 0;
    /**
     * A filter fragment placed directly after the column name, either "=5" or " IN (3,7)"; it is
     * set only by findHMC, before its first refresh.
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
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A pull gesture always reloads from page 0.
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

        // Starts with no data and load-more enabled; the first findPRC response fills it.
        mAdapter = new PRCAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<PRCModel.PRC>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, PRCModel.PRC data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(PRCListActivity.this, PRCDetailsActivity.class);
                // The detail screen receives only the record's UID, under the INTENT_DATA key.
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

        // findPRC needs hospitalId, so loading starts with findHMC, which calls refresh itself
        // once the filter is built.
        findHMC();
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        currentPage = 0;
        findPRC();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The page advances before the request so findPRC computes the next offset, e.g. moving
        // from page 1 to page 2 sends L[20].
        ++currentPage;
        findPRC();
    }

    private void findPRC() {
        Map<String, String> map = new HashMap<>();
        // The key carries the row offset and the value carries the page size, e.g. page 2 sends
        // "L[20]" = "10".
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_purifition_room|user");
        // Joins each room record to its maintainer's user row, so USER_NAME selected below is
        // available to the adapter.
        map.put("ON", "hosp_purifition_room.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_purifition_room.*|user.USER_NAME");
        // Newest maintenance first.
        map.put("O[MAINTAIN_TIME]", "DESC");
        // With hospitalId " IN (3,7)" this becomes "hosp_purifition_room.HOSPITAL_ID IN (3,7)".
        map.put("W", "hosp_purifition_room.HOSPITAL_ID" + hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class)
                .findPRC(map)
                .enqueue(new Callback<PRCModel>() {
                    @Override
                    public void onResponse(Call<PRCModel> call, Response<PRCModel> response) {
                        // Stops the refresh spinner whatever the outcome.
                        swip.setRefreshing(false);
                        if (response.isSuccessful()) {
                            PRCModel body = response.body();
                            if (body.isStatus()) {
                                // Page 0 replaces the list; any later page is appended.
                                if (currentPage == 0) {
                                    mAdapter.setNewData(body.getData());
                                } else {
                                    mAdapter.setLoadMoreData(body.getData());
                                }
                            }
                        }

                        // Also closes the dialog that findHMC opened, since findHMC leaves it open
                        // when it hands off to refresh.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<PRCModel> call, Throwable throwable) {
                        swip.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }


    /**
     * Fetches the user's non-deleted hospital links, using the USER_ID stored locally, then
     * derives both the list filter and the add button's visibility from them.
     */
    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND USER_ID='"
                + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        // Sorting by TYPE descending puts the highest TYPE first, and only element 0's TYPE
        // decides the add button below.
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class)
                .findHMC(map)
                .enqueue(new Callback<HMCModel>() {
                    @Override
                    public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                        if (response.isSuccessful()) {
                            HMCModel hmcModel = response.body();
                            if (hmcModel.isStatus()) {
                                // With no linked hospitals, the add button is hidden, no record
                                // query is made and the list stays empty.
                                if (hmcModel.getData().isEmpty()) {
                                    ivAdd.setVisibility(View.GONE);
                                    dismissDialog();
                                    return;
                                }
                                StringBuffer buffer = new StringBuffer();
                                // Several hospitals produce an IN list, e.g. IDs 3 and 7 give " IN
                                // (3,7)"; a single hospital 3 gives "=3".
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

                                // Returns without dismissing the dialog because findPRC's callback
                                // dismisses it.
                                refresh();
                                // The add button is shown only when the first link's TYPE is 1.
                                if (hmcModel.getData().get(0).getTYPE() == 1) {
                                    ivAdd.setVisibility(View.VISIBLE);
                                } else {
                                    ivAdd.setVisibility(View.GONE);
                                }
                                return;
                            }
                        }
                        // Reached on an HTTP error or a false status; the dialog closes and no
                        // records are requested.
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
                finish();
                break;

            case R.id.iv_add:
                // Request code 88 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, PRCAddActivity.class), 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen triggers a reload from page 0.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
