package com.brirolio.wxb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具（单例）。日期 yyyy-MM-dd，时间 HH:mm[:ss]
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static DateUtils instance;

    private DateUtils() {
    }

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String s) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 按 日期时间 / 日期 / 时间 的顺序尝试解析 */
    private static Date parseAny(String s) {
        for (String p : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", DATE, "HH:mm:ss", "HH:mm"}) {
            Date d = parse(p, s);
            if (d != null && (p.length() > 5 || !s.contains("-"))) {
                return d;
            }
        }
        return null;
    }

    private static int compare(String pattern, String a, String b) {
        return parse(pattern, a).compareTo(parse(pattern, b));
    }

    public String getDate() {
        return format(DATE_TIME, new Date());
    }

    public String getDate1() {
        return format("yyyy年MM月dd日", new Date());
    }

    public String getDate2() {
        return format(DATE_TIME, new Date());
    }

    public String getDate3() {
        return format(DATE, new Date());
    }

    public String getTime() {
        return format("HH:mm:ss", new Date());
    }

    public String getTime1() {
        return format("HH:mm", new Date());
    }

    /** n 天前此刻 */
    public String getDays(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return format(DATE_TIME, c.getTime());
    }

    public String getSignleWeekOfDate() {
        return "星期" + WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 某日是星期几："一".."日" */
    public String getWeekOfDate(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(DATE, date));
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String YMDtoDate(int y, int m, int d) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", y, m, d);
    }

    /** from 到 to 之间（含两端）的每一天 */
    public ArrayList<String> getDates(String from, String to) {
        ArrayList<String> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(parse(DATE, from));
        Date end = parse(DATE, to);
        while (!c.getTime().after(end)) {
            dates.add(format(DATE, c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** 今年某月（1-12）的首日与末日 */
    public String[] getMonthOfStartAndEnd(int month) {
        return getMonthOfStartAndEnd(Calendar.getInstance().get(Calendar.YEAR), month);
    }

    public String[] getMonthOfStartAndEnd(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        String start = format(DATE, c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{start, format(DATE, c.getTime())};
    }

    /** y-m-d 加 days 天 */
    public String getEndTime(int y, int m, int d, int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE_TIME, c.getTime());
    }

    public int daysBetween(String from, String to) {
        long ms = parse(DATE, to.substring(0, 10)).getTime() - parse(DATE, from.substring(0, 10)).getTime();
        return (int) Math.round(ms / 86400000.0);
    }

    public long getMillisecond(String date) {
        Date d = parseAny(date);
        return d == null ? 0 : d.getTime();
    }

    /** 今天零点 */
    public long getStartTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 两个时刻之差，如 "1小时5分钟" */
    public String getDiffOfTime(String a, String b) {
        long minutes = Math.abs(parseAny(b).getTime() - parseAny(a).getTime()) / 60000;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** 规范为 yyyy-MM-dd HH:mm:ss */
    public String getStrToStr(String dateTime) {
        Date d = parseAny(dateTime);
        return d == null ? dateTime : format(DATE_TIME, d);
    }

    /** 加一秒 */
    public String dateTimeAddOne(String dateTime) {
        return format(DATE_TIME, new Date(parse(DATE_TIME, dateTime).getTime() + 1000));
    }

    /** a 不晚于 b（日期） */
    public boolean dateCompareBefore(String a, String b) {
        return compare(DATE, a, b) <= 0;
    }

    /** a 不早于 b（日期） */
    public boolean dateCompareLate(String a, String b) {
        return compare(DATE, a, b) >= 0;
    }

    public boolean dateTimeCompareBefore(String a, String b) {
        return compare(DATE_TIME, a, b) <= 0;
    }

    /** a 不晚于 b（时间 HH:mm） */
    public boolean timeCompareBefore(String a, String b) {
        return compare("HH:mm", a, b) <= 0;
    }

    /** a 不早于 b（时间 HH:mm） */
    public boolean timeCompareLate(String a, String b) {
        return compare("HH:mm", a, b) >= 0;
    }
}
