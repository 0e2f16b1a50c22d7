package com.brirolio.wxb.app.approval;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择人员："number" 为 0 时点一人即返回，为 1 或不传时可多选后确定；结果码 1001，"userInfos" 为所选人员
 */
public class AllUserActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CODE = 1001;
    private ContactsAdapter adapter;
    private final List<UserInfo> users = new ArrayList<>();
    private final List<Boolean> selects = new ArrayList<>();
    private boolean multiple;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_user);
        activityUtils = new ActivityUtils(this);
        multiple = getIntent().getIntExtra("number", 1) == 1;
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
        confirm.setVisibility(multiple ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this, !multiple);
        adapter.setSelects(selects);
        adapter.setOnItemClickListener(new ContactsAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                if (!multiple) {
                    List<UserInfo> picked = new ArrayList<>();
                    picked.add(users.get(position));
                    finishWith(picked);
                    return;
                }
                selects.set(position, !selects.get(position));
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
        showProgressDialogMessage("正在加载...");
        loadUsers().enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()
                        && response.body().getData() != null) {
                    showUsers(response.body().getData());
                } else {
                    activityUtils.showToast("没有可选的人员");
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("没有可选的人员");
            }
        });
    }

    protected String getTitleText() {
        return "选择人员";
    }

    protected Call<LoginResult> loadUsers() {
        Map<String, String> map = new HashMap<>();
        map.put("F", "USER_ID|USER_NAME|AVATAR|DEPT_ID|SEX");
        return NetClient.getInstance().getUserApi().getAllUser(map);
    }

    @SuppressWarnings("unchecked")
    private void showUsers(List<UserInfo> data) {
        List<String> ids = new ArrayList<>();
        List<UserInfo> chosen = (List<UserInfo>) getIntent().getSerializableExtra("userInfos");
        if (chosen != null) {
            for (UserInfo u : chosen) {
                ids.add(u.getUSER_ID());
            }
        }
        List<String> seen = new ArrayList<>();
        for (UserInfo u : data) {
            if (seen.contains(u.getUSER_ID())) {
                continue;
            }
            seen.add(u.getUSER_ID());
            String name = TextUtils.isEmpty(u.getUSER_NAME()) ? u.getUSER_ID() : u.getUSER_NAME();
            String first = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            u.setLETTER(first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#");
            users.add(u);
        }
        Collections.sort(users, new PinyinComparator());
        for (UserInfo u : users) {
            selects.add(ids.contains(u.getUSER_ID()));
        }
        adapter.setUserInfos(users);
        adapter.notifyDataSetChanged();
    }

    private void finishWith(List<UserInfo> picked) {
        Intent intent = new Intent();
        intent.putExtra("userInfos", (Serializable) picked);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                List<UserInfo> picked = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    if (selects.get(i)) {
                        picked.add(users.get(i));
                    }
                }
                if (picked.isEmpty()) {
                    activityUtils.showToast("请选择人员");
                } else {
                    finishWith(picked);
                }
                break;
        }
    }
}
