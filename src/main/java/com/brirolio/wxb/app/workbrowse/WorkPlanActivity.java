/*
 * Collects a work plan in a form and submits it to the server as a map of text request parts.
 * onCreate reads a department list and a user list from the launching intent. initView filters out
 * entries with empty names and feeds the filtered lists to two user drop-downs, a department
 * drop-down and a multi-choice member dialog, whose callbacks store the chosen objects in fields.
 * A confirmation dialog on the submit area calls updata. updata checks each field in turn and
 * builds the request from both the field text and those stored selections. On success it clears
 * the form and broadcasts a refresh action.
 */
package com.brirolio.wxb.app.workbrowse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.app.workbrowse.view.MultiChoiceDialog;
import com.brirolio.wxb.app.workbrowse.view.UserDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlanActivity extends BaseActivity {


    private RelativeLayout chose_rela;
    private EditText titleEd;
    private PullDownMenu typeEd;
    private UserDownMenu leaderEd;
    private EditText plan_userEd;
    private UserDownMenu manegerEd;
    private EditText start_timeEd;
    private EditText end_timeEd;
    private EditText summaryEd;
    private EditText assessEd;
    private EditText detailedEd;
    private DeptDownMenu deptEd;

    private TextView backtext;
    private ProgressDialog pd;
    private MultiChoiceDialog dialog;
    /**
     * listUser is the raw list from the intent, and listUser_nonull keeps only users with a
     * non-empty name. The positions reported by the menus and the dialog index listUser_nonull.
     * listUser_dialog holds the latest confirmed member selection.
     */
    private List<UserNameResult.DataBase> listUser;
    private List<UserNameResult.DataBase> listUser_nonull;
    private List<UserNameResult.DataBase> listUser_dialog;
    private List<DeparmentName> listDeptName;
    private List<DeparmentName> listDeptName_nonull;
    /**
     * These three selections are filled only by the drop-down callbacks; updata sends their ids
     * rather than the visible text of the menus.
     */
    private UserNameResult.DataBase menagrUser;//经理
    private UserNameResult.DataBase leaderUser;//负责人
    private DeparmentName deparmentName;
    private ActivityUtils activityUtils;
    /**
     * Passed as the starting value to the date-time picker for both the start and end fields.
     */
    private String initEndDateTime = "2014年8月23日 17:44:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workplanadd_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // The caller must supply both lists as serializable extras under these keys; initView
        // iterates them to build the filtered lists.
        listDeptName = (List<DeparmentName>) getIntent().getSerializableExtra("deptName");
        listUser = (List<UserNameResult.DataBase>) getIntent().getSerializableExtra("userName");
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        backtext = (TextView) findViewById(R.id.backText);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        titleEd = (EditText) findViewById(R.id.work_title);
        typeEd = (PullDownMenu) findViewById(R.id.type_txt);
        leaderEd = (UserDownMenu) findViewById(R.id.leader_txt);
        plan_userEd = (EditText) findViewById(R.id.plan_user_txt);
        manegerEd = (UserDownMenu) findViewById(R.id.maneger_txt);
        deptEd = (DeptDownMenu) findViewById(R.id.dept_txt);
        start_timeEd = (EditText) findViewById(R.id.START_TIME);
        end_timeEd = (EditText) findViewById(R.id.END_TIME);
        summaryEd = (EditText) findViewById(R.id.summary);
        detailedEd = (EditText) findViewById(R.id.detailed);
        assessEd = (EditText) findViewById(R.id.assess);
        backtext.setOnClickListener(clickListener);
        chose_rela.setOnClickListener(clickListener);


        // These four labels are the only values updata maps to a plan type code, so changing one
        // here also needs the matching branch in updata changed.
        List<String> listType = new ArrayList<String>();
        listType.add("日计划");
        listType.add("周计划");
        listType.add("月计划");
        listType.add("年计划");
        typeEd.setData(listType, false);

        // These must run before the setData calls below, because they create listUser_nonull and
        // listDeptName_nonull, which the menus receive.
        getUserName();
        getDeptName();
        leaderEd.setData(listUser_nonull, false);
        leaderEd.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {

                // position refers to listUser_nonull, the same list passed to setData, so the
                // index lines up with the displayed entry.
                leaderUser = listUser_nonull.get(position);
                Log.d("PS", "leaderUser=" + leaderUser.toString());
            }
        });

        manegerEd.setData(listUser_nonull, false);
        manegerEd.setOnItemClickLitener(new UserDownMenu.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {

                menagrUser = listUser_nonull.get(position);
                Log.d("PS", "menagrUser=" + menagrUser.toString());
            }
        });
        // Departments use the filtered list for the same reason the user menus do, so that menu
        // positions match deptEd's items.
        deptEd.setData(listDeptName_nonull, false);
        deptEd.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                deparmentName = listDeptName_nonull.get(position);
                Log.d("PS", "deparmentName=" + deparmentName.toString());
            }
        });
        // Both time fields open the picker on click, and the picker writes the chosen value into
        // the field passed to dateTimePicKDialog.
        start_timeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        WorkPlanActivity.this, initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(start_timeEd);
            }
        });
        end_timeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        WorkPlanActivity.this, initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(end_timeEd);
            }
        });

        plan_userEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click over the filtered users, and each
                // confirmation replaces the previous member selection.
                dialog = new MultiChoiceDialog(WorkPlanActivity.this, "选择负责人", listUser_nonull);
                dialog.setClicklistener(new MultiChoiceDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(List<UserNameResult.DataBase> listUser) {
                        listUser_dialog = listUser;
                        StringBuffer buffer = new StringBuffer();
                        // Joins the names with commas and adds none after the last: names A, B, C
                        // give "A,B,C". An empty selection leaves the field empty, which updata
                        // then rejects.
                        for (int i = 0; i < listUser_dialog.size(); i++) {
                            if (i != listUser_dialog.size() - 1) {
                                buffer.append(listUser_dialog.get(i).getUSER_NAME() + ",");
                            } else {
                                buffer.append(listUser_dialog.get(i).getUSER_NAME());
                            }
                        }
                        plan_userEd.setText(buffer.toString());
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backText:
                    finish();
                    break;
                // Submission only happens from the positive button of this dialog; the negative
                // button has no listener, so it just closes the dialog.
                case R.id.chose_rela:
                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkPlanActivity.this);
                    builder.setTitle("确认提示");
                    View inflate = LayoutInflater.from(WorkPlanActivity.this).inflate(R.layout.eq_ad_view, null);
                    TextView ed = (TextView) inflate.findViewById(R.id.eq_ad_et);
                    ed.setText("确认提交工作计划");
                    builder.setView(inflate);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updata();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    break;
            }
        }
    };

    /**
     * Keeps users whose USER_NAME is neither null nor empty, in their original order; for example
     * [a, "", b] becomes [a, b].
     */
    private void getUserName() {
        listUser_nonull = new ArrayList<UserNameResult.DataBase>();
        for (int i = 0; i < listUser.size(); i++) {
            if (!TextUtils.isEmpty(listUser.get(i).getUSER_NAME())) {
                listUser_nonull.add(listUser.get(i));

            }

        }

    }

    /**
     * Applies the same filter to departments by DEPT_NAME, then returns the surviving names in the
     * same order as listDeptName_nonull.
     */
    private List<String> getDeptName() {
        listDeptName_nonull = new ArrayList<DeparmentName>();
        for (int i = 0; i < listDeptName.size(); i++) {
            if (!TextUtils.isEmpty(listDeptName.get(i).getDEPT_NAME())) {
                listDeptName_nonull.add(listDeptName.get(i));
            }

        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < listDeptName_nonull.size(); i++) {

            list.add(listDeptName_nonull.get(i).getDEPT_NAME());
        }
        return list;
    }

    private void updata() {

        String title = titleEd.getText().toString().trim();
        String type = typeEd.getText().toString().trim();
        String leader = leaderEd.getText().toString().trim();
        String plan_user = plan_userEd.getText().toString().trim();
        String maneger = manegerEd.getText().toString().trim();
        String dept = deptEd.getText().toString().trim();
        String start_time = start_timeEd.getText().toString().trim();
        String end_time = end_timeEd.getText().toString().trim();
        String summary = summaryEd.getText().toString().trim();
        String detailed = detailedEd.getText().toString().trim();
        String assess = assessEd.getText().toString().trim();

        // The checks run in form order and stop at the first empty field, so only one message
        // appears: with both title and type empty, only the title message is shown.
        String msg = "";
        if (TextUtils.isEmpty(title)) {
            msg = "请填写计划标题";
        } else if (TextUtils.isEmpty(type)) {
            msg = "请选择计划类型";
        } else if (TextUtils.isEmpty(leader)) {
            msg = "请选择计划负责人";
        } else if (TextUtils.isEmpty(plan_user)) {
            msg = "请选择计划成员";
        } else if (TextUtils.isEmpty(maneger)) {
            msg = "请选择计划审批人";
        } else if (TextUtils.isEmpty(dept)) {
            msg = "请选择计划所属部门";
        } else if (TextUtils.isEmpty(start_time)) {
            msg = "请选择计划开始时间";
        } else if (TextUtils.isEmpty(end_time)) {
            msg = "请选择计划结束时间";
        } else if (TextUtils.isEmpty(summary)) {
            msg = "请填写工作计划及目标概述";
        } else if (TextUtils.isEmpty(detailed)) {
            msg = "请填写工作计划及目标明细";
        } else if (TextUtils.isEmpty(assess)) {
            msg = "请填写计划考核要求";
        }

        if (!TextUtils.isEmpty(msg)) {
            activityUtils.showToast(msg);
        } else {

            // Every key follows the D[NAME] pattern, and every value is a RequestBody created with
            // a null media type.
            HashMap<String, RequestBody> params = new HashMap<>();

            // The user id comes from the shared saved-info singleton under "USER_ID", not from
            // this form.
            String account = LMSaveInfo.getInstance().getString("USER_ID");
            RequestBody RB_account = RequestBody.create(null, account);
            params.put("D[USER_ID]", RB_account);

            RequestBody RB_title = RequestBody.create(null, title);
            params.put("D[PLAN_TITLE]", RB_title);

            // Maps the displayed label to a one-letter code: 日计划 to D, 周计划 to W, 月计划 to M, 年计划 to
            // Y. If the text matches none of the four, no PLAN_TYPE part is added.
            if ("日计划".equals(type)) {
                RequestBody RB_type = RequestBody.create(null, "D");
                params.put("D[PLAN_TYPE]", RB_type);
            } else if ("周计划".equals(type)) {
                RequestBody RB_type = RequestBody.create(null, "W");
                params.put("D[PLAN_TYPE]", RB_type);
            } else if ("月计划".equals(type)) {
                RequestBody RB_type = RequestBody.create(null, "M");
                params.put("D[PLAN_TYPE]", RB_type);
            } else if ("年计划".equals(type)) {
                RequestBody RB_type = RequestBody.create(null, "Y");
                params.put("D[PLAN_TYPE]", RB_type);
            }

            // The leader, manager and department values are ids taken from the objects stored by
            // the drop-down callbacks, not the text checked above.
            RequestBody RB_leader = RequestBody.create(null, leaderUser.getUSER_ID());
            params.put("D[PLAN_LEADER]", RB_leader);

            StringBuffer stringBuffer = new StringBuffer();
            // Uses the same comma join as the member field text, but with USER_ID values. For
            // example, members with ids 3 and 7 give "3,7", in the same order as the displayed
            // names.
            for (int i = 0; i < listUser_dialog.size(); i++) {
                if (i != listUser_dialog.size() - 1) {
                    stringBuffer.append(listUser_dialog.get(i).getUSER_ID() + ",");
                } else {
                    stringBuffer.append(listUser_dialog.get(i).getUSER_ID());
                }
            }
            RequestBody RB_plan_user = RequestBody.create(null, stringBuffer.toString());
            params.put("D[PLAN_USER]", RB_plan_user);

            RequestBody RB_maneger = RequestBody.create(null, menagrUser.getUSER_ID());
            params.put("D[PALN_MANAGER]", RB_maneger);

            // The department id is turned into text with String.valueOf before it is wrapped as a
            // request part.
            RequestBody RB_dept = RequestBody.create(null, String.valueOf(deparmentName.getDEPT_ID()));
            params.put("D[DEPT_ID]", RB_dept);

            RequestBody RB_start_time = RequestBody.create(null, start_time);
            params.put("D[START_TIME]", RB_start_time);

            RequestBody RB_end_time = RequestBody.create(null, end_time);
            params.put("D[END_TIME]", RB_end_time);

            RequestBody RB_summary = RequestBody.create(null, summary);
            params.put("D[SUMMARY]", RB_summary);

            RequestBody RB_detailed = RequestBody.create(null, detailed);
            params.put("D[DETAILED]", RB_detailed);

            RequestBody RB_assess = RequestBody.create(null, assess);
            params.put("D[ASSESSMENT_REQUIREMENTS]", RB_assess);

            // The commit time is the device's current local time, formatted as yyyy-MM-dd HH:mm:ss
            // when updata runs.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String strTime = formatter.format(curDate);
            RequestBody commit_time = RequestBody.create(null, strTime);
            params.put("D[COMMIT_TIME]", commit_time);

            // Every submission from this screen sends status "0".
            RequestBody RB_status = RequestBody.create(null,"0");
            params.put("D[PALN_STATUS]",RB_status);
            // The progress dialog is shown just before the call is queued and is dismissed in both
            // onResponse and onFailure.
            pd.show();
            Call<Result> call = NetClient.getInstance().getWorkLogApi().insertWorkPlan(params);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    pd.dismiss();
                    // Success needs both an HTTP 2xx response and a body whose status is true; if
                    // either fails, the user sees the same failure toast.
                    if (response.isSuccessful()) {

                        Result result = response.body();
                        Log.d("WorkPlanActivity", "result=" + result.toString());
                        if (result.isStatus()) {
                            activityUtils.showToast("提交成功");
                            // Only the visible text is cleared; leaderUser, menagrUser,
                            // deparmentName and listUser_dialog keep their last values.
                            titleEd.setText("");
                            typeEd.setText("");
                            leaderEd.setText("");
                            plan_userEd.setText("");
                            manegerEd.setText("");
                            deptEd.setText("");
                            start_timeEd.setText("");
                            end_timeEd.setText("");
                            summaryEd.setText("");
                            detailedEd.setText("");
                            assessEd.setText("");
                            //通知上一级页面刷新数据
                            Intent intent = new Intent();
                            intent.putExtra("data", 1);
                            // A screen listening for this action can reload its data, and the
                            // receiver must use the same action string and read the int extra
                            // "data", which is 1.
                            intent.setAction("com.action.workplan.refresh");
                            sendBroadcast(intent);
                        } else {
                            activityUtils.showToast("提交失败");
                        }

                    } else {

                        activityUtils.showToast("提交失败");
                    }

                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // On a network or conversion failure the message is logged and the progress
                    // dialog is closed before the toast.
                    Log.d("WorkPlanActivity", "失败了，" + t.getMessage());
                    pd.dismiss();
                    activityUtils.showToast("提交失败");
                }
            });
        }
    }
}
