/*
 * Queries, inserts, updates and deletes calendar rows. Selects pass either a single W condition or
 * a map that can also hold field lists and L limits, as in the sample above. One insert sends a
 * Gson-serialized RiLiCr body marked submit=json, while the others put every value in query
 * parameters.
 */
package com.brirolio.wxb.network;

import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.RiLiCr;
import com.brirolio.wxb.model.RiLiDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Description 日历相关接口
 */
public interface ScheduleApi {
    //查询数据库
    //L[0]=0&L[1]=30&
    //W=%20USER_ID=1%20and%20MENU_DATE%20BETWEEN%20%27" + startTime + "%27%20and%20%27" + endTime + "%27&T[0]=RATE_ID&T[1]=USER_ID&T[2]=MENU_NAME&T[3]=START_TIME&T[4]=END_TIME&T[5]=CALENDAR_TYPE&T[6]=MANAGER&T[7]=CONTENT&T[8]= MENU_DATE%20as%20Time4History&T[9]=DISPLAY_ROLE&T[10]=WEEK&T[11]=STATE
    //  /wxbApp/api.php?selStr=select&table=calendar&W=%20USER_ID=1%20and%20MENU_DATE%20BETWEEN%20%272016-11-27%27%20and%20%272016-11-27%27&T[0]=RATE_ID&T[1]=USER_ID&T[2]=MENU_NAME&T[3]=START_TIME&T[4]=END_TIME&T[5]=CALENDAR_TYPE&T[6]=MANAGER&T[7]=CONTENT&T[8]=%20MENU_DATE%20as%20Time4History&T[9]=DISPLAY_ROLE&T[10]=WEEK&T[11]=STATE&T[12]=CALENDAR_ID
    @POST("/wxbApp/api.php?selStr=select&table=calendar")
    Call<RiLiDate> riliCX(@Query("W") String uid);

    //添加日历
    ///wxbApp/api.php?selStr=insert&table=calendar
    //{"USER_ID":1,"MENU_NAME":"claaa","START_TIME":"10:00","END_TIME":"11:10","CONTENT":"","CALENDAR_TYPE":"","DISPLAY_ROLE":"","WEEK":"","STATE":"","MANAGER":"","RATE_ID":""}
    @POST("/wxbApp/api.php?selStr=insert&table=calendar&submit=json")
    Call<Result> rilicr(@Body RiLiCr body);

    /**
     * Inserts into the same calendar table as rilicr, but with the columns as query parameters and
     * no submit=json flag; the argument must be a HashMap. riliCX and rilicx differ only by case
     * and argument: one takes a single W string, the other a full query map.
     */
    @POST("/wxbApp/api.php?selStr=insert&table=calendar")
    Call<Result> uprilicr(@QueryMap HashMap<String, String> options);


    ///wxbApp/api.php?selStr=select&table=calendar
    @POST("/wxbApp/api.php?selStr=select&table=calendar")
    Call<RiLiDate> rilicx(@QueryMap HashMap<String, String> options);

    //更新日历
    @POST("/wxbApp/api.php?selStr=update&table=calendar")
    Call<Result> riligx(@Query("W") String uid, @QueryMap HashMap<String, String> options);

    //删除
    //  /wxbApp/api.php?selStr=delete&table=calendar&W=time>%272016-11-28%27
    @POST("/wxbApp/api.php?selStr=delete&table=calendar")
    Call<Result> rilisc(@Query("W")String where);
}
