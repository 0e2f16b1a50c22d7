/*
 * Declares the Retrofit calls for the PLC data service. Every method posts a text/plain UTF-8 body
 * and returns the raw reply as a String. login targets /exlog, and the rest share /exdata,
 * differing only in the OP value fixed in the path. Retrofit adds the SID argument as a further
 * query parameter.
 */
package com.brirolio.wxb.app.monitor.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DataApi {

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exlog")
    Call<String> login(@Body String loginData);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?&OP=I")
    Call<String> getModule(@Query("SID") String SID);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?OP=W")
    Call<String> wirte(@Query("SID") String SID,@Body String data);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?OP=R")
    Call<String> getData(@Query("SID")String SID,@Body String dataString);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?&OP=H")
    Call<String> findHistory(@Query("SID")String SID,@Body String dataString);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?&OP=A")
    Call<String> getPolice(@Query("SID")String SID,@Body String dataString);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exdata?&OP=AD")
    Call<String> delPolice(@Query("SID")String SID,@Body String dataString);
}
