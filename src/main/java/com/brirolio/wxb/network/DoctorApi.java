/*
 * Expert and hospital lookups over ivfecms_expert and ivfhospital, plus a multipart read and
 * update of expert rows. Several names are overloaded: Java picks the doctorcx or hospitalcx
 * variant by its argument list, and each variant has its own URL.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.model.HospitalResultcx;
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

public interface DoctorApi {
    @POST("/wxbApp/api.php?selStr=select&table=ivfecms_expert")
    Call<DoctorResultcx> doctorcx(@Query("F") String F, @QueryMap HashMap<String, String> datas);

    /**
     * Unlike the F-taking doctorcx, this overload joins ivfecms_expert with ivfhospital. A call
     * that passes only a HashMap picks this join.
     */
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=ivfecms_expert|ivfhospital")
    Call<DoctorResultcx> doctorcx(@QueryMap HashMap<String, String> datas);

    /**
     * doctorsx and hospitalsx send the same request to ivfecms_expert, differing only in name.
     * Both parse the reply as DoctorResultcx.
     */
    @POST("/wxbApp/api.php?selStr=select&table=ivfecms_expert")
    Call<DoctorResultcx> doctorsx(@Query("W") String W);
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=ivfecms_expert")
    Call<DoctorResultcx> getOnclick(@Query("W") String W, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=ivfecms_expert")
    Call<Result> updataOnclick(@Query("W") String W, @PartMap Map<String, RequestBody> partMap);

    @POST("/wxbApp/api.php?selStr=select&table=ivfecms_expert")
    Call<DoctorResultcx> hospitalsx(@Query("W") String W);

    @POST("/wxbApp/api.php?selStr=select&table=ivfhospital")
    Call<HospitalResultcx> hospital(@QueryMap HashMap<String, String> datas);

    @POST("/wxbApp/api.php?selStr=select&table=ivfhospital")
    Call<HospitalResultcx> hospitalcx(@Query("F") String F, @QueryMap HashMap<String, String> datas);

    /**
     * Without a map, only F is added to the fixed parameters. Retrofit omits F from the URL when
     * it is null.
     */
    @POST("/wxbApp/api.php?selStr=select&table=ivfhospital")
    Call<HospitalResultcx> hospitalcx(@Query("F") String F);
}
