/*
 * Retrofit interface for the proj_project, proj_equirements and proj_patrol tables. Inserts post a
 * whole model object as JSON, with submit=json in the path and JSON Content-Type and Accept
 * headers. The Retrofit instance's converter serializes that object. Selects pass a row filter as
 * the W query value. Updates send that filter in the query string and the new field values as
 * multipart parts. Each table has its own select result model: ZhuBiaoResultcx, XuQiuResultcx or
 * ChaXunResultcx.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.ChaXunResultcx;
import com.brirolio.wxb.model.Project;
import com.brirolio.wxb.model.ProjectXuQiu;
import com.brirolio.wxb.model.ProjectZhuBiao;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.XuQiuResultcx;
import com.brirolio.wxb.model.ZhuBiaoResultcx;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface XiangMuGuanLiApi {

    // 项目主表的插入
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("/wxbApp/api.php?selStr=insert&table=proj_project&submit=json")
    Call<Result> zhuBiao(@Body ProjectZhuBiao zhuBiao);

    // 项目申请表
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("/wxbApp/api.php?selStr=insert&table=proj_equirements&submit=json")
    Call<Result> xuQiu(@Body ProjectXuQiu xuQiu);

    // 项目巡查表
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("/wxbApp/api.php?selStr=insert&table=proj_patrol&submit=json")
    Call<Result> xunCha(@Body Project xunCha);


    /**
     * The argument, named staff_name here, is sent as W, so the caller must supply the full filter
     * expression the server expects.
     */
    @POST("/wxbApp/api.php?selStr=select&table=proj_project")
    Call<ZhuBiaoResultcx> zhuBiacx(@Query("W") String staff_name);


    @POST("/wxbApp/api.php?selStr=select&table=proj_patrol")
    Call<ChaXunResultcx> chaXuncx(@Query("W") String where);

    @POST("/wxbApp/api.php?selStr=select&table=proj_equirements")
    Call<XuQiuResultcx> xuQiucx(@Query("W") String where);

    /**
     * W selects the rows to update, and the HashMap parts supply the new column values; with an
     * empty map no columns are sent.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=proj_project")
    Call<Result> zhuBiaoGengXin(@Query("W") String where, @PartMap HashMap<String, RequestBody> map);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=proj_patrol")
    Call<Result> xunChaGengXin(@Query("W") String where, @PartMap HashMap<String, RequestBody> map);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=proj_equirements")
    Call<Result> xuQiuGengXin(@Query("W") String where, @PartMap HashMap<String, RequestBody> map);

    /**
     * Same table and result type as zhuBiacx, but takes a field list as F plus extra query
     * parameters from the map instead of a W argument.
     */
    @POST("/wxbApp/api.php?selStr=select&table=proj_project")
     Call<ZhuBiaoResultcx> zhuBiaocx(@Query("F") String field, @QueryMap HashMap<String, String> map);

}
