package com.brirolio.wxb.app.maintain.hsm.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增加湿系统维护记录
 */
public class HSMAddActivity extends MainTainAddActivity {

    public HSMAddActivity() {
        super(false,
                "REGION", "HUMIDITY_SYSTEM");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertHSM(map);
    }
}
