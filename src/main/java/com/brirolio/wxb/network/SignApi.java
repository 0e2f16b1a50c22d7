package com.brirolio.wxb.network;

import com.brirolio.wxb.entity.Evection;
import com.brirolio.wxb.entity.Leave;
import com.brirolio.wxb.entity.Out;
import com.brirolio.wxb.entity.Result;
import com.brirolio.wxb.entity.SignIn;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SignApi {
    @POST("/wxbApp/api.php?selStr=select")
    Call<Result<List<SignIn>>> findSign(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<Result<List<SignIn>>> findVisit(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<Result<List<Evection>>> findEvections(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<Result<List<Leave>>> findLeaves(@QueryMap Map<String, String> options);

    @POST("/wxbApp/api.php?selStr=select")
    Call<Result<List<Out>>> findOuts(@QueryMap Map<String, String> options);
}
