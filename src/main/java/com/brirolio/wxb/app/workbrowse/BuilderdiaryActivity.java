package com.brirolio.wxb.app.workbrowse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.Diary_type;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建施工日志
 */
public class BuilderdiaryActivity extends BaseActivity {
    private EditText subject, content, weather, date, location, typeName;
    private PullDownMenu diaType, dept;
    private List<DeparmentName> listName;
    private List<Diary_type.DataBean> types = new ArrayList<>();
    private ActivityUtils activityUtils;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builderdiary);
        activityUtils = new ActivityUtils(this);
        listName = (List<DeparmentName>) getIntent().getSerializableExtra("deptName");
        subject = (EditText) findViewById(R.id.SUBJECT);
        content = (EditText) findViewById(R.id.CONTENT);
        weather = (EditText) findViewById(R.id.WEATHER);
        date = (EditText) findViewById(R.id.DIA_DATE);
        location = (EditText) findViewById(R.id.LOCTION);
        typeName = (EditText) findViewById(R.id.TYPE_NAME);
        diaType = (PullDownMenu) findViewById(R.id.DIA_TYPE);
        dept = (PullDownMenu) findViewById(R.id.DEPT);
        date.setText(DateUtils.getInstance().getDate3());
        List<String> list = new ArrayList<>();
        list.add("工作日志");
        list.add("个人日志");
        diaType.setData("工作日志", list, false);
        List<String> names = new ArrayList<>();
        if (listName != null) {
            for (DeparmentName name : listName) {
                names.add(name.getDEPT_NAME());
            }
        }
        dept.setData(names, false);
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("F", "DTID|NAME");
        NetClient.getInstance().getWorkLogApi().getDiary_type(map).enqueue(new Callback<Diary_type>() {
            @Override
            public void onResponse(Call<Diary_type> call, Response<Diary_type> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    types = response.body().getData();
                    StringBuffer hint = new StringBuffer("日志类别：");
                    for (Diary_type.DataBean type : types) {
                        hint.append(type.getNAME()).append(" ");
                    }
                    typeName.setHint(hint.toString().trim());
                }
            }

            @Override
            public void onFailure(Call<Diary_type> call, Throwable t) {
            }
        });
    }

    private void submit() {
        String name = typeName.getText().toString().trim();
        int deptId = 0;
        if (listName != null) {
            for (DeparmentName d : listName) {
                if (d.getDEPT_NAME().equals(dept.getText())) {
                    deptId = d.getDEPT_ID();
                }
            }
        }
        if (TextUtils.isEmpty(subject.getText().toString().trim())) {
            activityUtils.showToast("请填写标题!");
        } else if (TextUtils.isEmpty(content.getText().toString().trim())) {
            activityUtils.showToast("请填写日志内容!");
        } else if (deptId == 0) {
            activityUtils.showToast("请选择部门!");
        } else if (TextUtils.isEmpty(name)) {
            activityUtils.showToast("请填写日志类别!");
        } else {
            for (Diary_type.DataBean type : types) {
                if (name.equals(type.getNAME())) {
                    insert(type.getDTID(), deptId);
                    return;
                }
            }
            // 新类别先建立，再用返回的编号
            final int finalDeptId = deptId;
            Map<String, RequestBody> map = new HashMap<>();
            map.put("D[NAME]", RequestBody.create(null, name));
            NetClient.getInstance().getWorkLogApi().insertDiary_type(map).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response.isSuccessful() && response.body().isStatus()) {
                        insert(response.body().getData(), finalDeptId);
                    } else {
                        activityUtils.showToast("提交失败!");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    activityUtils.showToast("提交失败!");
                }
            });
        }
    }

    private void insert(String dtid, int deptId) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("D[USER_ID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[USER_NAME]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_NAME")));
        map.put("D[DEPT_ID]", RequestBody.create(null, String.valueOf(deptId)));
        map.put("D[DIA_DATE]", RequestBody.create(null, date.getText().toString().trim()));
        map.put("D[DIA_TYPE]", RequestBody.create(null, "个人日志".equals(diaType.getText()) ? "2" : "1"));
        map.put("D[SUBJECT]", RequestBody.create(null, subject.getText().toString().trim()));
        map.put("D[CONTENT]", RequestBody.create(null, content.getText().toString().trim()));
        map.put("D[WEATHER]", RequestBody.create(null, weather.getText().toString().trim()));
        map.put("D[LOCTION]", RequestBody.create(null, location.getText().toString().trim()));
        map.put("D[DTID]", RequestBody.create(null, dtid));
        NetClient.getInstance().getWorkLogApi().insertDiary(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("提交成功");
                    Intent intent = new Intent("com.action.worklog.refresh");
                    intent.putExtra("data", 1);
                    sendBroadcast(intent);
                    finish();
                } else {
                    activityUtils.showToast("提交失败!");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                activityUtils.showToast("提交失败!");
            }
        });
    }
}
