/*
 * Shows a paged, newest-first list of maintenance records for the hospitals linked to the
 * logged-in user. On start, findHMC fetches those hospitals and turns their ids into a
 * where-clause suffix stored in hospitalId, then calls refresh so that findACC loads page 0.
 * Pull-to-refresh resets currentPage to 0, and load-more increments it; findACC's callback
 * replaces the adapter's data on page 0 and appends it otherwise. The add button is shown only for
 * a hospital TYPE of 1, and a successful return from the add screen reloads the list.
 */
package com.brirolio.wxb.app.maintain.acc.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.acc.add.ACCAddActivity;
import com.brirolio.wxb.app.maintain.acc.details.ACCDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ACCModel;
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

public class ACCListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private RecyclerView recyclerView;
    private ACCAdapter mAdapter;
    private SwipeRefreshLayout swip;
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; the request offset is currentPage * PAGE_SIZE.
     */
    private int currentPage = 0;
    private ImageView ivAdd;

    /**
     * Holds a clause suffix such as "=3" or " IN (3,8)", not a plain id; only findHMC sets it, and
     * findACC appends it to its filter.
     */
    private String hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_list);
        initView();
        initData();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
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

    /**
     * 初始化数据
     */

    private void initData() {
        String name = getIntent().getStringExtra("NAME");
        tvTitle.setText(name);
        // The adapter starts with no data and with load-more enabled; rows arrive through
        // setNewData or setLoadMoreData.
        mAdapter = new ACCAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<ACCModel.ACC>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, ACCModel.ACC data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(ACCListActivity.this, ACCDetailsActivity.class);
                // The details screen receives only the record's UID, under the "INTENT_DATA" key.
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
        // Runs before any list request because findACC's filter depends on the hospitalId that
        // this call fills in.
        findHMC();

    }

    private void refresh() {
        // Resetting to 0 both restarts the offset and makes the response replace the list instead
        // of appending to it.
        currentPage = 0;
        findACC();

    }

    private void loadMoreData() {
        currentPage++;
        findACC();
    }

    /**
     * 获取空调列表
     */
    private void findACC() {
        Map<String, String> map = new HashMap<>();
        // The key carries the offset and the value the page size, e.g. page 2 gives "L[20]" =
        // "10".
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_air_condition|user");
        // Joins each record to the user table on its MAINTAINER so that USER_NAME comes back with
        // the record fields.
        map.put("ON", "hosp_air_condition.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_air_condition.*|user.USER_NAME");
        map.put("O[MAINTAIN_TIME]", "DESC");
        // Produces e.g. "hosp_air_condition.HOSPITAL_ID IN (3,8)" or
        // "hosp_air_condition.HOSPITAL_ID=3".
        map.put("W", "hosp_air_condition.HOSPITAL_ID" + hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class).findACC(map).enqueue(new Callback<ACCModel>() {
            @Override
            public void onResponse(Call<ACCModel> call, Response<ACCModel> response) {
                // The refresh spinner is stopped on every outcome, success or failure.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    ACCModel body = response.body();
                    if (body.isStatus()) {
                        // Page 0 replaces the current rows, and any later page is appended.
                        if (currentPage == 0) {
                            mAdapter.setNewData(body.getData());
                        } else {
                            mAdapter.setLoadMoreData(body.getData());
                        }
                    }
                }
                // Closes the progress dialog that findHMC opened, because findHMC leaves it
                // showing when it hands off to refresh.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<ACCModel> call, Throwable throwable) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Only non-deleted rows for the stored USER_ID are requested.
        map.put("W", "(IS_DELETE=0 AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        map.put("O[TYPE]", "DESC");//按照类型降序
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        // Several hospitals become an IN list, e.g. ids 3 and 8 give " IN (3,8)";
                        // a single hospital 3 gives "=3".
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
                        refresh();

                        // Rows come back sorted by TYPE descending, so the first row carries the
                        // highest TYPE, and that value alone decides the add button.
                        if (hmcModel.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returning here skips dismissDialog, which leaves the dialog open until
                        // findACC's callback closes it.
                        return;
                    }
                }
                // Reached on an unsuccessful response, a false status or an empty result; the list
                // then stays empty and ivAdd keeps its layout visibility.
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
                Intent intent = new Intent(this, ACCAddActivity.class);
                // Request code 88 must match the check in onActivityResult.
                startActivityForResult(intent, 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen triggers a reload of the first page.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
