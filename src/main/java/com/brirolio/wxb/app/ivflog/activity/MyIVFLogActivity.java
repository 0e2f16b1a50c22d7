package com.brirolio.wxb.app.ivflog.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.ivflog.adapter.IVFLog_RecyclerAdapter2;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的IVF日志：intent 的 user_id 所发表的日志，可点赞
 */
public class MyIVFLogActivity extends BaseActivity {

    private final LinkedList<IvfLogListInfo.DataBean> list = new LinkedList<>();
    private IVFLog_RecyclerAdapter2 adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myivflog_layout);
        userId = getIntent().getStringExtra("user_id");
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new IVFLog_RecyclerAdapter2(this, list);
        adapter.setLinearLayoutManager(manager);
        adapter.setCallback(new IVFLog_RecyclerAdapter2.Callback() {
            @Override
            public void click(View view, int position, IvfLogListInfo.DataBean log) {
                if (view.getId() == R.id.like_relati) {
                    thumbUp(log, new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    IVFLogDetailActivity.open(MyIVFLogActivity.this, log);
                }
            }
        });
        adapter.setOnItemClickLitener(new IVFLog_RecyclerAdapter2.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                IVFLogDetailActivity.open(MyIVFLogActivity.this, list.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("table", "ivflog_list|user");
        map.put("ON", "ivflog_list.UID = user.USER_ID");
        map.put("W", "ivflog_list.UID = '" + userId + "'");
        map.put("O[CREATETIME]", "desc");
        NetClient.getInstance().getIVFLogApi().getAllIVFLog("ivflog_list.*|user.AVATAR|user.USER_NAME|user.BYNAME|user.HOSPTA_NAME|user.SYMPTOMS", map)
                .enqueue(new Callback<IvfLogListInfo>() {
                    @Override
                    public void onResponse(Call<IvfLogListInfo> call, Response<IvfLogListInfo> response) {
                        list.clear();
                        if (response.isSuccessful() && response.body().isStatus()) {
                            list.addAll(response.body().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<IvfLogListInfo> call, Throwable t) {
                    }
                });
    }

    /** 点赞：当前用户加入该日志的 THUMBUPID，已赞过的不再计入；成功后执行 done */
    static void thumbUp(IvfLogListInfo.DataBean log, final Runnable done) {
        String me = LMSaveInfo.getInstance().getString("USER_ID");
        String ids = log.getTHUMBUPID();
        if (!TextUtils.isEmpty(ids) && ("," + ids + ",").contains("," + me + ",")) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("W", "ID=" + log.getID());
        map.put("D[THUMBUPID]", TextUtils.isEmpty(ids) ? me : ids + "," + me);
        NetClient.getInstance().getIVFLogApi().updataThumbup(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                done.run();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
    }
}
