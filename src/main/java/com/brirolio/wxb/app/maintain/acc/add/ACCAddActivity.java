package com.brirolio.wxb.app.maintain.acc.add;

import com.brirolio.wxb.app.maintain.MainTainAddActivity;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IMainTainApi;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 新增空调主机维护记录
 */
public class ACCAddActivity extends MainTainAddActivity {

    public ACCAddActivity() {
        super(true,
                "TRANSFORMER", "ELECTRONIC_BOARD", "POLICE_RUN_TIP", "AUTO_START_STOP", "MANUAL_START_STOP",
                "EMERGENCY_SHUTDOWN", "AIR_SWITCH_TEMP", "CONTACTOR", "REMOTE_MONITOR_FAULT",
                "RENOTE_MONITOR_RUN", "OUTER_END_CONTROL", "OUTPUT_VOLTAGE", "WIND_ALARM", "MEDIUM_EFFECT",
                "HIGH_EFFECT", "FEN_RUN", "FEN_FAULT", "THIS_CONTROL", "REMOTE_CONTROL",
                "MONITOR_AUTO_SIGNAL", "RETURN_AIR_TEMP", "RETURN_AIR_HUMIDITY", "REMOTE_TEMP_SET",
                "HUMIDITY_CONTROL", "FEN_START_STOP", "REMOTE_START_STOP_CONTROL", "RUN_TIP", "FAULT_TIP",
                "STREAM_VALVE_START_CONTROL", "STREAM_VALVE_STOP_CONTROL");
    }

    @Override
    protected Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map) {
        return api.insertACC(map);
    }
}
