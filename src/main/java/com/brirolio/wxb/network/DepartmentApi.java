/*
 * Department calls: full listing, name listing, user-department join, insert, lookup and update.
 * Most of them send fields as multipart parts. getDeptInfo and departmentOfTime send theirs as
 * query parameters instead, so callers build a Map of Strings for those two and a Map of
 * RequestBody for the rest.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DepartmentApi {
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=department")
    Call<DepartmentResult> getAllDEPT(@PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=department")
    Call<DepartmentNameResult> getAllDEPTNAME(@Query("F") String f, @PartMap Map<String, RequestBody> options);

    /**
     * The path fixes only the two-table mode. F goes in the query string and the rest goes in the
     * multipart body.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<MGTCheckResult> getAllUserDEPT(@Query("F") String f, @PartMap Map<String, RequestBody> options);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=department")
    Call<Result> insertDEPT(@PartMap Map<String, RequestBody> options);


    @POST("/wxbApp/api.php?selStr=select&table=department")
    Call<DepartmentResult> getDeptInfo(@QueryMap Map<String, String> options);

    /**
     * No table is fixed here, so the query map alone decides what is read. The reply is parsed as
     * DeptTimeResult.
     */
    @POST("/wxbApp/api.php?selStr=select")
    Call<DeptTimeResult> departmentOfTime(@QueryMap Map<String, String> options);

    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=department")
    Call<Result> updataDEPT(@Query("W") String W, @PartMap Map<String, RequestBody> options);
}
