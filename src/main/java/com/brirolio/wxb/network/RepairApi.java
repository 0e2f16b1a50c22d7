/*
 * Reads and inserts rows of the reimburse table, with a separate insert call for the photo upload.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.RepairResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface RepairApi {

    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=reimburse")
    Call<RepairResult> getRecord(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=reimburse")
    Call<Result> insertREPAIR(@PartMap Map<String, RequestBody> params);

    /**
     * Differs from insertREPAIR only by the added U=PHOTOIMG query parameter; the parts otherwise
     * go to the same reimburse insert.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=reimburse&U=PHOTOIMG")
    Call<Result> insertREPAIRIMG(@PartMap Map<String, RequestBody> params);
}
