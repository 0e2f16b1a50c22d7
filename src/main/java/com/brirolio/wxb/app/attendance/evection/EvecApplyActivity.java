/*
 * Collects a business-trip application with a reason, destination, start date, number of days and
 * one approver, then inserts it on the server. onCreate fetches the department's attendance times
 * into deptTime. getContent needs those times to build the start and end timestamps and fetches
 * them again if they have not arrived. The approver comes back from AllManagerActivity through
 * onActivityResult, and the address comes back from the map screen the same way. After a
 * successful insert the form is cleared, a command message goes to the chosen approver, and the
 * activity finishes.
 */
package com.brirolio.wxb.app.attendance.evection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.PhotoAdapter;
import com.brirolio.wxb.app.attendance.leave.AllManagerActivity;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.IPutils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MapActivityUtils;
import com.brirolio.wxb.view.GridViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvecApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView cancel;
    private ImageView confirm;
    private TextView startTime;
    private TextView endTime;
    private Map<String, String> map;
    private EditText et_address;
    private EditText reason;
    /**
     * Built once, on the first tap of the end field, as the labels "1天" to "30天" for choosing the
     * trip length.
     */
    private String[] days;
    private ImageView iv_location;
    private ActivityUtils activityUtils;
    /**
     * Null until getDeptTime succeeds; getContent will not submit while it is null.
     */
    private DeptTimeResult.DeptTime deptTime;
    private ImageView iv_person;
    private TextView tv_name;
    /**
     * Marks the approver-picker result in onActivityResult.
     */
    private final int REQUEST_CODE=453;
    /**
     * Approvers returned by AllManagerActivity; only the first entry is shown, submitted and
     * notified.
     */
    private List<UserInfo> list;
    private PhotoAdapter adapter;
    private GridViewForScrollView gridView;
    private DateTimePickDialogUtil dateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evection_apply);
        initView();
        getDeptTime();
    }

    private void initView() {
        iv_location = (ImageView) findViewById(R.id.iv_location);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        title = (TextView) findViewById(R.id.tv_title);
        cancel = (TextView) findViewById(R.id.tv_back);
        confirm = (ImageView) findViewById(R.id.btn_submit);
        et_address = (EditText) findViewById(R.id.et_address);
        reason = (EditText) findViewById(R.id.et_reason);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        gridView = (GridViewForScrollView) findViewById(R.id.gridview);
        adapter = new PhotoAdapter(this);
        gridView.setAdapter(adapter);
        iv_person.setOnClickListener(this);
        cancel.setOnClickListener(this);
        endTime.setOnClickListener(this);
        startTime.setOnClickListener(this);
        confirm.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        activityUtils = new ActivityUtils(this);
        dateTime = new DateTimePickDialogUtil(this, null);
        map = new HashMap<>();
        dateTime.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
            @Override
            public void confirm(String str) {
                // When the picked date is not later than today's date from getDate3, startTime is
                // emptied and a toast warns the user.
                if (!DateUtils.getInstance().dateCompareLate(str, DateUtils.getInstance().getDate3())) {
                    startTime.setText("");
                    activityUtils.showToast("起始日期只能选择当天之后");
                }
            }

            @Override
            public void cancel() {

            }
        });
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void addPhoto(int max, long id) {

            }
        });
    }

    private void getDeptTime() {
        // Joins department to attend_config on DUTY_TYPE for the user's DEPT_ID, and keeps only
        // the first row returned.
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
            case R.id.btn_submit:
                getContent();
                break;

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_start_time:
                // Opens the date picker, which writes into startTime and starts on today's date.
                dateTime.datePicKDialog(startTime, null, DateUtils.getInstance().getDate3());
                break;

            case R.id.tv_end_time:
                if (days == null) {
                    days = new String[30];
                    for (int i = 0; i < days.length; i++) {
                        days[i] = (i + 1) + "天";
                    }
                }
                showPopWindows(days, endTime);
                break;
            case R.id.iv_person:
                Intent intent = new Intent(this, AllManagerActivity.class);
                // The picker's result returns to onActivityResult with REQUEST_CODE.
                intent.putExtra("number",0);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.iv_location://打开地图界面
                intent = new Intent(this, MapActivityUtils.class);
                // The map result is recognised by its result code alone, not by this request code.
                startActivityForResult(intent, 56);
                break;
        }
    }


    /**
     * 显示单选对话框，选中后写入对应的TextView
     *
     * @param data
     */
    private void showPopWindows(final String[] data, TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The first option is preselected. Choosing an option writes its label into textView, for
        // example "5天", and closes the dialog.
        builder.setSingleChoiceItems(data, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(data[which]);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        builder.show();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        // The dialog is sized to half the screen width and half the screen height.
        p.width = (int) (activityUtils.getScreenWidth() * 0.5);
        p.height = (int) (activityUtils.getScreenHeight() * 0.5);
        alertDialog.getWindow().setAttributes(p);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map branch is checked first and matches on resultCode only. The approver branch
        // needs both REQUEST_CODE and AllManagerActivity.RESULT_CODE.
        if (resultCode == MapActivityUtils.RESULTCODE) {
            String address = data.getStringExtra("address");
            et_address.setText(address);
        }else if(requestCode==REQUEST_CODE&&resultCode==AllManagerActivity.RESULT_CODE){
            // Replaces any earlier choice. The first approver's avatar is shown rounded, with the
            // default icon while loading, on failure or for an empty URI.
            list = (List<UserInfo>) data.getSerializableExtra("userInfos");
            if(list!=null&&list.size()>0){
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.icon_default_avatar)
                        .showImageForEmptyUri(R.drawable.icon_default_avatar)
                        .showImageOnLoading(R.drawable.icon_default_avatar)
                        .displayer(new RoundedBitmapDisplayer(100))
                        .build();
                ImageLoader.getInstance().displayImage(list.get(0).getAVATAR(),iv_person,options);
                tv_name.setText(list.get(0).getUSER_NAME());
            }
        }
    }

    /**
     * 获取控件里面的内容进行判断和封装
     */
    private void getContent() {
        // The checks run in order and stop at the first one that fails, each with its own toast.
        // The approver is checked last, in the final else.
        if (TextUtils.isEmpty(reason.getText().toString())) {
            activityUtils.showToast("请填写出差原因");
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            activityUtils.showToast("请填写出差地址");
        } else if (TextUtils.isEmpty(startTime.getText().toString())) {
            activityUtils.showToast("请选择出差起始日期");
        } else if (TextUtils.isEmpty(endTime.getText().toString())) {
            activityUtils.showToast("请选择出差天数");
        } else if (deptTime == null) {
            activityUtils.showToast("正在获取部门考勤时间，请稍后重试");
            // Starts another fetch so that a later tap on submit can succeed.
            getDeptTime();
        } else
        if(list!=null&&list.size()>0){
            map.clear();
            map.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[EVECTION_DEST]", et_address.getText().toString());
            // The start timestamp is the chosen date, a space, and the department's
            // REFERENCETIME1.
            map.put("D[EVECTION_DATE1]", startTime.getText().toString() + " " + deptTime.getREFERENCETIME1());
            // The date text must be in yyyy-MM-dd form, because characters 0-4, 5-7 and 8-10 are
            // parsed as year, month and day. For "3天" the number before "天" is 3, and 3 minus 1
            // gives 2 as the last argument to getEndTime.
            String s = startTime.getText().toString();
            String se = DateUtils.getInstance().getEndTime(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)), Integer.parseInt(s.substring(8, 10)),
                    (Integer.parseInt(endTime.getText().toString().substring(0,endTime.getText().toString().indexOf("天")))-1));
            // The end timestamp takes only the date part of getEndTime's result, before its first
            // space, and adds the department's REFERENCETIME4.
            map.put("D[EVECTION_DATE2]", se.split(" ")[0] + " " + deptTime.getREFERENCETIME4());
            map.put("D[REASON]", reason.getText().toString());
            map.put("D[ALLOW]", "0");
            map.put("D[REGISTER_IP]", IPutils.getHostIP());
            map.put("D[RECORD_TIME]", DateUtils.getInstance().getDate());
            // EVEC_DAYS stores the whole label, with the 天 suffix, not just the number.
            map.put("D[EVEC_DAYS]",endTime.getText().toString());
            // Submit and back are disabled while the insert runs, so it cannot be sent twice or
            // the screen closed. Both callbacks turn them back on.
            confirm.setEnabled(false);
            cancel.setEnabled(false);
            NetClient.getInstance().getSignInApi().insertEvection(map).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    confirm.setEnabled(true);
                    cancel.setEnabled(true);
                    if (response.isSuccessful()) {
                        Result result = response.body();
                        if (result.isStatus()) {
                            // On success the form is cleared, the approver is notified and the
                            // screen closes. The return skips the failure toast, which a false
                            // status or an HTTP error falls through to.
                            clear();
                            activityUtils.showToast("出差申请成功");
                            sendApproval(list.get(0).getUSER_ID());
                            finish();
                            return;
                        }
                    }
                    activityUtils.showToast("出差申请失败");
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    confirm.setEnabled(true);
                    cancel.setEnabled(true);
                    activityUtils.showToast("网络异常");
                }
            });
        }else{
            activityUtils.showToast("请选择审批员");
        }
    }

    /**
     * 清空输入内容
     */
    private void clear() {
        // Empties the four input fields; the chosen approver and its avatar are left as they are.
        et_address.getText().clear();
        startTime.setText(null);
        endTime.setText(null);
        reason.getText().clear();
    }

    private void sendApproval(String user_id){
        // Sends a CMD message with the action "EVECTION_APPROVAL" to the approver's user id,
        // carrying the applicant's USER_NAME as an attribute. No send callback is registered, so
        // its outcome is not checked here.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody body = new EMCmdMessageBody("EVECTION_APPROVAL");
        message.addBody(body);
        message.setTo(user_id);
        message.setAttribute("USER_NAME", LMSaveInfo.getInstance().getString("USER_NAME"));
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
