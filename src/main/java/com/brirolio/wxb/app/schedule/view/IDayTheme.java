package com.brirolio.wxb.app.schedule.view;

/**
 * 月历的颜色与尺寸
 */
public interface IDayTheme {
    int colorSelectBG();

    int colorSelectDay();

    int colorToday();

    int colorMonthView();

    int colorWeekday();

    int colorWeekend();

    int colorDecor();

    int colorRest();

    int colorWork();

    int colorDesc();

    int sizeDay();

    int sizeDesc();

    int sizeDecor();

    int dateHeight();

    int colorLine();

    int smoothMode();

    int colorHoliday();
}
