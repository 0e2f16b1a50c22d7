package com.brirolio.wxb.app.attendance.signtable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填表签到——添加本人某天的签到
 */
public class AddSignActivity extends BaseActivity implements View.OnClickListener {
    /** ATTENDANCE_TYPE 1-7，与签到表的符号一致 */
    static final String[] TYPES = {"√ 出勤", "☆ 外出", "＋ 出差", "○ 请假", "△ 加班", "# 补休", "◇ 休假"};
    protected String date;
    protected Spinner sp_type;
    protected EditText et_morning, et_afternoon, et_night, et_m_supplement, et_a_supplement, et_n_supplement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign);
        date = getIntent().getStringExtra(SignTableActivity.DATE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_date)).setText(date + "  星期" + DateUtils.getInstance().getWeekOfDate(date));
        sp_type = (Spinner) findViewById(R.id.sp_type);
        sp_type.setAdapter(new ArrayAdapter<>(this, R.layout.textview_center, TYPES));
        et_morning = (EditText) findViewById(R.id.et_morning);
        et_afternoon = (EditText) findViewById(R.id.et_afternoon);
        et_night = (EditText) findViewById(R.id.et_night);
        et_m_supplement = (EditText) findViewById(R.id.et_m_supplement);
        et_a_supplement = (EditText) findViewById(R.id.et_a_supplement);
        et_n_supplement = (EditText) findViewById(R.id.et_n_supplement);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(et_morning.getText()) && TextUtils.isEmpty(et_afternoon.getText()) && TextUtils.isEmpty(et_night.getText())) {
            Toast.makeText(this, "请填写签到时间", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaType plain = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("D[ATTENDANCE_TYPE]", RequestBody.create(plain, String.valueOf(sp_type.getSelectedItemPosition() + 1)));
        parts.put("D[MORNING]", RequestBody.create(plain, et_morning.getText().toString()));
        parts.put("D[AFTERNOON]", RequestBody.create(plain, et_afternoon.getText().toString()));
        parts.put("D[NIGHT]", RequestBody.create(plain, et_night.getText().toString()));
        parts.put("D[M_SUPPLEMENT]", RequestBody.create(plain, et_m_supplement.getText().toString()));
        parts.put("D[A_SUPPLEMENT]", RequestBody.create(plain, et_a_supplement.getText().toString()));
        parts.put("D[N_SUPPLEMENT]", RequestBody.create(plain, et_n_supplement.getText().toString()));
        showProgressDialogMessage("正在提交...");
        submit(parts, plain).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    Toast.makeText(AddSignActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AddSignActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                Toast.makeText(AddSignActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected Call<Result> submit(Map<String, RequestBody> parts, MediaType plain) {
        parts.put("D[USER_ID]", RequestBody.create(plain, LMSaveInfo.getInstance().getString("USER_ID")));
        parts.put("D[ATTENDANCE_DATE]", RequestBody.create(plain, date));
        parts.put("D[WEEK]", RequestBody.create(plain, "星期" + DateUtils.getInstance().getWeekOfDate(date)));
        parts.put("D[ENTRY_TIME]", RequestBody.create(plain, DateUtils.getInstance().getDate()));
        return NetClient.getInstance().getTableSignApi().insert(parts);
    }
}
