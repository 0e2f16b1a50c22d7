/*
 * Lists, inserts and updates petty cash applications and receipts, all as multipart requests whose
 * parts carry the filter or the column values.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.PettycashInfoResult;
import com.brirolio.wxb.model.ReceiptsInfoResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface PettycashApi {

    //小额报销
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=pettycash_apply")
    Call<PettycashInfoResult> getPetty(@PartMap Map<String, RequestBody> params);

    /**
     * Reads receipts; as with getPetty, an empty part map fails when OkHttp builds the multipart
     * body, because a multipart body needs at least one part.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=receipts")
    Call<ReceiptsInfoResult> getRece(@PartMap Map<String, RequestBody> params);

    //发票
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=receipts")
    Call<Result> insertReceipts(@PartMap Map<String, RequestBody> params);

    //小额报销
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=pettycash_apply")
    Call<Result> insertPettycash(@PartMap Map<String, RequestBody> params);

    /**
     * The W condition travels in the query string, while the new column values go in as multipart
     * parts.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=receipts")
    Call<Result> updataRece(@Query("W") String arg,@PartMap Map<String, RequestBody> params);

    /**
     * Same split as updataRece, applied to pettycash_apply rows.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=pettycash_apply")
    Call<Result> updataPetty(@Query("W") String arg, @PartMap Map<String,RequestBody> params);

    //图片
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=receipts&U=IMAGEPATH")
    Call<Result> insertReceiptsImage(@PartMap Map<String, RequestBody> params);

}
