/*
 * Retrofit interface for user, permission, department, contacts and soft_install calls on the
 * shared api.php script. Most paths fix the operation and table and leave filters to the caller.
 * Filters go as a "W" query value, a query map, or multipart parts. Paths ending in a bare "?" fix
 * nothing, so the map alone selects the operation; TokenInterceptor calls synclogin with "T" set
 * to login plus D[USER_ID] and D[PASSWORD]. Select results arrive as LoginResult, ContactsResult,
 * UserNameResult and similar models, depending on the method.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.ContactsResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SyncLoginResult;
import com.brirolio.wxb.model.UpdatedResult;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.UserPriv;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {
    /**
     * The single userName argument is sent as the W query parameter, the same shape used by
     * selectPresonInfo.
     */
    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<LoginResult> login(@Query("W") String userName);

    @POST("/wxbApp/api.php?")
    Call<SyncLoginResult> synclogin(@QueryMap Map<String, String> map);

    /**
     * Shares a path with synclogin and contacts, so only the map's contents tell the server which
     * operation is meant.
     */
    @POST("/wxbApp/api.php?")
    Call<SyncLoginResult> register(@QueryMap Map<String, String> map);

    @POST("/wxbApp/api.php?")
    Call<ContactsResult> contacts(@QueryMap Map<String, String> map);

    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=user")
    Call<Result> newUser(@PartMap Map<String, RequestBody> map);



    @POST("/wxbApp/api.php?selStr=select&table=user_priv")
    Call<UserPriv> getUserpriv(@QueryMap Map<String, String> map);

    /**
     * Takes no arguments: both table and field list (F) are fixed, so every call requests the same
     * columns.
     */
    @POST("/wxbApp/api.php?selStr=select&table=user_priv&F=USER_PRIV|PRIV_NAME")
    Call<UserPriv> getAllUserPriv();

    @POST("/wxbApp/api.php?selStr=select&table=department&F=DEPT_NAME|DEPT_NO|DEPT_ID")
    Call<MGTCheckResult> getDepartment();

    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<LoginResult> getAllUser(@QueryMap Map<String, String> map);

    /**
     * Uses T=two_table instead of a table name, so the parts must describe the joined tables.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<LoginResult> getUserAndDept(@PartMap Map<String, RequestBody> map);

    /**
     * Overloaded with the parts-only updateUserInfo below. This one passes the row filter as W in
     * the query string, while the other must carry any filter inside the parts.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=user")
    Call<Result> updateUserInfo(@Query("W") String userName, @PartMap Map<String, RequestBody> map);

    /**
     * U=AVATAR and position=2 are fixed in the path, unlike updateUserInfo, so this variant is for
     * requests that update AVATAR.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=user&U=AVATAR&position=2")
    Call<Result> updatePresonInfo(@Query("W") String userName, @PartMap Map<String, RequestBody> map);
    @Multipart
    @POST("/wxbApp/api.php?selStr=update&table=user")
    Call<Result> updateUserInfo(@PartMap Map<String, RequestBody> map);

    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<ContactsResult> getContactInfos(@QueryMap Map<String, String> map);

    @POST("/wxbApp/api.php?selStr=select&table=soft_install")
    Call<UpdatedResult> install(@QueryMap Map<String, String> map);


    /**
     * Despite the name, this is an update on soft_install; which columns change depends entirely
     * on the map.
     */
    @POST("/wxbApp/api.php?selStr=update&table=soft_install")
    Call<Result> installNumber(@QueryMap Map<String, String> map);

    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<LoginResult> selectPresonInfo(@Query("W") String userName);
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<UserNameResult> getUserName(@PartMap Map<String, RequestBody> map);
    /**
     * Same two_table select as getUserAndDept, but the result is parsed as UserNameResult instead
     * of LoginResult.
     */
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<UserNameResult> getUserNameAndDept(@PartMap Map<String, RequestBody> map);
}
