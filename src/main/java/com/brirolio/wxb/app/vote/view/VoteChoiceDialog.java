/*
 * Shows a list of vote items; tapping one asks for confirmation and then casts the current user's
 * vote through two chained network calls. updata reloads every item of the tapped item's vote.
 * voteOnce then rejects the vote if the user ID already appears in any item's VOTE_USER list, and
 * updataVote writes the item's voter list and count back. The progress dialog opened in updata
 * stays up across both requests and is dismissed on each exit path. On success this dialog closes
 * and a broadcast tells receivers to refresh.
 */
package com.brirolio.wxb.app.vote.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.vote.adapter.VoteDialog_RecyclerAdapter;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择器布局对话框
 *
 */
public class VoteChoiceDialog extends AlertDialog {

    private String dialogtitle = "";
    private TextView title;
    private Context context;
    private RecyclerView recyclerView;
    private VoteDialog_RecyclerAdapter recyclerAdapter;
    private List<Vote_Item.DataBean> votes;
    private ProgressDialog pd;
    /**
     * The context must be an Activity, because the constructor casts it for ActivityUtils and
     * throws ClassCastException otherwise.
     */
    private ActivityUtils activityUtils;

    public VoteChoiceDialog(Context context, String title, List<Vote_Item.DataBean> votes) {
        super(context);
        this.context = context;
        this.votes = votes;
        dialogtitle = title;
        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(context.getString(R.string.dl_waiting));
        activityUtils = new ActivityUtils((Activity) context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.votedialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        recyclerView = (RecyclerView) findViewById(R.id.mgt_recyclerview_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new VoteDialog_RecyclerAdapter(context, votes);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(new VoteDialog_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                final Vote_Item.DataBean item = votes.get(position);
                AlertDialog.Builder eqBld = new AlertDialog.Builder(context);
                eqBld.setTitle("确认提示");
                View eqView = LayoutInflater.from(context).inflate(R.layout.eq_ad_view, null);
                TextView eq_et = (TextView) eqView.findViewById(R.id.eq_ad_et);
                eq_et.setText("确认投票给 " + item.getITEM_NAME());
                eqBld.setView(eqView);
                eqBld.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Nothing is sent until the user confirms, and the cancel button just
                        // closes the prompt.
                        updata(item);
                    }
                });
                eqBld.setNegativeButton("取消", null);
                eqBld.show();
            }
        });
        title.setText(dialogtitle);
    }

    private void updata(final Vote_Item.DataBean bean) {
        final HashMap<String, String> map = new HashMap<>();
        // The filter selects every item of the same vote, ordered by ITEM_ID ascending, so the
        // check in voteOnce sees freshly loaded voter lists rather than the ones this dialog was
        // built with.
        map.put("W", "VOTE_ID=" + bean.getVOTE_ID());
        map.put("O[ITEM_ID]", "ASC");
        pd.show();
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers the
        // callbacks on the main thread, so the dialog and toast calls inside them run on the UI
        // thread.
        Call<Vote_Item> call = NetClient.getInstance().getVoteApi().getVoteItem(map);
        call.enqueue(new Callback<Vote_Item>() {
            @Override
            public void onResponse(Call<Vote_Item> call, Response<Vote_Item> response) {
                if (response.isSuccessful()) {
                    Vote_Item vote_item = response.body();
                    if (vote_item.isStatus()) {
                        List<Vote_Item.DataBean> votes = vote_item.getData();
                        // pd stays visible on this path, and either voteOnce or the update
                        // callback dismisses it.
                        voteOnce(votes, bean);
                    } else {
                        pd.dismiss();
                        activityUtils.showToast("没有数据");
                    }
                } else {
                    pd.dismiss();
                    activityUtils.showToast("没有数据");
                }
            }

            @Override
            public void onFailure(Call<Vote_Item> call, Throwable t) {
                Log.d("CashadRecordActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("没有数据");
            }
        });
    }

    private void voteOnce(List<Vote_Item.DataBean> votes, Vote_Item.DataBean bean) {
        // Voter lists are comma-separated user IDs compared whole, so user "7" matches in "12,7"
        // but not in "17". Items with an empty list are skipped.
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        boolean alreadyVoted = false;
        for (Vote_Item.DataBean bean_i : votes) {
            String users = bean_i.getVOTE_USER();
            if (TextUtils.isEmpty(users)) {
                continue;
            }
            String[] userid = users.split(",");
            if (userid != null && userid.length > 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < userid.length; i++) {
                    list.add(userid[i]);
                }
                // A single match in any item of the vote blocks voting, so each user gets one vote
                // per vote, not one per item. The loop stops at the first match.
                if (list.contains(user_id)) {
                    pd.dismiss();//影藏
                    alreadyVoted = true;
                    AlertDialog.Builder eqBld = new AlertDialog.Builder(context);
                    eqBld.setTitle("提示");
                    View eqView = LayoutInflater.from(context).inflate(R.layout.eq_ad_view, null);
                    TextView eq_et = (TextView) eqView.findViewById(R.id.eq_ad_et);
                    eq_et.setText("您已经投过票了");
                    eqBld.setView(eqView);
                    eqBld.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            VoteChoiceDialog.this.dismiss();
                        }
                    });
                    eqBld.show();
                    break;
                }
            }
        }

        // On the already-voted path this dialog closes at once while the notice is still showing,
        // and the notice's OK button calls dismiss again.
        if (alreadyVoted) {
            VoteChoiceDialog.this.dismiss();
        } else {
            updataVote(user_id, votes, bean);
        }
    }

    private void updataVote(String user_id, List<Vote_Item.DataBean> votes, Vote_Item.DataBean bean) {
        HashMap<String, String> map = new HashMap<>();
        String id = bean.getITEM_ID();
        map.put("W", "ITEM_ID = '" + id + "'");

        // Swaps the tapped bean for the freshly loaded copy with the same ITEM_ID, so the update
        // builds on the server's current VOTE_USER and VOTE_COUNT. If no copy matches, the tapped
        // one is used.
        for (Vote_Item.DataBean daBean : votes) {
            if (bean.getITEM_ID().equals(daBean.getITEM_ID())) {
                bean = daBean;
                break;
            }
        }

        String users = bean.getVOTE_USER();
        // Example: VOTE_USER "12", VOTE_COUNT "1" and user "7" give "12,7" and "2", while an empty
        // voter list gives just "7". parseInt throws NumberFormatException when VOTE_COUNT is not
        // a whole number.
        if (TextUtils.isEmpty(users)) {
            map.put("D[VOTE_USER]", user_id);
            map.put("D[VOTE_COUNT]", String.valueOf((Integer.parseInt(bean.getVOTE_COUNT()) + 1)));
            updataVote(map);
        } else {
            map.put("D[VOTE_USER]", users + "," + user_id);
            map.put("D[VOTE_COUNT]", String.valueOf((Integer.parseInt(bean.getVOTE_COUNT()) + 1)));
            updataVote(map);
        }

    }

    private void updataVote(HashMap<String, String> map) {
        Call<Result> call = NetClient.getInstance().getVoteApi().updateVoteItem(map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The progress dialog is dismissed first, so it closes whatever the outcome.
                pd.dismiss();
                if (response.isSuccessful()) {
                    Result result = response.body();
                    // On a false status only a toast appears and the dialog stays open, so the
                    // user can tap an item again.
                    if (result.isStatus()) {
                        VoteChoiceDialog.this.dismiss();
                        activityUtils.showToast("提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("data", 1);
                        // Receivers registered for this action get the extra data set to 1 and can
                        // reload the vote items.
                        intent.setAction("com.action.voteitem.refresh");
                        context.sendBroadcast(intent);
                    } else {
                        activityUtils.showToast("提交失败!");
                    }
                } else {
                    activityUtils.showToast("提交失败!");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.d("CashadAddActivity", "失败了，" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("投票失败!");
            }
        });
    }


}
