/*
 * Retrofit interface for the self_recording_attendance table. Inserts and updates go as multipart
 * form parts with position=2 fixed in the path. Select leaves operation and table to the caller's
 * query map.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.TableSignResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface TableSignApi {

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=self_recording_attendance&position=2")
    Call<Result> insert(@PartMap Map<String, RequestBody> map);
    /**
     * Mirrors insert, differing only in selStr; the parts must carry whatever identifies the row
     * to change.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=self_recording_attendance&position=2")
    Call<Result> update(@PartMap Map<String, RequestBody> map);

    /**
     * The path holds no operation or table, so the map must supply every parameter the script
     * needs.
     */
    @POST("/wxbApp/api.php?")
    Call<TableSignResult> select(@QueryMap Map<String, String> map);
}
