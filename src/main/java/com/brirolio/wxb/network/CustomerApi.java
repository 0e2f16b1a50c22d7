/*
 * Reads and writes hospital customer records in crm_account and loads the type and status lookup
 * lists. The record calls send their fields as multipart parts, so the caller must wrap each value
 * as a RequestBody. The lookups send nothing beyond their fixed URL.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.CustomerStatusResult;
import com.brirolio.wxb.model.CustomerTypeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SortModelResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 医院客户
 */
public interface CustomerApi {
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=crm_account")
    Call<SortModelResult> getCustomer(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=crm_account")
    Call<Result> insertCustomer(@PartMap Map<String, RequestBody> options);


    @POST("/wxbApp/api.php?selStr=select&table=crm_account_type")
    Call<CustomerTypeResult> getCustomerType();

    @POST("/wxbApp/api.php?selStr=select&table=crm_account_status")
    Call<CustomerStatusResult> getCustomerStatus();

    /**
     * W travels as a query parameter, while the changed fields go as multipart parts in the body.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=crm_account")
    Call<Result> updataCustomer(@Query("W") String w, @PartMap Map<String, RequestBody> options);
}
