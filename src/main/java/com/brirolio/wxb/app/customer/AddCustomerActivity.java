/*
 * Lets a user enter a new customer and send it to the server. onCreate wires the form, fills the
 * sex menu locally and starts two requests that load the type and status options. Their callbacks
 * store the lists and post a message to the handler, which fills the matching pull-down menus. The
 * submit button asks for confirmation, then updata validates the form and sends every field as a
 * map of request bodies. On success it posts to the handler, which clears the form and sends a
 * refresh broadcast.
 */
package com.brirolio.wxb.app.customer;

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
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.CustomerStatusResult;
import com.brirolio.wxb.model.CustomerTypeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCustomerActivity extends BaseActivity {

    public static final String TAG = "AddCustomerActivity";
    public static final MediaType FORM_URLENCODED
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private TextView backTextView;
    private TextView button;

    private EditText nameEd,positionEd,mobileEd,phoneEd,emailEd,adderEd;
    /**
     * Pull-down menus are read through getText like the text fields; the status and type menus get
     * their choices only when their requests answer.
     */
    private PullDownMenu sexEd,statusEd,typeEd;
    private String pendingText;

    private ActivityUtils activityUtils;
    private ProgressDialog pd;

    /**
     * Filled by the two option requests; the handler reads each list only after the matching
     * message is sent, so it is set before use.
     */
    private List<CustomerTypeResult.DataBean> listType;
    private List<CustomerStatusResult.DataBean> listStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        activityUtils = new ActivityUtils(this);
        // A touch outside the dialog does not hide it while the insert request runs.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.load_insert));
        button = (TextView) findViewById(R.id.button);

        nameEd = (EditText) findViewById(R.id.ACCOUNT_NAME);
        sexEd = (PullDownMenu) findViewById(R.id.ACCOUNT_SEX);
        List<String> listSex = new ArrayList<>();
        listSex.add("男");
        listSex.add("女");
        // The sex menu starts on the first option, and the same value is restored when the form is
        // cleared after a successful insert.
        sexEd.setData("男",listSex,false);
        positionEd = (EditText) findViewById(R.id.ACCOUNT_POSITION);
        mobileEd = (EditText) findViewById(R.id.ACCOUNT_MOBILE);
        phoneEd = (EditText) findViewById(R.id.ACCOUNT_PHONE);
        emailEd = (EditText) findViewById(R.id.ACCOUNT_POST);
        statusEd = (PullDownMenu) findViewById(R.id.ACCOUNT_STATUS);
        typeEd = (PullDownMenu) findViewById(R.id.ACCOUNT_TYPE);
        // Both requests are asynchronous and run in parallel, so whichever answers first fills its
        // own menu. If either fails, its menu gets no server options, while updata still requires
        // a non-empty status and type.
        getCustomerType();
        getCustomerStatus();
        adderEd = (EditText) findViewById(R.id.ACCOUNT_ADDR);

        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerActivity.this.finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms in this dialog; the negative button just
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomerActivity.this);
                builder.setTitle("确认提示");
                View inflate = LayoutInflater.from(AddCustomerActivity.this).inflate(R.layout.eq_ad_view, null);
                TextView textView = (TextView) inflate.findViewById(R.id.eq_ad_et);
                textView.setText("是否确认提交客户资料");
                builder.setView(inflate);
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
    /**
     * Created on the main thread, so handleMessage runs there. Message 110 follows a successful
     * insert, 111 a loaded type list and 112 a loaded status list.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    nameEd.setText("");
                    sexEd.setText("男");
                    positionEd.setText("");
                    mobileEd.setText("");
                    phoneEd.setText("");
                    emailEd.setText("");
                    statusEd.setText("");
                    typeEd.setText("");
                    adderEd.setText("");
                    activityUtils.showToast("创建成功");
                    // Announces the new customer with a broadcast on the refresh action, carrying
                    // an extra named data with value 1.
                    Intent intent = new Intent();
                    intent.putExtra("data", 1);
                    intent.setAction("com.action.customer.refresh");
                    sendBroadcast(intent);
                    break;
                case 111:
                    // A null or empty list leaves the menu unchanged. Otherwise each item becomes
                    // one option in server order, with no option preselected.
                    if (listType != null && listType.size() > 0) {
                        List<String> listtypestr = new ArrayList<>();
                        for (int i = 0; i < listType.size(); i++) {
                            String typestr = listType.get(i).getACCOUNT_TYPE();
                            listtypestr.add(typestr);
                        }
                        typeEd.setData("", listtypestr,false);
                    }
                    break;
                case 112:
                    if (listStatus != null && listStatus.size() > 0) {
                        List<String> liststatustr = new ArrayList<>();
                        for (int i = 0; i < listStatus.size(); i++) {
                            String statustr = listStatus.get(i).getACCOUNT_TYPE();
                            liststatustr.add(statustr);
                        }
                        statusEd.setData("", liststatustr,false);
                    }
                    break;
            }
        }
    };
    private void updata() {
        // Checks run in the order name, sex, status, type, and only the first empty field is
        // reported. For example, with name and sex filled but status and type empty, only the
        // status message is shown.
        String msg = "";
        String name = nameEd.getText().toString().trim();
        String sex = sexEd.getText().toString().trim();
        String position = positionEd.getText().toString().trim();
        String mobile = mobileEd.getText().toString().trim();
        String phone = phoneEd.getText().toString().trim();
        String email = emailEd.getText().toString().trim();
        String status = statusEd.getText().toString().trim();
        String type = typeEd.getText().toString().trim();
        String adder = adderEd.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            msg = "请填写姓名！";
        } else if(TextUtils.isEmpty(sex)){
            msg = "请填写性别！";
        } else if(TextUtils.isEmpty(status)){
            msg = "请选择状态！";
        }else if(TextUtils.isEmpty(type)){
            msg = "请选择客户类别！";
        }

        if (!TextUtils.isEmpty(msg)) {
            activityUtils.showToast(msg);
        } else {
            // Email is optional: an empty value passes, but any text must match isEmail. Position,
            // both phone fields and address are never checked and are sent even when empty.
            if(!TextUtils.isEmpty(email) && !isEmail(email)){
                activityUtils.showToast("请填写正确的邮箱地址");
            }else{
                pd.show();

                // Each field is sent under a D[FIELD] key, and each value becomes a request body
                // with no media type.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("D[ACCOUNT_NAME]", RequestBody.create(null,name));
                map.put("D[ACCOUNT_SEX]", RequestBody.create(null,sex));
                map.put("D[ACCOUNT_POSITION]", RequestBody.create(null,position));
                map.put("D[ACCOUNT_MOBILE]", RequestBody.create(null,mobile));
                map.put("D[ACCOUNT_PHONE]", RequestBody.create(null,phone));
                map.put("D[ACCOUNT_POST]", RequestBody.create(null,email));
                map.put("D[ACCOUNT_STATUS]", RequestBody.create(null,status));
                map.put("D[ACCOUNT_TYPE]", RequestBody.create(null,type));
                map.put("D[ACCOUNT_ADDR]", RequestBody.create(null,adder));

                Call<Result> call = NetClient.getInstance().getCustomerApi().insertCustomer(map);
                call.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // A false status flag and an HTTP error both end with the same failure
                        // toast; the form keeps its contents, so the user can submit again.
                        if(response.isSuccessful()){
                            Result result = response.body();
                            if(result.isStatus()){
                                handler.sendEmptyMessage(110);
                            }else{
                                activityUtils.showToast("创建失败");
                            }
                        }else{
                            activityUtils.showToast("创建失败");
                        }
                        // Dismissed on every response path, only after the outcome has been
                        // handled.
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Log.d(TAG,"失败了，"+t.getMessage());
                        pd.dismiss();
                        activityUtils.showToast("创建失败");
                    }
                });
            }
        }
    }

    private void getCustomerType() {
        Call<CustomerTypeResult> call = NetClient.getInstance().getCustomerApi().getCustomerType();
        call.enqueue(new Callback<CustomerTypeResult>() {
            @Override
            public void onResponse(Call<CustomerTypeResult> call, Response<CustomerTypeResult> response) {
                if(response.isSuccessful()){
                    CustomerTypeResult result = response.body();
                    if(result.isStatus()){
                        // Stored before the message is sent, so the handler sees the new list.
                        listType = result.getData();
                        handler.sendEmptyMessage(111);
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerTypeResult> call, Throwable t) {
                // On failure only a log line is written, and the type menu stays without server
                // options.
                Log.d("CustomerDataActivity","失败了，"+t.getMessage());
            }
        });
    }
    private void getCustomerStatus() {
        Call<CustomerStatusResult> call = NetClient.getInstance().getCustomerApi().getCustomerStatus();
        call.enqueue(new Callback<CustomerStatusResult>() {
            @Override
            public void onResponse(Call<CustomerStatusResult> call, Response<CustomerStatusResult> response) {
                if(response.isSuccessful()){
                    CustomerStatusResult result = response.body();
                    if(result.isStatus()){
                        listStatus = result.getData();
                        handler.sendEmptyMessage(112);
                    }
                }
            }
            @Override
            public void onFailure(Call<CustomerStatusResult> call, Throwable t) {
                Log.d("CustomerDataActivity","失败了，"+t.getMessage());
            }
        });
    }
    /**
     * 验证邮箱地址是否正确
     */
    private boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
