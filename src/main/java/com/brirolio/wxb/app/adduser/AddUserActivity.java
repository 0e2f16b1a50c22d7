/*
 * Creates a user from a form in two steps: first a chat account through the EMClient SDK, then the
 * user record on the app's server through NetClient. On start it loads department records
 * asynchronously, and the handler turns their names into the department dropdown. On submit, after
 * a confirmation dialog, the fields are validated, packed into a map of request parts, and sent
 * through sdkRegister. sdkRegister registers the chat account on a worker thread and then calls
 * updata(map) on the UI thread. The shared fields listName, chatAccount and chatPassword carry
 * state between these asynchronous steps.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.NumberFormatUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*   新建用户
* */
public class AddUserActivity extends BaseActivity {

    public static final String TAG = "AddUserActivity";
    private TextView backTextView;
    private ActivityUtils activityUtils;
    private ProgressDialog pd;
    private EditText accountEd;
    private EditText passwordEd;
    private EditText confirmpsd;//确认密码
    private EditText nameEd;
    private EditText noEd;
    private EditText mobileEd;
    private EditText dept_phoneEd;
    private EditText emailEd;
    private Button button;
    /**
     * Department records from the server; null until the load succeeds. They are used both to fill
     * the dropdown and to turn the chosen name back into a DEPT_ID.
     */
    private List<DeparmentName> listName;
    private List<String> listName_nonull;
    private PullDownMenu sexEd;
    private PullDownMenu deptEd;
    // 本页已注册、服务器尚未创建成功的 SDK 账号及其密码，重试时不再注册
    private String chatAccount;
    private String chatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        activityUtils = new ActivityUtils(AddUserActivity.this);
        // Shown for the whole create sequence; every outcome of the SDK step and the server step
        // dismisses it.
        pd = new ProgressDialog(AddUserActivity.this);
        pd.setCanceledOnTouchOutside(false);//点屏幕外进度条不消失
        pd.setMessage(getString(R.string.load_insert));

        button = (Button) findViewById(R.id.button);
        accountEd = (EditText) findViewById(R.id.USER_ID);
        nameEd = (EditText) findViewById(R.id.USER_NAME);
        noEd = (EditText) findViewById(R.id.USER_NO);
        sexEd = (PullDownMenu) findViewById(R.id.SEX);
        mobileEd = (EditText) findViewById(R.id.MOBIL_NO);
        dept_phoneEd = (EditText) findViewById(R.id.TEL_NO_DEPT);
        emailEd = (EditText) findViewById(R.id.EMAIL);
        deptEd = (PullDownMenu) findViewById(R.id.DEPT_ID_OTHER);
        passwordEd = (EditText) findViewById(R.id.USER_PSD);
        confirmpsd = (EditText) findViewById(R.id.USER_PSD_CONFIRM);

        List<String> listSex = new ArrayList<>();
        listSex.add("男");
        listSex.add("女");
        sexEd.setData(listSex,false);
        // Starts an asynchronous request, so the department dropdown stays empty until it answers.
        getDeptName();


        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updata() runs only from the positive button; cancelling leaves the form as it
                // is.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddUserActivity.this);
                builder.setTitle("确认提示");
                View view = LayoutInflater.from(AddUserActivity.this).inflate(R.layout.eq_ad_view, null);
                TextView eq_ad_et = (TextView) view.findViewById(R.id.eq_ad_et);
                eq_ad_et.setText("是否创建用户");
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updata();

