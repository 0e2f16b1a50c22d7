/*
 * Declares the Retrofit calls behind the permission screens: a user-to-role join, a
 * user-to-department join, the module list and the menu list, the last two sorted by MY_ORDER.
 * Each method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.ApplyUser;
import com.brirolio.wxb.model.DepartmentResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 使用权限
 */
public interface ApplyApi {
    /**
     * The join tables and the ON condition are fixed in the path. The map's entries are appended
     * after them as further query parameters.
     */
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=user|user_priv&ON=user.USER_PRIV=user_priv.USER_PRIV")
    Call<ApplyUser> getPermission(@QueryMap Map<String, String> datas);
    /**
     * 获取模块权限
     */
    @POST("/wxbApp/api.php?selStr=select&T=two_table&table=user|department")
    Call<DepartmentResult> deptModuleID(@QueryMap Map<String, String> datas);
    /**
     * 获取所有模块
     */
    @POST("/wxbApp/api.php?selStr=select&table=sys_function&O[MY_ORDER]=asc")
    Call<ApplyFuncResult> module(@Query("W") String W);
    /**
     * 模块对应的菜单
     */
    @POST("/wxbApp/api.php?selStr=select&table=sys_menu&O[MY_ORDER]=asc")
    Call<ApplyMenuResult> menu();
}
