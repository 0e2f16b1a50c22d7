package com.brirolio.wxb.app.maintain.hef.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增高效过滤器维护记录
 */
public class HEFAddActivity extends MainTainAddActivity {

    public HEFAddActivity() {
        super(false,
                "REGION", "HIGH_FILTER");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertHEF(map);
    }
}
