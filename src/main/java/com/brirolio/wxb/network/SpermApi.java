/*
 * Retrofit interface for the jlk_user table on the shared api.php script. The operation and table
 * are fixed in each path, and the caller's map adds any further query parameters.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.JLKUser;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SpermApi {
    @POST("/wxbApp/api.php?selStr=select&table=jlk_user")
    Call<JLKUser> getData(@QueryMap Map<String, String> map);

    /**
     * Same endpoint and return type as getData, so the two differ only in the map the caller
     * passes.
     */
    @POST("/wxbApp/api.php?selStr=select&table=jlk_user")
    Call<JLKUser> search(@QueryMap Map<String, String> map);

    @POST("/wxbApp/api.php?selStr=insert&table=jlk_user")
    Call<Result> insert(@QueryMap Map<String, String> map);

    @POST("/wxbApp/api.php?selStr=update&table=jlk_user")
    Call<Result> update(@QueryMap Map<String, String> map);

}
