/*
 * Select, insert and update calls against attend_manager. All three send their fields as URL query
 * parameters from the caller's map, leaving the POST body empty.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApprovalApi {

    @POST("/wxbApp/api.php?selStr=select&table=attend_manager")
    Call<LeaveManaResult> select(@QueryMap Map<String, String> datas);

    @POST("/wxbApp/api.php?selStr=insert&table=attend_manager")
    Call<Result> insert(@QueryMap Map<String, String> datas);

    @POST("/wxbApp/api.php?selStr=update&table=attend_manager")
    Call<Result> update(@QueryMap Map<String, String> datas);
}
