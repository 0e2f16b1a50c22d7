package com.brirolio.wxb.app.maintain.amf.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增铝网过滤器维护记录
 */
public class AMFAddActivity extends MainTainAddActivity {

    public AMFAddActivity() {
        super(false,
                "REGION", "FILTER_CLEAN");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertAMF(map);
    }
}
