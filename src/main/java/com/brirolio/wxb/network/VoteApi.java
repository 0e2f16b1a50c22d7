/*
 * Retrofit interface for the vote_title and vote_item tables. Inserts and multipart updates send
 * form parts. Selects, the query-map update and the delete send a HashMap as query parameters.
 * getVote uses T=two_table, so it reads joined data rather than one table.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.VoteInfo;
import com.brirolio.wxb.model.Vote_Item;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface VoteApi {
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=vote_title")
    Call<Result> inserVote(@PartMap Map<String, RequestBody> map);

    /**
     * batch=Y is the only difference from inserVoteItem2, so callers choose between these by
     * whether the server should treat the parts as a batch.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=vote_item&batch=Y")
    Call<Result> inserVoteItem(@PartMap Map<String, RequestBody> map);
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=vote_item")
    Call<Result> inserVoteItem2(@PartMap Map<String, RequestBody> map);

    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<VoteInfo> getVote(@QueryMap HashMap<String, String> map);

    @POST("/wxbApp/api.php?selStr=select&table=vote_item")
    Call<Vote_Item> getVoteItem(@QueryMap HashMap<String, String> map);

    /**
     * Overloaded with the multipart updateVoteItem below. This form sends fields in the query
     * string, the other as form parts; both hit the same path.
     */
    @POST("/wxbApp/api.php?selStr=update&table=vote_item")
    Call<Result> updateVoteItem(@QueryMap HashMap<String, String> map);

    /**
     * The delete's scope is whatever filter the map carries.
     */
    @POST("/wxbApp/api.php?selStr=delete&table=vote_item")
    Call<Result> deleteVoteItem(@QueryMap HashMap<String, String> map);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=vote_item")
    Call<Result> updateVoteItem(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=vote_title")
    Call<Result> updateVote(@PartMap Map<String, RequestBody> map);
}
