/*
 * Hosts the three registration steps in the R.id.fl container, moving from code verification to
 * password to profile through NextCallback hooks. Each fragment is created once here, and the
 * verified phone number reaches PwdFragment as its USER_ID argument.
 */
package com.brirolio.wxb.app.user.register;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.FastBlur;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private PwdFragment pwdFragment;
    private CodeFragment codeFragment;
    private UserInfoFragment userInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl);

        // The container background is the application_bg image blurred with radius 25, decoded
        // again every time the activity is created.
        fl.setBackground(
                new BitmapDrawable(
                        FastBlur.fastblur(
                                this,
                                BitmapFactory.decodeResource(getResources(), R.drawable.application_bg),
                                25)));

        tv_title.setText("注册");
        tv_back.setOnClickListener(this);

        // UserInfoFragment gets no callback, because it finishes this activity itself after a
        // successful upload.
        userInfoFragment = new UserInfoFragment();
        pwdFragment = new PwdFragment();
        pwdFragment.setCallback(new NextCallback() {
            @Override
            public void next(String user_id) {

            }

            @Override
            public void next() {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, userInfoFragment).commit();
            }
        });
        codeFragment = new CodeFragment();
        codeFragment.setCallback(new NextCallback() {
            @Override
            public void next(String user_id) {
                Bundle bundle = new Bundle();
                bundle.putString("USER_ID",user_id);
                // Arguments are attached just before the replace, which is what
                // PwdFragment.onCreateView expects to find.
                pwdFragment.setArguments(bundle);
                // No transaction is added to the back stack, so system back leaves the activity
                // instead of returning to an earlier step.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, pwdFragment).commit();
            }

            @Override
            public void next() {

            }
        });
        // Registration always starts at the code step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, codeFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
