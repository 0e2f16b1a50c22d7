/*
 * Lists panel proofreading records for every hospital the logged-in user is linked to. findHMC
 * runs first: it reads the user's hospital links, builds a hospital filter fragment into
 * hospitalId and sets whether the add icon is shown. It then calls refresh to load page 0. Records
 * are paged ten at a time, newest maintenance first. Pull-to-refresh resets to page 0 and
 * load-more steps to the next page. A tap opens CPPDetailsActivity with the record UID. A
 * successful return from CPPAddActivity reloads the list.
 */
package com.brirolio.wxb.app.maintain.cpp.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.cpp.add.CPPAddActivity;
import com.brirolio.wxb.app.maintain.cpp.details.CPPDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.CPPModel;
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

/**
 * 面板校对
 */

public class CPPListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;//返回
    private ImageView ivAdd;//新增
    private TextView tvTitle;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private CPPAdapter mAdapter;
    /**
     * Page size, used both as the row limit and as the step between page offsets.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; page 0 replaces the adapter data, and any later page is appended.
     */
    private int currentPage = 0;
    /**
     * Holds an operator plus value, e.g. "=5" or " IN (3,7)", appended directly to the HOSPITAL_ID
     * column in findCPP; it is null until findHMC succeeds.
     */
    private String hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_list);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivAdd=(ImageView)findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        recyclerView =(RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(CPPListActivity.this, LinearLayoutManager.VERTICAL, false));
        //刷新
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    private void initData() {
        String name =getIntent().getStringExtra("NAME");
        tvTitle.setText(name);
        // Starts with no data and with load-more enabled; rows arrive through setNewData and
        // setLoadMoreData.
        mAdapter = new CPPAdapter(CPPListActivity.this, null, true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<CPPModel.CPP>() {
            @Override
            public void onItemClick(BaseViewHolder v, CPPModel.CPP data, int position) {
                super.onItemClick(v, data, position);
                Intent intent = new Intent(CPPListActivity.this, CPPDetailsActivity.class);
                intent.putExtra("INTENT_DATA",data.getUID());
                startActivity(intent);
            }

            @Override
            public void onLoadMore(boolean load) {
                super.onLoadMore(load);
                loadMoreData();
            }
        });
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.re_empty_layout, null));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        //先查询是否有权限
        findHMC();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The page is advanced before the query, so its offset points at the next block.
        currentPage++;
        findCPP();
    }
    /**
     * 刷新
     */
    private void refresh() {
        currentPage = 0;
        findCPP();
    }
    /**
     * 根据医院id获取所有面板校对列表
     */
    private void findCPP(){
        Map<String,String> map = new HashMap<>();
        // The key carries the offset and the value the count, e.g. page 2 gives "L[20]" = "10".
        map.put("L["+(PAGE_SIZE*currentPage)+"]",String.valueOf(PAGE_SIZE));
        map.put("T","two_table");
        map.put("table","hosp_panel_proofreading|user");
        map.put("ON","hosp_panel_proofreading.MAINTAINER=user.USER_ID");
        map.put("F","hosp_panel_proofreading.*|user.USER_NAME");
        map.put("O[MAINTAIN_TIME]","DESC");
        // With hospitalId " IN (3,7)" this gives hosp_panel_proofreading.HOSPITAL_ID IN (3,7).
        map.put("W","hosp_panel_proofreading.HOSPITAL_ID"+hospitalId);
        NetClient.getInstance().getApi(IMainTainApi.class).findCPP(map).enqueue(new Callback<CPPModel>() {
            @Override
            public void onResponse(Call<CPPModel> call, Response<CPPModel> response) {
                // The refresh spinner stops whatever the outcome.
                swip.setRefreshing(false);
                if (response.isSuccessful()){
                    CPPModel cppModel = response.body();
                    if (cppModel.isStatus()) {
                        // Page 0, from the first load or a pull-to-refresh, replaces all rows.
                        if (currentPage == 0) {
                            mAdapter.setNewData(cppModel.getData());
                        } else {
                            mAdapter.setLoadMoreData(cppModel.getData());
                        }
                    }
                }
                // This also dismisses the progress dialog that findHMC opened before the first
                // page.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<CPPModel> call, Throwable t) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });
    }
    /**
     * 通过用户id查询对应医院
     */
    private void findHMC(){
        showProgressDialogMessage(R.string.loading);
        Map<String,String> map = new HashMap<>();
        // Only this user's links that are not deleted are read, sorted by TYPE descending.
        map.put("W","(IS_DELETE=0 AND USER_ID='"+LMSaveInfo.getInstance().getString("USER_ID")+"')");
        map.put("O[TYPE]", "DESC");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()){
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus()){
                        // With no linked hospitals the add icon is hidden and no list query is
                        // made.
                        if (hmcModel.getData().size()==0){
                            ivAdd.setVisibility(View.GONE);
                            dismissDialog();
                            return;
                        }
                        StringBuffer hosp = new StringBuffer();
                        // Several links produce an IN list, e.g. ids 3 and 7 give " IN (3,7)"; a
                        // single link gives "=3".
                        if(hmcModel.getData().size()>1){
                            hosp.append(" IN (");
                            for(int i=0;i<hmcModel.getData().size();i++){
                                if (i==0){
                                    hosp.append(hmcModel.getData().get(i).getHOSPITAL_ID());
                                }else{
                                    hosp.append(","+hmcModel.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            hosp.append(")");
                            hospitalId=hosp.toString();
                        }else{
                            hospitalId="="+hmcModel.getData().get(0).getHOSPITAL_ID();
                        }
                        //初始化数据
                        refresh();
                        // Because of the TYPE descending order, the first row carries the largest
                        // TYPE among the user's links.
                        if((hmcModel.getData().get(0).getTYPE()==1)){//=1表示有编辑权限
                            ivAdd.setVisibility(View.VISIBLE);
                        }else{
                            ivAdd.setVisibility(View.GONE);
                        }
                    }else{
                        dismissDialog();
                    }
                }else{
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
                Intent intent = new Intent(CPPListActivity.this, CPPAddActivity.class);
                // Request code 88 is matched in onActivityResult to reload after an add.
                startActivityForResult(intent,88);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled add leaves the list as it was.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
