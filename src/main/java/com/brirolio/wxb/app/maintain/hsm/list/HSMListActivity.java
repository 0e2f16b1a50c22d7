/*
 * Lists the humidity-system maintenance records for every hospital the logged-in user manages, ten
 * at a time and newest first. findHMC runs first; it turns the user's management rows into a
 * hospital filter clause, stores it in hospitalId, and then starts the first page. refresh and
 * loadMoreData share currentPage, which decides both the query offset and whether results replace
 * or extend the list. Tapping a row opens its details, and the add icon, shown only when the
 * user's highest management TYPE is 1, opens the add screen and reloads when that screen returns
 * RESULT_OK.
 */
package com.brirolio.wxb.app.maintain.hsm.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.hsm.add.HSMAddActivity;
import com.brirolio.wxb.app.maintain.hsm.details.HSMDetailsActivity;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HSMModel;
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
 * HSMListActivity  湿度系统列表
 */
public class HSMListActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack,tvTitle;
    private ImageView ivAdd;

    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private HSMAdapter mAdapter;


    /**
     * Holds a SQL fragment, not a bare id, such as "=5" or " IN (3,7)"; it is null until findHMC
     * succeeds.
     */
    private String hospitalId;

    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; page 0 replaces the list, and any higher page is appended.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsm_list);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initData() {
        String title = getIntent().getStringExtra("NAME");
        tvTitle.setText(title);

        // The adapter starts with no data and with load-more turned on, which triggers onLoadMore
        // to fetch the next page.
        mAdapter = new HSMAdapter(this,null,true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener<HSMModel.HSM>(){
            @Override
            public void onItemClick(BaseViewHolder viewHolder, HSMModel.HSM data, int position) {
                super.onItemClick(viewHolder, data, position);
                Intent intent = new Intent(HSMListActivity.this,HSMDetailsActivity.class);
                intent.putExtra("INTENT_DATA",data.getUID());
                startActivity(intent);
            }

            @Override
            public void onLoadMore(boolean isLoad) {
                super.onLoadMore(isLoad);
                loadMoreData();
            }
        });

        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.re_empty_layout,null));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // Records are fetched only after findHMC has built the hospital filter.
        findHMC();
    }

    private void refresh(){
        currentPage = 0;
        findHSM();
    }

    private void loadMoreData(){
        // The page is advanced before the request, so findHSM computes the new offset.
        currentPage++;
        findHSM();
    }

    /**
     * 查询湿度系统维护记录
     */
    private void findHSM() {
        Map<String, String> map = new HashMap<>();
        // Key L[offset] with value PAGE_SIZE asks for one page; for example, currentPage 2 gives
        // "L[20]" = "10".
        map.put("L["+currentPage * PAGE_SIZE+"]",String.valueOf(PAGE_SIZE));

        map.put("T", "two_table");
        map.put("table", "hosp_humidity_system|user");
        map.put("ON", "hosp_humidity_system.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_humidity_system.*|user.USER_NAME");
        // Sorted by MAINTAIN_TIME descending, so the newest maintenance comes first.
        map.put("O[MAINTAIN_TIME]", "DESC");
        // hospitalId already holds the operator, giving for example
        // "hosp_humidity_system.HOSPITAL_ID IN (3,7)".
        map.put("W", "hosp_humidity_system.HOSPITAL_ID"+hospitalId);

        IMainTainApi mainTainApi = NetClient.getInstance().getApi(IMainTainApi.class);
        mainTainApi.findHSM(map).enqueue(new Callback<HSMModel>() {
            @Override
            public void onResponse(Call<HSMModel> call, Response<HSMModel> response) {
                swip.setRefreshing(false);
                if (response.isSuccessful()){
                    HSMModel hsmModel = response.body();
                    if (hsmModel.isStatus()){
                        if (currentPage == 0){
                            mAdapter.setNewData(hsmModel.getData());
                        }else {
                            mAdapter.setLoadMoreData(hsmModel.getData());
                        }
                    }
                }
                // Closes the dialog that findHMC opened and left showing on its success path.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<HSMModel> call, Throwable t) {
                swip.setRefreshing(false);
                dismissDialog();
            }
        });

    }


    /**
     * 获取所有管理关系
     */
    private void findHMC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Matches the logged-in user's non-deleted management rows; ordering TYPE descending puts
        // the highest TYPE first, which the add-icon check relies on.
        map.put("W", "(IS_DELETE=0 AND USER_ID='"+ LMSaveInfo.getInstance().getString("USER_ID")+"')");
        map.put("O[TYPE]", "DESC");
        IMainTainApi mainTainApi = NetClient.getInstance().getApi(IMainTainApi.class);
        mainTainApi.findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus() && !hmcModel.getData().isEmpty()) {

                        StringBuffer buffer = new StringBuffer();
                        // Several hospitals become an IN list, for example ids 3 and 7 give " IN
                        // (3,7)"; a single hospital 5 gives "=5".
                        if (hmcModel.getData().size() > 1) {
                            buffer.append(" IN (");
                            for (int i = 0;i < hmcModel.getData().size();i++){
                                if (i == 0){
                                    buffer.append(hmcModel.getData().get(i).getHOSPITAL_ID());
                                }else {
                                    buffer.append("," + hmcModel.getData().get(i).getHOSPITAL_ID());
                                }
                            }
                            buffer.append(")");
                        } else {
                            buffer.append("=" + hmcModel.getData().get(0).getHOSPITAL_ID());
                        }
                        hospitalId = buffer.toString();

                        // Loads page 0 with the new filter, replacing any earlier list.
                        refresh();

                        // Because rows are ordered by TYPE descending, the add icon appears only
                        // when the highest TYPE equals 1.
                        if (hmcModel.getData().get(0).getTYPE() == 1){
                            ivAdd.setVisibility(View.VISIBLE);
                        }else {
                            ivAdd.setVisibility(View.GONE);
                        }
                        // Returning skips dismissDialog here, leaving the dialog up until
                        // findHSM's callback closes it.
                        return;
                    }
                }
                // Reached on an HTTP error, a false status or no management rows; no records are
                // then requested and the list stays empty.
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
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent addIntent = new Intent(this,HSMAddActivity.class);
                // Request code 88 is what onActivityResult checks to know the add screen has
                // returned.
                startActivityForResult(addIntent,88);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 only when the add screen reports RESULT_OK; a cancelled add leaves
        // the list unchanged.
        if (requestCode == 88 && resultCode == RESULT_OK){
            refresh();
        }
    }
}
