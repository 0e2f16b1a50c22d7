package com.brirolio.wxb.app.vote;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改投票选项：清空的删除，改名的更新，新填的添加
 */
public class VoteEditActivity extends BaseActivity {
    private static final int MAX = 20;
    private EditText[] arr = new EditText[MAX];
    private LinearLayout[] arrline = new LinearLayout[MAX];
    private List<Vote_Item.DataBean> items;
    private ActivityUtils activityUtils;
    private int pending;
    private boolean failed;
    private String[] applied = new String[MAX];

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_submitre);
        activityUtils = new ActivityUtils(this);
        items = (List<Vote_Item.DataBean>) getIntent().getSerializableExtra("items");
        if (items == null || items.isEmpty()) {
            activityUtils.showToast("投票数据出错!");
            finish();
            return;
        }
        Resources res = getResources();
        for (int i = 0; i < MAX; i++) {
            final int index = i;
            arr[i] = (EditText) findViewById(res.getIdentifier("ed" + (i + 1), "id", getPackageName()));
            arrline[i] = (LinearLayout) findViewById(res.getIdentifier("line" + (i + 1), "id", getPackageName()));
            findViewById(res.getIdentifier("sub" + (i + 1), "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arr[index].setText("");
                    arrline[index].setVisibility(View.GONE);
                }
            });
            if (i < items.size()) {
                arr[i].setText(items.get(i).getITEM_NAME());
            }
            arrline[i].setVisibility(i < Math.max(2, items.size()) ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.imageadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LinearLayout line : arrline) {
                    if (line.getVisibility() == View.GONE) {
                        line.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.chose_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (pending > 0) return;
        List<String> names = new ArrayList<>();
        for (EditText ed : arr) {
            names.add(ed.getText().toString().trim());
        }
        int count = 0;
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) count++;
        }
        if (count <= 1) {
            activityUtils.showToast("请填写至少2项投票选项!");
            return;
        }
        String voteId = items.get(0).getVOTE_ID();
        List<Call<Result>> calls = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < MAX; i++) {
            String name = names.get(i);
            if (name.equals(applied[i])) continue;
            if (i < items.size()) {
                Vote_Item.DataBean item = items.get(i);
                if (TextUtils.isEmpty(name)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("W", "ITEM_ID=" + item.getITEM_ID());
                    calls.add(NetClient.getInstance().getVoteApi().deleteVoteItem(map));
                } else if (!name.equals(item.getITEM_NAME())) {
                    Map<String, RequestBody> map = new HashMap<>();
                    map.put("W", RequestBody.create(null, "ITEM_ID=" + item.getITEM_ID()));
                    map.put("D[ITEM_NAME]", RequestBody.create(null, name));
                    calls.add(NetClient.getInstance().getVoteApi().updateVoteItem(map));
                }
            } else if (!TextUtils.isEmpty(name)) {
                Map<String, RequestBody> map = new HashMap<>();
                map.put("D[VOTE_ID]", RequestBody.create(null, voteId));
                map.put("D[ITEM_NAME]", RequestBody.create(null, name));
                calls.add(NetClient.getInstance().getVoteApi().inserVoteItem2(map));
            }
            if (calls.size() > slots.size()) slots.add(i);
        }
        pending = calls.size();
        failed = false;
        if (pending == 0) {
            done();
        }
        for (int k = 0; k < calls.size(); k++) {
            final int slot = slots.get(k);
            final String value = names.get(slot);
            calls.get(k).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    boolean ok = response.isSuccessful() && response.body().isStatus();
                    if (ok) applied[slot] = value;
                    failed |= !ok;
                    if (--pending == 0) done();
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    failed = true;
                    if (--pending == 0) done();
                }
            });
        }
    }

    private void done() {
        if (failed) {
            activityUtils.showToast("提交失败!");
            return;
        }
        activityUtils.showToast("提交成功");
        Intent intent = new Intent();
        intent.putExtra("data", 1);
        intent.setAction("com.action.votelist.refresh");
        sendBroadcast(intent);
        finish();
    }
}
