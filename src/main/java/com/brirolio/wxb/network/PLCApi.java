/*
 * Reads and updates PLC device rows: device lookups go by multipart or by query map, and updates
 * change either the authorization or other device fields.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.model.DeviceNameResult;
import com.brirolio.wxb.model.PlcInfoResult;
import com.brirolio.wxb.model.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * getMonitor is overloaded by argument type. A multipart part map queries the plc table into
 * DeviceNameResult. A HashMap of strings instead uses the bare select path, so it must carry the
 * table, T join mode, ON and W itself, and it yields AllMonitor. updataMonitorDev sends its
 * condition and the new AUTHORIZED value as two separate query parameters.
 */
public interface PLCApi {

    //查询设备信息
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=plc")
    Call<DeviceNameResult> getMonitor(@PartMap Map<String, RequestBody> options);


    //通过userID找到绑定的病人ID
    ///wxbApp/api.php?selStr=select&F[]=user.USER_ID&T=two_table&table=user|plc&ON=plc.PATIENT_ID=user.USER_ID&W=plc.DEVICE_INFO=13
    @POST("/wxbApp/api.php?selStr=select")
    Call<AllMonitor> getMonitor(@QueryMap HashMap<String, String> options);

    //通过DeviceId 找到devname和TableNo
    ///wxbApp/api.php?selStr=select&F[]=plc.DEV_NAME&F[]=plc.TABLE_NO&table=plc&W=plc.PATIENT_ID =411
    @POST("/wxbApp/api.php?selStr=select")
    Call<PlcInfoResult> getMonitorDev(@QueryMap HashMap<String, String> options);

    //更新设备授权
    @POST("/wxbApp/api.php?selStr=update&table=plc")
    Call<Result> updataMonitorDev(@Query("W") String arg,@Query("D[AUTHORIZED]") String authorized);


    //更新设备信息
    @POST("/wxbApp/api.php?selStr=update&table=plc")
    Call<Result> updataDev(@QueryMap Map<String, String> options);

}
