/*
 * Attendance and leave helpers that parse date strings as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss,
 * compare them as epoch milliseconds, and map code strings to Chinese labels. The list filters
 * remove entries from the list passed in and return that same object. Parse failures are printed
 * and turned into a fixed fallback result instead of being thrown.
 */
package com.brirolio.wxb.utils;

import android.util.Log;

import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.model.AttendanceDate;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KaoQinUtil {
    public static int kaoQinStyle = -1;
    public static int delectShow = 0;

    // 当天零点的时间戳
    public static Long getStartTime() {
        long currentTime = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(currentTime);
        // Adding the zone offset turns UTC millis into local wall-clock millis, integer division
        // by 86,400,000 drops the time of day, and subtracting the offset returns to UTC. Example
        // with an offset of 28,800,000: a local value of 302,400,000 becomes 259,200,000, and
        // 230,400,000 is returned.
        long startTime = (currentTime + offset) / 86400000 * 86400000  - offset;
        Timestamp timestampNow = new Timestamp(startTime);
        return timestampNow.getTime();
    }

    /**
     * 按日期范围筛选请假记录
     *
     * @return 没有记录时返回null
     */
    public static List<AttendLeave> qingJiaSortDate(List<AttendLeave> attendLeaves, String beginTime, String endTime) {
        // Keeps leaves whose LEAVE_DATE1 falls between the two days, inclusive. Parsing stops at
        // the end of the pattern, so a value with a time part is compared by its date alone. A
        // null bound skips filtering, a parse error stops it partway, and an empty result is
        // returned as null.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (beginTime != null && endTime != null) {
            try {
                Date dt1 = df.parse(beginTime);
                Date dt2 = df.parse(endTime);
                for (int i = 0; i < attendLeaves.size(); i++) {
                    Date newDate = df.parse(attendLeaves.get(i).getLEAVE_DATE1());
                    if (newDate.getTime() >= dt1.getTime() && newDate.getTime() <= dt2.getTime()) {
                    } else {
                        attendLeaves.remove(attendLeaves.get(i));
                        // Steps back so the element that shifted into slot i after the removal is
                        // also checked.
                        i--;
                    }
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else Log.i("tag","查询时间为空");
        if (attendLeaves.size() <= 0) return null;
        else return attendLeaves;
    }

    /**
     * Shared by the methods below. SimpleDateFormat keeps mutable state while parsing, so calls
     * should not overlap across threads.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String calculateDate(String startTime, String endTime) {

        try {
            Date begin = DATE_FORMAT.parse(startTime);
            Date end = DATE_FORMAT.parse(endTime);

            // 计算差多少天
            long diff = end.getTime() - begin.getTime();
            // Example: a diff of 90,061,000 ms gives 1 day, then 1 hour from the 3,661,000 left,
            // then 1 minute, and the last second is dropped, giving 1天1小时1分钟. An end before the
            // start gives negative parts, such as -1小时-30分钟 for 90 minutes back.
            long day = diff / (24 * 60 * 60 * 1000);

            // 计算差多少小时
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

            // 计算差多少分钟
            long min = ((diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000));

            if (day != 0)
                return day + "天" + hour + "小时" + min + "分钟";
            if (hour != 0)
                return hour + "小时" + min + "分钟";
            if (min != 0)
                return min + "分钟";
            return "0分钟";
        } catch (ParseException E) {
            E.printStackTrace();
            return "0分钟";
        }
    }

    /**
     * 开始时间是否小于等于结束时间
     *
     * @return true 开始时间小于等于结束时间
     */
    public static boolean beginCompareEndTime(String beginTime, String endTime) {
        // Compares by day only, and equal days count as in order. False is also returned for an
        // unparsable string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date begin = df.parse(beginTime);
            Date end = df.parse(endTime);
            if (begin.getTime() <= end.getTime())
                return true;
            return false;
        } catch (ParseException E) {
            E.printStackTrace();
        }
        return false;
    }

    /**
     * 筛选出指定用户的请假记录
     */
    public static List<AttendLeave> getQingJiaName(List<AttendLeave> attendLeaves, String userId) {
        // Removes in place every leave whose USER_ID differs. A record with a null USER_ID throws
        // NullPointerException, and no match leaves an empty list rather than null.
        for (int i = 0; i < attendLeaves.size(); i++) {
            if (attendLeaves.get(i).getUSER_ID().equals(userId)) ;
            else {
                attendLeaves.remove(i);
                i--;
            }
        }
        return attendLeaves;
    }

    public static List<AttendanceDate> getPersonInfo(List<AttendanceDate> attendanceDates, String userId) {
        for (int i = 0; i < attendanceDates.size(); i++) {
            if (attendanceDates.get(i).getUSER_ID().equals(userId)) ;
            else {
                attendanceDates.remove(i);
                i--;
            }
        }
        return attendanceDates;
    }

    /**
     * 判断日期是否早于今天
     */
    public static boolean isYesterday(String attendanceDate) {
        try {
            Date oldDate = DATE_FORMAT.parse(attendanceDate);
            // True only for times strictly before the value from
            // DateUtils.getInstance().getStartTime(); equal, later or unparsable dates give false.
            if (oldDate.getTime() < DateUtils.getInstance().getStartTime())
                return true;
            else if (oldDate.getTime() > DateUtils.getInstance().getStartTime())
                return false;
            else
                return false;
        } catch (ParseException E) {
            E.printStackTrace();
        }
        return false;
    }

    /**
     * 比较日期
     */
    public static boolean compareDate(String attendanceDate, Long timeOfAll) {
        try {
            Date oldDate = DATE_FORMAT.parse(attendanceDate);
            // True only for a time strictly earlier than the given value; a null timeOfAll throws
            // NullPointerException when it is unboxed.
            if (oldDate.getTime() < timeOfAll)
                return true;
        } catch (ParseException E) {
            E.printStackTrace();
        }
        return false;
    }

    /**
     * 比较日期
     */
    public static boolean compareDate(String attendanceDate, String attendanceDate1) {
        try {
            Date oldDate = DATE_FORMAT.parse(attendanceDate);
            Date newDate = DATE_FORMAT.parse(attendanceDate1);
            if (oldDate.getTime() < newDate.getTime())
                return true;
        } catch (ParseException E) {
            E.printStackTrace();
        }
        return false;
    }

    /**
     * 设置请假类型
     */
    public static String getLeaveType(String i) {
        // A null code throws NullPointerException because equals is called on it, and unknown
        // codes fall through to the last label.
        return (i.equals("1")) ? "事假" : (i.equals("2")) ? "病假" : (i.equals("3")) ? "年假" : "其他";
    }

    /**
     * 设置是否通过
     */
    public static String getAllow(String i) {
        return (i.equals("0")) ? "待审批" : (i.equals("1")) ? "允许" : (i.equals("2")) ? "不允许" : (i.equals("3")) ? "申请销假" : "未知";
    }

    /**
     * 设置状态
     */
    public static String getStatus(String i) {
        // Any code other than 1 or 2, including unknown ones, reads as 还没销假.
        return (i.equals("1")) ? "未确认" : (i.equals("2")) ? "确认销假" : "还没销假";
    }
}
