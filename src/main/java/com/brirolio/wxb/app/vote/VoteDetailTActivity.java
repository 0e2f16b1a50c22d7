/*
 * Shows the items of one vote as radio buttons and submits the user's single choice. initView
 * binds twenty buttons, rad1 to rad20, into arr and loads the items with getdata. showData then
 * labels, tags and reveals one button per item. Pressing the vote area opens a confirmation; on
 * confirm, updata re-fetches the items, voteOnce checks whether the stored USER_ID already appears
 * in any item's voter list, and updataVote writes the new voter list and count for the chosen
 * item. A successful write broadcasts the refresh action, and the progress dialog opened in updata
 * stays up until a final result or the already-voted dialog dismisses it.
 */
package com.brirolio.wxb.app.vote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.VoteInfo;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 投票
 */
public class VoteDetailTActivity extends BaseActivity {
    private TextView backTextView;
    private RadioButton rad1, rad2, rad3, rad4, rad5, rad6, rad7, rad8, rad9,
            rad10, rad11, rad12, rad13, rad14, rad15, rad16, rad17, rad18,
            rad19, rad20;
    /**
     * Built while the fields are still null, so the array starts as twenty nulls. initView
     * replaces each slot with the matching view, and from then on only the array is used.
     */
    private RadioButton[] arr = {rad1, rad2, rad3, rad4, rad5, rad6, rad7, rad8,
            rad9, rad10, rad11, rad12, rad13, rad14, rad15, rad16, rad17,
            rad18, rad19, rad20};
    private RelativeLayout chose_rela;
    /**
     * Stays "" until onCreate copies the vote id from the intent.
     */
    private String id = "";//投票id
    VoteInfo.DataBean info;
    private ActivityUtils activityUtils;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detailt);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        info = (VoteInfo.DataBean) getIntent().getSerializableExtra(
                "voteInfo");
        if (info == null) {
            activityUtils.showToast("投票数据出错!");
            this.finish();
            return;
        }
        id = info.getVOTE_ID();
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        Resources res = getResources();
        // Resource ids are looked up by name, so button i in the layout must be named "rad" + i.
        // The loop runs i from 1 to 20 and fills slot i - 1.
        for (int i = 1; i <= arr.length; i++) {
            int id = res.getIdentifier("rad" + i, "id", getPackageName());// 获取控件id
            arr[i - 1] = (RadioButton) findViewById(id);
        }
        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoteDetailTActivity.this.finish();
            }
        });
        // The status is read straight from the intent below; anything other than the in-progress
        // text hides this vote area.
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        // 未开始或已结束的投票不能投
        if (!"进行中".equals(getIntent().getStringExtra("status"))) {
            chose_rela.setVisibility(View.GONE);
        }
        getdata();
        chose_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Vote_Item.DataBean vote = null;
                // Scans all buttons without breaking, so the last checked one wins. When none is
                // checked or its tag is unset, vote stays null and the click does nothing.
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].isChecked()) {
                        vote = (Vote_Item.DataBean) (arr[i].getTag());
                    }
                }
                if (vote != null) {
                    dialogshow(vote);
                }
            }
        });
    }

    /**
     * 弹出提示
     */
    private void dialogshow(final Vote_Item.DataBean vote) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认提示");
        View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view,
                null);
        TextView et = (TextView) view.findViewById(R.id.eq_ad_et);
        // Shows the chosen item's name; the vote itself is sent only from the positive button.
        et.setText("确认投票给 " + vote.getITEM_NAME());
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updata(vote);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 提交投票
     */
    private void updata(final Vote_Item.DataBean bean) {
        // 先查询是否已经投票过
        HashMap<String, String> map = new HashMap<String, String>();
        // Reloads the same vote's items rather than reusing the tagged ones, so the duplicate
        // check and the new count use current server data.
        map.put("W", "VOTE_ID=" + bean.getVOTE_ID());
        map.put("O[ITEM_ID]", "ASC");
        // Shown here and dismissed later by voteOnce's already-voted branch, by the update
        // callback, or by the error paths below.
        pd.show();
        Call<Vote_Item> call = NetClient.getInstance().getVoteApi()
                .getVoteItem(map);
        call.enqueue(new Callback<Vote_Item>() {
            @Override
            public void onResponse(Call<Vote_Item> call,
                                   Response<Vote_Item> response) {
                if (response.isSuccessful()) {
                    Vote_Item vote_item = response.body();
                    if (vote_item.isStatus()) {
                        List<Vote_Item.DataBean> list = vote_item.getData();
                        voteOnce(list, bean);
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

    private void voteOnce(List<Vote_Item.DataBean> list,
                          Vote_Item.DataBean chosenItem) {
        // The current user's id from the saved info; it is compared as text against the ids in
        // each item's VOTE_USER.
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        boolean alreadyVoted = false;
        for (Vote_Item.DataBean bean : list) {
            String users = bean.getVOTE_USER();
            // VOTE_USER holds comma-separated user ids; an empty one cannot contain the user.
            if (TextUtils.isEmpty(users))
                continue;
            String[] arr = users.split(",");
            if (arr != null && arr.length > 0) {
                List<String> list2 = new ArrayList<String>();
                for (int i = 0; i < arr.length; i++) {
                    list2.add(arr[i]);
                }
                // Matches whole entries, not substrings: with VOTE_USER "12,34", user "34" matches
                // but user "3" does not.
                if (!list2.contains(user_id)) {
                    continue;
                }
            } else {
                continue;
            }
            // A match in any item counts, whichever item was chosen, so a user already listed
            // anywhere in this vote cannot vote again. The loop stops at the first match.
            pd.dismiss();
            alreadyVoted = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view,
                    null);
            TextView et = (TextView) view.findViewById(R.id.eq_ad_et);
            et.setText("您已经投过票了");
            builder.setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            break;
        }
        if (!alreadyVoted) {
            updataVote(user_id, list, chosenItem);
        }
    }

    private void updataVote(String user,
                            List<Vote_Item.DataBean> list,
                            Vote_Item.DataBean bean) {
        HashMap<String, String> map = new HashMap<String, String>();
        String id = bean.getITEM_ID();
        // The ITEM_ID expression quotes the chosen item's id.
        map.put("W", "ITEM_ID = '" + id + "'");
        // Swaps in the freshly loaded copy of the same item, so VOTE_USER and VOTE_COUNT include
        // votes cast since the screen loaded. If no copy matches, the tagged item is used.
        for (Vote_Item.DataBean b : list) {
            if (bean.getITEM_ID().equals(b.getITEM_ID())) {
                bean = b;
                break;
            }
        }
        // An empty list is replaced by the user alone; otherwise the user is appended. For
        // example, users "12" and count "3" become "12,34" and "4" for user 34. A non-numeric
        // count makes parseInt throw.
        if (TextUtils.isEmpty(bean.getVOTE_USER())) {
            map.put("D[VOTE_USER]", user);
            map.put("D[VOTE_COUNT]",
                    String.valueOf(Integer.parseInt(bean.getVOTE_COUNT()) + 1));
            updataVote(map);
        } else {
            String users = bean.getVOTE_USER();
            map.put("D[VOTE_USER]", users + "," + user);
            map.put("D[VOTE_COUNT]",
                    String.valueOf(Integer.parseInt(bean.getVOTE_COUNT()) + 1));
            updataVote(map);
        }
    }

    /**
     * Sends the prepared update. On success it broadcasts with data 1, which VoteDetailActivity's
     * receiver answers by calling its getdata.
     */
    private void updataVote(HashMap<String, String> map) {
        Call<Result> call = NetClient.getInstance().getVoteApi()
                .updateVoteItem(map);
        call.enqueue(new Callback<Result>() {

            @Override
            public void onResponse(Call<Result> call,
                                   Response<Result> response) {
                // Dismissed first on every path, which closes the dialog opened in updata.
                pd.dismiss();
                if (response.isSuccessful()) {
                    Result result = response.body();
                    if (result.isStatus()) {
                        activityUtils.showToast("提交成功");
                        // 发送广播
                        Intent intent = new Intent();
                        intent.putExtra("data", 1);
                        intent.setAction("com.action.voteitem.refresh");
                        sendBroadcast(intent);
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

    /**
     * 获取数据
     */
    private void getdata() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("W", "VOTE_ID=" + id);
        map.put("O[ITEM_ID]", "ASC");
        pd.show();
        Call<Vote_Item> call = NetClient.getInstance().getVoteApi()
                .getVoteItem(map);
        call.enqueue(new Callback<Vote_Item>() {
            @Override
            public void onResponse(Call<Vote_Item> call,
                                   Response<Vote_Item> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    Vote_Item vote_item = response.body();
                    if (vote_item.isStatus()) {
                        List<Vote_Item.DataBean> list = vote_item
                                .getData();
                        showData(list);
                    } else {
                        activityUtils.showToast("没有数据");
                    }
                } else {
                    activityUtils.showToast("没有数据");
                }
            }

            @Override
            public void onFailure(Call<Vote_Item> call, Throwable t) {
                Log.d("VoteDetailTActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("没有数据");
            }

        });

    }

    private void showData(List<Vote_Item.DataBean> votes) {
        // Each item takes the button at its own index, so item i is shown by arr[i]. Buttons past
        // the end of the list keep their layout visibility and have no tag.
        if (votes != null && votes.size() > 0) {
            for (int i = 0; i < votes.size(); i++) {
                // Checks the first item so that a choice is already selected.
                if (i == 0) {
                    arr[i].setChecked(true);
                }
                arr[i].setText(votes.get(i).getITEM_NAME());
                arr[i].setTag(votes.get(i));
                arr[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
