package com.brirolio.wxb.app.notice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期、时间选择对话框：确定后把结果写入 TextView，并通知 DateTimeUtilListener
 */
public class DateTimePickDialogUtil {
    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();
    private DateTimeUtilListener listener;

    public interface DateTimeUtilListener {
        void confirm(String value);

        void cancel();
    }

    /**
     * @param initDateTime 初始值，可为 null、"2014-08-23"、"2014-08-23 17:44" 或 "2014年8月23日 17:44:00"
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        if (initDateTime != null) {
            Matcher m = Pattern.compile("\\d+").matcher(initDateTime);
            int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            for (int i = 0; i < fields.length && m.find(); i++) {
                int value = Integer.parseInt(m.group());
                calendar.set(fields[i], fields[i] == Calendar.MONTH ? value - 1 : value);
            }
        }
    }

    public void setDateTimeUtilListener(DateTimeUtilListener listener) {
        this.listener = listener;
    }

    /**
     * yyyy-MM-dd
     */
    public AlertDialog datePicKDialog(TextView view) {
        return datePicKDialog(view, null, null);
    }

    /**
     * yyyy-MM-dd，可限定最晚和最早日期（yyyy-MM-dd，null 为不限）
     */
    public AlertDialog datePicKDialog(TextView view, String maxDate, String minDate) {
        return show(view, true, false, "yyyy-MM-dd", maxDate, minDate);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public AlertDialog dateTimePicKDialog(TextView view) {
        return show(view, true, true, "yyyy-MM-dd HH:mm:ss", null, null);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public AlertDialog dateTimePicKDialog1(TextView view) {
        return show(view, true, true, "yyyy-MM-dd HH:mm", null, null);
    }

    /**
     * HH:mm
     */
    public AlertDialog timePicKDialog(TextView view) {
        return show(view, false, true, "HH:mm", null, null);
    }

    /**
     * yyyy-MM
     */
    public AlertDialog yearAndMonth(TextView view) {
        return show(view, true, false, "yyyy-MM", null, null);
    }

    private AlertDialog show(final TextView view, boolean date, boolean time, final String format,
                             String maxDate, String minDate) {
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        datePicker.setVisibility(date ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(time ? View.VISIBLE : View.GONE);
        timePicker.setIs24HourView(true);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            if (maxDate != null) {
                datePicker.setMaxDate(day.parse(maxDate).getTime());
            }
            if (minDate != null) {
                datePicker.setMinDate(day.parse(minDate).getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        String value = new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
                        view.setText(value);
                        if (listener != null) {
                            listener.confirm(value);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
