/*
 * Lists maintenance records for every hospital the current user manages, ten records per page.
 * initData calls findHMC, which turns the user's hospitals into a filter fragment stored in
 * hospitalId and then calls refresh, which loads page 0 through findIFC. A swipe resets to page 0,
 * and reaching the end loads the next page. The progress dialog opened by findHMC is closed by
 * whichever callback ends that chain. The add button depends on the user's type and opens
 * IFCAddActivity; a RESULT_OK return reloads the list.
 */
package com.brirolio.wxb.app.maintain.ifc.list;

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
import com.brirolio.wxb.app.maintain.ifc.add.IFCAddActivity;
import com.brirolio.wxb.app.maintain.ifc.details.IFCDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.IFCModel;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 医院内部环境列表
 */
public class IFCListActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private IFCAdapter mAdapter;
    /* 当前页面 */
    private int currentPage = 0;
    private static final int PAGE_SIZE = 10;
    private TextView tvBack, tvTitle;
    /**
     * Holds an operator plus its value, not a bare id: either "=5" or " IN (3,7)". It is appended
     * directly after the column name in findIFC.
     */
    private String hospitalId;
    private ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifc_list);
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

        // The adapter starts with no data and with load-more enabled; rows arrive later through
        // setNewData or setLoadMoreData.
        mAdapter = new IFCAdapter(this, null, true);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setListener(new RecyclerListener<IFCModel.IFC>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, IFCModel.IFC data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(IFCListActivity.this, IFCDetailsActivity.class);
                // The record's UID is sent under "INTENT_DATA", the key IFCDetailsActivity reads
                // to choose which record to load.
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
        // Called directly so the adapter is attached to this RecyclerView right after setAdapter.
        mAdapter.onAttachedToRecyclerView(recyclerView);
        findHMC();
    }

    private void refresh() {
        currentPage = 0;
        findIFC();
    }

    private void loadMoreData() {
        // The page counter is advanced before the request, so findIFC computes the next offset and
        // the response is appended.
        currentPage++;
        findIFC();
    }

    private void findIFC() {
        Map<String, String> map = new HashMap<>();
        // The key carries the row offset and the value carries the page size; page 2 sends "L[20]"
        // = "10".
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T", "two_table");
        map.put("table", "hosp_internal_facilities|user");
        map.put("ON", "hosp_internal_facilities.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_internal_facilities.*|user.USER_NAME");
        // Newest maintenance time first, so page 0 always starts with the latest records.
        map.put("O[MAINTAIN_TIME]", "DESC");
        // Relies on hospitalId holding its own operator: "=5" gives
        // hosp_internal_facilities.HOSPITAL_ID=5, and " IN (3,7)" gives
        // hosp_internal_facilities.HOSPITAL_ID IN (3,7).
        map.put("W", "hosp_internal_facilities.HOSPITAL_ID" + hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class).findIFC(map).enqueue(new Callback<IFCModel>() {
            @Override
            public void onResponse(Call<IFCModel> call, Response<IFCModel> response) {
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    IFCModel ifcModel = response.body();
                    if (ifcModel.isStatus()) {
                        // Page 0 replaces the adapter contents, which covers both the first load
                        // and a swipe refresh. Later pages are appended.
                        if (currentPage == 0) {
                            mAdapter.setNewData(ifcModel.getData());
                        } else {
                            mAdapter.setLoadMoreData(ifcModel.getData());
                        }
                    }
                }
                // This also closes the dialog opened in findHMC, because findHMC returns without
                // dismissing it when it goes on to load the list.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<IFCModel> call, Throwable throwable) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    /**
     * 查询用户的管理医院
     * 当前用户是否是维护员
     */
    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Selects the user's active (IS_DELETE=0) hospital links, using the USER_ID saved in
        // LMSaveInfo.
        map.put("W", "(IS_DELETE=0 AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        // Sorting by TYPE descending puts the highest TYPE in row 0, which is the row checked for
        // add permission below.
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()) {
                        StringBuffer sb = new StringBuffer();
                        // With two or more rows, the ids are joined into an IN list; hospitals 3
                        // and 7 give " IN (3,7)". A single row gives "=3".
                        if (hmcModel.getData().size() > 1) {
                            sb.append(" IN (");
                            for (int i = 0; i < hmcModel.getData().size(); i++) {
                                if (i == 0) {
                                    sb.append(hmcModel.getData().get(i).getHOSPITAL_ID());
                                } else {
                                    sb.append("," + hmcModel.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            sb.append(")");
                            hospitalId = sb.toString();
                        } else {
                            hospitalId = "=" + hmcModel.getData().get(0).getHOSPITAL_ID();
                        }
                        /* 获取列表 */
                        refresh();

                        if (hmcModel.getData().get(0).getTYPE() == 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                        } else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returns early so the dialog stays open until findIFC's callback
                        // dismisses it.
                        return;
                    }
                }
                // Reached when the request fails on the server side, the status is false or the
                // user has no hospitals; the list is never requested, so only the dialog is
                // closed.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable throwable) {
                // A network failure hides the add button. Other failure paths leave its layout
                // default.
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
                // Request code 88 is the value onActivityResult checks before refreshing.
                startActivityForResult(new Intent(this, IFCAddActivity.class), 88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads page 0; a cancelled add leaves the
        // list unchanged.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
