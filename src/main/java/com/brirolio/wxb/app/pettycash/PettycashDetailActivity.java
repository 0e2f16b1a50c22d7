package com.brirolio.wxb.app.pettycash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.PettycashInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小额报销详情，有审核权限(模块23)的用户可批准或驳回未处理的申请
 */
public class PettycashDetailActivity extends BaseActivity {

    private EditText STATUS, AUDIT;
    private TableRow AUDIT_TAB;
    private LinearLayout btn_lin;
    private PettycashInfo info;
    private ProgressDialog pd;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petty_detail_layout);
        activityUtils = new ActivityUtils(this);
        info = (PettycashInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            activityUtils.showToast("数据出错");
            finish();
            return;
        }
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        STATUS = (EditText) findViewById(R.id.STATUS);
        AUDIT = (EditText) findViewById(R.id.AUDIT);
        AUDIT_TAB = (TableRow) findViewById(R.id.AUDIT_TAB);
        btn_lin = (LinearLayout) findViewById(R.id.btn_lin);
        ((EditText) findViewById(R.id.DEPARTMENT)).setText(info.getDEPT_MENT());
        ((EditText) findViewById(R.id.NAME)).setText(info.getUSER_NAME());
        ((EditText) findViewById(R.id.SEND_TIME)).setText(info.getDATE());
        ((EditText) findViewById(R.id.APPLY)).setText(info.getAMOUNT());
        ((EditText) findViewById(R.id.CONTENT)).setText(info.getCONTNET());
        AUDIT.setText(info.getAUDIT_NAME());
        AUDIT_TAB.setVisibility(TextUtils.isEmpty(info.getAUDIT_NAME()) ? View.GONE : View.VISIBLE);
        STATUS.setText(info.getSTATUS() == 1 ? "通过" : info.getSTATUS() == 2 ? "未通过" : "未处理");
        boolean canAudit = PermissionUtils.getInstance().getModuleIDs().contains("23");
        ((TextView) findViewById(R.id.title_txt)).setText(canAudit ? "小额报销审核" : "小额报销详情");
        btn_lin.setVisibility(info.getSTATUS() == 0 && canAudit ? View.VISIBLE : View.GONE);

        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("确认批准", 1);
            }
        });
        findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("确认驳回", 2);
            }
        });
    }

    private void confirm(String text, final int status) {
        View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view, null);
        String name = info.getUSER_NAME();
        ((TextView) view.findViewById(R.id.eq_ad_et)).setText(TextUtils.isEmpty(name) ? text + "报销申请" : text + "用户:" + name + "的报销申请");
        new AlertDialog.Builder(this).setTitle("确认提示").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updata(status);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void updata(final int status) {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("D[STATUS]", RequestBody.create(null, String.valueOf(status)));
        map.put("D[AUDIT_ID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        final String user_name = LMSaveInfo.getInstance().getString("USER_NAME");
        if (!TextUtils.isEmpty(user_name))
            map.put("D[AUDIT_NAME]", RequestBody.create(null, user_name));
        pd.show();
        NetClient.getInstance().getPettycashApi().updataPetty("ID=" + info.getID(), map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                pd.dismiss();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("提交成功");
                    Intent intent = new Intent();
                    intent.putExtra("data", 1);
                    intent.setAction("com.action.petty.refresh");
                    sendBroadcast(intent);
                    STATUS.setText(status == 1 ? "通过" : "未通过");
                    btn_lin.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(user_name)) {
                        AUDIT.setText(user_name);
                        AUDIT_TAB.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                pd.dismiss();
                activityUtils.showToast("提交失败");
            }
        });
    }
}
