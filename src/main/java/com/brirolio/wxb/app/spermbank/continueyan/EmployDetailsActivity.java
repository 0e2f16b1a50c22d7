/*
 * Shows one hiring record fetched by id. onCreate binds the views first, then reads the "uid"
 * extra and queries with a single "W" entry of the form UID=<uid>. The first row of the returned
 * list fills the labels. A failure or an empty result only hides the progress dialog, so the
 * labels stay as the layout defines them.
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

/**
 * 雇人详情
 */
public class EmployDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName, tvCity, tvAge, tvBudget, tvPhone, tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_details);
        // initView must run before initData, because the response callback writes into the fields
        // bound there.
        initView();
        initData();
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvBudget = (TextView) findViewById(R.id.tv_budget);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        // Without a "uid" extra the id defaults to 0, and the query is still sent as "UID=0".
        int uid = getIntent().getIntExtra("uid", 0);
        findEmploy(uid);
    }

    private void findEmploy(int uid) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.showProgress("正在加载数据...");
        Map<String, String> map = new HashMap<>();
        map.put("W", "UID=" + uid);
        Call<BaoMaEmployResult> call = NetClient.getInstance().getApi(IBaoMaApi.class).findEmploy(map);
        call.enqueue(new Callback<BaoMaEmployResult>() {
            @Override
            public void onResponse(Call<BaoMaEmployResult> call, Response<BaoMaEmployResult> response) {
                progressDialog.hideProgress();
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Only the first element is used even if several rows match; a null or empty
                    // list leaves the screen unfilled.
                    List<BaoMaEmployResult.DataBean> list = response.body().getData();
                    if (list != null && !list.isEmpty()) {
                        setDataText(list.get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaoMaEmployResult> call, Throwable throwable) {
                progressDialog.hideProgress();
            }
        });
    }

    private void setDataText(BaoMaEmployResult.DataBean data) {
        tvName.setText(data.getNAME());
        // The age is shown with a fixed suffix appended to the raw value, so 30 becomes "30岁之下".
        tvAge.setText(data.getAGE() + "岁之下");
        tvCity.setText(data.getCITY());
        tvBudget.setText(data.getBUDGET());
        tvPhone.setText(data.getPHONE());
        // The remark view is set to GONE when the value is empty, so it takes no space instead of
        // showing a blank line.
        if (!TextUtils.isEmpty(data.getREMARK())) {
            tvRemark.setText(data.getREMARK());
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
