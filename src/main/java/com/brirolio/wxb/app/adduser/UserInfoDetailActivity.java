/*
 * Shows one user's record, passed in the launching intent, with every field read-only until a user
 * whose module IDs include "28" turns on edit mode, and then sends only the changed fields to the
 * server. onCreate reads the record and builds the progress dialog, then initView fills the
 * widgets and starts an asynchronous department-list request. Its callback fills listName_nonull
 * and posts message 110, and the handler then loads that list into the department menu and records
 * the picked entry in deptN. updata reads deptN when the department text differs from the
 * original. A successful save broadcasts a refresh action and closes the screen.
 */
package com.brirolio.wxb.app.adduser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.PermissionUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoDetailActivity extends BaseActivity {

    private TextView backTextView;

    /**
     * psdEd is the password confirmation box. Its row, tabrowpsd, is only shown once the password
     * field is touched.
     */
    private EditText useridEd, passwordEd, psdEd, nameEd, user_priv_noEd, phoneEd, workphoneEd, emailEd, bynameEd;

    private PullDownMenu statusEd,sexEd;

    private ProgressDialog pd;

    private UserInfo userInfo;

    private RelativeLayout edit;
    /**
     * Starts false, so the screen opens read-only. Each click on the edit area flips it and
     * enables or disables every editable widget together.
     */
    private boolean isedit = false;
    private TableRow tabrowpsd;
    private Button button;

    private DeptDownMenu deptEd;

    /**
     * Departments whose name is not empty, in server order. The same list is given to the
     * department menu, so menu positions index straight into it.
     */
    private List<DeparmentName> listName_nonull;

    /**
     * Stays null until an item is picked in the department menu.
     */
    private DeparmentName deptN;

    private ActivityUtils activityUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);

        activityUtils=new ActivityUtils(this);

        // The record must arrive as a Serializable extra under the key "info".
        userInfo = (UserInfo) getIntent().getSerializableExtra("info");

        listName_nonull=new ArrayList<>();

        pd = new ProgressDialog(UserInfoDetailActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.load_chang));

        // Without a record there is nothing to show, so the screen closes. The return stops
        // initView from dereferencing the null userInfo.
        if (userInfo == null) {
            activityUtils.showToast("数据出错！");
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        edit = (RelativeLayout) findViewById(R.id.bj);
        tabrowpsd=(TableRow) findViewById(R.id.tabrowpsd);
        button =(Button) findViewById(R.id.button);

        useridEd = (EditText) findViewById(R.id.USER_ID);
        passwordEd = (EditText) findViewById(R.id.USER_PSD);
        psdEd = (EditText) findViewById(R.id.USER_PSD_CONFIRM);
        nameEd = (EditText) findViewById(R.id.USER_NAME);
        deptEd = (DeptDownMenu) findViewById(R.id.DEPT_ID_OTHER);
        user_priv_noEd = (EditText) findViewById(R.id.USER_NO);
        sexEd=(PullDownMenu) findViewById(R.id.SEX);
        phoneEd=(EditText) findViewById(R.id.MOBIL_NO);
        workphoneEd=(EditText) findViewById(R.id.TEL_NO_DEPT);
        emailEd=(EditText) findViewById(R.id.EMAIL);
        statusEd=(PullDownMenu) findViewById(R.id.STATUS);
        bynameEd=(EditText) findViewById(R.id.BY_NAME);

        useridEd.setText(userInfo.getUSER_ID());
        passwordEd.setText(userInfo.getPASSWORD());
        nameEd.setText(userInfo.getUSER_NAME());
        deptEd.setText(userInfo.getDEPT_NAME());
        user_priv_noEd.setText(userInfo.getUSER_PRIV_NO());
        phoneEd.setText(userInfo.getMOBIL_NO());
        workphoneEd.setText(userInfo.getTEL_NO_DEPT());
        emailEd.setText(userInfo.getEMAIL());
        bynameEd.setText(userInfo.getBYNAME());

        // The department list arrives later, through the handler. Until then the menu only shows
        // the user's current department name.
        getDeptName();

        // Maps the stored code to a label: "0" gives 正常使用, "1" gives 已停用, and any other value
        // shows an empty status. updata maps both 停用 and 已停用 back to "1".
        String isuser = userInfo.getISUSER();
        String isusertxt = "";
        if ("0".equals(isuser)) {
            isusertxt = "正常使用";
        } else if ("1".equals(isuser)) {
            isusertxt = "已停用";
        }
        List<String> list = new ArrayList<String>();
        list.add("正常使用");
        list.add("停用");
        statusEd.setData(isusertxt, list,false);
        statusEd.setEnableds(this,false);

        List<String> listsex = new ArrayList<String>();
        listsex.add("男");
        listsex.add("女");
        sexEd.setData(userInfo.getSEX(), listsex, false);
        sexEd.setEnableds(this,false);

        deptEd.setEnableds(this,false);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without the permission the edit toggle is hidden, so the widgets stay disabled and the
        // save button is never shown.
        if(getPermission()){
            edit.setVisibility(View.VISIBLE);
        }else {
            edit.setVisibility(View.GONE);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a first click enables the fields and shows the save button, and a
                // second click disables them and hides it again. Typed values are kept either way.
                isedit=!isedit;
                if(isedit){
                    activityUtils.showToast("编辑功能已打开");
                    passwordEd.setEnabled(true);
                    statusEd.setEnableds(UserInfoDetailActivity.this,true);
                    nameEd.setEnabled(true);
                    deptEd.setEnableds(UserInfoDetailActivity.this,true);
                    user_priv_noEd.setEnabled(true);
                    sexEd.setEnableds(UserInfoDetailActivity.this,true);
                    phoneEd.setEnabled(true);
                    workphoneEd.setEnabled(true);
                    emailEd.setEnabled(true);
                    bynameEd.setEnabled(true);
                    button.setVisibility(View.VISIBLE);
                }else{
                    activityUtils.showToast("编辑功能已关闭");
                    passwordEd.setEnabled(false);
                    statusEd.setEnableds(UserInfoDetailActivity.this,false);
                    nameEd.setEnabled(false);
                    deptEd.setEnableds(UserInfoDetailActivity.this,false);
                    user_priv_noEd.setEnabled(false);
                    sexEd.setEnableds(UserInfoDetailActivity.this,false);
                    phoneEd.setEnabled(false);
                    workphoneEd.setEnabled(false);
                    emailEd.setEnabled(false);
                    bynameEd.setEnabled(false);
                    button.setVisibility(View.GONE);
                }
            }
        });
        // Touching the password reveals the confirmation row. Returning false leaves the touch
        // unconsumed, so the EditText still gets focus and its cursor as usual.
        passwordEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabrowpsd.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Saving always goes through a confirmation dialog. Only the positive button calls updata,
        // and cancel just closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoDetailActivity.this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(UserInfoDetailActivity.this).inflate(R.layout.eq_ad_view, null);
                TextView yulan = (TextView) view.findViewById(R.id.eq_ad_et);
                yulan.setText("是否修改用户信息");
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updata();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

    }

    //判断有无编辑权限
    private boolean getPermission(){
        return PermissionUtils.getInstance().getModuleIDs().contains("28");
    }

    /**
     * Builds a map of "D[FIELD]" parts holding only the fields whose trimmed text differs from the
     * loaded record. The request is still sent when no field changed, with an empty map.
     */
    private void updata() {
        HashMap<String, RequestBody> map=new HashMap<>();

        String password=passwordEd.getText().toString().trim();
        // A null stored password counts as "", so an untouched empty field is not treated as a
        // change. If the new password and its confirmation differ, the method stops before any
        // request is made.
        if(!password.equals(userInfo.getPASSWORD()==null?"":userInfo.getPASSWORD())){
            String psd=psdEd.getText().toString().trim();
            if(password.equals(psd)){
                map.put("D[PASSWORD]", RequestBody.create(null,password));
            }else {
                activityUtils.showToast("2次输入密码不一致");
                return;
            }
        }
        // Converts the label back to its code, so "已停用" becomes "1". Text matching neither label
        // is sent unchanged if it differs from the stored code.
        String status=statusEd.getText().toString().trim();
        if("正常使用".equals(status)){
            status="0";
        }else if("停用".equals(status)||"已停用".equals(status)){
            status="1";
        }
        if(!status.equals(userInfo.getISUSER())){
            map.put("D[ISUSER]", RequestBody.create(null,status));
        }
        String name=nameEd.getText().toString().trim();
        if(!name.equals(userInfo.getUSER_NAME())){
            map.put("D[USER_NAME]", RequestBody.create(null,name));
        }

        String byname=bynameEd.getText().toString().trim();
        if(!byname.equals(userInfo.getBYNAME())){
            map.put("D[BYNAME]", RequestBody.create(null,byname));
        }

        // The department is compared by its displayed name, but what is sent is the ID of the
        // entry picked in the menu.
        String dept=deptEd.getText().toString().trim();
        if(!dept.equals(userInfo.getDEPT_NAME())){
            map.put("D[DEPT_ID]", RequestBody.create(null,String.valueOf(deptN.getDEPT_ID())));
        }
        String sex=sexEd.getText().toString().trim();
        if(!sex.equals(userInfo.getSEX())){
            map.put("D[SEX]", RequestBody.create(null,sex));
        }
        String phone=phoneEd.getText().toString().trim();
        if(!phone.equals(userInfo.getMOBIL_NO())){
            map.put("D[MOBIL_NO]", RequestBody.create(null,phone));
        }
        String workphone=workphoneEd.getText().toString().trim();
        if(!workphone.equals(userInfo.getTEL_NO_DEPT())){
            map.put("D[TEL_NO_DEPT]", RequestBody.create(null,workphone));
        }
        String email=emailEd.getText().toString().trim();
        if(!email.equals(userInfo.getEMAIL())){
            map.put("D[EMAIL]", RequestBody.create(null,email));
        }

        pd.show();
        // The record is chosen by a quoted USER_ID condition. quoteLiteral escapes the ID so it
        // stays inside the quotes.
        Call<Result> call= NetClient.getInstance().getUserApi().updateUserInfo("USER_ID='"+quoteLiteral(userInfo.getUSER_ID())+"'",map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                pd.dismiss();
                if(response.isSuccessful()){
                    Result result=response.body();
                    // On success it broadcasts com.action.userrecord.refresh with data 1 so
                    // receivers can reload, then closes. A failed status, an HTTP error and a
                    // network failure all show the same toast.
                    if(result.isStatus()){
                        activityUtils.showToast("修改信息成功");
                        Intent intent=new Intent();
                        intent.putExtra("data", 1);
                        intent.setAction("com.action.userrecord.refresh");
                        sendBroadcast(intent);
                        finish();
                    }else {
                        activityUtils.showToast("修改信息失败");
                    }
                }else {
                    activityUtils.showToast("修改信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                pd.dismiss();
                activityUtils.showToast("修改信息失败");
            }
        });
    }

    /**
     * Doubles backslashes first and then single quotes, so O'B\x becomes O''B\\x. The order
     * matters, because replacing quotes first would not change anything. A null ID becomes an
     * empty string.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void getDeptName() {
        // Asks for three pipe-separated columns and passes "asc" under the O[DEPT_ID] part.
        String fields = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("O[DEPT_ID]", RequestBody.create(null, "asc"));

        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(fields, map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        List<DeparmentName> listName = response.body().getData();
                        // Entries with a null or empty name are dropped. For example, names [A,
                        // "", B] keep A and B at positions 0 and 1.
                        for (int i = 0; i < listName.size(); i++) {
                            if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())) {
                                listName_nonull.add(listName.get(i));
                            }
                        }
                        // The menu is set up in the handler rather than here. The message is only
                        // posted when the HTTP call and the response status both succeed.
                        handler.sendEmptyMessage(110);
                    }
                }
            }

            // A failure is ignored, so the menu gets no list and deptN stays null.
            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {

            }
        });
    }
    /**
     * Built with the no-argument constructor during activity construction, so it handles messages
     * on the main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    deptEd.setData(listName_nonull, false);
                    deptEd.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // Records the picked department. updata uses its ID only when the
                            // displayed department name has changed.
                            deptN = listName_nonull.get(position);
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
