package com.brirolio.wxb.app.maintain.acd.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增空调日常维护记录
 */
public class ACDAddActivity extends MainTainAddActivity {

    public ACDAddActivity() {
        super(false,
                "UNIT_NUMBER", "SET_TEMP", "TEMP", "HUMIDITY", "FREQUENCY", "ELECTRIC_CURRENT");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertACD(map);
    }
}
