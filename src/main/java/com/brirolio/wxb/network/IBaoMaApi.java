/*
 * Select, insert and update calls for three tables: wxb_employ, wxb_baoma_agency and wxb_baoma.
 * Every call sends its fields as URL query parameters from the options map with an empty body. A
 * null key or value in the map makes Retrofit throw when it builds the request.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.BaoMaEmployResult;
import com.brirolio.wxb.model.BaoMaResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IBaoMaApi {

    @POST("/wxbApp/api.php?selStr=select&table=wxb_employ")
    Call<BaoMaEmployResult> findEmploy(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=insert&table=wxb_employ")
    Call<Result> insertEmploy(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=update&table=wxb_employ")
    Call<Result> updateEmploy(@QueryMap Map<String, String> options);

    /**
     * Agency reads reuse BaoMaEmployResult, so rows from both tables are parsed into the same
     * result type.
     */
    @POST("/wxbApp/api.php?selStr=select&table=wxb_baoma_agency")
    Call<BaoMaEmployResult> findAgency(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=insert&table=wxb_baoma_agency")
    Call<Result> insertAgency(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select&table=wxb_baoma")
    Call<BaoMaResult> findBaoma(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=insert&table=wxb_baoma")
    Call<Result> insertBaoma(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=update&table=wxb_baoma")
    Call<Result> updateBaoma(@QueryMap Map<String, String> options);
}
