// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// a line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    protected float xPadding() {
        return data.getXMax() > data.getXMin() ? 0f : 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet s : data.getDataSets()) {
            if (s.getEntryCount() == 0) {
                continue;
            }
            LineDataSet set = s instanceof LineDataSet ? (LineDataSet) s : null;
            Path path = new Path();
            Entry prev = s.getEntryForIndex(0);
            path.moveTo(pixelX(prev.getX()), pixelY(prev.getY()));
            boolean cubic = set != null && set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            for (int i = 1; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                if (cubic) {
                    float dx = (pixelX(e.getX()) - pixelX(prev.getX())) * set.getCubicIntensity();
                    path.cubicTo(pixelX(prev.getX()) + dx, pixelY(prev.getY()),
                            pixelX(e.getX()) - dx, pixelY(e.getY()), pixelX(e.getX()), pixelY(e.getY()));
                } else {
                    path.lineTo(pixelX(e.getX()), pixelY(e.getY()));
                }
                prev = e;
            }
            if (set != null && set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : yMin;
                Path fill = new Path(path);
                fill.lineTo(pixelX(prev.getX()), pixelY(fillY));
                fill.lineTo(pixelX(s.getEntryForIndex(0).getX()), pixelY(fillY));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((set != null ? set.getLineWidth() : 1f) * density);
            paint.setColor(s.getColor(0));
            canvas.drawPath(path, paint);
            if (set != null && set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                for (int i = 0; i < s.getEntryCount(); i++) {
                    Entry e = s.getEntryForIndex(i);
                    canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), set.getCircleRadius() * density, paint);
                }
            }
        }
    }
}
