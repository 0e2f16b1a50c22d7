/*
 * Purchase-order calls over order_products and its rows in order_products_list, plus keyword
 * lookups and a search record insert. Reads and keyword calls use query parameters, while the two
 * inserts send multipart parts. Every map parameter is typed HashMap, so callers cannot pass
 * another Map implementation.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.model.KeyWordInfo;
import com.brirolio.wxb.model.Result;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GuideApi {
    /**
     * getGuideResultcx and getGuideResultsx hit the same join on ORDER_ID. The first takes free
     * query entries, the second only W.
     */
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=order_products_list|order_products&ON=order_products_list.ORDER_ID=order_products.ORDER_ID")
    Call<GuideST> getGuideResultcx(@QueryMap HashMap<String, String> datas);

    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=order_products_list|order_products&ON=order_products_list.ORDER_ID=order_products.ORDER_ID")
    Call<GuideST> getGuideResultsx(@Query("W") String W);


    @POST("/wxbApp/api.php?selStr=select&table=order_products_list")
    Call<GuideST> getSample(@Query("W") String W);

    @POST("/wxbApp/api.php?selStr=select&table=order_products")
    Call<GuideST> getOverSample(@QueryMap HashMap<String, String> datas);

    /**
     * Despite its get prefix, this inserts into order_products. getProcureListcr does the same for
     * order_products_list, and the two differ only in table and fixed U value.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=order_products&U=CERTIFICATE_PHOTO")
    Call<Result> getProcurementcr(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=order_products_list&U=PRODUCT_PHOTO")
    Call<Result> getProcureListcr(@PartMap HashMap<String, RequestBody> partMap);

    @POST("/wxbApp/api.php?selStr=select&table=order_products")
    Call<GuideST> getResultsx(@Query("W") String W);

    @POST("/wxbApp/api.php?selStr=select&table=order_products_keyword")
    Call<KeyWordInfo> getKeyWord(@QueryMap HashMap<String, String> datas);

    /**
     * Sends the same request as getKeyWord, so the two differ only in the map the caller passes.
     */
    @POST("/wxbApp/api.php?selStr=select&table=order_products_keyword")
    Call<KeyWordInfo> getAutoKeyWord(@QueryMap HashMap<String, String> datas);

    @POST("/wxbApp/api.php?selStr=update&table=order_products_keyword")
    Call<Result> updataKeyWord(@QueryMap HashMap<String, String> datas);

    /**
     * Writes to user_search_included, not to the keyword table the other keyword calls use.
     */
    @POST("/wxbApp/api.php?selStr=insert&table=user_search_included")
    Call<Result> inserKeyWord(@QueryMap HashMap<String, String> datas);
}
