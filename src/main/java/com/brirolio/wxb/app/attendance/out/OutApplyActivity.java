/*
 * Collects an outing request: a reason, a start and end time from time pickers, and an approver
 * chosen on AllManagerActivity. validateAndApply checks the fields in a fixed order and only then
 * calls apply. apply posts the record as D[...] fields. On a successful response it sends a
 * Hyphenate CMD message to the approver and closes the screen. The approver list returned by the
 * picker is the state shared between onActivityResult, validation, apply and notice; only its
 * first entry is used.
 */
package com.brirolio.wxb.app.attendance.out;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.leave.AllManagerActivity;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.IPutils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外出申请界面
 */
public class OutApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancle, tv_confirm, tv_start_time, tv_end_time, tv_name;
    private EditText reason;
    private ActivityUtils activityUtils;
    private ImageView iv_person;
    /**
     * Sent with the approver picker request; onActivityResult only accepts a result carrying this
     * code.
     */
    private final int REQUEST_CODE = 453;
    private RadioGroup rg;
    /**
     * Stays null until the approver picker returns. Only element 0 is used, as LEADER_ID and as
     * the recipient of the notice.
     */
    private List<UserInfo> list;
    private boolean commit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_out);
        activityUtils = new ActivityUtils(this);
        initView();
    }

    private void initView() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        reason = (EditText) findViewById(R.id.et_reason);
        tv_name = (TextView) findViewById(R.id.tv_name);

        iv_person = (ImageView) findViewById(R.id.iv_person);
        iv_person.setOnClickListener(this);

        tv_cancle.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                validateAndApply();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_start_time:
                // A new picker is built on every tap. Its listener writes the chosen value, or
                // clears it on cancel, in tv_start_time.
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(this, null);
                dateTimePickDialogUtil.timePicKDialog(tv_start_time);
                dateTimePickDialogUtil.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
                    @Override
                    public void confirm(String s) {
                        // The picked time is prefixed with DateUtils.getDate3() and a space, and
                        // ":00" is appended, so a pick of 09:30 becomes the getDate3 value
                        // followed by " 09:30:00".
                        tv_start_time.setText(DateUtils.getInstance().getDate3() + " " + s + ":00");
                    }

                    @Override
                    public void cancel() {
                        // Cancelling clears the field, so validation blocks submission until a
                        // time is picked again.
                        tv_start_time.setText("");
                    }
                });
                break;
            case R.id.tv_end_time:
                DateTimePickDialogUtil dateTimePickDialogUtil1 = new DateTimePickDialogUtil(this, null);
                dateTimePickDialogUtil1.timePicKDialog(tv_end_time);
                dateTimePickDialogUtil1.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
                    @Override
                    public void confirm(String s) {
                        // Built in the same way as the start time, so both strings share one
                        // format for KaoQinUtil.compareDate.
                        tv_end_time.setText(DateUtils.getInstance().getDate3() + " " + s + ":00");
                    }

                    @Override
                    public void cancel() {
                        tv_end_time.setText("");
                    }
                });
                break;

            case R.id.iv_person: //选择审批人
                Intent i = new Intent(this, AllManagerActivity.class);
                i.putExtra("number", 0);
                startActivityForResult(i, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and AllManagerActivity.RESULT_CODE must match. Any other result,
        // including a plain back press, leaves list unchanged.
        if (requestCode == REQUEST_CODE && resultCode == AllManagerActivity.RESULT_CODE) {
            list = (List<UserInfo>) data.getSerializableExtra("userInfos");
            // list has already been replaced at this point, so a null or empty selection makes
            // validation ask for an approver again. The avatar and name are only updated when at
            // least one user was chosen.
            if (list != null && list.size() > 0) {
                // The avatar is drawn with a rounded displayer of radius 100, and the default
                // avatar is used while loading, on an empty URI and on failure.
                DisplayImageOptions build = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.icon_default_avatar)
                        .showImageForEmptyUri(R.drawable.icon_default_avatar)
                        .showImageOnLoading(R.drawable.icon_default_avatar)
                        .displayer(new RoundedBitmapDisplayer(100)).build();
                ImageLoader.getInstance().displayImage(list.get(0).getAVATAR(), iv_person, build);
                tv_name.setText(list.get(0).getUSER_NAME());
            }
        }
    }

    private void validateAndApply() {
        // The checks run in order and only the first failing one shows a toast. apply runs only
        // after all of them pass.
        if (TextUtils.isEmpty(reason.getText().toString())) {
            activityUtils.showToast("外出原因不能为空");
        } else if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            activityUtils.showToast("请选择外出开始时间");
        } else if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
            activityUtils.showToast("请选择外出结束时间");
        } else if (!KaoQinUtil.compareDate(tv_start_time.getText().toString(), tv_end_time.getText().toString())) {
            activityUtils.showToast("外出开始时间必须大于外出结束时间");
        } else if (!(list != null && list.size() > 0)) {
            activityUtils.showToast("请选择审批员");
        } else {
            apply();
        }
    }

    // 提交外出申请
    private void apply() {
        // The dialog is hidden in both callbacks, so every outcome of the request dismisses it.
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.showProgress("正在提交外出申请...");
        // Each D[...] key names a column of the new record. CREATE_DATE and SUBMIT_TIME are both
        // taken from DateUtils.getDate() at submit time.
        Map<String, String> map = new HashMap<>();
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));// 用户编号
        map.put("D[OUT_TYPE]", reason.getText().toString());// 外出事由类型
        map.put("D[CREATE_DATE]", DateUtils.getInstance().getDate());// 创建时间
        map.put("D[OUT_TIME1]", tv_start_time.getText().toString());// 外出开始时间
        map.put("D[OUT_TIME2]", tv_end_time.getText().toString());// 外出结束时间
        map.put("D[LEADER_ID]", list.get(0).getUSER_ID());// 审批人
        // A new request always starts with ALLOW and STATUS set to "0".
        map.put("D[ALLOW]", "0");// 是否同意
        map.put("D[STATUS]", "0");// 状态
        map.put("D[REGISTER_IP]", IPutils.getHostIP());// 登录的IP地址
        map.put("D[SUBMIT_TIME]", DateUtils.getInstance().getDate());// 提交时间
        NetClient.getInstance().getSignInApi().applyOut(map)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        progressDialog.hideProgress();
                        if (response.isSuccessful()) {
                            Result result = response.body();
                            // Success needs both an HTTP success and a true status in the body.
                            // Every other response falls through to the failure toast, and the
                            // screen stays open.
                            if (result.isStatus()) {
                                activityUtils.showToast("外出申请提交成功");
                                // The approver is notified only after the server accepts the
                                // record, and only then does the screen close.
                                notice(list.get(0).getUSER_ID());
                                finish();
                                return;
                            }
                        }
                        activityUtils.showToast("外出申请提交失败");

                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        progressDialog.hideProgress();
                        activityUtils.showToast("外出申请提交失败");
                    }
                });
    }

    private void notice(String USER_ID) {
        // Sends a CMD message with action OUT_APPROVAL, addressed to the approver's USER_ID as the
        // Hyphenate recipient. It carries the sender's stored USER_NAME as an attribute. The send
        // result is not observed here.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "OUT_APPROVAL";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        //设置消息body
        cmdMsg.addBody(cmdBody);
        //设置要发给谁
        cmdMsg.setTo(USER_ID);
        cmdMsg.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }
}
