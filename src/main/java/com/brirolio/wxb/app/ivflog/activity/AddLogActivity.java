package com.brirolio.wxb.app.ivflog.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发表IVF日志
 */
public class AddLogActivity extends BaseActivity {

    private EditText et_content;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addlog_layout);
        activityUtils = new ActivityUtils(this);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activityUtils.showToast("请填写日志内容!");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        map.put("D[UID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[CONTENT]", RequestBody.create(null, content));
        map.put("D[CREATETIME]", RequestBody.create(null, String.valueOf(System.currentTimeMillis())));
        showProgressDialogMessage(R.string.dl_waiting);
        NetClient.getInstance().getIVFLogApi().inserIVFLog(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("发表成功");
                    finish();
                } else {
                    activityUtils.showToast("发表失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("发表失败");
            }
        });
    }
}
