package com.brirolio.wxb.app.maintain.mef.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增中效过滤器维护记录
 */
public class MEFAddActivity extends MainTainAddActivity {

    public MEFAddActivity() {
        super(false,
                "REGION", "MIDDLE_FILTER");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertMEF(map);
    }
}
