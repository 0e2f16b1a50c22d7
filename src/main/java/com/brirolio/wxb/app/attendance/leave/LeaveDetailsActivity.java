/*
 * Shows one leave record passed in by Intent and, depending on the mode extra, lets the user
 * either cancel an allowed leave or, as approver, act on a pending request or a pending
 * cancellation. onCreate finds the views, then initData fills them from the record and sets the
 * title and submit button for the mode. showView runs last and shows or hides rows depending on
 * whether the record has a reject reason, a cancel status and a cancel time. A submit click builds
 * a fresh form map and sets actionLabel, then a confirmation dialog sends that map through
 * updateLeave. One shared callback reads actionLabel to pick its toast and the chat command sent
 * on success, then closes the screen.
 */
package com.brirolio.wxb.app.attendance.leave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, but only the back and submit views are registered, so onClick
 * handles just those two ids.
 */
public class LeaveDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 界面类型，取值为 CHECK、UNAPPROVAL、APPROVAL
     */
    private int mode;
    /**
     * Record taken from the Intent; every step reads it, including the callback, which needs
     * USER_ID and LEADER_ID to address its notice.
     */
    private AttendLeave leave;
    private TextView back;
    private TextView title;
    private TextView submit;
    private TextView name;
    private TextView type;
    private TextView approver;
    private TextView agent;
    private TextView loginTime;
    private TextView IP;
    private TextView startTime;
    private TextView endTime;
    private TextView reason;
    private TextView restatus;
    private TextView status;
    private TextView allow;
    private TextView sickTime;
    private TextView notAllow;
    private TextView handleTime;
    private TextView unallowReason;
    private ImageView iv_icon;
    private MyProgressDialog progressDialog;
    /**
     * Form fields for updateLeave. It is replaced with a new map on each submit click, then filled
     * partly in onClick and partly inside the dialogs, so the dialogs must send the same map that
     * onClick created.
     */
    private Map<String,String> map;
    /**
     * Set before any request is sent. The callback builds its toast from it and matches it by
     * exact string to pick the chat notice, so renaming a label here means changing the matching
     * branch in the callback too.
     */
    private String actionLabel;
    private ActivityUtils activityUtils;

    private LinearLayout ll_agent;
    private LinearLayout ll_sick;
    private LinearLayout ll_handle;
    private LinearLayout ll_ip;
    private LinearLayout ll_restatus;
    private LinearLayout ll_unapproval;

    /**
     * Values of the "status" Intent extra. CHECK offers the applicant a cancel button, UNAPPROVAL
     * offers the approver a submit button, and APPROVAL hides the submit button entirely.
     */
    public static final int CHECK = 1;
    public static final int UNAPPROVAL = 2;
    public static final int APPROVAL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);
        activityUtils = new ActivityUtils(this);
        initView();
    }

    private void initView(){
        back = (TextView) findViewById(R.id.tv_back);
        title = (TextView) findViewById(R.id.tv_title);
        submit = (TextView) findViewById(R.id.tv_submit);
        name = (TextView) findViewById(R.id.tv_name);
        type = (TextView) findViewById(R.id.tv_type);
        approver = (TextView) findViewById(R.id.tv_approver);
        agent = (TextView) findViewById(R.id.tv_agent);
        loginTime = (TextView) findViewById(R.id.tv_record_time);
        IP = (TextView) findViewById(R.id.tv_ip);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        sickTime = (TextView) findViewById(R.id.tv_sick_time);
        handleTime = (TextView) findViewById(R.id.tv_handle_time);
        allow = (TextView) findViewById(R.id.tv_allow);
        status = (TextView) findViewById(R.id.tv_status);
        restatus = (TextView) findViewById(R.id.tv_restatus);
        reason = (TextView) findViewById(R.id.tv_reason);
        notAllow = (TextView) findViewById(R.id.tv_unapp_reason);
        unallowReason = (TextView) findViewById(R.id.tv_approval_reason);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        ll_agent = (LinearLayout) findViewById(R.id.ll_agent);
        ll_sick = (LinearLayout) findViewById(R.id.ll_sick);
        ll_handle = (LinearLayout) findViewById(R.id.ll_handle);
        ll_ip = (LinearLayout) findViewById(R.id.ll_ip);
        ll_restatus = (LinearLayout) findViewById(R.id.ll_restatus);
        ll_unapproval = (LinearLayout) findViewById(R.id.ll_unapproval);

        // Hidden for every mode, and nothing later in this class shows them again.
        ll_agent.setVisibility(View.GONE);
        ll_ip.setVisibility(View.GONE);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Runs after every view is found, because initData, showView and getAllow all write to
        // these views.
        initData();
    }

    /**
     * Reads the mode and the record from the Intent. With no "status" extra, mode is -1, no
     * mode branch matches, and only the shared fields are filled in.
     */
    private void initData(){
        Intent intent = getIntent();
        mode = intent.getIntExtra("status",-1);
        leave = (AttendLeave) intent.getSerializableExtra("leave");

        // Falls back to the user id when the record has no name.
        if (TextUtils.isEmpty(leave.getUSER_NAME())){
            name.setText(leave.getUSER_ID());
        }else {
            name.setText(leave.getUSER_NAME());
        }

        type.setText(KaoQinUtil.getLeaveType(leave.getLEAVE_TYPE2()));
        approver.setText(leave.getLEADER_ID());

        startTime.setText(leave.getLEAVE_DATE1());
        endTime.setText(leave.getLEAVE_DATE2());

        loginTime.setText(leave.getRECORD_TIME());
        IP.setText(leave.getREGISTER_IP());
        // getAllow also sets the colour of the allow view, so it must run after initView has found
        // that view.
        allow.setText(getAllow(leave.getALLOW()));
        reason.setText(leave.getLEAVE_TYPE());

        // The default avatar is shown while loading, on failure and for an empty URI, and the
        // displayer rounds the corners with a 300-pixel radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar)
                .showImageOnLoading(R.drawable.icon_default_avatar)
                .displayer(new RoundedBitmapDisplayer(300))//设置为圆角图片
                .build();
        ImageLoader.getInstance().displayImage(leave.getAVATAR(), iv_icon, options);

        // ALLOW "1" is the code getAllow shows as allowed, so the cancel button appears only for
        // an allowed leave. ALLOW and HANDLE_TIME must be non-null here because equals is called
        // on them.
        if (mode == CHECK){ //请假详情，已批准时可以销假
            title.setText("请假详情");
            if (leave.getALLOW().equals("1")){
                submit.setVisibility(View.VISIBLE);
            }else {
                submit.setVisibility(View.GONE);
            }
            // A handle time of all zeros means the record has not been handled yet, so the
            // handle-time row is hidden.
            if (leave.getHANDLE_TIME().equals("0000-00-00 00:00:00")){
                ll_handle.setVisibility(View.GONE);
            }else {
                ll_handle.setVisibility(View.VISIBLE);
                handleTime.setText(leave.getHANDLE_TIME());
            }
            submit.setText("销假");
            notAllow.setVisibility(View.GONE);
        }else if (mode == APPROVAL){ //请假审批
            title.setText("请假审批详情");
            submit.setVisibility(View.GONE);
            ll_handle.setVisibility(View.GONE);
            ll_sick.setVisibility(View.GONE);
        } else if (mode == UNAPPROVAL){ //请假未审批
            title.setText("请假审批");
            submit.setVisibility(View.VISIBLE);
            submit.setText("审批");
            ll_unapproval.setVisibility(View.GONE);
            reason.setText(leave.getLEAVE_TYPE());
            ll_handle.setVisibility(View.GONE);
            ll_sick.setVisibility(View.GONE);
        }

        // Runs last, so its choices for the reject-reason rows and the cancel-time row override
        // the ones set above. For example, a record with a real cancel time shows ll_sick even in
        // APPROVAL mode.
        showView();
    }

    private void showView(){
        //是否有请假不被允许的原因，有则显示
        if (TextUtils.isEmpty(leave.getREASON())){
            notAllow.setVisibility(View.GONE);
            ll_unapproval.setVisibility(View.GONE);
        }else {
            notAllow.setVisibility(View.VISIBLE);
            ll_unapproval.setVisibility(View.VISIBLE);
            unallowReason.setText(leave.getREASON());
        }
        //有销假状态则显示
        if (TextUtils.isEmpty(leave.getSTATUS())){
            ll_restatus.setVisibility(View.GONE);
        }else {
            status.setText(KaoQinUtil.getStatus(leave.getSTATUS()));
            ll_restatus.setVisibility(View.VISIBLE);
        }
        //有销假时间则显示
        if (leave.getDESTROY_TIME().equals("0000-00-00 00:00:00")){
            ll_sick.setVisibility(View.GONE);
        }else {
            ll_sick.setVisibility(View.VISIBLE);
            sickTime.setText(leave.getDESTROY_TIME());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                // A new map on each click, so fields from an earlier attempt that was backed out
                // of are not sent again.
                map = new HashMap<>();
                if (mode == CHECK){ //销假
                    actionLabel = "销假";
                    // The same date string is both the cancel time sent to the server and the time
                    // shown in the dialog, so the user confirms exactly the value that goes out.
                    String time = DateUtils.getInstance().getDate();
                    map.put("D[DESTROY_TIME]", time);
                    map.put("D[STATUS]", "1");
                    // ALLOW "3" is the code getAllow shows as 申请销假, and on success the callback
                    // notifies the approver rather than the applicant.
                    map.put("D[ALLOW]", "3");
                    dialog("是否确定销假","销假时间: ","正在销假，请稍后...",time);
                }else if (mode == UNAPPROVAL){ //审批
                    // An empty STATUS means no cancel is pending, so this is the first decision on
                    // the leave. Otherwise the approver is confirming a cancel, and the dialog
                    // shows the applicant's stored cancel time.
                    if (TextUtils.isEmpty(leave.getSTATUS())){
                        actionLabel = "批准请假";
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Tapping outside closes this dialog without sending anything and without
                        // calling either button handler.
                        builder.setCancelable(true);
                        builder.setTitle("请假申请是否确认通过");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Approval sends only ALLOW "1"; unlike the reject path, no reason
                                // or leader id is added.
                                map.put("D[ALLOW]", "1");
                                String leaveid = "LEAVE_ID=" + leave.getLEAVE_ID();
                                // progressDialog is created right before each request because the
                                // shared callback hides whatever dialog this field holds when the
                                // reply arrives.
                                progressDialog = new MyProgressDialog(LeaveDetailsActivity.this);
                                progressDialog.showProgress("正在批准请假，请稍后...");
                                NetClient.getInstance().getSignInApi().updateLeave(map, leaveid).enqueue(callback);
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // actionLabel is set before the reason dialog opens, so the callback
                                // reports the rejection even though the request starts from
                                // notAllow().
                                actionLabel = "不批准请假";
                                notAllow();
                            }
                        });
                        builder.create().show();
                    }else {
                        actionLabel = "批准销假";
                        // Only STATUS "2" goes into the map for this action.
                        map.put("D[STATUS]", "2");
                        dialog("是否确认销假","销假时间: ","正在批准，请稍后...",leave.getDESTROY_TIME());
                    }
                }
                break;
        }
    }

    /**
     * Asks for the rejection reason in a custom dialog and sends the rejection only once the
     * reason is non-empty. An empty reason shows a toast and leaves the dialog open, and cancel
     * sends nothing.
     */
    private void notAllow(){
        final Dialog builder = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_etidtext, null);
        TextView stitle = (TextView) view.findViewById(R.id.tv_title);
        // The layout's own title view is hidden because the Dialog's title is set instead.
        stitle.setVisibility(View.GONE);
        builder.setTitle("审批不通过的原因");

        final EditText contents = (EditText) view.findViewById(R.id.et_content);
        contents.setHint("审批不通过的原因...");
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);

        builder.setContentView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(contents.getText().toString())){
                    activityUtils.showToast("审批不通过的原因不能为空");
                }else {
                    builder.dismiss();
                    map.put("D[ALLOW]", "2");
                    map.put("D[REASON]", contents.getText().toString());
                    // The approver's own user id is read from the saved login info and sent as the
                    // leader id.
                    map.put("D[LEADER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
                    String leaveid = "LEAVE_ID=" + leave.getLEAVE_ID();
                    progressDialog = new MyProgressDialog(LeaveDetailsActivity.this);
                    progressDialog.showProgress("正在批准请假，请稍后...");
                    NetClient.getInstance().getSignInApi().updateLeave(map, leaveid).enqueue(callback);
                }
            }
        });

        builder.show();
    }

    /**
     * Confirmation dialog that sends the current map. The message text is message followed by
     * time. progressMessage is the progress text.
     */
    private void dialog(String title,String  message,final String  progressMessage,final String  time){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Taps outside the dialog are ignored, so the two buttons are the only way to close it.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message+time);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog = new MyProgressDialog(LeaveDetailsActivity.this);
                progressDialog.showProgress(progressMessage);
                String leaveid = "LEAVE_ID=" + leave.getLEAVE_ID();
                NetClient.getInstance().getSignInApi().updateLeave(map, leaveid).enqueue(callback);
            }
        });
        builder.create().show();
    }

    /**
     * Sends a Hyphenate CMD message to user_id. The action string goes into the body, and the
     * sender's saved name and the status text go in as attributes. Nothing here observes whether
     * the send succeeded.
     */
    private void notice(String user_id,String status,String action){
        //通过透传消息通知对方请假状态的变化
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody body = new EMCmdMessageBody(action);
        message.addBody(body);
        message.setTo(user_id);
        message.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        message.setAttribute("LEAVE_APPROVAL_STATUS",status);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Shared callback for every updateLeave call. It counts as success only if the HTTP call
     * succeeded and Result.isStatus() is true. Then it notifies the applicant (a cancel request
     * goes to the approver) and closes the screen. Any other outcome shows "<actionLabel>失败" and keeps the screen open.
     */
    private Callback<Result> callback = new Callback<Result>() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            // Hidden before any branching, so the spinner closes for both success and failure
            // replies.
            progressDialog.hideProgress();
            if (response.isSuccessful()){
                Result result = response.body();
                // A 2xx reply whose body reports a false status still falls through to the failure
                // toast.
                if (result.isStatus()){
                    activityUtils.showToast(actionLabel+"成功");
                    //聊天通知
                    if (actionLabel.equals("批准请假")) {
                        notice(leave.getUSER_ID(),"你的请假申请已经通过了","LEAVE_INFORM");
                    }else if (actionLabel.equals("不批准请假")) {
                        notice(leave.getUSER_ID(),"你的请假申请不给于通过，具体原因请点击查看","LEAVE_INFORM");
                    }else if (actionLabel.equals("销假")) {
                        notice(leave.getLEADER_ID(),"你有一条新的销假申请","SICK_LEAVE_APPROVAL");
                    }else if (actionLabel.equals("批准销假")) {
                        notice(leave.getUSER_ID(),"你的销假申请给于通过","LEAVE_INFORM");
                    }
                    // The screen is closed only on success, so after a failure the user stays here
                    // and can press submit again, which builds a new map.
                    finish();
                    return;
                }
            }
            activityUtils.showToast(actionLabel+"失败");
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            progressDialog.hideProgress();
            activityUtils.showToast(actionLabel+"失败");
        }
    };

    /**
     * Maps the ALLOW code to a label and, for codes 0 to 2, also sets the colour of the allow
     * view. For example, "2" gives 不允许 in the btn_logout_pressed colour, while "3" and unknown
     * codes leave the colour unchanged. allo must be non-null.
     */
    public String getAllow(String allo) {
        String  result ;
        if (allo.equals("0")) {
            allow.setTextColor(getResources().getColor(R.color.theme));
            result = "待审批";
        }else if (allo.equals("1")){
            allow.setTextColor(getResources().getColor(R.color.holo_green_light));
            result = "允许";
        }else if (allo.equals("2")){
            allow.setTextColor(getResources().getColor(R.color.btn_logout_pressed));
            result = "不允许";
        }else if (allo.equals("3")){
            result = "申请销假";
        }else {
            result = "未知";
        }
        return result;
    }
}
