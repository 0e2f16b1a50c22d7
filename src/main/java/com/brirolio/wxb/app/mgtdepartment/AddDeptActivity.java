/*
 * Collects a new department's details from a form, asks for confirmation in a dialog, checks that
 * every required text field is filled, and sends the fields as request parts keyed D[...] to the
 * department insert endpoint. When the screen is created, getDeptName fetches the department list
 * in the background. Its callback stores the list in listName and sends message 110 to the
 * handler, which fills the parent drop-down with the names. update searches the same list to turn
 * the chosen parent name into its numeric ID. After a successful insert, the screen sends a
 * refresh broadcast, reloads the list and clears the form.
 */
package com.brirolio.wxb.app.mgtdepartment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeptActivity extends BaseActivity {

    public final static String TAG="AddDeptActivity";
    /**
     * Declares a form-urlencoded type; the request parts below pass a null media
     * type instead.
     */
    public static final MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private Button button;

    private EditText deptNoEdit;
    private EditText telNoEdit;
    private EditText faxNoEdit;
    private EditText deptAddressEdit;
    private PullDownMenu parentMenu;
    private EditText managerEdit;
    private EditText assistantEdit;
    private EditText leader1Edit;
    private EditText leader2Edit;
    private EditText deptFuncEdit;
    private EditText name;
    private TextView backTextView;
    /**
     * Shown only after validation and the parent lookup pass, and dismissed in both insert
     * callbacks; onCreate turns off outside-touch cancelling so it stays up until the request
     * ends.
     */
    private ProgressDialog pd;
    private ActivityUtils activityUtils;

    private String deptNo;
    private String deptTelNo;
    private String deptFaxNo;
    private String deptAddress;
    private String parentText;
    private String manager;
    private String assistantId;
    private String leader1;
    private String leader2;
    private String deptFunc;
    private String namestr;
    /**
     * Set by getDeptName's callback and null until the first load succeeds, which is why update's
     * lookup loop checks for null.
     */
    private List<DeparmentName> listName;
    /**
     * The department names with empty entries removed; this is the list given to the parent menu.
     */
    private List<String> listName_nonull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addsection);
        activityUtils=new ActivityUtils(this);
        pd=new ProgressDialog(AddDeptActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.load_insert));
        // The request starts before the views are looked up. The handler is bound to the main
        // looper, so the menu is filled only after onCreate has returned and parentMenu is
        // assigned.
        getDeptName();
        button= (Button) findViewById(R.id.button);

        deptNoEdit= (EditText) findViewById(R.id.DEPT_NO);
        telNoEdit= (EditText) findViewById(R.id.TEL_NO);
        faxNoEdit= (EditText) findViewById(R.id.FAX_NO);
        deptAddressEdit= (EditText) findViewById(R.id.DEPT_ADDRESS);
        parentMenu= (PullDownMenu) findViewById(R.id.DEPT_PARENT);
        managerEdit= (EditText) findViewById(R.id.MANAGER);
        assistantEdit= (EditText) findViewById(R.id.ASSISTANT_ID);
        leader1Edit= (EditText) findViewById(R.id.LEADER1);
        leader2Edit= (EditText) findViewById(R.id.LEADER2);
        deptFuncEdit= (EditText) findViewById(R.id.DEPT_FUNC);
        name= (EditText) findViewById(R.id.DEPT_NAME);
        backTextView=(TextView)findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The parent may be left blank; update then sends 0 as DEPT_PARENT.
        parentMenu.setHint("没有上级部门不用填写");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs confirmation: only the positive button calls update, and the
                // negative button has no listener, so it just closes the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(AddDeptActivity.this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(AddDeptActivity.this).inflate(R.layout.eq_ad_view, null);
                TextView textView = (TextView) view.findViewById(R.id.eq_ad_et);
                textView.setText("是否确认提交新建部门信息");
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        update();
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();



            }
        });


    }

    /**
     * Reads and trims every field into the String fields, reports the first empty required field,
     * or else builds the request map and enqueues the insert.
     */
    private void update() {
        String msg="";
         deptNo=deptNoEdit.getText().toString().trim();
         deptTelNo=telNoEdit.getText().toString().trim();
         deptFaxNo=faxNoEdit.getText().toString().trim();
         deptAddress=deptAddressEdit.getText().toString().trim();
         parentText=parentMenu.getText().toString().trim();
         manager=managerEdit.getText().toString().trim();
         assistantId=assistantEdit.getText().toString().trim();
         leader1=leader1Edit.getText().toString().trim();
         leader2=leader2Edit.getText().toString().trim();
         deptFunc=deptFuncEdit.getText().toString().trim();
         namestr=name.getText().toString().trim();
        // The chain runs in a fixed order, so only the first missing field is reported. For
        // example, with both telephone and name empty, only the telephone message appears. The
        // parent is not among the required fields.
        if (deptNo==null||"".equals(deptNo)){
            msg="请填写部门排序号！";
        }else if (deptTelNo==null||"".equals(deptTelNo)){
            msg="请填写电话！";
        }else if (deptFaxNo==null||"".equals(deptFaxNo)){
            msg="请填写传真！";
        }else if (deptAddress==null||"".equals(deptAddress)){
            msg="请填写部门地址!";
        }else if (manager==null||"".equals(manager)){
            msg="请填写部门主管！";
        }else if (assistantId==null||"".equals(assistantId)){
            msg="请填写部门助理！";
        }else if (leader1==null||"".equals(leader1)){
            msg="请填写上级主管领导！";
        }else if (leader2==null||"".equals(leader2)){
            msg="请填写上级分管领导!";
        }else if (deptFunc==null||"".equals(deptFunc)){
            msg="请填写部门职能!";
        }else if (namestr==null||"".equals(namestr)){
            msg="请填写部门名称!";
        }
        // msg is still empty only when every check passed.
        if (!"".equals(msg)){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, RequestBody> map=new HashMap<>();
            map.put("D[DEPT_NO]", RequestBody.create(null,deptNo));
            map.put("D[TEL_NO]",RequestBody.create(null,deptTelNo));
            map.put("D[FAX_NO]",RequestBody.create(null,deptFaxNo));
            map.put("D[DEPT_ADDRESS]",RequestBody.create(null,deptAddress));

            // An empty parent or "0" leaves parentInt at 0, meaning no parent. Otherwise listName
            // is searched by DEPT_NAME and the first match supplies DEPT_ID. For example, "Sales"
            // with the list [{1,"HQ"},{4,"Sales"}] gives 4, which is sent as "4". If nothing
            // matches, or the list has not loaded yet, a toast is shown and the method returns
            // before any request is made.
            String parentstrtemp = parentMenu.getText().toString().trim();
            int parentInt = 0;
            if (!TextUtils.isEmpty(parentstrtemp)&&!parentstrtemp.equals("0")){
                for (int i = 0; listName != null && i < listName.size(); i++) {
                    if (parentstrtemp.equals(listName.get(i).getDEPT_NAME())){
                        Log.d("MgtChangeDetailActivity",parentstrtemp);
                        parentInt=listName.get(i).getDEPT_ID();
                        break;
                    }
                }
                if (parentInt==0){
                    activityUtils.showToast("上级部门部不存在");return;
                }
            }
            // The progress dialog is shown only once the request is certain to be sent, so each
            // path after this point dismisses it in onResponse or onFailure.
            pd.show();
            map.put("D[DEPT_PARENT]",RequestBody.create(null,String.valueOf(parentInt)));
            map.put("D[MANAGER]",RequestBody.create(null,manager));
            map.put("D[ASSISTANT_ID]",RequestBody.create(null,assistantId));
            map.put("D[LEADER1]",RequestBody.create(null,leader1));
            map.put("D[LEADER2]",RequestBody.create(null,leader2));
            map.put("D[DEPT_FUNC]",RequestBody.create(null,deptFunc));
            map.put("D[DEPT_NAME]",RequestBody.create(null,namestr));

            Call<Result> resultCall = NetClient.getInstance().getDepartmentApi().insertDEPT(map);
            resultCall.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    pd.dismiss();
                    // Success needs both an HTTP success code and a true status in the body; every
                    // other outcome shows the same failure toast.
                    if (response.isSuccessful()){
                        if(response.body().isStatus()){
                            activityUtils.showToast("提交数据成功");
                            Intent intent = new Intent();
                            intent.putExtra("data",1);
                            // Announces the insert with the action com.action.mgt.refresh and the
                            // extra data=1.
                            intent.setAction("com.action.mgt.refresh");
                            sendBroadcast(intent);
                            // Reloads the list so the new department can be chosen as a parent for
                            // the next entry.
                            getDeptName();
                            // Clears the form so another department can be entered without leaving
                            // the screen.
                            deptNoEdit.setText(null);
                            telNoEdit.setText(null);
                            faxNoEdit.setText(null);
                            deptAddressEdit.setText(null);
                            parentMenu.setText("");
                            managerEdit.setText(null);
                            assistantEdit.setText(null);
                            leader1Edit.setText(null);
                            leader2Edit.setText(null);
                            deptFuncEdit.setText(null);
                            name.setText(null);
                        }else {
                            activityUtils.showToast("提交失败");
                        }
                    }else {
                        activityUtils.showToast("提交失败");
                    }

                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // A network failure is only logged and reported with a toast; the form keeps
                    // its input so the user can resubmit.
                    Log.d(TAG,"失败了"+t.getMessage());
                    pd.dismiss();
                    activityUtils.showToast("提交失败");
                }
            });
        }

    }
    // Fills the parent department menu once the department list has loaded
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    listName_nonull=new ArrayList<>();
                    for (int i = 0; i < listName.size(); i++) {
                        if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())){
                            listName_nonull.add(listName.get(i).getDEPT_NAME());
                        }
                    }

                    parentMenu.setData(listName_nonull,true);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Requests the DEPT_ID, DEPT_NAME and DEPT_PARENT columns, joined by '|', sorted ascending by
     * DEPT_ID through the O[DEPT_ID]=asc part.
     */
    private void getDeptName() {
        String str="DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map=new HashMap<>();

        map.put("O[DEPT_ID]",RequestBody.create(null,"asc"));
        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(str,map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                if (response.body() != null) {
                    Log.d(TAG,response.body().toString());
                }
                // listName is replaced only when the HTTP call succeeds and the status is true, so
                // a failed reload keeps the previous list and the previous menu.
                if(response.isSuccessful() && response.body().isStatus()){
                    listName= response.body().getData();
                    handler.sendEmptyMessage(110);
                }
            }

            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                // On failure the error is only logged; the parent menu keeps whatever it held
                // before.
                Log.d(TAG,"失败了，"+t.getMessage());
            }
        });
    }
}
