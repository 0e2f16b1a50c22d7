package com.brirolio.wxb.app.maintain.ifc.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增内部设施维护记录
 */
public class IFCAddActivity extends MainTainAddActivity {

    public IFCAddActivity() {
        super(true,
                "EXHAUST_FILTER", "RETURN_AIR_LOUVERS", "X_SUNLIGHT", "X_SWITCH", "CLEAN_SMALLPOX",
                "EXHAUST_FAN_MOTOR", "EXHAUST_FAN_NOISE", "WRITE_DESK", "MEDICAL_GAS_TERMINAL",
                "BACKGROUND_MUSIC_SWITCH", "MUSIC_HORM");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertIFC(map);
    }
}
