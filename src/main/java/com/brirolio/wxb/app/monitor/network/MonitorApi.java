/*
 * Holds a single Retrofit login call that posts the given text to /exlog and returns the reply as
 * a String.
 */
package com.brirolio.wxb.app.monitor.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MonitorApi {

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("/exlog")
    Call<String> login(@Body String loginData);

}
