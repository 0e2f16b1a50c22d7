package com.brirolio.wxb.app.maintain.swc.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增洁具检查维护记录
 */
public class SWCAddActivity extends MainTainAddActivity {

    public SWCAddActivity() {
        super(false,
                "REGION", "SANITARY_WARE_CHECK");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertSWC(map);
    }
}
