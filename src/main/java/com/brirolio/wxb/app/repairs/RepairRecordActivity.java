package com.brirolio.wxb.app.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.adapter.Repair_RecyclerAdapter;
import com.brirolio.wxb.model.RepairInfo;
import com.brirolio.wxb.model.RepairResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报修记录列表，点击查看详情
 */
public class RepairRecordActivity extends BaseActivity {
    private final LinkedList<RepairInfo> infoList = new LinkedList<>();
    private Repair_RecyclerAdapter adapter;
    private SwipeRefreshLayout swip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("NAME"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Repair_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new Repair_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RepairRecordActivity.this, RecordDetailActivity.class);
                intent.putExtra("RecordInfo", infoList.get(position));
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("O[REPAIR_DATE]", RequestBody.create(null, "DESC"));
        NetClient.getInstance().getRepairApi().getRecord(map).enqueue(new Callback<RepairResult>() {
            @Override
            public void onResponse(Call<RepairResult> call, Response<RepairResult> response) {
                swip.setRefreshing(false);
                infoList.clear();
                if (response.isSuccessful() && response.body().isStatus()) {
                    infoList.addAll(response.body().getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<RepairResult> call, Throwable t) {
                swip.setRefreshing(false);
            }
        });
    }
}
