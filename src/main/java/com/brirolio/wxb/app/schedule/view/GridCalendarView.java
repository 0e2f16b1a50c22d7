package com.brirolio.wxb.app.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历：上一月/下一月与年月标题，下方为 MonthView；默认选中今天
 */
public class GridCalendarView extends LinearLayout {
    private final MonthView monthView;
    private final TextView title;
    private List<CalendarInfo> calendarInfos = new ArrayList<>();
    private MonthView.IDateClick dateClick;

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView last = new TextView(context);
        last.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = new TextView(context);
        next.setText(">");
        header.addView(last, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        last.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(1);
            }
        });
        Calendar c = Calendar.getInstance();
        setSelectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private void turn(int months) {
        Calendar c = Calendar.getInstance();
        c.set(monthView.getYear(), monthView.getMonth(), 1);
        c.add(Calendar.MONTH, months);
        setSelectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), monthView.getSelectDay());
        if (dateClick != null) {
            dateClick.onClickOnDate(monthView.getYear(), monthView.getMonth() + 1, monthView.getSelectDay());
        }
    }

    public void setDayTheme(IDayTheme theme) {
        monthView.setTheme(theme);
    }

    public void setHaveLine(boolean haveLine) {
        monthView.setHaveLine(haveLine);
    }

    /** month 从0开始 */
    public void setSelectDate(int year, int month, int day) {
        monthView.set(year, month, day);
        title.setText(String.format(Locale.CHINA, "%d年%d月", year, month + 1));
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        this.dateClick = dateClick;
        monthView.setDateClick(dateClick);
    }

    /** yyyy-MM-dd */
    public String getSelectDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", monthView.getYear(), monthView.getMonth() + 1,
                monthView.getSelectDay());
    }

    public List<CalendarInfo> getCalendarInfos() {
        return calendarInfos;
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        monthView.setCalendarInfos(calendarInfos);
    }
}
