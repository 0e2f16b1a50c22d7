package com.brirolio.wxb.app.maintain.ccb.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增中控箱维护记录
 */
public class CCBAddActivity extends MainTainAddActivity {

    public CCBAddActivity() {
        super(true,
                "CLOCK_DISPLAY", "TIMING_CLOCK_DISPLAY", "TELEPHONE_BOARD", "OPERATIVE_LIGHTING",
                "ANESTHETIC_EXHAUST_GAS", "CONTROL_BOX_AIR", "ELECTRONIC_BOARD", "THREAD_HEAD", "TRANSFORMER",
                "GAS_POLICE_DISPLAY");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertCCB(map);
    }
}
