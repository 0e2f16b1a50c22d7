/*
 * Shows one out-of-office record and lets the viewer either approve or reject it, or confirm the
 * person's return. The record is fetched again by its OUT_ID from the "outinfo" extra. The fetched
 * OutResult is kept in a field for the later write. The text on the action view tv_approval
 * chooses the mode: initData sets it, and onClick and update read it back to pick between a STATUS
 * write and an approval write. After a successful write, approval results are also pushed to the
 * applicant as a Hyphenate CMD message, and the screen finishes.
 */
package com.brirolio.wxb.app.attendance.out;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own clicks and handles only the back view and the action view tv_approval.
 */
public class OutDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ALL, APPROVALED and UNAPPROVAL are the values compared against the static status field to
     * decide whether the action view is offered.
     */
    public static final int ALL=1;
    public static final int APPROVALED=2;
    public static final int UNAPPROVAL=3;
    /**
     * Static and shared across instances, so whatever value is in place when the response arrives
     * applies to this screen; at 0 the action view is shown only for a record whose STATUS is 0.
     */
    public static int status=0;
    private ProgressBar progressBar;
    private TextView tv_user;
    private TextView tv_approver;
    private TextView tv_commit_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_make_time;
    private TextView tv_reason;
    private TextView tv_status;
    private TextView tv_approval_status;
    private TextView tv_approval_reason;
    private TextView tv_agenter;
    private TextView tv_approval;
    private TextView tv_agent_time;
    private TextView tv_title;
    private TextView tv_back;
    /**
     * Stays null until initData's request succeeds, yet update reads its first data entry for
     * OUT_ID and USER_ID.
     */
    private OutResult outResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_details);

        initView();
    }

    /**
     * Binds the views and registers clicks first, because initData's callback writes into these
     * fields.
     */
    private void initView() {
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        tv_user=(TextView)findViewById(R.id.tv_user);
        tv_approver=(TextView)findViewById(R.id.tv_approver);
        tv_approval=(TextView)findViewById(R.id.tv_approval);
        tv_agenter=(TextView)findViewById(R.id.tv_agenter);
        tv_agent_time=(TextView)findViewById(R.id.tv_agent_time);
        tv_commit_time=(TextView)findViewById(R.id.tv_commit_time);
        tv_start_time=(TextView)findViewById(R.id.tv_start_time);
        tv_end_time=(TextView)findViewById(R.id.tv_end_time);
        tv_make_time=(TextView)findViewById(R.id.tv_make_time);
        tv_reason=(TextView)findViewById(R.id.tv_reason);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_approval_status=(TextView)findViewById(R.id.tv_approval_status);
        tv_approval_reason=(TextView)findViewById(R.id.tv_approval_reason);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_back=(TextView)findViewById(R.id.tv_back) ;
        tv_back.setOnClickListener(this);
        tv_approval.setOnClickListener(this);


        initData();
    }

    /**
     * The request asks the "attend_out" table for a where-clause of OUT_ID=<id>, and only the
     * first entry of the returned data is ever read. The extra must hold an OutResult.OutInfo.
     */
    private void initData() {
        OutResult.OutInfo outInfo=(OutResult.OutInfo) getIntent().getSerializableExtra("outinfo");
        Map<String ,String>map=new HashMap<>();
        map.put("table","attend_out");
        map.put("W","OUT_ID="+outInfo.getOUTID());
        NetClient.getInstance().getSignInApi()
                .outInfo(map)
                .enqueue(new Callback<OutResult>() {
                    @Override
                    public void onResponse(Call<OutResult> call, Response<OutResult> response) {
                         // The progress bar is hidden before any check, so a failed or rejected
                         // response leaves the fields blank rather than loading forever.
                         progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()){
                            outResult=response.body();
                            if(outResult.isStatus()){
                                // Both ALL and APPROVALED hide the action view, and UNAPPROVAL
                                // shows it with its existing text. For example, status 0 with
                                // STATUS 0 relabels it as the confirm-return text, which later
                                // makes update write D[STATUS] instead of approval fields.
                                if(status==APPROVALED||status==ALL){
                                    tv_approval.setVisibility(View.GONE);
                                }else if(status==UNAPPROVAL){
                                    tv_approval.setVisibility(View.VISIBLE);
                                }else if(status==0&&outResult.getData().get(0).getSTATUS()==0){
                                    tv_approval.setText("确认归来");
                                    tv_approval.setVisibility(View.VISIBLE);
                                }
                                // The applicant falls back to the user id from the intent extra
                                // when that extra has no name.
                                if(TextUtils.isEmpty(outInfo.getUSER_NAME())){
                                    tv_user.setText(outInfo.getUSER_ID());
                                }else{
                                    tv_user.setText(outInfo.getUSER_NAME());
                                }
                                tv_agent_time.setText(outResult.getData().get(0).getCREATEDATE());
                                tv_commit_time.setText(outResult.getData().get(0).getSUBMITTIME());
                                tv_start_time.setText(outResult.getData().get(0).getOUTTIME1());
                                tv_end_time.setText(outResult.getData().get(0).getOUTTIME2());
                                tv_end_time.setText(outResult.getData().get(0).getOUTTIME2());
                                // The all-zero timestamp marks a record that has not been handled
                                // yet, so a placeholder is shown instead of that value.
                                if(outResult.getData().get(0).getHANDLETIME().equals("0000-00-00 00:00:00")){
                                    tv_make_time.setText("还没处理");
                                }else {
                                    tv_make_time.setText(outResult.getData().get(0).getHANDLETIME());
                                }
                                tv_reason.setText(outResult.getData().get(0).getOUTTYPE());
                                // Any STATUS other than 0 is displayed as returned.
                                tv_status.setText(outResult.getData().get(0).getSTATUS()==0?"未确认归来":"确认归来");
                                tv_approval_status.setText(KaoQinUtil.getAllow(outResult.getData().get(0).getALLOW()));
                                // Empty REASON, AGENT and LEADERID values get placeholder text
                                // rather than a blank line.
                                tv_approval_reason.setText(TextUtils.isEmpty(outResult.getData().get(0).getREASON())?"待审批":outResult.getData().get(0).getREASON());
                                tv_agenter.setText(TextUtils.isEmpty(outResult.getData().get(0).getAGENT())?"无":outResult.getData().get(0).getAGENT());
                                tv_approver.setText(TextUtils.isEmpty(outResult.getData().get(0).getLEADERID())?"无":outResult.getData().get(0).getLEADERID());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OutResult> call, Throwable t) {
                               progressBar.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_approval:
                // The click is routed by the view's label. The confirm-return label skips the
                // dialog and posts status 1 directly, and any other label opens the approve/reject
                // choice.
                if(tv_approval.getText().toString().equals("确认归来")){
                    update(1,null);
                }else
                approval();
                break;
        }
    }
    private void approval(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // Approval posts 1 with no reason, so no D[REASON] entry is sent.
        builder.setPositiveButton("审批通过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                update(1,null);
            }
        });
        // Rejection needs a second dialog that collects a reason, and it posts 2 only once that
        // text is non-empty.
        builder.setNegativeButton("审批不通过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final Dialog dialog1=new Dialog(OutDetailsActivity.this);
                View inflate = LayoutInflater.from(OutDetailsActivity.this).inflate(R.layout.dialog_etidtext, null);
                TextView title = (TextView) inflate.findViewById(R.id.tv_title);
                title.setVisibility(View.GONE);
                dialog1.setTitle("审批不通过原因");
                final EditText contents = (EditText) inflate.findViewById(R.id.et_content);
                contents.setHint("请输入审批不通过原因...");
                TextView cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
                TextView confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
                dialog1.setContentView(inflate);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reason keeps the dialog open and only shows a toast, so a
                        // rejection is never sent without a reason.
                        if (TextUtils.isEmpty(contents.getText().toString())) {
                            Toast.makeText(OutDetailsActivity.this, "请输入审批不通过原因", Toast.LENGTH_LONG).show();
                        } else {
                            dialog1.dismiss();
                            update(2,contents.getText().toString());
                        }
                    }
                });

                dialog1.show();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the update where-clause from the loaded record's OUT_ID. In confirm-return mode it
     * writes only D[STATUS]=statu. Otherwise it writes the approval result, the current user id as
     * leader, and the handling time. In both modes a non-empty reason is sent as D[REASON].
     */
    private void update(int statu,String reason){
        final MyProgressDialog progressDialog=new MyProgressDialog(this);
        // The label is read again here, so the progress text and the fields written match the mode
        // chosen in onClick.
        if(tv_approval.getText().toString().equals("确认归来")){
            progressDialog.showProgress("正在提交确认归来...");
        }else {
            progressDialog.showProgress("正在提交审批结果...");
        }

        Map<String,String> map=new HashMap<>();
        map.put("W","OUT_ID="+outResult.getData().get(0).getOUTID());
        if(tv_approval.getText().toString().equals("确认归来")) {
            map.put("D[STATUS]", statu + "");
        }else{
            // The key is spelled "D[AllOW]" exactly, and that string is what gets sent.
            map.put("D[AllOW]", statu + "");
            map.put("D[LEADER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[HANDLE_TIME]", DateUtils.getInstance().getDate());
        }
        if(!TextUtils.isEmpty(reason)){
            map.put("D[REASON]",reason);
        }

        NetClient.getInstance().getSignInApi()
                .updateOut(map)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        progressDialog.hideProgress();
                        if(response.isSuccessful()){
                            Result result=response.body();
                            if(result.isStatus()){
                                // A confirm-return success only shows a toast. An approval success
                                // also messages the applicant, with one text for statu 1 and
                                // another for any other value.
                                if(tv_approval.getText().toString().equals("确认归来")) {
                                    Toast.makeText(OutDetailsActivity.this, "已经确认归来", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(OutDetailsActivity.this, "审批成功", Toast.LENGTH_LONG).show();
                                    if(statu==1){
                                        notice(outResult.getData().get(0).getUSER_ID(),"你的外出申请已经通过了","OUT_INFORM");
                                    }else{
                                        notice(outResult.getData().get(0).getUSER_ID(),"你的外出申请不给于通过，具体原因请点击查看","OUT_INFORM");
                                    }
                                }

                                // When the screen was opened in UNAPPROVAL mode,
                                // OutHistroyActivity.flag is set to true before closing.
                                if(status==UNAPPROVAL){
                                    OutHistroyActivity.flag=true;
                                }

                                // The early return keeps the shared failure toast below for
                                // responses that are unsuccessful or report a false status.
                                finish();
                                return;
                            }
                        }
                        Toast.makeText(OutDetailsActivity.this, "审批失败", Toast.LENGTH_LONG).show();
                    }

                    // Network failures show a failure toast chosen by the current label, and the
                    // activity stays open.
                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        progressDialog.hideProgress();
                        if(tv_approval.getText().toString().equals("确认归来")) {
                            Toast.makeText(OutDetailsActivity.this, "确认归来失败", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(OutDetailsActivity.this, "审批失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends a CMD message, which carries an action string rather than chat text, to toUser_id. The
     * parameter named status is the notice text and hides the static status field inside this
     * method.
     */
    private void notice(String toUser_id, String status, String action) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The action argument becomes the command body, and callers always pass "OUT_INFORM".
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        message.addBody(cmdBody);
        message.setTo(toUser_id);
        // Attaches the sender's stored USER_NAME, and puts the notice text under
        // LEAVE_APPROVAL_STATUS even though this screen handles out records.
        message.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        message.setAttribute("LEAVE_APPROVAL_STATUS", status);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }


}
