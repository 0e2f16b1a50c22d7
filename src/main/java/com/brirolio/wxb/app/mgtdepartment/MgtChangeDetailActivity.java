package com.brirolio.wxb.app.mgtdepartment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 部门详情：修改部门信息，上级部门按名称从部门列表中选
 */
public class MgtChangeDetailActivity extends BaseActivity {
    private DepartmentInfo dept;
    private List<DeparmentName> parents;
    private ActivityUtils activityUtils;
    private PullDownMenu parentMenu;
    private EditText[] edits;
    private static final int[] IDS = {R.id.DEPT_NAME, R.id.DEPT_NO, R.id.TEL_NO, R.id.FAX_NO, R.id.DEPT_ADDRESS,
            R.id.MANAGER, R.id.ASSISTANT_ID, R.id.LEADER1, R.id.LEADER2, R.id.DEPT_FUNC};
    private static final String[] FIELDS = {"DEPT_NAME", "DEPT_NO", "TEL_NO", "FAX_NO", "DEPT_ADDRESS",
            "MANAGER", "ASSISTANT_ID", "LEADER1", "LEADER2", "DEPT_FUNC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsection);
        activityUtils = new ActivityUtils(this);
        dept = (DepartmentInfo) getIntent().getSerializableExtra("DeptInfo");
        parents = (List<DeparmentName>) getIntent().getSerializableExtra("parents");
        String[] values = {dept.getDEPT_NAME(), dept.getDEPT_NO(), dept.getTEL_NO(), dept.getFAX_NO(), dept.getDEPT_ADDRESS(),
                dept.getMANAGER(), dept.getASSISTANT_ID(), dept.getLEADER1(), dept.getLEADER2(), dept.getDEPT_FUNC()};
        edits = new EditText[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            edits[i] = (EditText) findViewById(IDS[i]);
            edits[i].setText(values[i]);
        }
        parentMenu = (PullDownMenu) findViewById(R.id.DEPT_PARENT);
        parentMenu.setHint("没有上级部门不用填写");
        List<String> names = new ArrayList<>();
        for (DeparmentName parent : parents) {
            if (parent != null && parent.getDEPT_ID() != dept.getDEPT_ID()) {
                names.add(parent.getDEPT_NAME());
                if (parent.getDEPT_ID() == dept.getDEPT_PARENT()) {
                    parentMenu.setText(parent.getDEPT_NAME());
                }
            }
        }
        parentMenu.setData(names, false);
        ((TextView) findViewById(R.id.backTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MgtChangeDetailActivity.this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(MgtChangeDetailActivity.this).inflate(R.layout.eq_ad_view, null);
                ((TextView) view.findViewById(R.id.eq_ad_et)).setText("是否确认修改部门信息");
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        update();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    private void update() {
        if (TextUtils.isEmpty(edits[0].getText().toString().trim())) {
            activityUtils.showToast("请填写部门名称!");
            return;
        }
        int parentId = 0;
        String parentText = parentMenu.getText().trim();
        if (!TextUtils.isEmpty(parentText)) {
            for (DeparmentName parent : parents) {
                if (parent != null && parent.getDEPT_ID() != dept.getDEPT_ID() && parentText.equals(parent.getDEPT_NAME())) {
                    parentId = parent.getDEPT_ID();
                    break;
                }
            }
            if (parentId == 0) {
                activityUtils.showToast("上级部门部不存在");
                return;
            }
        }
        HashMap<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < FIELDS.length; i++) {
            map.put("D[" + FIELDS[i] + "]", RequestBody.create(null, edits[i].getText().toString().trim()));
        }
        map.put("D[DEPT_PARENT]", RequestBody.create(null, String.valueOf(parentId)));
        showProgressDialogMessage(getString(R.string.load_chang));
        NetClient.getInstance().getDepartmentApi().updataDEPT("DEPT_ID=" + dept.getDEPT_ID(), map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("data", 1);
                    intent.setAction("com.action.mgt.refresh");
                    sendBroadcast(intent);
                    finish();
                } else {
                    activityUtils.showToast("修改失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("修改失败");
            }
        });
    }
}