                        return;
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    /**
     * Reads the trimmed fields and stops at the first failed check, showing one toast. Name, user
     * number, mobile and department phone are never checked, so they may be sent as empty strings.
     */
    private void updata() {
        String account = accountEd.getText().toString().trim();
        String psd = passwordEd.getText().toString().trim();
        String psd_con = confirmpsd.getText().toString().trim();
        String name = nameEd.getText().toString().trim();
        String user_no = noEd.getText().toString().trim();
        String sex = sexEd.getText().toString().trim();
        String mobile = mobileEd.getText().toString().trim();
        String dept_phone = dept_phoneEd.getText().toString().trim();
        final String email = emailEd.getText().toString().trim();
        String dept = deptEd.getText().toString().trim();

        String msg = "";
        // Required fields are checked in the order account, sex, department, password,
        // confirmation; only the first empty one is reported.
        if (TextUtils.isEmpty(account)){
            msg = "请填写用户名！";
        }
        else if (TextUtils.isEmpty(sex)){
            msg = "请选择用户性别！";
        }
        else if (TextUtils.isEmpty(dept)){
            msg = "请选择用户所属部门！";
        }
        else if (TextUtils.isEmpty(psd)){
            msg = "请输入用户密码！";
        }
        else if (TextUtils.isEmpty(psd_con)){
            msg = "请再次输入用户密码！";
        }

        if (!TextUtils.isEmpty(msg)) {//非空判断
            activityUtils.showToast(msg);
        }else if (!psd.equals(psd_con)) {
            // A mismatch clears only the confirmation field. A password that fails passwordRegex
            // clears only the password field.
            confirmpsd.setText(null);
            activityUtils.showToast(R.string.Two_input_password);
        } else if (!NumberFormatUtils.accountRegex(account)) {
            activityUtils.showToast("账号不合法");
        } else if (!NumberFormatUtils.passwordRegex(psd)){
            activityUtils.showToast("密码不合法");
            passwordEd.setText(null);
        } else if (!TextUtils.isEmpty(email) && !isEmail(email)){
            activityUtils.showToast("请输入正确的邮箱地址");
        } else {
            //数据库 >> 自建的服务器
            HashMap<String, RequestBody> map = new HashMap<>();
            // Each value becomes a text part whose key wraps the column name in D[...]. With a
            // null media type, RequestBody.create encodes the string as UTF-8 and sets no content
            // type.
            map.put("D[USER_ID]", RequestBody.create(null, account));
            map.put("D[PASSWORD]", RequestBody.create(null, psd));
            map.put("D[USER_NAME]", RequestBody.create(null, name));
            map.put("D[USER_NO]", RequestBody.create(null, user_no));
            map.put("D[SEX]", RequestBody.create(null, sex));
            map.put("D[MOBIL_NO]", RequestBody.create(null,mobile));
            map.put("D[TEL_NO_DEPT]", RequestBody.create(null, dept_phone));
            map.put("D[EMAIL]", RequestBody.create(null, email));
            // Picks the first record whose name equals the chosen text. For example, "Sales"
            // matching a record with DEPT_ID 12 sends "12". If no name matches, 0 is sent.
            int i_dept = 0;
            for (int i=0;i<listName.size();i++){
                if (dept.equals(listName.get(i).getDEPT_NAME())){
                    i_dept = listName.get(i).getDEPT_ID();
                    break;
                }
            }
            map.put("D[DEPT_ID]", RequestBody.create(null, String.valueOf(i_dept)));

            pd.show();
            sdkRegister(account,psd,map);
        }
    }

