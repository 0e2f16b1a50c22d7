/*
 * Shows one CashadInfoResult record passed in as the "info" extra and lets its assigned auditor
 * approve or reject it. onCreate closes the screen with a toast if the extra is missing. Otherwise
 * initView fills the fields, turns the status code into a label and shows the two buttons only for
 * a pending record whose AUDIT_ID matches the stored USER_ID. Each button opens a confirmation
 * dialog whose positive button calls updata with "1" or "2". updata sends the new status and the
 * current user as auditor. On success it broadcasts com.action.cashad.refresh and updates the
 * labels here without reloading.
 */
package com.brirolio.wxb.app.pettycash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.CashadInfoResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class CasgadDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText named, statused,timed, momeyed,audited,contented;
    private Button btnPost, btnCancle;
    private LinearLayout btn_lin;//按钮
    private ActivityUtils activityUtils;
    private TextView  black;
    private ProgressDialog pd;
    /**
     * Always non-null after onCreate returns normally; every later method reads it without a
     * check.
     */
    private CashadInfoResult.DataBean info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashaddetail_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        // Touches outside the progress dialog do not close it; only the request callbacks dismiss
        // it.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        Intent intent = getIntent();
        info = (CashadInfoResult.DataBean) intent.getSerializableExtra("info");
        if (info == null) {
            activityUtils.showToast("数据出错!");
            finish();
            // The return stops initView from running with a null record while the activity
            // finishes.
            return;
        }
        initView();
    }

    private void initView() {
        black = (TextView) findViewById(R.id.backTextView);
        named = (EditText) findViewById(R.id.NAME);
        timed = (EditText) findViewById(R.id.SEND_TIME);
        momeyed = (EditText) findViewById(R.id.APPLY);
        statused = (EditText) findViewById(R.id.STATUS);
        audited = (EditText) findViewById(R.id.AUDIT);
        contented = (EditText) findViewById(R.id.CONTENT);
        btn_lin = (LinearLayout) findViewById(R.id.btn_lin);
        btnPost = (Button) findViewById(R.id.btnPost);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        btnPost.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        named.setText(info.getNAME());
        timed.setText(info.getDATE());
        momeyed.setText(info.getMONEY());
        audited.setText(info.getAUDIT_NAME());
        contented.setText(info.getCONTENT());
        String stat = "";
        String statusStr = info.getSTATUS();
        // The buttons start hidden; only a status of "0" together with a matching auditor shows
        // them. An unknown status leaves the label empty.
        btn_lin.setVisibility(View.GONE);
        //表审核状态 0 待审核 1 通过 2 未通过
        if ("0".equals(statusStr)) {
            stat = "待审核";
            String user_id = LMSaveInfo.getInstance().getString("USER_ID");
            //当前用户与审核人一致时可以审批
            if(user_id.equals(info.getAUDIT_ID())){
                btn_lin.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(statusStr)) {
            stat = "审核通过";
        } else if ("2".equals(statusStr)) {
            stat = "审核未通过";
        }
        statused.setText(stat);
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPost: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view, null);
                TextView eq_ad_et = (TextView) view.findViewById(R.id.eq_ad_et);
                String name = named.getText().toString();
                // With an empty name field, the dialog text leaves out the user's name.
                if(TextUtils.isEmpty(name)){
                    eq_ad_et.setText("确认批准借支申请");
                }else {
                    eq_ad_et.setText("确认批准用户:" + name + "的借支申请");
                }


                builder.setView(view);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // "1" is the approved status code, matching the label set on success.
                        updata("1");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }

            case R.id.btnCancle: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view, null);
                TextView eq_ad_et = (TextView) view.findViewById(R.id.eq_ad_et);
                String name = named.getText().toString();
                if(TextUtils.isEmpty(name)){
                    eq_ad_et.setText("确认驳回借支申请");
                }else {
                    eq_ad_et.setText("确认驳回用户:" + name + "的借支申请");
                }


                builder.setView(view);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // "2" is the rejected status code.
                        updata("2");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }

        }
    }

    private void updata(final String status){
        HashMap<String,String> map = new HashMap<>();
        map.put("D[STATUS]",status);
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        // The auditor is recorded as the current user, taken from stored USER_ID.
        map.put("D[AUDIT_ID]",user_id);
        pd.show();
        // The first argument is a condition built from the record ID, e.g. ID 15 gives "ID =
        // '15'", so only this record is updated.
        Call<Result> call = NetClient.getInstance().getCashadApi().updataCashad("ID = '" + info.getID()+"'",map);
        call.enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The progress dialog is dismissed first in every callback path, so it never stays
                // up after a reply.
                pd.dismiss();
                if(response.isSuccessful()){
                    Result result = response.body();
                    if(result.isStatus()){
                        activityUtils.showToast("提交成功");
                        Intent intent1=new Intent();
                        intent1.putExtra("data",1);
                        intent1.setAction("com.action.cashad.refresh");
                        // Other screens listening for this action can reload their lists; the
                        // extra "data" is always 1.
                        sendBroadcast(intent1);
                        if("1".equals(status)){//同意  拒绝
                            statused.setText("审核通过");
                        }else if("2".equals(status)){
                            statused.setText("审核未通过");
                        }
                        // The auditor label shows the stored USER_NAME instead of data fetched
                        // again from the server.
                        String user_name = LMSaveInfo.getInstance().getString("USER_NAME");
                        audited.setText(user_name);
                        // Hiding the buttons stops the same decision from being sent twice on this
                        // screen.
                        btn_lin.setVisibility(View.GONE);
                    }else{
                        activityUtils.showToast("提交失败!");
                    }
                }else{
                    activityUtils.showToast("提交失败!");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.d("CasgadDetailActivity", "失败了，"+t.getMessage());
                pd.dismiss();
                activityUtils.showToast("提交失败!");
            }
        });
    }
}
