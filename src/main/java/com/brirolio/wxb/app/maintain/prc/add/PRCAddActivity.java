package com.brirolio.wxb.app.maintain.prc.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增净化间检测维护记录
 */
public class PRCAddActivity extends MainTainAddActivity {

    public PRCAddActivity() {
        super(false,
                "DEPT", "PURIFITION_LEVEL", "SECTION_SPEED_ONE", "SECTION_SPEED_TWO", "SECTION_SPEED_THREE",
                "SECTION_SPEED_FOUR", "SECTION_SPEED_FIVE", "SECTION_SPEED_SIX", "SECTION_SPEED_SEVEN",
                "SECTION_SPEED_EIGHT", "SECTION_SPEED_AVERAGE", "VENTILATION_NUMBER", "CENTER_NOISE",
                "PERIPHERY_NOISE1", "PERIPHERY_NOISE2", "PERIPHERY_NOISE3", "PERIPHERY_NOISE4",
                "STATIC_PRESS_DIFF", "TEMP", "HUMIDITY");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertPRC(map);
    }
}
