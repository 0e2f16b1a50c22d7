package com.brirolio.wxb.network;

import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserPriv;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @Description 权限设置相关接口
 */
public interface PermissionSettingApi {

    //查找用户ID和PATIENT_ID
    ///wxbApp/api.php?selStr=select&table=user&V=[]&F[]=user.USER_ID&W=user.PATIENT_ID =411
    @POST("/wxbApp/api.php?selStr=select&table=user")
    Call<LoginResult> user(@QueryMap Map<String,String> options);

    //获取权限列表
    ///wxbApp/api.php?selStr=select&table=user_priv
    @POST("/wxbApp/api.php?selStr=select&table=user_priv")
    Call<UserPriv> userPriv();

    //获取模块列表
    ///wxbApp/api.php?selStr=select&table=sys_menu
    @POST("/wxbApp/api.php?selStr=select&table=sys_menu")
    Call<ApplyMenuResult> selectmenu(@QueryMap Map<String,String> options);

    //获取功能列表
    ///wxbApp/api.php?selStr=select&table=sys_function&
    @POST("/wxbApp/api.php?selStr=select&table=sys_function")
    Call<ApplyFuncResult> selectFunc(@QueryMap Map<String,String> options);

    //生成模块权限
    ///wxbApp/api.php?P[MODULE_ID]=79&P[BEGINTIME]=2012-12-12&P[ENDTIME]=2012-12-12&P[STATE]=1&P[PRIV]=DEP|18|12456|2&P[CYCLE]=2
    @POST("/wxbApp/api.php?")
    Call<Result> makeModule(@QueryMap Map<String,String> options);

    //更新权限
    ///wxbApp/api.php?selStr=update&table=user&W=USER_ID in (212,213,214)&D[PRIV]=DEP|1|4000,2000,1000|1&D[MODULE]=1.101,9.118
    @POST("/wxbApp/api.php?selStr=update&table=user")
    Call<Result> updatePriv(@QueryMap Map<String,String> options);
}
