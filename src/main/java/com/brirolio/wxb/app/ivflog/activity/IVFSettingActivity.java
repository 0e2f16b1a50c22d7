/*
 * Collects the user's IVF log settings (role, hospital, and condition or job title) and submits
 * them to the server. initView routes three click targets into onClick. The back view finishes the
 * screen, the title-right button asks for confirmation before calling updata, and the role row
 * opens a PhaseDialog built from getData. updata checks the three fields in order, then sends an
 * asynchronous update through NetClient while the shared ProgressDialog pd is showing. Every
 * callback path dismisses pd, and only a response with a true status closes the activity.
 */
package com.brirolio.wxb.app.ivflog.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.ivflog.view.PhaseDialog;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IVFSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView backTextView;
    private Button rigbtn;
    private RelativeLayout user_cosplay_relati;
    private EditText hospta_txt, sys_txt;
    private TextView user_cosplay_txt;
    private ActivityUtils activityUtils;
    /**
     * Created once in onCreate and reused for each submission; touches outside the dialog do not
     * cancel it while a request is running.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivfsetting_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        rigbtn = (Button) findViewById(R.id.titleRight);
        user_cosplay_relati= (RelativeLayout) findViewById(R.id.user_cosplay_relati);
        hospta_txt= (EditText) findViewById(R.id.hospta_txt);
        sys_txt= (EditText) findViewById(R.id.sys_txt);
        user_cosplay_txt= (TextView) findViewById(R.id.user_cosplay_txt);
        backTextView.setOnClickListener(this);
        rigbtn.setOnClickListener(this);
        user_cosplay_relati.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTextView:
                finish();
                break;
            case R.id.titleRight:
                // Nothing is sent until the positive button is tapped; the negative button has a
                // null listener, so it only closes the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("确认提示");
                LayoutInflater layoutInflater=LayoutInflater.from(this);
                View dialogView=layoutInflater.inflate(R.layout.eq_ad_view,null);
                TextView textViewMessage= (TextView) dialogView.findViewById(R.id.eq_ad_et);
                textViewMessage.setText("确认提交IVF日志设置信息");
                builder.setView(dialogView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updata();
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();
                break;
            case R.id.user_cosplay_relati:
                // The dialog receives user_cosplay_txt, and updata reads the role from that
                // TextView. updata treats the same prompt text passed here as "nothing selected",
                // so the two strings must stay identical.
                PhaseDialog phaseDialog=new PhaseDialog(this,user_cosplay_txt,getData(),"请选择身份");
                phaseDialog.show();
                break;
        }

    }
    /**
     * updata maps only the exact first entry to COSPLAY "1"; renaming it would send "0" for every
     * choice.
     */
    private List<String> getData() {
        List<String> data=new ArrayList<>();
        data.add("医生");
        data.add("患者");
        return data;
    }

    private void updata() {

        String user = user_cosplay_txt.getText().toString().trim();
        String hosp = hospta_txt.getText().toString().trim();
        String sys = sys_txt.getText().toString().trim();
        String log = "";
        // Checks stop at the first problem, so only one message appears at a time. For example, an
        // empty hospital together with an empty condition shows only the hospital message. The
        // role counts as missing when it is empty or still shows the picker's prompt text.
        if (TextUtils.isEmpty(user) || ("请选择身份").equals(user)) {
            log = "请选择身份信息！";
        } else if (TextUtils.isEmpty(hosp)) {
            log = "请填写就诊/就职医院！";
        } else if (TextUtils.isEmpty(sys)) {
            log = "请填写所患病症或医生职位！";
        }
        if (!TextUtils.isEmpty(log)) {
            activityUtils.showToast(log);
        } else {
            // The "W" entry carries the row condition built from the stored USER_ID; the "D[...]"
            // entries carry the column values to update.
            HashMap<String, String> map = new HashMap();
            String user_id = LMSaveInfo.getInstance().getString("USER_ID");
            map.put("W", "USER_ID = '" + user_id + "'");
            // Choosing "医生" sends "1"; "患者", or any other text, sends "0".
            String cos="0";
            if(user.equals("医生")){
                cos="1";
            }
            map.put("D[COSPLAY]", cos);
            map.put("D[HOSPTA_NAME]", hosp);
            map.put("D[SYMPTOMS]", sys);
           // Shown before the call is enqueued; each branch of the callback below dismisses it.
           pd.show();
            Call<Result> call = NetClient.getInstance().getIVFLogApi().updataUser(map);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    if (response.isSuccessful()) {

                        Result res = response.body();

                        // On success, a non-empty shared Bimp selection is cleared, Bimp.max is
                        // reset to 0 and "data.broadcast.action" is broadcast. The activity then
                        // finishes. A false status and a non-2xx response both show the same
                        // failure toast and leave the screen open so the user can submit again.
                        if (res.isStatus() == true) {// 提交成功
                            if (Bimp.tempSelectBitmap.size() > 0) {
                                Bimp.tempSelectBitmap.clear();
                                Bimp.max = 0;
                                // 发送广播
                                Intent intent = new Intent("data.broadcast.action");
                                IVFSettingActivity.this.sendBroadcast(intent);
                            }
                            pd.dismiss();
                            activityUtils.showToast("提交成功!");
                            IVFSettingActivity.this.finish();
                        } else {
                            pd.dismiss();
                            activityUtils.showToast("提交失败!");
                        }
                    } else {
                        pd.dismiss();
                        activityUtils.showToast("提交失败!");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Transport failures are logged with the throwable's message, then handled
                    // like a server-side failure.
                    Log.d("addLogActivity", "失败了，" + t.getMessage());
                    pd.dismiss();
                    activityUtils.showToast("提交失败!");
                }
            });
        }
    }
}
