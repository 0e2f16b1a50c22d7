package com.brirolio.wxb.app.ivflog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.ivflog.adapter.IVFLogDeiail_RecyclerAdapter;
import com.brirolio.wxb.model.IVFLog_commentsInfo;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日志详情：日志及其评论，发表评论或回复一条评论
 */
public class IVFLogDetailActivity extends BaseActivity {

    /** 第一项是日志，其后是评论 */
    private final LinkedList<Object> list = new LinkedList<>();
    private IVFLogDeiail_RecyclerAdapter adapter;
    private IvfLogListInfo.DataBean log;
    private IVFLog_commentsInfo.DataBean replyTo;
    private EditText et_comment;
    /** 发表了评论，重新读取评论后写入评论数 */
    private boolean commented;
    private ActivityUtils activityUtils;

    public static void open(Context context, IvfLogListInfo.DataBean log) {
        context.startActivity(new Intent(context, IVFLogDetailActivity.class).putExtra("log", log));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivflogdetail_layout);
        activityUtils = new ActivityUtils(this);
        log = (IvfLogListInfo.DataBean) getIntent().getSerializableExtra("log");
        list.add(log);
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_comment = (EditText) findViewById(R.id.et_comment);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new IVFLogDeiail_RecyclerAdapter(this, list);
        adapter.setLinearLayoutManager(manager);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 头部一行（日志）显示时：点赞数和评论数
                if (manager.findFirstVisibleItemPosition() == 0) {
                    adapter.updateItem2(log.getTHUMBUPID(), 0);
                    adapter.updateItem3(log.getTHUMBUPID(), 0, log.getCOMMENTNUM());
                }
            }
        });
        adapter.setCallback(new IVFLogDeiail_RecyclerAdapter.Callback() {
            @Override
            public void click(View v, int position, IVFLog_commentsInfo.DataBean comment) {
                replyTo = comment;
                et_comment.setHint("回复" + comment.getUSER_NAME());
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        getComments();
    }

    private void getComments() {
        Map<String, String> map = new HashMap<>();
        map.put("table", "ivflog_comments|ivflog_list|user");
        map.put("ON", "ivflog_comments.TID = ivflog_list.ID|ivflog_comments.FROMUID = user.USER_ID");
        map.put("W", "ivflog_comments.TID = " + log.getID());
        map.put("O[ivflog_comments.ID]", "asc");
        NetClient.getInstance().getIVFLogApi().getComment("ivflog_comments.*|user.AVATAR|user.USER_NAME|user.BYNAME|user.HOSPTA_NAME|user.SYMPTOMS"
                + "|(SELECT u.USER_NAME FROM user u WHERE u.USER_ID = ivflog_comments.TOUID) AS USER_NAMEED"
                + "|(SELECT u.BYNAME FROM user u WHERE u.USER_ID = ivflog_comments.TOUID) AS BYNAMEED", map)
                .enqueue(new Callback<IVFLog_commentsInfo>() {
                    @Override
                    public void onResponse(Call<IVFLog_commentsInfo> call, Response<IVFLog_commentsInfo> response) {
                        list.clear();
                        list.add(log);
                        if (response.isSuccessful() && response.body().isStatus()) {
                            list.addAll(response.body().getData());
                            if (commented) {
                                commented = false;
                                updateCommentNum();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<IVFLog_commentsInfo> call, Throwable t) {
                    }
                });
    }

    private void send() {
        String content = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activityUtils.showToast("请填写评论内容!");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        map.put("D[TID]", RequestBody.create(null, log.getID()));
        map.put("D[FROMUID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[CONNENT]", RequestBody.create(null, content));
        map.put("D[TIME]", RequestBody.create(null, String.valueOf(System.currentTimeMillis())));
        if (replyTo != null) {
            map.put("D[TOUID]", RequestBody.create(null, replyTo.getFROMUID()));
            map.put("D[BRFORECONNENT]", RequestBody.create(null, replyTo.getCONNENT()));
        }
        NetClient.getInstance().getIVFLogApi().inserIVFLogComment(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (!response.isSuccessful() || !response.body().isStatus()) {
                    activityUtils.showToast("评论失败");
                    return;
                }
                et_comment.setText("");
                et_comment.setHint("");
                replyTo = null;
                commented = true;
                getComments();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                activityUtils.showToast("评论失败");
            }
        });
    }

    /** 评论数：评论后重新读取的这条日志已存的评论条数（list 除去日志本身） */
    private void updateCommentNum() {
        log.setCOMMENTNUM(String.valueOf(list.size() - 1));
        Map<String, String> num = new HashMap<>();
        num.put("W", "ID=" + log.getID());
        num.put("D[COMMENTNUM]", log.getCOMMENTNUM());
        NetClient.getInstance().getIVFLogApi().updataThumbup(num).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
    }
}
