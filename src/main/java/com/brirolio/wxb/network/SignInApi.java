/*
 * Attendance requests for sign-in, sign times, leave, out-of-office and business-trip records,
 * approvers and visits. Sign-in uploads a multipart body with U=PHOTOGRAPH&position=2 fixed in the
 * URL. The other inserts and updates put every column in query parameters, and updateLeave sends
 * its W condition as a separate parameter next to the map. Many reads fix only selStr=select, so
 * the map must supply the table, the T join mode with its ON clause, the fields, W and any L
 * limits, as the samples show.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.AttSheetResult;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.EvectionResult;
import com.brirolio.wxb.model.LeaveManaResult;
import com.brirolio.wxb.model.LeaveResult;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.VisitResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Description 考勤相关接口
 */
public interface SignInApi {
    //签到
    ///wxbApp/api.php?selStr=insert&table=attend_sign&U=PHOTOGRAPH&position=2
    @Multipart
    @POST("/wxbApp/api.php?selStr=insert&table=attend_sign&U=PHOTOGRAPH&position=2")
    Call<Result> signIn(@PartMap Map<String, RequestBody> options);

    //获取当天考勤信息 api.php?model=attend_in&a=get_attendin_info&action=today
    @POST("/wxbApp/api.php?selStr=select&table=attend_sign&O[SIGN_ID]=desc&L[0]=1")
    Call<SignInResult> getSignInInfo(@Query("W") String arg);

    //添加签到时间
    ///wxbApp/api.php?selStr=insert&table=attend_config
    @POST("/wxbApp/api.php?selStr=insert&table=attend_config")
    Call<Result> insert(@QueryMap Map<String, String> options);

    //更新签到时间
    ///wxbApp/api.php?selStr=update&table=attend_config
    @POST("/wxbApp/api.php?selStr=update&table=attend_config")
    Call<Result> update(@QueryMap Map<String, String> options);

    //获取签到时间
    ///wxbApp/api.php?selStr=select&table=attend_config
    @POST("/wxbApp/api.php?selStr=select&table=attend_config")
    Call<DeptTimeResult> time(@QueryMap Map<String, String> options);

    //获取部门签到
    ///wxbApp/api.php?selStr=select&T=two_table&table=attend_info|user&ON=attend_info.USER_ID=user.USER_ID&W=attend_info.ATTEND_TIME between %272016-12-10%27 and %272016-12-10%27%20and%20attend_info.USER_ID=216%20and%20DEPT|3&T[0]=attend_info.WXB_ATTEND_ID%20as%20WXB_ATTEND_ID&T[1]=attend_info.USER_ID%20as%20USER_ID&T[2]=attend_info.ATTEND_DATE%20as%20ATTEND_DATE&T[3]=attend_info.ATTEND_TIME%20as%20ATTEND_TIME&T[4]=attend_info.REMARK%20as%20REMARK&T[5]=attend_info.ATTEND_TYPE%20as%20ATTEND_TYPE&T[6]=user.USER_NAME%20as%20USER_NAME&L[0]=17&L[1]=0
    @POST("/wxbApp/api.php?selStr=select")
    Call<DeptTimeResult> deptTime(@QueryMap Map<String, String> options);

    //api.php?model=attend_in&a=get_attendout_info&action=show&q=
    @POST("/wxbApp/api.php?selStr=select")
    Call<OutResult> outInfo(@QueryMap Map<String, String> options);

    //获取出勤信息
    //////wxbApp/api.php?selStr=select&table=attend_leave&W=ATTEND_LEAVE_ID="+id
    @POST("/wxbApp/api.php?selStr=select")
    Call<SignInResult> getSignInfo(@QueryMap Map<String,String> options);

    //获取审批人
    ///wxbApp/api.php?selStr=select&T=two_table&table=attend_manager|user&ON=attend_manager.MANAGERS=user.USER_ID&F=user.USER_NAME|attend_manager.MANAGERS
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=attend_manager|user&ON=attend_manager.MANAGERS=user.USER_ID&F=user.USER_NAME|attend_manager.MANAGERS")
    Call<LeaveManaResult> getApprover();

    //获取审批人
    ///wxbApp/api.php?selStr=select&table=attend_manager&W=USER_ID="+id+"+AND+MANAGER_TYPE="+text
    @POST("/wxbApp/api.php?selStr=select&table=attend_manager")
    Call<LeaveManaResult> getApprover(@Query("W")String id);

