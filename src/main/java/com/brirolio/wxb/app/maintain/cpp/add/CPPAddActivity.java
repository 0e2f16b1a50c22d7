package com.brirolio.wxb.app.maintain.cpp.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增面板校对维护记录
 */
public class CPPAddActivity extends MainTainAddActivity {

    public CPPAddActivity() {
        super(false,
                "REGION", "PANEL_PROOFREADING");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertCPP(map);
    }
}
