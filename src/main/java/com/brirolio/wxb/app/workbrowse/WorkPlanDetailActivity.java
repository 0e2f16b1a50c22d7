/*
 * Shows one work plan read-only. onCreate takes the plan and a user lookup list from the launching
 * Intent, and closes with an error toast if either is missing. Only after that does initView fill
 * the fields. Plan type and status codes become labels through fixed tables, and leader, manager,
 * owner and participant ids become names through a linear search of the user list. The back text
 * finishes the activity.
 */
package com.brirolio.wxb.app.workbrowse;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.WorkPlanInfo;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.List;

public class WorkPlanDetailActivity extends BaseActivity {

    private ActivityUtils activityUtils;
    private ProgressDialog pd;

    private WorkPlanInfo info;
    private List<UserNameResult.DataBase> listUser;

    private TextView backText;
    private EditText titleEd, typeEd, statusEd, leaderEd, planUserEd, manegerEd, userEd, deptEd,
            startTimeEd, endtimeEd, submittimeEd, summaryEd, detailEd, assessEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workplanddetail_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // Both extras are read as Serializable under the keys "info" and "userName". The list cast
        // is unchecked, so a wrong element type only fails later, when getUserName reads the
        // entries.
        info = (WorkPlanInfo) getIntent().getSerializableExtra("info");
        listUser = (List<UserNameResult.DataBase>) getIntent().getSerializableExtra("userName");
        // Returning right after finish() keeps initView from running, because initView
        // dereferences both info and listUser.
        if(info == null || listUser == null) {
            activityUtils.showToast("数据出错！");
            finish();
            return;
        }
        initView();
    }

    private void initView() {

        backText = (TextView) findViewById(R.id.backText);
        titleEd = (EditText) findViewById(R.id.work_title);
        typeEd = (EditText) findViewById(R.id.type_txt);
        statusEd = (EditText) findViewById(R.id.status);
        leaderEd = (EditText) findViewById(R.id.leader_txt);
        planUserEd = (EditText) findViewById(R.id.plan_user_txt);
        manegerEd = (EditText) findViewById(R.id.maneger_txt);
        userEd = (EditText) findViewById(R.id.user_txt);
        deptEd = (EditText) findViewById(R.id.dept_txt);
        startTimeEd = (EditText) findViewById(R.id.START_TIME);
        endtimeEd = (EditText) findViewById(R.id.END_TIME);
        submittimeEd = (EditText) findViewById(R.id.submit_TIME);
        summaryEd = (EditText) findViewById(R.id.summary);
        detailEd = (EditText) findViewById(R.id.detailed);
        assessEd = (EditText) findViewById(R.id.assess);
        titleEd.setText(info.getPLAN_TITLE());
        typeEd.setText(getType(info.getPLAN_TYPE()));
        statusEd.setText(getStatus(info.getPALN_STATUS()));
        leaderEd.setText(getUserName(info.getPLAN_LEADER()));
        // The participant field can hold several comma-separated ids, so it goes through
        // getPlanUser instead of getUserName.
        planUserEd.setText(getPlanUser(info.getPLAN_USER()));
        manegerEd.setText(getUserName(info.getPALN_MANAGER()));
        userEd.setText(getUserName(info.getUSER_ID()));
        deptEd.setText(info.getDEPT_NAME());
        startTimeEd.setText(info.getSTART_TIME());
        endtimeEd.setText(info.getEND_TIME());
        submittimeEd.setText(info.getCOMMIT_TIME());
        summaryEd.setText(info.getSUMMARY());
        detailEd.setText(info.getDETAILED());
        assessEd.setText(info.getASSESSMENT_REQUIREMENTS());

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             WorkPlanDetailActivity.this.finish();
            }
        });
    }

    /**
     * Maps the plan type code D, W, M or Y to the day, week, month or year plan label. Any other
     * code, including null, gives an empty string, because equals is called on the literal.
     */
    private String getType(String typeCode) {
        String type = "";
        if ("D".equals(typeCode)) {
            type = "日计划";
        } else if ("W".equals(typeCode)) {
            type = "周计划";
        } else if ("M".equals(typeCode)) {
            type = "月计划";
        }else if ("Y".equals(typeCode)) {
            type = "年计划";
        }
        return type;
    }

    /**
     * Uses the same pattern for status codes "0" to "3". An unknown or null code gives an empty
     * string.
     */
    private String getStatus(String statusCode) {
        String status = "";
        if ("0".equals(statusCode)) {
            status = "立项中";
        } else if ("1".equals(statusCode)) {
            status = "审核中";
        } else if ("2".equals(statusCode)) {
            status = "审核通过/进行中";
        } else if ("3".equals(statusCode)) {
            status = "已结束";
        }
        return status;
    }

    /**
     * Scans the whole list without stopping early. When several entries share an id the last match
     * wins, and an id with no match gives an empty string. Each call costs time linear in the list
     * size.
     */
    private String getUserName(String user_id) {
        String name = "";
        for (int i = 0; i < listUser.size(); i++) {
            if (user_id.equals(listUser.get(i).getUSER_ID())) {
                name = listUser.get(i).getUSER_NAME();
            }
        }
        return name;
    }

    // Maps a comma-separated list of user ids to a comma-separated list of names
    private String getPlanUser(String users) {
        StringBuffer buffer = new StringBuffer();
        // Example: "u1,u2" splits into two ids and, if both are known, gives "Name1,Name2". An
        // unknown id leaves an empty slot, as in "Name1,". String.split drops trailing empty
        // pieces, so "u1,u2," is handled like "u1,u2".
        String[] arr = users.split(",");
        for (int i = 0; i < arr.length; i++) {
            // A comma follows every element except the last, so the output has exactly arr.length
            // - 1 separators.
            if (i != arr.length - 1) {
                buffer.append(getUserName(arr[i]) + ",");
            } else {
                buffer.append(getUserName(arr[i]));
            }
        }
        return buffer.toString();
    }

}
