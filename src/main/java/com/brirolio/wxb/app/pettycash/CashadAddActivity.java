/*
 * A form for a new cash advance request. Title, amount and reason are checked in that order, then
 * sent through inserCashad together with the stored USER_ID and the current time. On a true status
 * the form is cleared, com.action.cashad.refresh is broadcast and the screen closes. Every failure
 * path only shows a toast and keeps the input so the user can try again.
 */
package com.brirolio.wxb.app.pettycash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：申请借支
 */

public class CashadAddActivity extends BaseActivity {

    private EditText titled, moneyed, contented;
    private TextView backTextView;
    private Button submit;
    private ActivityUtils activityUtils;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashadadd_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        // Touches outside the progress dialog do not close it; only the request callbacks dismiss
        // it.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        initView();
    }

    private void initView() {
        titled = (EditText) findViewById(R.id.TITLE);
        moneyed = (EditText) findViewById(R.id.num);
        contented = (EditText) findViewById(R.id.CONTENT);
        submit = (Button) findViewById(R.id.button);
        backTextView = (TextView) findViewById(R.id.backTextView);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updata();
            }
        });

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updata() {
        // Values are trimmed, so input made only of spaces counts as empty.
        String title = titled.getText().toString().trim();
        String money = moneyed.getText().toString().trim();
        String content = contented.getText().toString().trim();
        String msg = "";
        // Only the first missing field is reported; e.g. with both title and amount empty, only
        // the title message shows.
        if (TextUtils.isEmpty(title)) {
            msg = "请填写标题!";
        } else if (TextUtils.isEmpty(money)) {
            msg = "请填写申请金额!";
        } else if (TextUtils.isEmpty(content)) {
            msg = "请填写申请理由!";
        }
        if (!TextUtils.isEmpty(msg)) {
            activityUtils.showToast(msg);
        } else {
            HashMap<String, String> map = new HashMap<>();
            String user_id = LMSaveInfo.getInstance().getString("USER_ID");
            map.put("D[UID]", user_id);
            map.put("D[TITLE]", title);
            map.put("D[CONTENT]", content);
            // The amount is sent exactly as typed; nothing here parses it as a number.
            map.put("D[MONEY]", money);

            // Formats with a 24-hour clock in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            map.put("D[DATE]", format.format(date));

            // The progress dialog is shown just before the request is queued and dismissed in both
            // callbacks.
            pd.show();
            Call<Result> call = NetClient.getInstance().getCashadApi().inserCashad(map);
            call.enqueue(new retrofit2.Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    pd.dismiss();
                    if(response.isSuccessful()){
                        Result result = response.body();
                        if(result.isStatus()){
                            activityUtils.showToast("提交成功");
                            // The fields are cleared only after a true status, so a failed submit
                            // keeps what the user typed.
                            titled.setText("");
                            moneyed.setText("");
                            contented.setText("");
                            Intent intent1=new Intent();
                            intent1.putExtra("data",1);
                            intent1.setAction("com.action.cashad.refresh");
                            // Screens listening for this action reload their lists before this one
                            // closes.
                            sendBroadcast(intent1);
                            finish();
                        }else{
                            activityUtils.showToast("提交失败!");
                        }
                    }else{
                        activityUtils.showToast("提交失败!");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    Log.d("CashadAddActivity", "失败了，" + t.getMessage());
                    pd.dismiss();
                    activityUtils.showToast("提交失败!");
                }
            });
        }
    }

}
