package com.brirolio.wxb.app.attendance.signtable;

import android.os.Bundle;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.TableSignResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填表签到——修改本人某天的签到
 */
public class RepairSignActivity extends AddSignActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("修改签到");
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("table", "self_recording_attendance");
        map.put("W", where());
        NetClient.getInstance().getTableSignApi().select(map).enqueue(new Callback<TableSignResult>() {
            @Override
            public void onResponse(Call<TableSignResult> call, Response<TableSignResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    TableSignResult.TableSign sign = response.body().getData().get(0);
                    sp_type.setSelection(sign.getATTENDANCE_TYPE() - 1);
                    et_morning.setText(sign.getMORNING());
                    et_afternoon.setText(sign.getAFTERNOON());
                    et_night.setText(sign.getNIGHT());
                    et_m_supplement.setText(sign.getM_SUPPLEMENT());
                    et_a_supplement.setText(sign.getA_SUPPLEMENT());
                    et_n_supplement.setText(sign.getN_SUPPLEMENT());
                }
            }

            @Override
            public void onFailure(Call<TableSignResult> call, Throwable t) {
            }
        });
    }

    private String where() {
        return "(USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "' AND ATTENDANCE_DATE='" + date + "')";
    }

    @Override
    protected Call<Result> submit(Map<String, RequestBody> parts, MediaType plain) {
        parts.put("W", RequestBody.create(plain, where()));
        parts.put("D[MODIFY_TIEM]", RequestBody.create(plain, DateUtils.getInstance().getDate()));
        return NetClient.getInstance().getTableSignApi().update(parts);
    }
}
