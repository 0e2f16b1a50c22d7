/*
 * Draws an attendance bar chart straight onto the canvas. It draws arrowed axes, four gridlines
 * labelled 8, 6, 4 and 2, and one bar per count, scaled so that a count of 8 reaches the top
 * gridline. Each bar has a date below it, its count and a week label above it, and a title near
 * the top. setData must supply counts, dates, weeks and a parseable color before the view draws.
 * dates and weeks need at least counts.size() entries, because onDraw indexes them by bar.
 */
package com.brirolio.wxb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 考勤统计柱状图
 */
public class HistogramView extends ScrollView {

    /**
     * The pixel gap between the view edges and the axes. It is also reused as the offset for
     * labels and arrowheads.
     */
    private int margian = 30;
    /**
     * time[0] is the top of the scale. A bar's height is count / 8 of the four grid bands.
     */
    private String[] time = {"8", "6", "4", "2"};// 纵轴刻度
    private Paint xLinePaint;// 画坐标系线
    private Paint hLinePaint;
    private Paint titlePaint;
    private Paint weekPaint;
    private Paint paint;
    private String name = "2016-12-16至2017-01-16开发部正常考勤表";
    private String[] weeks;
    private ArrayList<String> dates;
    private ArrayList<Integer> counts;
    private int number;
    private String color;

    public HistogramView(Context context) {
        super(context);
        init();
    }


    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        weekPaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.BLACK);
        weekPaint.setColor(Color.parseColor("#b9b9b9"));
    }

    /**
     * 设置数据
     */
    public void setData(String[] weeks, ArrayList<String> dates, ArrayList<Integer> counts, String name, String color) {
        this.weeks = weeks;
        this.dates = dates;
        this.counts = counts;
        this.name = name;
        this.color = color;
        invalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One more slot than there are bars, so the width splits into counts.size() + 1 columns
        // and the last bar does not touch the edge.
        number = counts.size() + 1;
        Log.d("HistogramView", "onDraw");
        int width = getWidth(); // 设置的宽
        int height = getHeight(); // 设置的高
        xLinePaint.setStrokeWidth(1.5f);
        xLinePaint.setAntiAlias(true);// 抗锯齿处理
        titlePaint.setTextSize(18f);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        // 画0
        canvas.drawText("0", 0, height - margian, titlePaint);
        // 画"次数"
        canvas.drawText("次数", margian * 2, margian, titlePaint);
        // 画箭头
        canvas.drawLine(width - 15, height - margian - 15, width, height
                - margian, xLinePaint);
        canvas.drawLine(width - 15, height - (margian - 15), width, height
                - margian, xLinePaint);
        canvas.drawLine(margian, height - margian, width, height - margian,
                xLinePaint);
        canvas.drawLine(margian - 15, 15, margian, 0, xLinePaint);
        canvas.drawLine(margian, 0, margian + 15, 15, xLinePaint);
        canvas.drawLine(margian, 0, margian, height - margian,
                xLinePaint);
        // 横线信息
        // 竖线分割
        int mar = (height - margian) / (time.length + 1);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        hLinePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = time.length - 1; i >= 0; i--) {
            canvas.drawText(time[i], 5, mar * (i + 1), titlePaint);
            canvas.drawLine(margian, mar * (i + 1), width - margian, mar
                    * (i + 1), hLinePaint);
        }
        // 竖线信息
        int xmar = (width - margian) / number;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 1; i < number; i++) {
            canvas.drawText(dates.get(i - 1), margian + i
                    * xmar - 5, height - 5, titlePaint);
        }
        titlePaint.setTextSize(25f);
        weekPaint.setTextSize(25f);
        // 画柱形
        for (int i = 0; i < counts.size(); i++) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(18f);
            paint.setColor(Color.parseColor(color));
            Rect rect = new Rect();
            // margian / 3 * 2 is 20 with integer division, so each bar spans 20 px from left to
            // right around slot i + 1.
            rect.left = margian / 3 * 2 + (i + 1)
                    * xmar - 5;
            // Example: with height 530, mar 100 and a count of 4, top = 530 - 4 / 8 * 400 - 30 =
            // 300, which is half way to the "8" gridline at y = 100.
            rect.top = (int) (height - (float) counts
                    .get(i) / Float.parseFloat(time[0])
                    * (time.length * mar)) - margian;
            rect.bottom = height - margian;
            rect.right = margian / 3 * 2 + (i + 1)
                    * xmar + 15;
            canvas.drawRect(rect, paint);
            // The count is drawn 10 px above the bar top, and the week label a further margian
            // above it, both in the enlarged 25 px text.
            canvas.drawText("" + String.valueOf(counts.get(i)), (rect.left)
                    + xmar / 6, rect.top - 10, titlePaint);
            canvas.drawText(weeks[i], (rect.left) + xmar / 6, rect.top - 10
                    - margian, weekPaint);
        }
        Paint titleP = new Paint();
        titleP.setTextSize(30f);
        titleP.setColor(Color.parseColor("#c9c9c9"));
        titleP.setStrokeWidth(12f);
        // Because of integer division, width / (2 * length) * length comes out near width / 2, so
        // the title starts near a quarter of the width. Example: width 630 and length 20 give 15 *
        // 20 = 300 and x = 165.
        canvas.drawText(name, (width - (width / (name
                .length() * 2) * name.length())) / 2, mar / 3 * 2, titleP);
    }
}
