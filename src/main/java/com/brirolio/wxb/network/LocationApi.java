/*
 * Inserts the user's location and push registration, and reads stored locations, with every column
 * and condition carried as query parameters.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.LocationInfo;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each method is a POST whose data rides in the URL query rather than in a body, so every map
 * entry becomes one column value or condition.
 */
public interface LocationApi {

    /**
     * 更新当前用户的定位位置
     * @param options
     * @return
     */
    @POST("/wxbApp/api.php?selStr=insert&table=location")
    Call<Result> upLocation(@QueryMap Map<String, String> options);

    /**
     * 用户信息 注册推送
     * @param options
     * @return
     */
    @POST("/wxbApp/api.php?selStr=insert&table=push")
    Call<Result> pushLocation(@QueryMap Map<String, String> options);

    /**
     * 当前用户的定位位置
     * @param options
     * @return
     */
    @POST("/wxbApp/api.php?selStr=select&table=location")
    Call<LocationInfo> location(@QueryMap Map<String, String> options);
}
