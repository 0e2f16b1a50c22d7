package com.brirolio.wxb.app.attendance.evection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.TravelAdapter;
import com.brirolio.wxb.model.AttendEvection;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 出差审批列表：全部、已审批、未审批
 */
public class ItemTravelActivity extends BaseActivity {

    public static int state = 0;
    public static final int ALL = 1;
    public static final int APPROVALED = 2;
    public static final int UNAPPROVAL = 3;

    private static final int NUMBER = 9;

    private TextView title;
    private SwipeRefreshLayout swip;
    private TextView no_data;
    private TravelAdapter adapter;
    private List<AttendEvection> evections;
    private Handler handler;
    private ActivityUtils activityUtils;
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_travel);
        title = (TextView) findViewById(R.id.tv_title);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        no_data = (TextView) findViewById(R.id.tv_no_data);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        evections = new ArrayList<>();
        handler = new Handler();
        activityUtils = new ActivityUtils(this);
        adapter = new TravelAdapter(recyclerview, this);
        recyclerview.setAdapter(adapter);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                evections.clear();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        });
        adapter.setOnMoreDataLoadListener(new TravelAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                page++;
                evections.add(null);
                adapter.setEvections(evections);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        });
        adapter.setOnItemClickListener(new TravelAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                AttendEvection evection = evections.get(position);
                Intent intent = new Intent(ItemTravelActivity.this, EvecDetailsActivity.class);
                intent.putExtra("agent", evection.getAGENT());
                intent.putExtra("NAME", evection.getUSER_NAME());
                intent.putExtra("user_id", evection.getUSER_ID());
                intent.putExtra("start_time", evection.getEVECTIONDATE1());
                intent.putExtra("address", evection.getEVECTIONDEST());
                intent.putExtra("id", evection.getEVECTIONID());
                intent.putExtra("reason", evection.getREASON());
                startActivity(intent);
            }
        });

        if (state == ALL) {
            title.setText("所有出差记录");
            no_data.setText("没有出差历史记录");
        } else if (state == APPROVALED) {
            title.setText("已经审批出差记录");
            no_data.setText("没有已经审批出差记录");
        } else if (state == UNAPPROVAL) {
            title.setText("未审批出差记录");
            no_data.setText("没有未审批出差记录");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        page = 0;
        evections.clear();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "attend_evection|user");
        map.put("ON", "attend_evection.USER_ID=user.USER_ID");
        map.put("O[RECORD_TIME]", "desc");
        map.put("L[" + page * NUMBER + "]", NUMBER + "");
        if (state == APPROVALED) {
            map.put("W", "(attend_evection.ALLOW in (1,2))");
        } else if (state == UNAPPROVAL) {
            map.put("W", "(attend_evection.ALLOW=0)");
        }
        map.put("F", "user.USER_NAME|user.DEPT_ID|user.AVATAR|attend_evection.EVECTION_DEST|attend_evection.EVECTION_ID|attend_evection.EVECTION_DATE1|attend_evection.USER_ID|attend_evection.REASON|attend_evection.AGENT|attend_evection.ALLOW");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(new Callback<EvectionResult>() {
            @Override
            public void onResponse(Call<EvectionResult> call, Response<EvectionResult> response) {
                swip.setRefreshing(false);
                adapter.setLoading();
                if (evections.size() > 0 && evections.get(evections.size() - 1) == null) {
                    evections.remove(evections.size() - 1);
                }
                if (response.isSuccessful() && response.body().isStatus()) {
                    evections.addAll(response.body().getData());
                }
                adapter.setEvections(evections);
                no_data.setVisibility(evections.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<EvectionResult> call, Throwable t) {
                swip.setRefreshing(false);
                adapter.setLoading();
                if (page > 0) {
                    page--;
                    activityUtils.showToast("没有更多");
                }
                if (evections.size() > 0 && evections.get(evections.size() - 1) == null) {
                    evections.remove(evections.size() - 1);
                }
                adapter.setEvections(evections);
                no_data.setVisibility(evections.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
