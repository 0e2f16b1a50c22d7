/*
 * Lists, adds and updates factory_orders rows. Reads and updates put every field in the query
 * string. addOrder sends multipart parts along with the fixed position=2 parameter.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.OrderFactoryResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * 厂商接口
 *
 */
public interface FactoryApi {
    @POST("/wxbApp/api.php?selStr=select&table=factory_orders")
    Call<OrderFactoryResult> getFactorys(@QueryMap Map<String, String> data);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=factory_orders&position=2")
    Call<Result> addOrder(@PartMap Map<String, RequestBody> options);

    /**
     * Unlike the other update calls, this one takes no separate W, so everything is sent from the
     * map.
     */
    @POST("/wxbApp/api.php?selStr=update&table=factory_orders")
    Call<Result> updateOrder(@QueryMap Map<String, String> datas);
}
