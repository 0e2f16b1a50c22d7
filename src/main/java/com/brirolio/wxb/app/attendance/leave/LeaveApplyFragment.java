/*
 * Collects a leave request (type, start date, half or whole day, reason and one approver), posts
 * it to the server and, on success, notifies the approver with a chat command message. When the
 * view is created the fragment starts fetching its department's attendance reference times. commit
 * needs those times, because setTime turns the chosen date and duration into start and end
 * timestamps from them. The approver list comes back through onActivityResult from
 * AllManagerActivity. Only its first entry is used, both in the request and for the notice sent
 * after a successful submit.
 */
package com.brirolio.wxb.app.attendance.leave;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.IPutils;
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
 * 请假申请
 */
public class LeaveApplyFragment extends Fragment implements View.OnClickListener {
    /**
     * These text views double as the form's state: the pickers write their choices into them, and
     * commit reads the values back from their text.
     */
    private TextView tv_type, startTime, tv_how_long;
    private TextView tv_name;
    private ImageView iv_person;
    private View view;
    private EditText reason;
    private Button submit;
    private ActivityUtils activityUtils;
    private DateTimePickDialogUtil dialogUtil;
    //四种请假类型
    private String[] leaveTypes;
    /**
     * setTime compares tv_how_long's text with days[0], days[1] and days[2] by position, so
     * reordering or renaming these labels changes which reference times are used.
     */
    private String[] days;
    /**
     * Matched in onActivityResult so that only the approver picker's result is handled.
     */
    private final int REQUEST_CODE = 0X1c5;
    /**
     * Approvers returned by the picker. It is null until one is picked, and commit refuses to
     * submit while it is null or empty.
     */
    private List<UserInfo> list;
    /**
     * Stays null until getDeptTime succeeds; setTime dereferences it, so commit checks it before
     * building the request.
     */
    private DeptTimeResult.DeptTime deptTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_apply, container, false);
        activityUtils = new ActivityUtils(getActivity());
        initView();
        return view;
    }

    private void initView() {
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_how_long = (TextView) view.findViewById(R.id.tv_how_long);
        reason = (EditText) view.findViewById(R.id.et_reason);
        submit = (Button) view.findViewById(R.id.btn_submit);
        startTime = (TextView) view.findViewById(R.id.tv_start_time);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_person = (ImageView) view.findViewById(R.id.iv_person);
        submit.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        startTime.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_how_long.setOnClickListener(this);
        initData();

    }

    /**
     * 数据初始化
     */
    private void initData() {
        days = new String[]{"上午（半天）", "下午（半天）", "一天"};
        leaveTypes = new String[]{"事假", "病假", "年假", "其他"};
        // The fetch starts as soon as the form is built, so the times are usually ready by the
        // time the user taps submit.
        getDeptTime();
    }

    /**
     * Joins department with attend_config on DUTY_TYPE, filtered by the stored DEPT_ID. A failure
     * leaves deptTime null, and commit then asks for this request again.
     */
    private void getDeptTime() {
        Map<String, String> map = new HashMap<>();
        map.put("table", "department|attend_config");
        map.put("T", "two_table");
        map.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        map.put("W", "department.DEPT_ID=" + LMSaveInfo.getInstance().getInt("DEPT_ID"));
        NetClient.getInstance().getSignInApi().deptTime(map).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    DeptTimeResult deptTimeResult = response.body();
                    if (deptTimeResult.isStatus()) {
                        // Only the first returned row is kept.
                        deptTime = deptTimeResult.getData().get(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交按钮
            case R.id.btn_submit:
                commit();
                break;
            //请假类型
            case R.id.tv_type:
                showPopWindows(leaveTypes, tv_type);
                break;
            //请假开始时间
            case R.id.tv_start_time:
                // The picker is created lazily on the first tap and reused for later taps.
                if (dialogUtil == null) {
                    dialogUtil = new DateTimePickDialogUtil(getActivity(), null);
                }
                // The picked date is written into startTime, and setTime later prefixes that text
                // to each reference time.
                dialogUtil.datePicKDialog(startTime, null, DateUtils.getInstance().getDate3());
                break;
            //添加审批员
            case R.id.iv_person:
                Intent intent = new Intent(getActivity(),AllManagerActivity.class);
                intent.putExtra("number", 0);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            //请假天数
            case R.id.tv_how_long:
                showPopWindows(days, tv_how_long);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when they come from the approver picker and carry its
        // RESULT_CODE. Any other result leaves the previous list in place.
        if (requestCode == REQUEST_CODE && resultCode == AllManagerActivity.RESULT_CODE) {
            list = (List<UserInfo>) data.getSerializableExtra("userInfos");
            // An empty list leaves the avatar and name unchanged. list is still replaced, so
            // commit will then reject the submission.
            if (list != null && list.size() > 0) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.icon_default_avatar)
                        .showImageForEmptyUri(R.drawable.icon_default_avatar)
                        .showImageOnLoading(R.drawable.icon_default_avatar)
                        .displayer(new RoundedBitmapDisplayer(100))
                        .build();
                // Shows the first approver's avatar with rounded corners. The default avatar is
                // used while loading, on failure, or when the URL is empty.
                ImageLoader.getInstance().displayImage(list.get(0).getAVATAR(), iv_person, options);
                tv_name.setText(list.get(0).getUSER_NAME());
            }
        }
    }


    /**
     * 请假申请提交
     */
    private void commit() {
        // Each check returns before any network call, so the user sees only the first missing
        // field's toast.
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            activityUtils.showToast("请选择请假类型");
            return;
        }
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            activityUtils.showToast("请选择起始时间");
            return;
        }
        if (TextUtils.isEmpty(tv_how_long.getText().toString())) {
            activityUtils.showToast("请选择天数");
            return;
        }
        if (TextUtils.isEmpty(reason.getText().toString())) {
            activityUtils.showToast("请填写请假原因");
            return;
        }
        if (list == null || !(list.size() > 0)) {
            activityUtils.showToast("请选择审批员");
            return;
        }
        // When the times never arrived, the fetch is restarted and the user has to tap submit
        // again after it completes.
        if (deptTime == null) {
            activityUtils.showToast("部门考勤时间获取失败，请稍后重试");
            getDeptTime();
            return;
        }
        final MyProgressDialog p = new MyProgressDialog(getContext());
        p.showProgress("正在提交请假申请...");
        Map<String, String> map = new HashMap<>();
        map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[LEAVE_TYPE]", reason.getText().toString());
        // The type label is converted to its numeric code, e.g. "病假" is sent as "2".
        map.put("D[LEAVE_TYPE2]", getType(tv_type.getText().toString()));
        map.put("D[RECORD_TIME]", DateUtils.getInstance().getDate());
        map.put("D[REGISTER_IP]", IPutils.getHostIP());
        map.put("D[LEADER_ID]", list.get(0).getUSER_ID());
        map.put("D[ALLOW]", "0");
        // Adds the LEAVE_DATE1 and LEAVE_DATE2 keys from the duration choice. This must come after
        // the deptTime check above.
        setTime(map);

        Call<Result> call = NetClient.getInstance().getSignInApi().leave(map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The progress dialog is dismissed on every outcome before the result is examined.
                p.dismiss();
                if (response.isSuccessful()) {
                    Result result = response.body();
                    // Success requires both a successful HTTP response and a body whose status is
                    // true. Everything else falls through to the failure toast.
                    if (result.isStatus()) {
                        notice();
                        activityUtils.showToast("请假申请提交成功");
                        // Clears type, date, duration and reason but keeps the selected approver.
                        clearText();
                        return;
                    }
                }
                activityUtils.showToast("请假申请提交失败");
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                p.dismiss();
                activityUtils.showToast("请假申请提交失败");
            }
        });

    }

    /**
     * 单选列表弹窗，选中项写入textView
     */
    private void showPopWindows(final String[] data, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(data, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(data[which]);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams p = builder.create()
                .getWindow().getAttributes();
        p.width = (int) (activityUtils.getScreenWidth() * 0.5);
        p.height = (int) (activityUtils.getScreenHeight() * 0.5);
        builder.create().getWindow().setAttributes(p);
        builder.show();

    }

    /**
     * 获取请假类型0:未知,1:事假,2:病假,3:年假,9:其他
     */
    private String getType(String stype) {
        // Any text other than the four known labels maps to "0".
        return stype.equals("事假") ? "1" : stype.equals("病假") ? "2" : stype.equals("年假") ? "3" : stype.equals("其他") ? "9" : "0";
    }

    /**
     * 设置请假开始结束时间
     */
    public void setTime(Map<String, String> map) {
        if (days[0].equals(tv_how_long.getText().toString())) {
            map.put("D[LEAVE_DATE1]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME1());
            map.put("D[LEAVE_DATE2]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME2());
        } else if (days[1].equals(tv_how_long.getText().toString())) {
            map.put("D[LEAVE_DATE1]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME3());
            map.put("D[LEAVE_DATE2]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME4());
        } else if (days[2].equals(tv_how_long.getText().toString())) {
            map.put("D[LEAVE_DATE1]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME1());
            map.put("D[LEAVE_DATE2]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME4());
        }
    }

    private void clearText() {
        tv_type.setText(null);
        startTime.setText(null);
        tv_how_long.setText(null);
        reason.setText(null);
    }

    /**
     * Sends a CMD message with action LEAVE_APPROVAL to the first approver's user id, carrying the
     * applicant's stored USER_NAME as an attribute. The send outcome is not checked here.
     */
    private void notice() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("LEAVE_APPROVAL"));
        message.setTo(list.get(0).getUSER_ID());
        message.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