    /**
     * Second step, called only after the chat account exists. Server failures here leave that chat
     * account in place, and a retry with the same account and password goes on from here.
     */
    private void updata(HashMap<String, RequestBody> map) {
        // Posts the prepared map through the user API's newUser call; the answer arrives in the
        // callback.
        Call<Result> call = NetClient.getInstance().getUserApi().newUser(map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    Result result = response.body();
                    Log.d(TAG, "result=" + result);
                    if (result.isStatus()){
                        // Clearing chatAccount makes the next submit register a new chat account.
                        // chatPassword is left as it is, but the check in sdkRegister uses ||, so
                        // a cleared account alone forces registration.
                        chatAccount = null;
                        pd.dismiss();
                        activityUtils.showToast("创建成功");
                        //发广播
                        Intent intent = new Intent();
                        // Sent with action com.action.userrecord.refresh and extra data=1, so
                        // receivers registered for that action can reload their user list.
                        intent.putExtra("data", 1);
                        intent.setAction("com.action.userrecord.refresh");
                        sendBroadcast(intent);
                        //清空输入框
                        accountEd.setText("");
                        nameEd.setText("");
                        noEd.setText("");
                        sexEd.setText("");
                        mobileEd.setText("");
                        dept_phoneEd.setText("");
                        emailEd.setText("");
                        deptEd.setText("");
                        passwordEd.setText("");
                        confirmpsd.setText("");
                    }else {
                        pd.dismiss();
                        activityUtils.showToast("创建失败");
                    }
                } else {
                    pd.dismiss();
                    activityUtils.showToast("创建失败");
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.d(TAG, "失败了，" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("创建失败");
            }
        });

    }

    //查询部门名称
    private void getDeptName() {
        // The request asks for the DEPT_ID, DEPT_NAME and DEPT_PARENT columns and sends "asc"
        // under the O[DEPT_ID] key. On failure the error is only logged, so listName stays null
        // and the dropdown stays empty.
        String strF = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("O[DEPT_ID]", RequestBody.create(null, "asc"));

        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(strF,map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                Log.d("AddDeptActivity", String.valueOf(response.body()));
                if (response.isSuccessful() && response.body().isStatus()) {
                    listName = response.body().getData();
                    // Message 100 makes the handler build the dropdown from the listName that was
                    // just stored.
                    handler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                Log.d("AddDeptActivity", "失败了，" + t.getMessage());
            }
        });
    }

    //验证是否是邮箱
    private boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, which here is the
     * activity's main thread during construction.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Empty names are left out of the dropdown, but listName keeps every record,
                    // so the lookup in updata() still finds ids by name.
                    if (listName != null && listName.size() > 0) {
                        listName_nonull = new ArrayList<>();
                        for (int i=0;i<listName.size();i++){
                            if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())){
                                listName_nonull.add(listName.get(i).getDEPT_NAME());
                            }
                        }
                        deptEd.setData(listName_nonull,false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 向SDK注册，注册成功后在服务器创建用户
     *
     * @param username
     * @param pwd
     * @param map
     */
    private void sdkRegister(final String username, final String pwd, final HashMap<String, RequestBody> map) {
        // EMClient.createAccount is synchronous and throws HyphenateException on failure, so it
        // runs on a new thread. Both the success path and the failure path go back to the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Registration is skipped when the same account and password were already
                    // registered here but the server step did not finish. For example, if
                    // "u1"/"p1" is registered and newUser then fails, resubmitting "u1"/"p1" goes
                    // straight to updata(map), while "u1"/"p2" calls createAccount again.
                    if (!username.equals(chatAccount) || !pwd.equals(chatPassword)) {
                        EMClient.getInstance().createAccount(username, pwd);
                        // These two fields are set only after createAccount returns without
                        // throwing, so a failed registration never skips a later attempt.
                        chatAccount = username;
                        chatPassword = pwd;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在服务器创建用户
                            updata(map);
                        }
                    });
                } catch (final HyphenateException e) {
                    // Each SDK error dismisses the dialog and shows a toast for network errors, an
                    // existing user, an authentication failure or an illegal user name; any other
                    // code gets the general registration-failed message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String toastMessage;
                            pd.dismiss();
                            int errorCode = e.getErrorCode();
                            if (errorCode == EMError.NETWORK_ERROR) {
                                toastMessage = getResources().getString(R.string.network_anomalies);
                                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                            } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                                toastMessage = getResources().getString(R.string.User_already_exists);
                                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                            } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                                toastMessage = getResources().getString(R.string.registration_failed_without_permission);
                                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                            } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                                toastMessage = getResources().getString(R.string.illegal_user_name);
                                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                toastMessage = getResources().getString(R.string.Registration_failed);
                                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
