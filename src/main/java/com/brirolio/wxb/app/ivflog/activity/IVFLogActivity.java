package com.brirolio.wxb.app.ivflog.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.ivflog.adapter.IVFLog_RecyclerAdapter;
import com.brirolio.wxb.model.IvfImageItem;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * IVF日志：所有用户的日志，顶部按阶段筛选，可点赞、评论
 */
public class IVFLogActivity extends BaseActivity {

    private final LinkedList<IvfLogListInfo.DataBean> list = new LinkedList<>();
    private final LinkedList<IvfImageItem.DataBean> modes = new LinkedList<>();
    private IVFLog_RecyclerAdapter adapter;
    /** 当前筛选的阶段，null 为全部 */
    private String phase;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            phase = "1".equals(data) ? null : data;
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivflog_layout);
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.titleRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IVFLogActivity.this, MoreActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new IVFLog_RecyclerAdapter(this, list, modes);
        adapter.setLinearLayoutManager(manager);
        adapter.setCallback(new IVFLog_RecyclerAdapter.Callback() {
            @Override
            public void click(View v, int pos, IvfLogListInfo.DataBean log) {
                if (v.getId() == R.id.like_relati) {
                    MyIVFLogActivity.thumbUp(log, new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    IVFLogDetailActivity.open(IVFLogActivity.this, log);
                }
            }
        });
        adapter.setOnItemClickLitener(new IVFLog_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                IVFLogDetailActivity.open(IVFLogActivity.this, list.get(modes.isEmpty() ? position : position - 1));
            }
        });
        recyclerView.setAdapter(adapter);
        registerReceiver(receiver, new IntentFilter("com.brirolio.wxb.refresh.ivflog"));
        getModes();
        getData();
    }

    /** 回到日志列表时重新读取：新发的日志和新的点赞、评论数 */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void getModes() {
        Map<String, String> map = new HashMap<>();
        map.put("O[PHASE_ID]", "asc");
        map.put("O[MODE_ID]", "asc");
        NetClient.getInstance().getIVFLogApi().getMode(map).enqueue(new Callback<IvfImageItem>() {
            @Override
            public void onResponse(Call<IvfImageItem> call, Response<IvfImageItem> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    modes.clear();
                    modes.addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<IvfImageItem> call, Throwable t) {
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("table", "ivflog_list|user");
        map.put("ON", "ivflog_list.UID = user.USER_ID");
        map.put("O[CREATETIME]", "desc");
        NetClient.getInstance().getIVFLogApi().getAllIVFLog("ivflog_list.*|user.AVATAR|user.USER_NAME|user.BYNAME|user.HOSPTA_NAME|user.SYMPTOMS", map)
                .enqueue(new Callback<IvfLogListInfo>() {
                    @Override
                    public void onResponse(Call<IvfLogListInfo> call, Response<IvfLogListInfo> response) {
                        list.clear();
                        if (response.isSuccessful() && response.body().isStatus()) {
                            for (IvfLogListInfo.DataBean log : response.body().getData()) {
                                if (phase == null || phase.equals(log.getPHASE())) {
                                    list.add(log);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<IvfLogListInfo> call, Throwable t) {
                    }
                });
    }
}
