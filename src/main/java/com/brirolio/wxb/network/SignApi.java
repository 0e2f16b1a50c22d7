/*
 * Five read calls on the bare select path; the query map names the table, join, fields and
 * condition, and the return type decides which model Gson fills.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.model.SignInResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SignApi {
    @POST("/wxbApp/api.php?selStr=select")
    Call<SignInResult> findSign(@QueryMap Map<String, String> options);

    /**
     * Same request as findSign and also parsed as SignInResult; only the map the caller builds
     * tells the two apart.
     */
    @POST("/wxbApp/api.php?selStr=select")
    Call<SignInResult> findVisit(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<EvectionResult> findEvections(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<LeaveResult> findLeaves(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<OutResult> findOuts(@QueryMap Map<String, String> options);
}
