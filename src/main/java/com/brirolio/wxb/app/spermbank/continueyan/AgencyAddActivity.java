/*
 * Form for adding an agency record. Each of the five field rows opens a dialog that writes its
 * text into the matching TextView. Submitting first checks the five fields in order. It then sends
 * them, plus the saved user id and the current send time, as "D[...]" entries to insertAgency. The
 * screen closes only when the server reports success.
 */
package com.brirolio.wxb.app.spermbank.continueyan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IBaoMaApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvName;
    private TextView tvCity;
    private TextView tvAge;
    private TextView tvBudget;
    private TextView tvPhone;
    private EditText etRemark;
    private Button btnSubmit;

    /**
     * Used only to show toasts here.
     */
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_add);
        activityUtils = new ActivityUtils(this);
        initView();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        LinearLayout llName = (LinearLayout) findViewById(R.id.ll_name);
        LinearLayout llCity = (LinearLayout) findViewById(R.id.ll_city);
        LinearLayout llAge = (LinearLayout) findViewById(R.id.ll_age);
        LinearLayout llBudget = (LinearLayout) findViewById(R.id.ll_budget);
        LinearLayout llPhone = (LinearLayout) findViewById(R.id.ll_phone);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvBudget = (TextView) findViewById(R.id.tv_budget);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        // The whole row is clickable, not only its text. All rows share onClick, which maps each
        // row to its TextView.
        llName.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llBudget.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed here are ignored.
        switch (v.getId()) {
        case R.id.btn_submit:
            insert();
            break;
        case R.id.tv_back:
            finish();
            break;
        case R.id.ll_name:
            showEditDialog(tvName);
            break;
        case R.id.ll_city:
            showEditDialog(tvCity);
            break;
        case R.id.ll_age:
            showEditDialog(tvAge);
            break;
        case R.id.ll_budget:
            showEditDialog(tvBudget);
            break;
        case R.id.ll_phone:
            showEditDialog(tvPhone);
            break;
        default:
            break;
        }
    }

    /**
     * 设置弹窗
     * @param textView
     */
    private void showEditDialog(final TextView textView) {
        // Each call builds a new dialog with an empty EditText, so the field's current value is
        // not prefilled.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        dialog.setView(editText);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input shows a toast and leaves the field unchanged. The positive button
                // closes the dialog either way.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    activityUtils.showToast("不能为空");
                } else {
                    textView.setText(editText.getText().toString());
                }
            }
        });

        dialog.create();
        dialog.show();
    }

    private void insert() {
        // Only the first empty field is reported, in display order, and nothing is sent. The
        // remark is optional.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            activityUtils.showToast("名称不能为空");
        } else if (TextUtils.isEmpty(tvCity.getText().toString())) {
            activityUtils.showToast("城市不能为空");
        } else if (TextUtils.isEmpty(tvAge.getText().toString())) {
            activityUtils.showToast("年龄限制不能为空");
        } else if (TextUtils.isEmpty(tvBudget.getText().toString())) {
            activityUtils.showToast("预算不能为空");
        } else if (TextUtils.isEmpty(tvPhone.getText().toString())) {
            activityUtils.showToast("联系电话不能为空");
        } else {
            // Both callbacks hide this dialog, so it stays up until the request either returns or
            // fails.
            final MyProgressDialog progressDialog = new MyProgressDialog(this);
            progressDialog.showProgress("正在上传数据...");

            Map<String, String> map = new HashMap<>();
            // The user id comes from the saved login info, and the send time comes from DateUtils.
            map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[SEND_TIME]", DateUtils.getInstance().getDate());
            map.put("D[NAME]", tvName.getText().toString());
            map.put("D[CITY]", tvCity.getText().toString());
            map.put("D[AGE]", tvAge.getText().toString());
            map.put("D[BUDGET]", tvBudget.getText().toString());
            map.put("D[PHONE]", tvPhone.getText().toString());
            // D[REMARK] is sent only when the remark is non-empty. Otherwise the key is left out.
            if (!TextUtils.isEmpty(etRemark.getText().toString())) {
                map.put("D[REMARK]", etRemark.getText().toString());
            }
            NetClient.getInstance().getApi(IBaoMaApi.class).insertAgency(map).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    progressDialog.hideProgress();
                    // The screen closes only when the HTTP call succeeds and the body's status is
                    // true. In every other case the user sees the same toast and stays on the form
                    // with the entries intact.
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            finish();
                        } else {
                            activityUtils.showToast("数据插入失败");
                        }
                    } else {
                        activityUtils.showToast("数据插入失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable throwable) {
                    // A network failure is reported with the same message as a rejected insert.
                    progressDialog.hideProgress();
                    activityUtils.showToast("数据插入失败");
                }
            });

        }
    }
}
