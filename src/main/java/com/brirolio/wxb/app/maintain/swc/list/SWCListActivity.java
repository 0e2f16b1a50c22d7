/*
 * Lists the sanitary-ware check records of every hospital the logged-in user is linked to, newest
 * maintenance first and ten per page. Startup runs findHMC, which turns the user's hospital links
 * into the WHERE fragment held in hospitalId and then calls refresh; findSWC relies on that
 * fragment already being set. refresh resets to page 0 and replaces the adapter data, while the
 * adapter's load-more callback advances currentPage and appends the next page. Tapping a row opens
 * the detail screen by UID. The add icon, shown only for a TYPE 1 link, opens the add screen, and
 * the list refreshes when that screen returns RESULT_OK.
 */
package com.brirolio.wxb.app.maintain.swc.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.swc.add.SWCAddActivity;
import com.brirolio.wxb.app.maintain.swc.details.SWCDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.SWCModel;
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
 * 卫生洁具列表
 */
public class SWCListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero-based page index: page 0 replaces the list and any higher page appends to it.
     */
    private int currentPage = 0;
    private static final int PAGE_SIZE = 10;
    private TextView tvBack;
    private TextView tvTitle;
    private ImageView ivAdd;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private SWCAdapter mAdapter;
    /**
     * Holds the operator and value part of a WHERE clause, such as "=5" or " IN (3,7)", not a bare
     * ID. It stays null until findHMC succeeds.
     */
    private String hospitalId;//院区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swc_list);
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

        // The adapter starts with no data and with load-more enabled; rows arrive only after
        // findHMC triggers the first refresh.
        mAdapter = new SWCAdapter(this,null,true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<SWCModel.SWC>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, SWCModel.SWC data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(SWCListActivity.this, SWCDetailsActivity.class);
                // Only the record's UID is passed on; the detail screen queries the rest of the
                // record again itself.
                intent.putExtra("INTENT_DATA",data.getUID());
                startActivity(intent);
            }

            @Override
            public void onLoadMore(boolean isLoad) {
                super.onLoadMore(isLoad);
                // Each load-more event moves to the next page before querying, so the offset grows
                // by PAGE_SIZE.
                loadMoreData();
            }
        });

        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.re_empty_layout,null));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        findHMC();
    }

    /*
    刷新卫生洁具签名表列表
     */
    private void refresh() {
        currentPage = 0;
        findSWC();
    }

    /* 加载更多
   */
    private void loadMoreData() {
        currentPage++;
        findSWC();
    }

    /*
    查询卫生洁具签名表列表
     */
    private void findSWC() {
        Map<String, String> map = new HashMap<>();
        // The offset is encoded in the key and the count in the value. For example, currentPage 2
        // gives "L[20]" = "10", meaning rows 20 to 29.
        map.put("L[" + currentPage * PAGE_SIZE + "]", String.valueOf(PAGE_SIZE));
        map.put("T","two_table");
        map.put("table","hosp_sanitary_ware_check|user");
        map.put("ON","hosp_sanitary_ware_check.MAINTAINER=user.USER_ID");
        map.put("F","hosp_sanitary_ware_check.*|user.USER_NAME");
        map.put("O[MAINTAIN_TIME]", "DESC");
        // No "=" is written here because hospitalId already carries its operator. With IDs 3 and 7
        // this becomes "hosp_sanitary_ware_check.HOSPITAL_ID IN (3,7)".
        map.put("W", "hosp_sanitary_ware_check.HOSPITAL_ID" + hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class)
                .findSWC(map)
                .enqueue(new Callback<SWCModel>() {
                    @Override
                    public void onResponse(Call<SWCModel> call, Response<SWCModel> response) {
                        // The spinner is stopped first, so it stops in every outcome, including a
                        // non-successful response.
                        swip.setRefreshing(false);
                        if (response.isSuccessful()) {
                            SWCModel body = response.body();
                            if (body.isStatus()) {
                                // The page number read here is the current field value, so results
                                // from page 0 replace the list and later pages are appended.
                                if (currentPage == 0) {
                                    mAdapter.setNewData(body.getData());
                                } else {
                                    mAdapter.setLoadMoreData(body.getData());
                                }
                            }
                        }
                        // This closes the dialog that findHMC opened on startup, because the first
                        // findSWC call is the end of that loading chain.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<SWCModel> call, Throwable t) {
                        swip.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    /*
    请求用户的院区列表
     */
    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Only non-deleted hospital links of the logged-in user count. Sorting by TYPE descending
        // puts the highest TYPE first, and that first row is what the add-icon check below reads.
        map.put("W", "(IS_DELETE=0 AND USER_ID="+"'"+ LMSaveInfo.getInstance().getString("USER_ID")+"')");
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance()
                .getApi(IMainTainApi.class)
                .findHMC(map)
                .enqueue(new Callback<HMCModel>() {
                    @Override
                    public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                        if (response.isSuccessful()){
                            HMCModel hmcModel = response.body();
                            if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()){
                                StringBuffer buffer = new StringBuffer();
                                // Several hospitals produce an IN list. For example, IDs 3, 7 and
                                // 9 give " IN (3,7,9)", while a single hospital 5 gives "=5".
                                if (hmcModel.getData().size() > 1) {
                                    buffer.append(" IN ");
                                    buffer.append("(");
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
                                // The dialog is left open on this path; it is closed by findSWC's
                                // callback once the first page arrives.
                                refresh();

                                // Adding records is offered only when the first (highest) link
                                // TYPE equals 1; every other outcome, including failures, hides
                                // the icon.
                                if (hmcModel.getData().get(0).getTYPE() == 1) {
                                    ivAdd.setVisibility(View.VISIBLE);
                                } else {
                                    ivAdd.setVisibility(View.GONE);
                                }
                            } else {
                                // With no hospital links, no list query is made at all, so the
                                // list stays on its empty view.
                                ivAdd.setVisibility(View.GONE);
                                dismissDialog();
                            }
                        } else {
                            ivAdd.setVisibility(View.GONE);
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
                finish();
                break;
            case R.id.iv_add:
                // Request code 88 is matched in onActivityResult to reload the list after a record
                // is added.
                startActivityForResult(new Intent(this,SWCAddActivity.class),88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen, or any other request code, leaves the current list untouched.
        if (requestCode == 88&&resultCode==RESULT_OK){
            refresh();
        }
    }
}
