/*
 * Displays one submitted work summary read-only. onCreate reads it from the Intent under "info"
 * and closes with an error toast if it is absent; otherwise initView copies its fields into the
 * text boxes. The type code is shown as a day, week, month or year summary label, and the back
 * text finishes the activity.
 */
package com.brirolio.wxb.app.workbrowse;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.WorkSummarizeInfo;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.List;

public class WorkSummarDetailActivity extends BaseActivity {

    private ActivityUtils activityUtils;

    private WorkSummarizeInfo info;
    private List<UserNameResult.DataBase> listUser;

    private EditText titleEd, typeEd, dateEd, deptEd,connetEd,userEd;

    /*
        返回
     */
    private TextView backTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksumdetail);
        activityUtils = new ActivityUtils(this);
        info = (WorkSummarizeInfo) getIntent().getSerializableExtra("info");
        // Returning right after finish() stops initView from reading the null info.
        if(info == null) {
            activityUtils.showToast("数据出错！");
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        titleEd = (EditText) findViewById(R.id.TITLE);
        typeEd = (EditText) findViewById(R.id.TYPE);
        dateEd = (EditText) findViewById(R.id.SEND_TIME);
        deptEd = (EditText) findViewById(R.id.SEND_DEPT);
        connetEd = (EditText) findViewById(R.id.CONTENT);
        userEd = (EditText) findViewById(R.id.USERNAME);

        titleEd.setText(info.getTITLE());
        String type = info.getTYPE();
        // Uses the same code-to-label table as the submit screen. An unrecognised code is shown as
        // its raw value.
        if ("D".equals(type)) {
            type = "日总结";
        }else if("W".equals(type)) {
            type = "周总结";
        }else if("M".equals(type)) {
            type = "月总结";
        }else if("Y".equals(type)) {
            type = "年总结";
        }

        typeEd.setText(type);
        dateEd.setText(info.getTIME());
        deptEd.setText(info.getDEPT_NAME());
        connetEd.setText(info.getCONNET());
        // The user name is taken straight from the record instead of being looked up by id.
        userEd.setText(info.getUSER_NAME());

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSummarDetailActivity.this.finish();
            }
        });
    }
}
