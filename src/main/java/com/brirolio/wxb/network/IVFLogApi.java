/*
 * Declares the IVF log endpoints as Retrofit calls against one server script. Each annotation
 * fixes the operation (selStr select, insert or update) and either a table or a T join mode. The
 * caller supplies the rest through a single F field string, a query map of filters, ordering and
 * data, or a multipart part map for inserts. NetClient creates the proxy, and Gson turns each JSON
 * reply into the named model class; nothing is sent until the caller executes or enqueues the
 * returned call.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.IVFLog_commentsInfo;
import com.brirolio.wxb.model.IvfImageItem;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.brirolio.wxb.model.PhaseInfo;
import com.brirolio.wxb.model.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 *  IVFLog 服务接口
 *
 */

public interface IVFLogApi {

    /**
     * Reads ivflog_phase rows; map entries are appended after the fixed selStr and table, and
     * Retrofit URL-encodes them itself, so callers pass raw text such as an unencoded W condition.
     */
    @POST("/wxbApp/api.php?selStr=select&table=ivflog_phase")
    Call<PhaseInfo> getPhase(@QueryMap Map<String, String> params);

    // 获取IVFLog模板
    // /wxbApp/api.php?selStr=select&table=ivflog_mode&O[PHASE_ID]=asc&O[MODE_ID]=asc
    // 返回：
    // [{"MODE":"0","MODE_ID":"29","FILE_IMAGE":"15_top.png","MODE_NAME":"黑白小横图","PHASE_DESC":"移植后监测","UPDATE_TIME":"0000-00-00 00:00:00","PHASE_ID":"0"}
    @POST("/wxbApp/api.php?selStr=select&table=ivflog_mode")
    Call<IvfImageItem> getMode(@QueryMap Map<String, String> options);

    /**
     * Overload of getMode that sends only the fixed select, so no filter or ordering reaches the
     * server; the O[PHASE_ID] and O[MODE_ID] ordering in the sample above can only be sent through
     * the map version.
     */
    @POST("/wxbApp/api.php?selStr=select&table=ivflog_mode")
    Call<IvfImageItem> getMode();

    // 添加IVFLog条目
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=ivflog_list")
    Call<Result> inserIVFLog(@PartMap Map<String, RequestBody> options);


    //获取点赞最多的记录条数s

    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<IvfLogListInfo> getCommentNum(@Query("F") String arg ,  @QueryMap Map<String, String> options);

    //获取IVFLog点赞信息
    @POST("/wxbApp/api.php?selStr=select&table=ivflog_list")
    Call<IvfLogListInfo> getThumbup(@Query("F") String arg , @QueryMap Map<String, String> options);


    //获取所有IVFLog
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<IvfLogListInfo> getAllIVFLog(@Query("F") String arg , @QueryMap Map<String, String> options);
    //获取所有IvfLog评论
    ///wxbApp/api.php?selStr=select&T=three_table&table=ivflog_comments|ivflog_list|user&ON=ivflog_comments.LOG_ID = ivflog_list.LOG_ID and ivflog_comments.USER_ID = user.USER_ID&F=ivflog_comments.COMM_TIME as CTI
    ///wxbApp/api.php?selStr=select&T=three_table&table=ivflog_comments|ivflog_list|user&ON=ivflog_comments.LOG_ID = ivflog_list.LOG_ID and ivflog_comments.USER_ID = user.USER_ID&F=(select max(ivflog_comments.COMM_TIME)as CTI) and ivflog_comments.LOG_ID=59
    // 参数 USER_NAME,ICON,COMMENT,COMM_TIME,COMMENT_ID
    @POST("/wxbApp/api.php?selStr=select&T=three_table")
    Call<IVFLog_commentsInfo> getComment(@Query("F") String arg , @QueryMap Map<String, String> options);

    //设置IVFLOG点赞数
    ///wxbApp/api.php?selStr=update&table=ivflog_list&W=LOG_ID=65&D[THUMBUP]=(THUMBUP+1)
    @POST("/wxbApp/api.php?selStr=update&table=ivflog_list")
    Call<Result> updataThumbup(@QueryMap Map<String, String> options);

    //插入IvfLog评论
    ///wxbApp/api.php?selStr=insert&table=ivflog_comments
    //{"USER_ID":"2","LOG_ID":"64", "COMMENT":"好","COMM_TIME":"2012-08-12 20:51"}
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=ivflog_comments")
    Call<Result> inserIVFLogComment(@PartMap Map<String, RequestBody> options);
    /**
     * Updates the user table rather than an IVF log table; as in the thumb-up sample, the map
     * carries both the W condition and the D[...] columns to change.
     */
    @POST("/wxbApp/api.php?selStr=update&table=user")
    Call<Result> updataUser(@QueryMap Map<String, String> options);
}
