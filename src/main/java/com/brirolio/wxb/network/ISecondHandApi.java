/*
 * Reads second_hand_equipment rows through query parameters and adds rows as multipart parts with
 * the fixed position=2 parameter.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SHEModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface ISecondHandApi {
    @POST("wxbApp/api.php?selStr=select&table=second_hand_equipment")
    Call<SHEModel> findSecondHand(@QueryMap Map<String, String> options);

    /**
     * The parts go in the body while position=2 stays in the query string.
     */
    @Multipart
    @POST("wxbApp/api.php?selStr=insert&table=second_hand_equipment&position=2")
    Call<Result> insertSecondHand(@PartMap Map<String, RequestBody> options);
}
