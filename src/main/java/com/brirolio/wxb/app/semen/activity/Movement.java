/*
 * Shows a four-field form and sends its values to the server as a News2 record. Pressing button
 * reads and trims every field, checks that user name, other contact and supplement are not blank,
 * and then either toasts about the first blank one or enqueues the Semencr call. A second button
 * opens the Saijing list, and the back text closes this screen.
 */
package com.brirolio.wxb.app.semen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.News2;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the input views found in onCreate and the trimmed strings last read from them; each submit
 * press overwrites all four strings.
 */
public class Movement extends BaseActivity {
    private Button btn;
    public static final String TAG="Movement";
    private TextView backTextView;

    private String userName;
    private String telephone;
    private String otherContact;
    private  String supplement;
    private EditText userNameInput;
    private EditText telephoneInput;
    private EditText otherContactInput;
    private EditText supplementInput;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement);



        userNameInput = (EditText) findViewById(R.id.userName);
        telephoneInput = (EditText) findViewById(R.id.telephone);
        otherContactInput = (EditText) findViewById(R.id.otherContact);
        supplementInput = (EditText) findViewById(R.id.supplement);
        button = (Button)findViewById(R.id.button);
        btn = (Button)findViewById(R.id.btn);
        backTextView = (TextView) findViewById(R.id.backTextView);
        // Finishing returns to whatever activity is beneath this one on the back stack.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts Saijing by explicit class, leaving this form on the stack so back returns to it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Movement.this,Saijing.class);
                startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // str stays empty only while every check passes; a non-empty value both marks the
                // failure and is the toast text.
                String str="";
                // Trimming makes whitespace-only input count as blank, e.g. "  " becomes "" and
                // fails the check below.
                userName=userNameInput.getText().toString().trim();
                System.out.println(userName);

                telephone=telephoneInput.getText().toString().trim();
                System.out.println(telephone);

                otherContact=otherContactInput.getText().toString().trim();
                System.out.println(otherContact);

                supplement=supplementInput.getText().toString().trim();
               System.out.println(supplement);

                // Checks run in this order and only the first blank field is reported; telephone
                // is never checked, so it may be sent empty.
                if(userName==null||"".equals(userName)){
                    str="请填写用户名！";
                }else if(otherContact==null||"".equals(otherContact)){
                    str="请填写联系方式！";
                }else if(supplement==null||"".equals(supplement)){
                    str="请填写补充说明！";
                }
                if(!"".equals(str)){
                    Toast.makeText(Movement.this,str,Toast.LENGTH_SHORT).show();
                }else {
                    News2 news=new News2();
                    news.setUserName(userName);
                    news.setTelephone(telephone);
                    news.setOtherContact(otherContact);
                    news.setSupplement(supplement);
                    // The call is enqueued rather than executed, so the click handler returns at
                    // once and the result arrives in the callback.
                    Call<Result> semencr = NetClient.getInstance().getSemenApi().Semencr(news);
                    semencr.enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            // A non-2xx response falls through here with no message to the user.
                            if (response.isSuccessful()) {
                                Result semenResultcr = response.body();
                                Log.d(TAG, "semenResultcr:" + semenResultcr);
                                // A true status means the server accepted the record, so the form
                                // is cleared for another entry; on a false status the inputs are
                                // kept so the user can send again.
                                if (semenResultcr.isStatus()) {
                                    Log.d(TAG, "插入成功");
                                    userNameInput.setText(null);
                                    telephoneInput.setText(null);
                                    otherContactInput.setText(null);
                                    supplementInput.setText(null);

                                } else {

                                    Toast.makeText(Movement.this, "插入失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            // Network or conversion errors show the throwable's message as a
                            // toast.
                            Toast.makeText(Movement.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });

    }

}
