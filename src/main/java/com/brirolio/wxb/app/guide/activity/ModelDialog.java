package com.brirolio.wxb.app.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 为订单(ORDER_ID)追加一条产品信息
 */
public class ModelDialog extends BaseActivity {

    private static final int[] IDS = {R.id.et_product_name, R.id.et_specification, R.id.et_measure, R.id.et_number,
            R.id.et_price, R.id.et_remark};
    private static final String[] COLUMNS = {"PRODUCT_NAME", "SPECIFICATION", "MEASURE", "NUMBER", "PRICE", "REMARK"};
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_dialog);
        activityUtils = new ActivityUtils(this);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        HashMap<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < IDS.length; i++) {
            String value = ((EditText) findViewById(IDS[i])).getText().toString().trim();
            if (i < 5 && (TextUtils.isEmpty(value) || i > 2 && ".".equals(value))) {
                activityUtils.showToast("请填写" + ((EditText) findViewById(IDS[i])).getHint());
                return;
            }
            map.put("D[" + COLUMNS[i] + "]", RequestBody.create(null, value));
        }
        // 合计 = 数量 × 单价，与已有产品行一样存放
        BigDecimal total = new BigDecimal(((EditText) findViewById(R.id.et_number)).getText().toString().trim())
                .multiply(new BigDecimal(((EditText) findViewById(R.id.et_price)).getText().toString().trim()));
        map.put("D[TOTAL]", RequestBody.create(null, total.stripTrailingZeros().toPlainString()));
        map.put("D[ORDER_ID]", RequestBody.create(null, getIntent().getStringExtra("ORDER_ID")));
        map.put("D[USER_ID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[CREATE_TIME]", RequestBody.create(null, DateUtils.getInstance().getDate()));
        showProgressDialogMessage(R.string.dl_waiting);
        NetClient.getInstance().getGuideApi().getProcureListcr(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("添加成功");
                    finish();
                } else {
                    activityUtils.showToast("添加失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("添加失败");
            }
        });
    }
}
