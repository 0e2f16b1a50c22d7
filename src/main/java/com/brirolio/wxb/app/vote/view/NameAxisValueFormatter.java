/*
 * Turns chart axis positions into vote item names, so the x value is used as an index into the
 * vote item list. Alongside the formatter sit private calendar helpers that turn a running day
 * count into a month, a day of the month and a year.
 */
package com.brirolio.wxb.app.vote.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.brirolio.wxb.model.Vote_Item;

import java.util.List;

public class NameAxisValueFormatter implements IAxisValueFormatter {

    private List<Vote_Item.DataBean> votes;

    public NameAxisValueFormatter(List<Vote_Item.DataBean> votes) {
        this.votes = votes;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (votes != null && votes.size() > 0) {
            // The float is truncated toward zero, so 2.7 maps to index 2, and a value outside
            // 0..size-1 throws IndexOutOfBoundsException. A null or empty list gives "" for every
            // label.
            return votes.get((int) value).getITEM_NAME();
        } else {
            return "";
        }

    }

    /**
     * The month is 0-based, so 1 is February. After 1582 the 4/100/400 rule applies (1900 gives
     * 28, 2000 gives 29). Before 1582 every fourth year is a leap year, with years below 1 shifted
     * by one. Exactly 1582 gives 28.
     */
    private int getDaysForMonth(int month, int year) {

        // month is 0-based

        if (month == 1) {
            boolean is29Feb = false;

            if (year < 1582)
                is29Feb = (year < 1 ? year + 1 : year) % 4 == 0;
            else if (year > 1582)
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);

            return is29Feb ? 29 : 28;
        }

        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    private int determineMonth(int dayOfYear) {

        // Adds whole months until the running total reaches dayOfYear and returns the month that
        // crossed it, wrapping 12 back to 0. A dayOfYear of 0 or less leaves -1, which is clamped
        // to 0. Example: dayOfYear 40 gives totals 31 then 60, so the result is 1.
        int month = -1;
        int days = 0;

        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max(month, 0);
    }

    private int determineDayOfMonth(int days, int month) {

        int count = 0;
        int daysForMonths = 0;

        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        // Returns the days left after subtracting every month before the given one, e.g. days 40
        // and month 1 give 40 - 31 = 9.
        return days - daysForMonths;
    }

    private int determineYear(int days) {

        if (days <= 366)
            return 2016;
        else if (days <= 730)
            return 2017;
        else if (days <= 1094)
            return 2018;
        else if (days <= 1458)
            return 2019;
        else
            return 2020;
    }
}
