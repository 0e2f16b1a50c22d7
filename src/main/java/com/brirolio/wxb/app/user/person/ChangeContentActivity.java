/*
 * Lets the user edit one profile field named by the intent extras "title", "content" and "field".
 * The current value is shown only as a hint. On save, the typed text is checked against the
 * original and, for four known field keys, against a format rule. It is then sent to the server as
 * one multipart part. Only when the server reports success is the value written to LMSaveInfo
 * under the same field key, after which the screen closes.
 */
package com.brirolio.wxb.app.user.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;
import com.brirolio.wxb.utils.NumberFormatUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeContentActivity extends BaseActivity implements View.OnClickListener {
    private TextView title,save;
    private EditText content;
    private String titles,contents,field;
    private ActivityUtils activityUtils;
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_content);
        activityUtils = new ActivityUtils(this);
        // MyProgressDialog is created once per activity and shared by updateInfo's show call and
        // both of its callbacks' dismiss calls.
        if (progressDialog == null)progressDialog = new MyProgressDialog(this);
        initView();
    }
    private void initView(){
        title = (TextView) findViewById(R.id.tv_title);
        save = (TextView) findViewById(R.id.tv_save);
        content = (EditText) findViewById(R.id.et_content);
        save.setOnClickListener(this);
        initData();
    }
    private void initData(){
        Intent intent =getIntent();
        titles = intent.getStringExtra("title");
        contents = intent.getStringExtra("content");
        field = intent.getStringExtra("field");
        // The title prefixes the passed label; the old value goes in as a hint rather than text,
        // so the box starts empty and whatever is typed replaces the value entirely.
        title.setText("更改"+titles);
        content.setHint(contents);
        content.setHintTextColor(getResources().getColor(R.color.bg_4));
        content.addTextChangedListener(textWatcher);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onClick(View v) {
        String cont = content.getText().toString();
        // Because the box starts empty, this branch is reached only when the user retypes exactly
        // the old value; an empty box differs from any non-empty old value and is submitted.
        if (cont.equals(contents))activityUtils.showToast(titles+"未作更改");
        else {
            // Only the four listed keys are validated; any other field key falls out of the switch
            // and is submitted without a format check.
            switch (field){
                case "MOBIL_NO":
                    if (!NumberFormatUtils.phoneNumber(cont)){
                        activityUtils.showToast("格式不正确，请检查");
                        return;
                    }
                    break;
                case "TEL_NO_DEPT":
                    if (!NumberFormatUtils.landLineNUmber(cont)){
                        activityUtils.showToast("格式不正确，请检查");
                        return;
                    }
                    break;
                case "EMAIL":
                    if (!NumberFormatUtils.emailValidation(cont)){
                        activityUtils.showToast("格式不正确，请检查");
                        return;
                    }
                    break;
                case "OICQ_NO":
                    if (!NumberFormatUtils.qqNumber(cont)){
                        activityUtils.showToast("格式不正确，请检查");
                        return;
                    }
                    break;
            }
            HashMap<String, RequestBody> map = new HashMap<>();
            // The part name wraps the field key, e.g. field "EMAIL" becomes "D[EMAIL]", and the
            // body carries the text with no media type.
            map.put("D[" + field + "]", RequestBody.create(null, cont));
            updateInfo(map, field, cont);
        }
    }
    /**
     * Takes a View so it can serve as a click handler; it just closes the screen without saving.
     */
    public void backs(View view){finish();}
    private void updateInfo(HashMap<String, RequestBody> map, final String key, final String values) {
        progressDialog.showProgress("正在更新个人信息...");
        // The first argument selects the record by the stored USER_ID, e.g. a stored id 42 gives
        // "USER_ID='42'".
        NetClient.getInstance().getUserApi().updatePresonInfo("USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'", map)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Dismissed first in every path so the dialog never outlives the request.
                        progressDialog.dismiss();
                        if (response.isSuccessful()){
                            Result result = response.body();
                            if (result.isStatus()){
                                activityUtils.showToast("更新成功");
                                // The local copy changes only after the server reports success, so
                                // the cached profile follows the server's state.
                                LMSaveInfo.getInstance().save(key, values);
                                finish();
                            }else activityUtils.showToast("更新失败!");
                        }else activityUtils.showToast("更新失败!");
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A transport failure gets the same message as a rejected update, and the
                        // screen stays open for another try.
                        progressDialog.dismiss();
                        activityUtils.showToast("更新失败!");
                    }
                });
    }

}
