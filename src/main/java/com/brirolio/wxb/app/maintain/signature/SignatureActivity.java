/*
 * Records the current user's signature on one row of a table chosen by the caller. The intent
 * supplies the table name under INTENT_DATA and the row UID under "uid". Pressing commit sends an
 * update that selects the row by UID and writes the signer's stored USER_ID, the current date and
 * an optional remark. A true status shows a success toast and closes the screen, while a network
 * failure shows a failure toast and keeps it open.
 */
package com.brirolio.wxb.app.maintain.signature;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {
    private EditText etRemark;
    /**
     * Defaults to 0 when the "uid" extra is missing.
     */
    private int uid;
    /**
     * Used as the target table name; it comes from the INTENT_DATA extra.
     */
    private String table;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initView();
        initData();
    }

    private void initData() {
        activityUtils = new ActivityUtils(this);
        Intent intent = getIntent();
        uid = intent.getIntExtra("uid", 0);
        table = intent.getStringExtra("INTENT_DATA");
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ImageView ivCommit = (ImageView) findViewById(R.id.iv_commit);
        ivCommit.setOnClickListener(this);

        etRemark = (EditText) findViewById(R.id.et_remark);
    }

    private void commit() {
        showProgressDialogMessage("正在签字...");
        Map<String, String> map = new HashMap<>();
        map.put("table", table);
        // Limits the update to the row whose UID matches the one passed in.
        map.put("W", "UID="+uid);
        // An empty remark adds no D[SIGNATURE_REMARK] entry to the request.
        if (!TextUtils.isEmpty(etRemark.getText().toString())) {
            map.put("D[SIGNATURE_REMARK]", etRemark.getText().toString());
        }
        // D[...] keys name the columns to write: the signing time from DateUtils and the signer's
        // locally stored USER_ID.
        map.put("D[SIGNATURE_TIME]", DateUtils.getInstance().getDate());
        map.put("D[SIGNATURE]", LMSaveInfo.getInstance().getString("USER_ID"));
        NetClient.getInstance().getApi(IMainTainApi.class)
                .signature(map)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The dialog closes before the result is checked; on an HTTP error or a
                        // false status the screen stays open and no toast appears.
                        dismissDialog();
                        if (response.isSuccessful()) {
                            Result body = response.body();
                            if (body.isStatus()) {
                                activityUtils.showToast("签字成功");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable throwable) {
                        dismissDialog();
                        activityUtils.showToast("签字失败！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.iv_commit:
                commit();
                break;
        }
    }
}
