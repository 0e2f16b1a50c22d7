package com.brirolio.wxb.network;

import com.brirolio.wxb.model.FileListResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.ResultJur;
import com.brirolio.wxb.model.ResultNotices;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Description 通知相关接口
 */
public interface NoticeApi {

    //获取两个模块的通知权限
    ///wxbApp/api.php?selStr=select&table=module_priv&W=USER_ID =338
    @POST("/wxbApp/api.php?selStr=select&table=module_priv")
    Call<ResultJur> getJurisdiction(@Query("W") String arg);

    //获取收件箱
    ///wxbApp/api.php?selStr=select&table=notify&O[NOTIFY_ID]=desc&W=NOTIFIER=338
    @POST("/wxbApp/api.php?selStr=select&table=notify")
    Call<ResultNotices> getNoticeInfo(@QueryMap Map<String, String> options);

    //发送通知
    //    /wxbApp/api.php?selStr=insert&table=notify
    @POST("/wxbApp/api.php?selStr=insert&table=notify")
    Call<Result> sendNotice(@QueryMap Map<String, String> options);

    //上传附件
    //    /wxbApp/api.php?selStr=insert&table=attachment&P[NOTIFY_ID]=66
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=attachment&U=ATTACH_FILE&position=1")
    Call<Result> upEnclose(@PartMap Map<String, RequestBody> options);

    //添加阅读人
    //    /wxbApp/api.php?selStr=update&table=notify&W=%20NOTIFY_ID=50&D%5Bnetw%5D=blob!len=3
    @POST("/wxbApp/api.php?selStr=update&table=notify")
    Call<Result> updateReaders(@QueryMap HashMap<String,String> options);

    //获取通知信息
    //   /wxbApp/api.php?selStr=select&table=notify&W=%20TO_ID=1%20ORDER%20BY%20NOTIFY_ID%20DESC&T[i]=0&T[j]=21
    @POST("/wxbApp/api.php?selStr=select")
    Call<ResultNotices> noticeInfo(@QueryMap Map<String, String> options);

    // 获取上传位置
    @POST("/wxbApp/api.php?selStr=select&table=attachment_position")
    Call<FileListResult> list();

    //查询用户
    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<LoginResult> user(@QueryMap Map<String, String> options);
}
