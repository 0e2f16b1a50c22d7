package com.brirolio.wxb.app.maintain.ief.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增初效过滤器维护记录
 */
public class IEFAddActivity extends MainTainAddActivity {

    public IEFAddActivity() {
        super(false,
                "REGION", "INIT_FILTER");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertIEF(map);
    }
}
