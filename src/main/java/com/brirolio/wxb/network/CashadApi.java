/*
 * Insert, read and update calls for cashad. The fields are sent as URL query entries, and the
 * update also takes a separate W parameter.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.CashadInfoResult;
import com.brirolio.wxb.model.Result;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CashadApi {
    @POST("/wxbApp/api.php?selStr=insert&table=cashad")
    Call<Result> inserCashad(@QueryMap HashMap<String, String> datas);

    /**
     * The path fixes only the three-table mode and names no table, so the tables can only come
     * from the map.
     */
    @POST("/wxbApp/api.php?selStr=select&T=three_table")
    Call<CashadInfoResult> getCashad(@QueryMap HashMap<String, String> datas);

    @POST("/wxbApp/api.php?selStr=update&table=cashad")
    Call<Result> updataCashad(@Query("W") String W, @QueryMap Map<String, String> datas);
}
