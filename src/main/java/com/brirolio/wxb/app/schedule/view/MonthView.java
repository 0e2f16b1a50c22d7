package com.brirolio.wxb.app.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日期格子：6行7列，周日在前；点击一天即选中它
 */
public class MonthView extends View {

    public interface IDateClick {
        /** month 从1开始 */
        void onClickOnDate(int year, int month, int day);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year, month, selectDay;
    private IDayTheme theme;
    private boolean haveLine = true;
    private List<CalendarInfo> calendarInfos;
    private IDateClick dateClick;

    public MonthView(Context context) {
        super(context);
    }

    void set(int year, int month0, int day) {
        this.year = year;
        this.month = month0;
        this.selectDay = Math.min(day, daysInMonth());
        invalidate();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    int getSelectDay() {
        return selectDay;
    }

    void setTheme(IDayTheme theme) {
        this.theme = theme;
        invalidate();
    }

    void setHaveLine(boolean haveLine) {
        this.haveLine = haveLine;
        invalidate();
    }

    void setCalendarInfos(List<CalendarInfo> infos) {
        calendarInfos = infos;
        invalidate();
    }

    void setDateClick(IDateClick click) {
        dateClick = click;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 本月1日之前空出的格数 */
    private int offset() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private float cellHeight() {
        return theme != null && theme.dateHeight() > 0 ? Math.max(theme.dateHeight() * 8, 40 * getResources().getDisplayMetrics().density)
                : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (cellHeight() * 6), heightMeasureSpec));
    }

    private boolean marked(int day) {
        if (calendarInfos == null) return false;
        for (CalendarInfo info : calendarInfos) {
            if (info.year == year && info.month == month + 1 && info.day == day) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = cellHeight();
        Calendar today = Calendar.getInstance();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(theme != null && theme.sizeDay() > 0 ? theme.sizeDay() : 15 * getResources().getDisplayMetrics().density);
        canvas.drawColor(theme != null ? theme.colorMonthView() : Color.WHITE);
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = offset() + day - 1;
            float cx = (cell % 7 + 0.5f) * w, cy = (cell / 7 + 0.5f) * h;
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            if (day == selectDay) {
                paint.setColor(theme != null ? theme.colorSelectBG() : Color.parseColor("#55acef"));
                canvas.drawCircle(cx, cy, Math.min(w, h) / 2.5f, paint);
            }
            int color = cell % 7 == 0 || cell % 7 == 6 ? (theme != null ? theme.colorWeekend() : Color.GRAY)
                    : (theme != null ? theme.colorWeekday() : Color.DKGRAY);
            if (isToday) color = theme != null ? theme.colorToday() : Color.parseColor("#68CB00");
            if (day == selectDay) color = theme != null ? theme.colorSelectDay() : Color.WHITE;
            paint.setColor(color);
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
            if (marked(day)) {
                paint.setColor(theme != null ? theme.colorDecor() : Color.parseColor("#68CB00"));
                canvas.drawCircle(cx, cy + h / 3, 3 * getResources().getDisplayMetrics().density, paint);
            }
        }
        if (haveLine) {
            paint.setColor(theme != null ? theme.colorLine() : Color.LTGRAY);
            for (int row = 1; row < 6; row++) {
                canvas.drawLine(0, row * h, getWidth(), row * h, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int cell = (int) (event.getY() / cellHeight()) * 7 + (int) (event.getX() / (getWidth() / 7f));
            int day = cell - offset() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                selectDay = day;
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate(year, month + 1, day);
                }
            }
        }
        return true;
    }
}
