/*
 * Loads the province list, reads and updates ivfhospital rows, and reads experts through
 * multipart. Fields go as multipart parts while F and W go in the query string. The hospital calls
 * accept any Map, but getDoctor requires a HashMap.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.model.DomesticResultcx;
import com.brirolio.wxb.model.HospResultcx;
import com.brirolio.wxb.model.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface DomesticApi {
    /**
     * Sends only the fixed URL parameters, with no filter of its own.
     */
    @POST("/wxbApp/api.php?selStr=select&table=china_province")
    Call<DomesticResultcx> addcx();

    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=ivfecms_expert")
    Call<DoctorResultcx> getDoctor(@Query("F") String F, @PartMap HashMap<String, RequestBody> partMap);


    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=ivfhospital")
    Call<HospResultcx> domecx(@Query("F") String F, @PartMap Map<String, RequestBody> partMap);

    /**
     * Same URL and result type as domecx, but it takes W instead of F.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=ivfhospital")
    Call<HospResultcx> getOnclick(@Query("W") String W, @PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=ivfhospital")
    Call<Result> updataOnclick(@Query("W") String W, @PartMap Map<String, RequestBody> partMap);

}
