/*
 * Reads and updates plc rows, adds equipment_write rows, and reads, adds and updates equip_police
 * rows. All calls pass their fields as query parameters. plc reads are parsed into AllMonitor from
 * the monitor package.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.model.EquipPoliceResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 设备管理接口
 */
public interface IEquipmentApi {
    @POST("/wxbApp/api.php?selStr=select&table=plc")
    Call<AllMonitor> findEquip(@QueryMap Map<String, String> options);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root, unlike the other calls here.
     */
    @POST("wxbApp/api.php?selStr=insert&table=equipment_write")
    Call<Result> insert(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=update&table=plc")
    Call<Result> updateEquip(@QueryMap Map<String, String> options);

    // 查询用户名下所有报警
    @POST("/wxbApp/api.php?selStr=select&table=equip_police")
    Call<EquipPoliceResult> findEquipPolice(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=insert&table=equip_police")
    Call<Result> insertEquipPolice(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=update&table=equip_police")
    Call<Result> updateEquipPolice(@QueryMap Map<String, String> options);

}
