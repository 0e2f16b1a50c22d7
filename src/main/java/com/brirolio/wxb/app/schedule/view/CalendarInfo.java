package com.brirolio.wxb.app.schedule.view;

import java.util.Locale;

/**
 * 月历上有内容的一天（月份从1开始）
 */
public class CalendarInfo {
    public int year;
    public int month;
    public int day;
    public String des;

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
    }

    /** yyyy-MM-dd，与 GridCalendarView.getSelectDate() 同一格式 */
    public String getDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }
}
