/*
 * Shows one business-trip record and, in approval mode, lets the current user approve or reject
 * it. onCreate binds the views, fills the fields passed in the launching Intent, then fetches the
 * rest of the record: a single-table query when no agent id was passed, or a join on the user
 * table that also returns the agent's name. The record callback fills the remaining fields and,
 * for decided records, starts a second lookup for the approver's name. In approval mode a click
 * builds a confirmation dialog whose positive button sends the update, and a successful update
 * pushes a command message to the applicant before the screen closes.
 */
package com.brirolio.wxb.app.attendance.evection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.AttendEvection;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvecDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView name;
    private TextView address;
    private TextView startTime;
    private TextView endTime;
    private TextView registerTime;
    private TextView IP;
    private TextView allow;
    private TextView reason;
    private TextView agent, approver;
    private TextView title;
    private TextView days;
    private TextView unapproval;
    private TextView approval;
    private EditText unreason;
    /**
     * Request-parameter map shared by both queries and the update; each builder clears it first,
     * so keys from an earlier request are never sent along.
     */
    private Map<String, String> map;
    private ActivityUtils activityUtils;
    public static final int UNAPPROVAL = 2;
    public static final int ALL = 1;
    public static final int APPROVALED = 3;
    /**
     * Static, so every instance shares one mode. It is compared with ALL, UNAPPROVAL and
     * APPROVALED to decide whether the approve and reject buttons are active.
     */
    public static int state;
    private String agentid;
    private TextView makeTime, unallowView;
    private LinearLayout ll_reason_textview, ll_make_time;
    private String id;
    private MyProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    /**
     * Value written to ALLOW by update: "1" after an approve click, "2" after a confirmed reject.
     * The update callback also reads it to pick the notification text.
     */
    private String allowState;
    /**
     * Applicant id taken from the fetched record rather than the Intent; it is the recipient of
     * the notification sent after a decision.
     */
    private String user_id;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evection_details);
        initView();
        initData();
    }

    private void initView() {
        unreason = (EditText) findViewById(R.id.et_reason);
        name = (TextView) findViewById(R.id.tv_name);
        address = (TextView) findViewById(R.id.tv_address);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        registerTime = (TextView) findViewById(R.id.tv_register_time);
        IP = (TextView) findViewById(R.id.tv_ip);
        allow = (TextView) findViewById(R.id.tv_allow);
        reason = (TextView) findViewById(R.id.tv_reason);
        agent = (TextView) findViewById(R.id.tv_agent);
        unapproval = (TextView) findViewById(R.id.tv_unthrough);
        approval = (TextView) findViewById(R.id.tv_through);
        title = (TextView) findViewById(R.id.tv_title);
        approver = (TextView) findViewById(R.id.tv_approver);
        makeTime = (TextView) findViewById(R.id.tv_make_time);
        unallowView = (TextView) findViewById(R.id.tv_reason_textview);
        days = (TextView) findViewById(R.id.tv_long_time);
        ll_reason_textview = (LinearLayout) findViewById(R.id.ll_reason_textview);
        ll_make_time = (LinearLayout) findViewById(R.id.ll_make_time);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The spinner stays visible until evecCall answers, whether with a response or a failure.
        progressBar.setVisibility(View.VISIBLE);

        approval.setOnClickListener(this);
        unapproval.setOnClickListener(this);
        // The reason input stays hidden until the first reject click in approval mode reveals it.
        unreason.setVisibility(View.GONE);

    }

    private void initData() {
        map = new HashMap<String, String>();
        activityUtils = new ActivityUtils(this);
        progressDialog = new MyProgressDialog(this);

        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        id = intent.getStringExtra("id");
        // This local shadows the user_id field. It only serves as the fallback for the name
        // display; the field is filled later from the server record.
        String user_id = intent.getStringExtra("user_id");
        String start_time = intent.getStringExtra("start_time");
        String address = intent.getStringExtra("address");
        String reason = intent.getStringExtra("reason");

        agentid = intent.getStringExtra("agent");
        // In the view-only modes the reject button is emptied and kept as a close button (its
        // click calls finish), and the approve button is hidden. In approval mode both buttons
        // show and the decision-related views are hidden.
        if (state == APPROVALED || state == ALL) {
            unapproval.setBackgroundResource(R.drawable.black);
            unapproval.setText(null);
            approval.setVisibility(View.GONE);
            title.setText("出差详情");
        } else if (state == UNAPPROVAL) {
            approval.setVisibility(View.VISIBLE);
            unapproval.setVisibility(View.VISIBLE);
            ll_reason_textview.setVisibility(View.GONE);
            approver.setVisibility(View.GONE);
            ll_reason_textview.setVisibility(View.GONE);
        }

        startTime.setText(start_time);
        this.address.setText(address);
        // Falls back to the id when no display name was passed. For example, with NAME missing and
        // user_id "u1", the view shows "u1".
        if (name == null) {
            this.name.setText(user_id);
        } else {
            this.name.setText(name);
        }
        this.reason.setText(reason);

        // An agent id in the Intent selects the join query, so the agent's USER_NAME arrives with
        // the record. Both requests report to evecCall.
        if (TextUtils.isEmpty(agentid)) {
            getEvectionInfo();
        } else {
            getEvectionWithApproverInfo();
        }

    }


    @Override
    public void onClick(View v) {
        // A fresh builder per click in approval mode keeps titles and buttons from an earlier
        // click from carrying over.
        if (state == UNAPPROVAL) {
            builder = new AlertDialog.Builder(this);
        }
        switch (v.getId()) {
            case R.id.tv_through:
                allowState = "1";
                // Clearing the input means update will not send NOT_REASON for an approval,
                // because it only adds that key for non-blank text.
                unreason.getText().clear();
                builder.setTitle("是否确定批准出差");

                break;

            case R.id.tv_unthrough:
                if (state == UNAPPROVAL) {
                    // a rejection requires a reason
                    unreason.setVisibility(View.VISIBLE);
                    // The first click only reveals the empty input and returns with a toast. A
                    // later click, after text has been typed, goes on to the dialog.
                    if (!TextUtils.isEmpty(unreason.getText().toString().trim())) {
                        builder.setTitle("是否确定不批准出差");
                        allowState = "2";
                    } else {
                        activityUtils.showToast("请填写出差不批准的原因");
                        return;
                    }
                } else {
                    // Outside approval mode this button simply closes the screen.
                    finish();
                    return;
                }
                break;

        }
        // The dialog is built only in approval mode. The negative button just dismisses it; the
        // positive one shows the progress dialog before calling update, and callback hides it
        // later.
        if (state == UNAPPROVAL) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog.showProgress("正在提交审批...");
                    update();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
    }

    /**
     * 通过user_id寻找指定人
     */
    private void getApproval(String user) {
        // Builds a where-clause with the id in single quotes and sends it to the login endpoint.
        // Only the first user in the result is read, for its name or id.
        String where = "USER_ID='" + user + "'";
        NetClient.getInstance().getUserApi().login(where).enqueue(agentCall);
    }

    private Callback<LoginResult> agentCall = new Callback<LoginResult>() {

        @Override
        public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
            // Shows the USER_NAME of the first returned user, falling back to USER_ID when the
            // name is empty.
            if (response.isSuccessful()) {
                LoginResult result = response.body();
                if (result.isStatus()) {
                    if (TextUtils.isEmpty(result.getData().get(0).getUSER_NAME())) {
                        approver.setText(result.getData().get(0).getUSER_ID());
                    } else {
                        approver.setText(result.getData().get(0).getUSER_NAME());
                    }

                }
            }
        }

        // A failed lookup leaves the approver view as it was.
        @Override
        public void onFailure(Call<LoginResult> call, Throwable t) {

        }
    };

    private void getEvectionInfo() {
        map.clear();
        map.put("table", "attend_evection");
        // Selects one record by EVECTION_ID. F lists the wanted columns, separated by '|'.
        map.put("W", "EVECTION_ID=" + id);
        map.put("F", "EVECTION_DATE2" + "|" + "LEADER_ID" + "|" + "ALLOW" + "|" + "NOT_REASON" + "|" + "REGISTER_IP" + "|" + "HANDLE_TIME" + "|" + "AGENT" + "|" + "RECORD_TIME" + "|" + "EVEC_DAYS" + "|" + "USER_ID");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(evecCall);
    }

    private void getEvectionWithApproverInfo() {
        map.clear();
        // Same request as getEvectionInfo, but joined on AGENT = user.USER_ID. Columns are
        // qualified by table name, and user.USER_NAME is appended so the agent's name comes back
        // too.
        map.put("T", "two_table");
        map.put("ON", "attend_evection.AGENT=user.USER_ID");
        map.put("table", "attend_evection|user");
        map.put("W", "attend_evection.EVECTION_ID=" + id);
        map.put("F", "attend_evection.EVECTION_DATE2" + "|" + "attend_evection.LEADER_ID" + "|" + "attend_evection.ALLOW" + "|" + "attend_evection.NOT_REASON" + "|" + "attend_evection.REGISTER_IP" + "|" +
                "attend_evection.HANDLE_TIME" + "|" + "attend_evection.AGENT" + "|" + "attend_evection.RECORD_TIME" + "|" + "attend_evection.EVEC_DAYS" + "|" + "attend_evection.USER_ID" + "|" + "user.USER_NAME");
        NetClient.getInstance().getSignInApi().getEvectionInfo(map).enqueue(evecCall);
    }

    private Callback<EvectionResult> evecCall = new Callback<EvectionResult>() {
        @Override
        public void onResponse(Call<EvectionResult> call, Response<EvectionResult> response) {
            // Hidden first, so the spinner goes away whatever the response holds.
            progressBar.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                EvectionResult result = response.body();
                if (result.isStatus()) {
                    // Only the first row is used, since the query selects by a single EVECTION_ID.
                    AttendEvection evection = result.getData().get(0);
                    user_id = evection.getUSER_ID();
                    endTime.setText(evection.getEVECTIONDATE2());//结束时间
                    registerTime.setText(evection.getRECORDTIME());
                    days.setText(evection.getEVECDAYS());
                    allow.setText(KaoQinUtil.getAllow(evection.getALLOW()));
                    if (TextUtils.isEmpty(evection.getAGENT())) {
                        agent.setVisibility(View.GONE);
                    } else {
                        // USER_NAME is only filled by the join query; without it the raw agent id
                        // is shown.
                        if (TextUtils.isEmpty(evection.getUSER_NAME())) {
                            agent.setText(evection.getAGENT());
                        } else {
                            agent.setText(evection.getUSER_NAME());
                        }
                    }
                    makeTime.setText(evection.getHANDLETIME());
                    unallowView.setText(evection.getNOTREASON());
                    // Value "0" hides the approver, agent and reason rows and skips the approver
                    // lookup. Any other value triggers getApproval with LEADER_ID, and "1"
                    // additionally hides the rejection-reason row.
                    if (evection.getALLOW().equals("0")) {//待审批
                        ll_reason_textview.setVisibility(View.GONE);
                        approver.setVisibility(View.GONE);
                        ll_reason_textview.setVisibility(View.GONE);
                        agent.setVisibility(View.GONE);
                    } else {//已审批 or 不批准
                        if (evection.getALLOW().equals("1")) {
                            ll_reason_textview.setVisibility(View.GONE);
                        }
                        getApproval(evection.getLEADERID());
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<EvectionResult> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
        }
    };

    private void update() {
        map.clear();
        // Keys in D[...] carry column values to write, and W limits the update to this record.
        // ALLOW gets "1" or "2", HANDLE_TIME the current date from DateUtils, and LEADER_ID the
        // logged-in user's saved USER_ID.
        map.put("D[" + "ALLOW" + "]", allowState);
        map.put("D[" + "HANDLE_TIME" + "]", DateUtils.getInstance().getDate());
        map.put("W", "EVECTION_ID=" + id);
        map.put("D[" + "LEADER_ID" + "]", LMSaveInfo.getInstance().getString("USER_ID"));
        // NOT_REASON is sent only for non-blank text, which in practice means rejections, since
        // the approve click clears the input.
        if (!TextUtils.isEmpty(unreason.getText().toString().trim())) {
            map.put("D[" + "NOT_REASON" + "]", unreason.getText().toString().trim());
        }
        NetClient.getInstance().getSignInApi().updateEvection(map).enqueue(callback);
    }

    private Callback<Result> callback = new Callback<Result>() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            // Progress is hidden on every outcome. The screen closes only when the server reports
            // status true; otherwise a failure toast is shown and the screen stays open for
            // another attempt.
            progressDialog.hideProgress();
            if (response.isSuccessful()) {
                Result data = response.body();
                if (data.isStatus() == true) {
                    // "1" sends the approved text and any other value the rejected text. The
                    // recipient is the applicant id from the fetched record, not the Intent.
                    if (allowState.equals("1")) {
                        notice(user_id, "你的出差申请已经通过了", "EVECTION_INFORM");
                    } else {
                        notice(user_id, "你的出差申请不给于通过，具体原因请点击查看", "EVECTION_INFORM");
                    }
                    finish();
                } else {
                    activityUtils.showToast("审批提交失败");
                }


            } else {
                activityUtils.showToast("审批提交失败");
            }
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            progressDialog.hideProgress();
            activityUtils.showToast("审批提交失败");
        }
    };
    private void notice(String userName, String content, String cmdType) {
        // Sends a CMD message that carries no chat text. The action is cmdType and the recipient
        // is userName; the sender's saved USER_NAME and the content travel as attributes, with the
        // content under LEAVE_APPROVAL_STATUS.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody body = new EMCmdMessageBody(cmdType);
        cmdMsg.addBody(body);
        cmdMsg.setTo(userName);
        cmdMsg.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        cmdMsg.setAttribute("LEAVE_APPROVAL_STATUS", content);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);


    }
}
