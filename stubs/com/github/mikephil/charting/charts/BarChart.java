// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private final RectF bar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2f;
    }

    /** The bar's rectangle on the view, in pixels. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (data == null) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        float half = data.getBarWidth() / 2f;
        float base = Math.max(yMin, 0f);
        outputRect.set(pixelX(e.getX() - half), pixelY(Math.max(e.getY(), base)),
                pixelX(e.getX() + half), pixelY(Math.min(e.getY(), base)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = data.isDrawValuesEnabled();
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) {
            count += set.getEntryCount();
        }
        values &= count <= maxVisibleValueCount;
        paint.setTextSize(data.getValueTextSize() * density);
        paint.setTypeface(data.getValueTypeface());
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                getBarBounds(e, bar);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, contentTop(), bar.right, contentBottom(), paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.getBarBorderWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth() * density);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(bar, paint);
                }
                if (values) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    String text = getAxisLeft().getFormattedLabel(e.getY());
                    float ty = drawValueAboveBar ? bar.top - 2 * density : bar.top + paint.getTextSize();
                    canvas.drawText(text, bar.centerX() - paint.measureText(text) / 2, ty, paint);
                }
            }
        }
    }
}
