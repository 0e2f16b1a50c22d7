/*
 * Runs the phone verification step of registration: it asks SMSSDK to text a code to the entered
 * number, checks the code the user types, and on success passes the number to the NextCallback.
 * SMSSDK results arrive in one-shot EventHandlers that forward integer codes to the handler field,
 * so every view change happens on the thread that owns that Handler. The selected state of
 * tv_sendcode is the send gate: it is cleared when a code is sent and set again only when the
 * 120-second countdown ends.
 */
package com.brirolio.wxb.app.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brirolio.wxb.R;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.NumberFormatUtils;

public class CodeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView tv_sendcode;
    private EditText et_phone, et_code;
    private ActivityUtils activityUtils;
    /**
     * Set by the hosting activity through setCallback; it may stay null, in which case a verified
     * code leads nowhere.
     */
    private NextCallback callback;
    private TextView tv_secrecy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        activityUtils = new ActivityUtils(this);
        view = inflater.inflate(R.layout.fragment_vercode, container, false);
        initView();

        return view;
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    private void initView() {
        et_phone = (EditText) view.findViewById(R.id.et_account);
        et_code = (EditText) view.findViewById(R.id.et_code);
        tv_sendcode = (TextView) view.findViewById(R.id.tv_sendcode);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        tv_secrecy = (TextView) view.findViewById(R.id.tv_secrecy);
        tv_secrecy.setOnClickListener(this);

        // Selected means a code may be sent; onClick checks this before calling sendCode.
        tv_sendcode.setSelected(true);
        btn_next.setOnClickListener(this);
        tv_sendcode.setOnClickListener(this);
    }

    public void sendCode(String country, String phone) {
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Removes itself on the first event it sees, so repeated sends never leave several
                // handlers posting duplicate messages.
                SMSSDK.unregisterEventHandler(this);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    handler.sendEmptyMessage(16);
                    // 120-second resend countdown
                    new Thread() {
                        @Override
                        public void run() {
                            // Posts 120 ticks one second apart, so the label counts 120 down to 1
                            // before code 21 re-enables sending; an interrupt only skips the
                            // remaining wait of that tick.
                            for (int i = 120; i > 0; i--) {
                                Message msg = handler.obtainMessage();
                                msg.obj = i;
                                msg.what = 20;
                                handler.sendMessage(msg);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            handler.sendEmptyMessage(21);
                        }
                    }.start();


                } else {
                    handler.sendEmptyMessage(18);
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        SMSSDK.getVerificationCode(country, phone);
    }

    /**
     * Checks the typed code with SMSSDK; the non-cancelable progress dialog shown here is
     * dismissed only by handler codes 17 or 19.
     */
    public void submitCode(String country, String phone, String code) {
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                SMSSDK.unregisterEventHandler(this);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    handler.sendEmptyMessage(17);
                } else {
                    Message message = handler.obtainMessage();
                    message.obj = data;
                    message.what = 19;
                    handler.sendMessage(message);
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        SMSSDK.submitVerificationCode(country, phone, code);
        setCancelable(false);
        showProgressDialog("验证码正在校验中...");
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
     * and every case below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // Code 16 means a code was sent: the number field stops taking keyboard input
                    // and the send button loses its selected state, which closes the gate.
                    et_phone.setInputType(InputType.TYPE_NULL);
                    tv_sendcode.setSelected(false);
                    tv_sendcode.setFocusable(false);
                    break;
                case 17:
                    dismissProgressDialog();
                    activityUtils.hideSoftKeyboard();
                    if (callback != null) {
                        // Reads the number from the field at this moment, not the value that was
                        // submitted to SMSSDK.
                        callback.next(et_phone.getText().toString());
                    }
                    break;
                case 18:
                    toastShow("验证码发送失败");
                    break;
                case 19:
                    dismissProgressDialog();
                    toastShow("验证码校验失败");
                    break;
                case 20:
                    et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                    tv_sendcode.setFocusable(true);
                    // Code 20 carries the remaining seconds in obj; for example, 37 gives the
                    // label "37秒重发".
                    tv_sendcode.setText(msg.obj + "秒重发");
                    break;
                case 21:
                    tv_sendcode.setSelected(true);
                    tv_sendcode.setText("重新发送验证码");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    toastShow("请输入手机号码");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    toastShow("请输入验证码");
                } else {
                    // Only emptiness is checked here; the number format is checked on the send
                    // path, and the same fixed country code is used for both calls.
                    submitCode("86", et_phone.getText().toString(), et_code
                            .getText().toString());
                }
                break;
            case R.id.tv_sendcode:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    toastShow("请输入手机号码");
                } else {
                    if (NumberFormatUtils.phoneNumber(et_phone.getText().toString())) {
                        activityUtils.hideSoftKeyboard();
                        // During the countdown the button is unselected, so a tap only hides the
                        // keyboard.
                        if (tv_sendcode.isSelected()) {
                            sendCode("86", et_phone.getText().toString());
                        }
                    } else {
                        toastShow("手机号码格式不正确");
                    }
                }
                break;
            case R.id.tv_secrecy:
                Log.i("text" ,"点击tv_secrecy");
                // Opens agreementActivity from the hosting activity, and this screen stays
                // underneath.
                Intent secrecyIntent = new Intent(getActivity(), agreementActivity.class);
                getActivity().startActivity(secrecyIntent);

                break;
        }
    }
}
