/*
 * Shows one agency record. onCreate reads the "uid" int extra and queries findAgency with a "UID="
 * condition. It then fills the views from the first returned entry, while a progress dialog covers
 * the request.
 */
package com.brirolio.wxb.app.spermbank.continueyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.BaoMaEmployResult;
import com.brirolio.wxb.network.IBaoMaApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvName;
    private TextView tvCity;
    private TextView tvAge;
    private TextView tvBudget;
    private TextView tvPhone;
    private TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_details);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvBudget = (TextView) findViewById(R.id.tv_budget);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        // Reads the id as an int. When the extra is missing, the default 0 produces the query
        // "UID=0".
        int uid = getIntent().getIntExtra("uid", 0);
        findAgency(uid);
    }

    /**
     * 根据uid查看详情
     * @param uid
     */
    private void findAgency(int uid) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.showProgress("正在加载数据...");
        Map<String, String> map = new HashMap<>();
        // For example, uid 42 gives the condition "UID=42".
        map.put("W", "UID=" + uid);
        NetClient.getInstance().getApi(IBaoMaApi.class).findAgency(map).enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                progressDialog.hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        List<BaoMaEmployResult.DataBean> list = response.body().getData();
                        // Only the first entry is shown. A null or empty list leaves the layout's
                        // default texts.
                        if (list != null && !list.isEmpty()) {
                            setDataText(list.get(0));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                // A failure just hides the progress dialog, with no message and no retry.
                progressDialog.hideProgress();
            }
        });
    }

    private void setDataText(BaoMaEmployResult.DataBean dataBean) {
        tvName.setText(dataBean.getNAME());
        // The age is shown with a fixed suffix after the number.
        tvAge.setText(dataBean.getAGE() + "岁之下");
        tvCity.setText(dataBean.getCITY());
        tvBudget.setText(dataBean.getBUDGET());
        tvPhone.setText(dataBean.getPHONE());
        // The remark line is hidden when the remark is empty or null.
        if (!TextUtils.isEmpty(dataBean.getREMARK())) {
            tvRemark.setText(dataBean.getREMARK());
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        default:
            break;
        }
    }
}
