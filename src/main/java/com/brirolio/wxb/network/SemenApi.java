/*
 * Reads signUp rows by an F field string and inserts one row from a JSON body.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.News2;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SemenResultcx;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 精子洗滌报名
 * */

public interface SemenApi {
    ///wxbApp/api.php?selStr=select&table=signUp
    @POST("/wxbApp/api.php?selStr=select&table=signUp")
    Call<SemenResultcx> Semencx(@Query("F") String word);

    @POST("/wxbApp/api.php?selStr=insert&table=signUp&submit=json")
    Call<Result> Semencr(@Body News2 body);
}