    //获取请假申请记录
    ///wxbApp/api.php?selStr=select&table=attend_leave_manager&W=LEAVE_ID="+id+"+&OPERATOR="+operator+"+"+where
    @POST("/wxbApp/api.php?selStr=select&table=attend_leave_manager")
    Call<LeaveManaResult> getLeaveMana(@Query("W")String id);

    //获取部门领导 api.php?model=attend_rec&a=get_att_rec_info&id=4&id1=3&action=deptManager&sign_in_id=0
    @POST("/wxbApp/api.php?")
    Call<LeaveManaResult> getAllApprover(@QueryMap Map<String,String > options);

    //发起请假申请
    ///wxbApp/api.php?selStr=insert&table=attend_leave
    //参数 String type, String user, String time, String long_h, String cause
    @POST("/wxbApp/api.php?selStr=insert&table=attend_leave")
    Call<Result> leave(@QueryMap Map<String,String> options);

    //获取请假信息
    ///wxbApp/api.php?selStr=select&T=two_table&table=attend_leave|user&ON=attend_leave.USER_ID=user.USER_ID
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=attend_leave|user&ON=attend_leave.USER_ID=user.USER_ID")
    Call<LeaveResult> getLeaveInfo(@QueryMap Map<String,String> options);

    //请假更改
    ///wxbApp/api.php?selStr=update&table=attend_leave&W = ATTEND_LEAVE_ID="+id
    @POST("/wxbApp/api.php?selStr=update&table=attend_leave")
    Call<Result> updateLeave(@QueryMap Map<String,String> options,@Query("W") String id);

    //出勤申请
    ///wxbApp/api.php?selStr=insert&table=attend_out
    //参数 String start_time, String off_hour, String attend_uid, String off_date, String owner_statement
    @POST("/wxbApp/api.php?selStr=insert&table=attend_out")
    Call<Result> applyOut(@QueryMap Map<String, String>options);

    //出勤记录
    ///wxbApp/api.php?selStr=update&table=attend_out
    @POST("/wxbApp/api.php?selStr=update&table=attend_out")
    Call<Result> updateOut(@QueryMap Map<String, String> options);

    //出差信息录入
    ///wxbApp/api.php?selStr=insert&table=attend_evection
    //参数 String start_time,String end_time,String ievection
    @POST("/wxbApp/api.php?selStr=insert&table=attend_evection")
    Call<Result> insertEvection(@QueryMap Map<String, String > options);

    //获取出差信息
    ///wxbApp/api.php?selStr=select&table=attend_evection
    @POST("/wxbApp/api.php?selStr=select&table=attend_evection")
    Call<EvectionResult> getEvectionInfo();

    //获取出差信息
    ///wxbApp/api.php?selStr=select&table=attend_evection&table=attend_evection_manager
    @POST("/wxbApp/api.php?selStr=select")
    Call<EvectionResult> getEvectionInfo(@QueryMap Map<String ,String> options);

    //更新出差信息
    ///wxbApp/api.php?selStr=update&table=attend_evection
    @POST("/wxbApp/api.php?selStr=update&table=attend_evection")
    Call<Result> updateEvection(@QueryMap Map<String,String> options);

    //拜访记录
    ///wxbApp/api.php?selStr=select&T=two_table&table=attend_visit|user&ON=attend_visit.USER_ID=user.USER_ID&F=attend_visit.USER_ID=user.USER_ID&L[0]=10&L[1]=0&W=attend_visit.USER_ID=338
    @POST("/wxbApp/api.php?selStr=select")
    Call<VisitResult> getVisitInfo(@QueryMap Map<String, String> options);

    //获取签到记录
    ///wxbApp/api.php?selStr=select
    @POST("/wxbApp/api.php?selStr=select")
    Call<SignInResult> getSignInDay(@QueryMap Map<String, String> options);

    /**
     * Overloads getSignInInfo. The string form fixes attend_sign with O[SIGN_ID]=desc and L[0]=1
     * in the URL, takes only W, and returns SignInResult. This map form uses the bare select path
     * and is parsed as AttSheetResult. Its URL matches getSignInDay, getSignInfo and deptTime, so
     * only the map picks the table and fields. Retrofit URL-encodes the values, so conditions like
     * the BETWEEN clause in the sample are passed as plain text, and a null key or value stops the
     * request from being built.
     */
    @POST("/wxbApp/api.php?selStr=select")
    Call<AttSheetResult> getSignInInfo(@QueryMap Map<String, String> options);
}
