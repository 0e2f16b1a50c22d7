/*
 * Shows one approval manager record, identified by the "id" intent extra, and lets the user switch
 * it on or off. Loading is a chain of enqueued calls: initData fetches the record, which starts
 * initDept to label its department and userInfo to show the approving user's name and avatar.
 * Flipping the switch sends the new ISDELETE value through update, and a failed request flips it
 * back. Back returns result code 103 carrying the switch state and the id, so the caller can
 * refresh its row without reloading.
 */
package com.brirolio.wxb.app.approval;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.MGTCheck;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.SwitchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 审批管理者详情界面
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llDepartment;      //部门布局
    private ActivityUtils activityUtils;
    /**
     * Request code for the AllUserActivity pick started from the avatar click.
     */
    private static final int REPUEST_USER = 0X66;
    private TextView back, finish;
    private TextView tv_title;     //标题
    private TextView department;    //部门
    /**
     * Set from the loaded record and matched against each department id in initDept to choose the
     * label and the preselected dialog row.
     */
    private String dept_id;       //部门id
    private EditText editText, explain;  //输入名字、说明
    private TextView tv_line;
    private MGTCheckResult departmentInfo;
    private String id;

    private TextView tv_name;   //审批人姓名
    private SwitchView switchView; //开关
    private ImageView iv_icon; //审批人头像
    private LinearLayout ll_name, ll_close;
    /**
     * position is the index into names that the department dialog shows as checked; initDept
     * resets it to 0.
     */
    private int index = 0, position = 0;
    /**
     * Department names, filled in the same order as departmentInfo's data list, so an index is
     * valid in both.
     */
    private String[] names;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apr);

        // Keeps the keyboard closed on entry, since both text fields start read-only.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activityUtils = new ActivityUtils(this);
        initView();
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);   //标题
        back = (TextView) findViewById(R.id.tv_back);  //返回
        finish = (TextView) findViewById(R.id.tv_finish);   //修改、更新按钮
        editText = (EditText) findViewById(R.id.edittext);  //输入框、搜索框
        explain = (EditText) findViewById(R.id.et_explain);  //补充说明
        tv_line = (TextView) findViewById(R.id.tv_line);    //分割线
        department = (TextView) findViewById(R.id.tv_department);
        llDepartment = (LinearLayout)findViewById(R.id.ll_department);  //部门
        tv_name = (TextView) findViewById(R.id.tv_name);
        switchView = (SwitchView) findViewById(R.id.sw_open);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        ll_name = (LinearLayout) findViewById(R.id.ll_name); //审批人
        ll_close = (LinearLayout) findViewById(R.id.ll_close);

        // Details mode: the approver row and divider are hidden and the on/off row is shown.
        ll_name.setVisibility(View.GONE);

        tv_line.setVisibility(View.GONE);

        ll_close.setVisibility(View.VISIBLE);

        iv_icon.setOnClickListener(this);   //选择添加审批人
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
        finish.setText("修改");

        // Fields are display-only until startEditing enables the name field.
        editText.setEnabled(false);
        explain.setEnabled(false);
        activityUtils.hideSoftKeyboard();

        finish.setVisibility(View.GONE);

        // Every query and update here filters on MANAGER_ID equal to this value.
        id = getIntent().getStringExtra("id");

        // The switch maps to the server flag as on = ISDELETE "0" and off = ISDELETE "1".
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                Log.d("DetailsActivity", "toggleToOn");
                // The state is set before the request returns; update's failure handler undoes it
                // if the call fails.
                switchView.setState(true);
                Map<String, String> params = new HashMap<String, String>();

                params.put("D[ISDELETE]", "0");
                update(params);

            }

            @Override
            public void toggleToOff() {
                Log.d("DetailsActivity", "toggleToOff");
                switchView.setState(false);
                Map<String, String> params = new HashMap<String, String>();

                params.put("D[ISDELETE]", "1");

                update(params);
            }
        });

    }


    /**
     * Loads the record, then fills the title, explanation, department id and switch from the first
     * returned row.
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();

        // For example id "12" gives the filter "MANAGER_ID=12".
        params.put("W", "MANAGER_ID=" + id);

        NetClient.getInstance().getApprovalApi().select(params)
                .enqueue(new Callback<LeaveManaResult>() {
                    @Override
                    public void onResponse(Call<LeaveManaResult> call, Response<LeaveManaResult> response) {
                        initDept();
                        if (response.isSuccessful()) {
                            LeaveManaResult result = response.body();
                            if (result.isStatus()) {

                                // Only the first returned row is used; managers holds the user id
                                // passed to userInfo.
                                String managers = result.getData().get(0).getMANAGERS();


                                tv_title.setText(result.getData().get(0).getMANAGER_NAME());
                                explain.setTextColor(getResources().getColor(R.color
                                        .text_black));
                                explain.setText("补充说明：" +
                                        result.getData().get(0).getMANAGER_EXPLAIN());
                                dept_id=result.getData().get(0).getDEPT_ID_STR();

                                // "0" means not deleted, so the switch shows on; any other value
                                // shows off.
                                if (result.getData().get(0).getISDELETE().equals("0")) {
                                    switchView.setState(true);

                                }else {
                                    switchView.setState(false);

                                }

                                userInfo(managers);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LeaveManaResult> call, Throwable t) {

                    }
                });
    }

    /**
     * Adds the MANAGER_ID filter to the caller's map, so the request carries both the D[ISDELETE]
     * value and W.
     */
    private void update(final Map<String, String> params) {
        params.put("W", "MANAGER_ID=" + id);

        NetClient.getInstance().getApprovalApi().update(params).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    Result result = response.body();
                    // Success needs no UI change because the switch was already moved before the
                    // call.
                    if (result.isStatus()) {

                    }

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Reverts the switch. For example, after turning it on, params hold "0", so the
                // state is set to false again.
                switchView.setState(!"0".equals(params.get("D[ISDELETE]")));
                activityUtils.showToast("更新失败");
            }
        });
    }

    /**
     * 获得部门列表
     * 展示部门列表
     */
    private void initDept() {
        // Fetches every department and fills names. It selects the entry whose id equals dept_id;
        // if none matches, position stays 0 and the label keeps its layout text.
        NetClient.getInstance().getUserApi().getDepartment().enqueue(new Callback<MGTCheckResult>() {
            @Override
            public void onResponse(Call<MGTCheckResult> call, Response<MGTCheckResult> response) {

                if (response.isSuccessful()) {
                    departmentInfo = response.body();
                    if (departmentInfo.isStatus()) {

                        names = new String[departmentInfo.getData().size()];
                        position = 0;
                        for (int i = 0; i < departmentInfo.getData().size(); i++) {
                            names[i] = departmentInfo.getData().get(i).getDEPT_NAME();

                            // dept_id is null until the record loads, and the null check stops
                            // that from matching.
                            if (dept_id != null && dept_id.equals(departmentInfo.getData().get(i).getDEPT_ID())) {
                                position = i;
                                department.setText(names[i]);
                            }
                        }

                    } else {
                        activityUtils.showToast("获取部门失败");
                    }
                } else {
                    activityUtils.showToast("获取部门失败");
                }
            }

            @Override
            public void onFailure(Call<MGTCheckResult> call, Throwable t) {
                activityUtils.showToast("获取部门失败");
            }
        });
    }

    /**
     * 选择部门
     */
    private void showDepartment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Opens with the current position checked; choosing a row updates the label and position,
        // so the next opening starts there.
        builder.setSingleChoiceItems(names, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                department.setText(names[which]);
                position = which;
                dialog.dismiss();

            }
        });

        // Half the screen width by 400 pixels tall; for example, a 1080-wide screen gives 540.
        WindowManager.LayoutParams p = builder.create().getWindow().getAttributes();
        p.width = (int) ((activityUtils.getScreenWidth()) * 0.5);
        p.height = 400;
        builder.create().getWindow().setAttributes(p);
        builder.show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:      //返回
                Intent intent = new Intent();
                // Uses the same encoding as the server: "0" when the switch is on, otherwise "1".
                intent.putExtra("isdelete", switchView.getState() == SwitchView.STATE_ON ? "0" : "1");
                intent.putExtra("id", id);
                // Result code 103 tells the caller to apply isdelete to the row with this id.
                setResult(103, intent);
                activityUtils.hideSoftKeyboard();
                finish();
                break;

            case R.id.tv_finish:    //更新、修改按钮
                // The button text doubles as the mode flag: "修改" starts editing and switches the
                // text to "更新".
                if (finish.getText().toString().equals("修改")) {
                    startEditing();
                } else if (finish.getText().toString().equals("更新")) {
                }
                break;

            case R.id.iv_icon:      //添加审批人头像跳转页面
                Intent add = new Intent(DetailsActivity.this, AllUserActivity.class);
                // Passes "number" 0 to the user picker; the pick returns under REPUEST_USER.
                add.putExtra("number", 0);
                startActivityForResult(add, REPUEST_USER);
                break;

            // These views only get this listener once startEditing has run.
            case R.id.tv_department:
            case R.id.ll_department:
                activityUtils.hideSoftKeyboard();
                showDepartment();

                break;
        }
    }

    /**
     * Enables the name field, makes the department row clickable and relabels the button so the
     * next click takes the "更新" branch.
     */
    private void startEditing() {

        editText.setEnabled(true);
        department.setOnClickListener(this);
        llDepartment.setOnClickListener(this);

        finish.setText("更新");


    }

    /**
     * Looks up the approving user; for example managers "u7" gives the filter USER_ID ='u7'. F
     * asks for the three columns named in a "|"-separated list.
     */
    private void userInfo(String managers) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("W", "USER_ID ='" + managers + "'");
        params.put("F", "USER_ID|USER_NAME|AVATAR");
        NetClient.getInstance().getUserApi().getAllUser(params).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult info = response.body();
                    // Every state falls back to the default avatar, shown as a rounded image with
                    // corner radius 300.
                    DisplayImageOptions displayImageOptions
                            = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_default_avatar)
                            .showImageForEmptyUri(R.drawable.icon_default_avatar)
                            .showImageOnLoading(R.drawable.icon_default_avatar)
                            .displayer(new RoundedBitmapDisplayer(300))
                            .build();

                    // An empty or null list leaves the default avatar and the layout's name text
                    // in place; otherwise only the first user is shown.
                    if (info.getData() != null && info.getData().size() > 0) {
                        ImageLoader.getInstance().displayImage(info.getData().get(0).getAVATAR(), iv_icon,
                                displayImageOptions);
                        tv_name.setText(info.getData().get(0).getUSER_NAME());
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

}
