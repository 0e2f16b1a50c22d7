package com.brirolio.wxb.app.approval;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加审批流程
 */
public class AddAprActivity extends BaseActivity implements View.OnClickListener {
    private static final int REPUEST_USER = 0X66;
    private ActivityUtils activityUtils;
    private EditText editText, explain;  //流程名称、补充说明
    private TextView department, tv_name, finish;
    private MGTCheckResult departmentInfo;
    private String[] names;
    private int position = -1;
    private String managers;  //审批人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apr);
        activityUtils = new ActivityUtils(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加审批流程");
        finish = (TextView) findViewById(R.id.tv_finish);
        finish.setText("完成");
        editText = (EditText) findViewById(R.id.edittext);
        explain = (EditText) findViewById(R.id.et_explain);
        department = (TextView) findViewById(R.id.tv_department);
        tv_name = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.ll_close).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        finish.setOnClickListener(this);
        department.setOnClickListener(this);
        findViewById(R.id.ll_department).setOnClickListener(this);
        findViewById(R.id.iv_icon).setOnClickListener(this);
        NetClient.getInstance().getUserApi().getDepartment().enqueue(new Callback<MGTCheckResult>() {
            @Override
            public void onResponse(Call<MGTCheckResult> call, Response<MGTCheckResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    departmentInfo = response.body();
                    names = new String[departmentInfo.getData().size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = departmentInfo.getData().get(i).getDEPT_NAME();
                    }
                } else {
                    activityUtils.showToast("获取部门失败");
                }
            }

            @Override
            public void onFailure(Call<MGTCheckResult> call, Throwable t) {
                activityUtils.showToast("获取部门失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_department:
            case R.id.ll_department:
                if (names != null) {
                    new AlertDialog.Builder(this).setSingleChoiceItems(names, position, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            position = which;
                            department.setText(names[which]);
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.iv_icon:
                Intent add = new Intent(this, AllUserActivity.class);
                add.putExtra("number", 0);
                startActivityForResult(add, REPUEST_USER);
                break;
            case R.id.tv_finish:
                submit();
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPUEST_USER && resultCode == AllUserActivity.RESULT_CODE && data != null) {
            List<UserInfo> users = (List<UserInfo>) data.getSerializableExtra("userInfos");
            if (users != null && users.size() > 0) {
                managers = users.get(0).getUSER_ID();
                tv_name.setText(users.get(0).getUSER_NAME());
            }
        }
    }

    private void submit() {
        String name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            activityUtils.showToast("请输入审批流程名称");
            return;
        }
        if (position < 0) {
            activityUtils.showToast("请选择部门");
            return;
        }
        if (TextUtils.isEmpty(managers)) {
            activityUtils.showToast("请选择审批人");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("D[MANAGER_NAME]", name);
        params.put("D[MANAGERS]", managers);
        params.put("D[DEPT_ID_STR]", departmentInfo.getData().get(position).getDEPT_ID());
        params.put("D[MANAGER_EXPLAIN]", explain.getText().toString().trim());
        params.put("D[AGENT_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        params.put("D[MANAGER_TIME]", DateUtils.getInstance().getDate());
        params.put("D[ISDELETE]", "0");
        NetClient.getInstance().getApprovalApi().insert(params).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("添加成功");
                    setResult(102, new Intent().putExtra("data", true));
                    finish();
                } else {
                    activityUtils.showToast("添加失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                activityUtils.showToast("添加失败");
            }
        });
    }
}
