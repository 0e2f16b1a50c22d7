/*
 * Retrofit interface for work diaries, work plans, work summaries and diary types. Apart from
 * getDiary_type, which uses a query map, every call is multipart with form parts. Inserts name a
 * single table in the path. Selects use T=two_table or T=three_table, so the parts must describe
 * the join. Results come back as a generic Result for writes and as a per-feature result model for
 * reads.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.DiaryInfoResult;
import com.brirolio.wxb.model.Diary_type;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.WorkPlanInfoResult;
import com.brirolio.wxb.model.WorkSummarizeResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface WorkLogApi {
    //插入工作日志
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=diary")
    Call<Result> insertDiary(@PartMap Map<String, RequestBody> map);
    //插入工作日志 图片 上传
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=diary&U=PHOTOTIMAGE")
    Call<Result> insertDiaryImage(@PartMap Map<String, RequestBody> map);
    //查询日志
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<DiaryInfoResult> getDiary(@PartMap Map<String, RequestBody> map);

    //插入工作计划
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=work_plan")
    Call<Result> insertWorkPlan(@PartMap Map<String, RequestBody> map);

    //工作计划 查询
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=three_table")
    Call<WorkPlanInfoResult> getWorkPlan(@PartMap Map<String, RequestBody> map);

    //插入工作总结
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=worksummarize")
    Call<Result> insertSummarize(@PartMap Map<String, RequestBody> map);

    //工作总结 查询
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=two_table")
    Call<WorkSummarizeResult> getSummarize(@PartMap Map<String, RequestBody> map);

    //新建日志类型
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=diary_type")
    Call<Result> insertDiary_type(@PartMap Map<String, RequestBody> map);

    //查询日志类型
    @POST("/wxbApp/api.php?selStr=select&table=diary_type")
    Call<Diary_type> getDiary_type(@QueryMap Map<String, String> map);


    //工作日志 查询
    @Multipart
    @POST("/wxbApp/api.php?selStr=select&T=three_table")
    Call<DiaryInfoResult> getDiary_Three(@PartMap Map<String, RequestBody> map);
}
