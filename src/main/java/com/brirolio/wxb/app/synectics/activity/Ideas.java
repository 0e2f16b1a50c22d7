/*
 * Collects a proposer, an idea text and a reward amount from three input fields and posts them to
 * the idea API as a map of request bodies. The submit button checks the fields in order: proposer,
 * then content, then money. An empty proposer or content stops with a toast, while an empty money
 * field asks for confirmation and can still be submitted. submitIdea reads the trimmed values that
 * the click handler stored in the three String fields, so it must only run after that handler has
 * filled them. On a true status the inputs are cleared for the next entry, and the ideas method
 * opens the IdeasBuy list.
 */
package com.brirolio.wxb.app.synectics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ideas extends BaseActivity  implements View.OnClickListener {

    private EditText proposer;//提议人
    private EditText content;//提议内容
    private EditText money;//奖金
    private Button submit;//提交
    /**
     * Trimmed snapshots of the inputs, written by the submit click handler and read later by
     * submitIdea, including from the confirmation dialog's callback.
     */
    private String proposerText;
    private String contentText;
    private String moneyText;
    public static final MediaType FORM_URLENCODED = MediaType.parse("Ideas/x-www-form-urlencoded; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ideas_activity);

        intview();
    }
    private void intview() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        // The title is only replaced when the launching intent carries a non-empty NAME extra;
        // otherwise the layout's own title stays.
        String stringExtra = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(stringExtra)){
            tv_title.setText(stringExtra);
        }

        proposer = (EditText) findViewById(R.id.proposer);
        content = (EditText) findViewById(R.id.content);
        money = (EditText) findViewById(R.id.money);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim(), input made only of spaces counts as empty and fails the
                // checks below.
                proposerText = proposer.getText().toString().trim();
                contentText = content.getText().toString().trim();
                moneyText = money.getText().toString().trim();
                if (proposerText!= null && !"".equals(proposerText)){
                    if (contentText!= null && !"".equals(contentText)){
                        if (moneyText!=null&&!"".equals(moneyText)){
                            submitIdea();
                        }else {
                            // An empty reward is allowed: "返回" just closes the dialog and sends
                            // nothing, while "确定" submits with moneyText as an empty string.
                            new AlertDialog.Builder(Ideas.this)
                                    .setTitle("系统提示")
                                    .setMessage("您确定不填写奖金吗?")
                                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitIdea();
                                        }
                                    }).show();

                        }
                    }else {
                        Toast.makeText(Ideas.this, "请填写提议内容", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Ideas.this, "请填写提议人", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    private void submitIdea(){
         Log.d("PS",proposerText);
        HashMap<String, RequestBody> map = new HashMap<>();
        // Each value is wrapped with no media type; the D[...] keys are the names the ideacr
        // endpoint receives the three values under.
        map.put("D[name]", RequestBody.create(null, proposerText));

        map.put("D[ideas]", RequestBody.create(null, contentText));

        map.put("D[money]", RequestBody.create(null, moneyText));
        Call<Result> ideacr = NetClient.getInstance().getIdeaApi().ideacr(map);
        ideacr.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A non-2xx response falls through with no toast; only a body whose status is true
                // clears the form.
                if (response.isSuccessful()){
                    Result ideaResultcr = response.body();
                    Log.d("Ideas","ideaResultcr:"+ideaResultcr);
                    if (ideaResultcr.isStatus()){
                        Log.d("Ideas","插入数据成功");
                        Toast.makeText(Ideas.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Clearing the fields readies the form for a new idea; the String fields
                        // keep the last submitted values until the next click.
                        proposer.setText("");
                        content.setText("");
                        money.setText("");

                    }else {
                        Toast.makeText(Ideas.this, "插入数据失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Failures are only logged; String.valueOf turns a null message into the text
                // "null" before it reaches Log.d.
                Log.d("Ideas",String.valueOf(t.getMessage()));
            }
        });

    }


    /**
     * Opens the list of stored ideas; the View argument is ignored.
     */
    public void ideas(View view){
        Intent intent = new Intent(this, IdeasBuy.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back label is routed here; the submit button has its own anonymous listener.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
