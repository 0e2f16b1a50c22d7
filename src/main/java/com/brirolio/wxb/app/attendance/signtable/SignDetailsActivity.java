package com.brirolio.wxb.app.attendance.signtable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.TableSignResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填表签到——某人某天的签到详情
 */
public class SignDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String date = getIntent().getStringExtra(SignTableActivity.DATE);
        String user_id = getIntent().getStringExtra("USER_ID");
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("T", "two_table");
        map.put("table", "self_recording_attendance|user");
        map.put("ON", "self_recording_attendance.USER_ID=user.USER_ID");
        map.put("W", "(self_recording_attendance.USER_ID='" + user_id + "' AND self_recording_attendance.ATTENDANCE_DATE='" + date + "')");
        map.put("F", "user.USER_NAME|self_recording_attendance.*");
        NetClient.getInstance().getTableSignApi().select(map).enqueue(new Callback<TableSignResult>() {
            @Override
            public void onResponse(Call<TableSignResult> call, Response<TableSignResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    show(response.body().getData().get(0));
                }
            }

            @Override
            public void onFailure(Call<TableSignResult> call, Throwable t) {
            }
        });
    }

    private void show(TableSignResult.TableSign sign) {
        ((TextView) findViewById(R.id.tv_name)).setText(sign.getUSER_NAME());
        ((TextView) findViewById(R.id.tv_date)).setText(sign.getATTENDANCE_DATE() + "  " + (sign.getWEEK() == null ? "" : sign.getWEEK()));
        int type = sign.getATTENDANCE_TYPE();
        ((TextView) findViewById(R.id.tv_type)).setText(type >= 1 && type <= 7 ? AddSignActivity.TYPES[type - 1] : "");
        ((TextView) findViewById(R.id.tv_morning)).setText(part("上午", sign.getMORNING(), sign.getM_SUPPLEMENT()));
        ((TextView) findViewById(R.id.tv_afternoon)).setText(part("下午", sign.getAFTERNOON(), sign.getA_SUPPLEMENT()));
        ((TextView) findViewById(R.id.tv_night)).setText(part("晚上", sign.getNIGHT(), sign.getN_SUPPLEMENT()));
    }

    private static String part(String name, String time, String supplement) {
        String text = name + " " + (TextUtils.isEmpty(time) ? "无" : time);
        return TextUtils.isEmpty(supplement) ? text : text + "  " + supplement;
    }
}
