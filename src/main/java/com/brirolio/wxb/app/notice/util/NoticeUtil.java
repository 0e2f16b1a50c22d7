/*
 * Filters and orders notice lists in place, using one shared "yyyy-MM-dd HH:mm:ss" formatter for
 * every date. clearBeforeCurrentTime keeps only notices whose begin/end window contains the
 * current time. screenTop drops notices whose TOP day count has run out since sending, sorts the
 * rest and moves TOP == 1 notices to the front. Both methods mutate and return the list they are
 * given.
 */
package com.brirolio.wxb.app.notice.util;

import android.util.Log;

import com.brirolio.wxb.model.NoticeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NoticeUtil {
    public static final int TOP=1;
    /**
     * The one formatter is shared by all methods; SimpleDateFormat keeps mutable state, so calls
     * from several threads must not overlap.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式


    //清除掉不在此时间范围内的数据
    public static List<NoticeInfo> clearBeforeCurrentTime(List<NoticeInfo> noticeInfos) {
        long currentTime = System.currentTimeMillis();
        try {

            for (int i = 0; i < noticeInfos.size(); i++) {

                Date endtime = sdf.parse(noticeInfos.get(i).getEND_DATE());
                Date sendTime = sdf.parse(noticeInfos.get(i).getBEGIN_DATE());
                // A notice is kept only when begin <= now <= end.
                if (endtime.getTime() < currentTime||sendTime.getTime()>currentTime) {
                    noticeInfos.remove(i);
                    // Stepping back re-checks index i, which now holds the element shifted down by
                    // the removal.
                    i--;
                    }
                }
        } catch (ParseException e) {
            // A parse error ends the loop, so entries after the bad one stay unfiltered.
            e.printStackTrace();
        }
        Log.d("NoticeUtil","noticeInfos:"+noticeInfos);
        return noticeInfos;
    }


    public static List<NoticeInfo> screenTop(List<NoticeInfo> noticeInfos) {
        long currentTime = System.currentTimeMillis();
        try {
            //根据SEND_TIME，和现在的时间做比较，判断是否要从列表中移除
            for (int i = 0; i < noticeInfos.size(); i++) {
                Date sendTime = sdf.parse(noticeInfos.get(i).getSEND_TIME());
                long distanceTime = currentTime - sendTime.getTime();
                int days= noticeInfos.get(i).getTOP();
                // Converts days to milliseconds with long arithmetic: TOP = 3 gives 259,200,000
                // ms, so a notice sent four days ago is removed. TOP = 0 removes any notice not
                // sent in the future.
                long keeptopTime =days*24L*60*60*1000;
                if (distanceTime >= keeptopTime) {
                    //超过置顶时间的公告直接删掉
                    noticeInfos.remove(i);
                    i--;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The order comes from NoticeInfo's own compareTo.
        Collections.sort(noticeInfos);
        List<NoticeInfo> filterList=new ArrayList<>();
        for(int i=0;i<noticeInfos.size();i++){
            // Pulls out the TOP == 1 notices, stepping back after each removal as above.
            if (noticeInfos.get(i).getTOP()==TOP){
                filterList.add(noticeInfos.get(i));
                noticeInfos.remove(i);
                i--;
            }
        }
        Collections.sort(filterList);
        for(int i=0;i<filterList.size();i++){
                // Inserting at 0, 1, 2 and so on places the sorted TOP notices ahead of all others
                // while keeping their order.
                noticeInfos.add(i,filterList.get(i));
        }

        return noticeInfos;
    }

    /**
     * Formats the current time with the shared pattern and also prints it to standard output.
     */
    public static String currentTimeToDate(){
        long now=System.currentTimeMillis();
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(now);
        System.out.println(now + " = " + sdf.format(cl.getTime()));
        return sdf.format(cl.getTime());
    }
}
