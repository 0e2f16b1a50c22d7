/*
 * Reads and inserts rows of the ideas table through the shared server script.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.IdeaResultcx;
import com.brirolio.wxb.model.Result;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface IdeaApi {
    /**
     * The word is sent as the F query parameter, and a null word leaves F out of the request
     * entirely.
     */
    @POST("/wxbApp/api.php?selStr=select&table=ideas")
    Call<IdeaResultcx> ideacx(@Query("F")String word);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=ideas")
    Call<Result> ideacr(@PartMap HashMap<String, RequestBody> params);
}
