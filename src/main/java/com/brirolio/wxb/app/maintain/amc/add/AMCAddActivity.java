package com.brirolio.wxb.app.maintain.amc.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增空气消毒维护记录
 */
public class AMCAddActivity extends MainTainAddActivity {

    public AMCAddActivity() {
        super(false,
                "REGION", "CLEAN_DISINFECTION");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertAMC(map);
    }
}
