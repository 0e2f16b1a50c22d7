// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// a plain view that keeps its data, axes and legend, draws them plainly and reports the entry a
// tap selects.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float maxHighlightDistance;
    private float[] offsets;
    protected int maxVisibleValueCount = 100;
    protected float xMin, xMax, yMin, yMax;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        maxHighlightDistance = 500f * density;
    }

    /** Half the room given around the first and last x value. */
    protected abstract float xPadding();

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Takes the data's range again after it changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
            float pad = xPadding();
            xMin = data.getXMin() - pad;
            xMax = data.getXMax() + pad;
            if (xMax <= xMin) {
                xMax = xMin + 1f;
            }
            axisLeft.calculateMinimum(data.getYMin());
            yMin = axisLeft.getAxisMinimum();
            float top = Math.max(data.getYMax(), yMin);
            yMax = top + (top - yMin) * axisLeft.getSpaceTop() / 100f;
            if (yMax <= yMin) {
                yMax = yMin + 1f;
            }
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setMaxHighlightDistance(float distanceDp) {
        maxHighlightDistance = distanceDp * density;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Offsets of the content area from the view's edges, in dp. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets = new float[]{left * density, top * density, right * density, bottom * density};
        invalidate();
    }

    /** No animation here: the chart is drawn at once. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public float getLowestVisibleX() {
        return data == null ? 0f : data.getXMin();
    }

    public float getHighestVisibleX() {
        return data == null ? 0f : data.getXMax();
    }

    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return e == null ? null : new MPPointF(pixelX(e.getX()), pixelY(e.getY()));
    }

    protected float contentLeft() {
        return offsets != null ? offsets[0] : 36 * density;
    }

    protected float contentTop() {
        return offsets != null ? offsets[1] : 12 * density;
    }

    protected float contentRight() {
        return getWidth() - (offsets != null ? offsets[2] : 12 * density);
    }

    protected float contentBottom() {
        return getHeight() - (offsets != null ? offsets[3] : 40 * density);
    }

    protected float pixelX(float x) {
        return contentLeft() + (x - xMin) / (xMax - xMin) * (contentRight() - contentLeft());
    }

    protected float pixelY(float y) {
        return contentBottom() - (y - yMin) / (yMax - yMin) * (contentBottom() - contentTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * density);
            canvas.drawText("No chart data available.", contentLeft(), getHeight() / 2f, paint);
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(contentLeft(), contentTop(), contentRight(), contentBottom(), paint);
        }
        drawAxes(canvas);
        drawData(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (marker != null && highlighted != null) {
            Entry e = entryFor(highlighted);
            if (e != null) {
                marker.refreshContent(e, highlighted);
                canvas.save();
                canvas.translate(pixelX(e.getX()) - marker.getWidth() / 2f, pixelY(e.getY()) - marker.getHeight());
                marker.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStrokeWidth(density);
        YAxis y = axisLeft;
        if (y.isEnabled()) {
            paint.setTextSize(y.getTextSize() * density);
            paint.setTypeface(y.getTypeface());
            int n = y.getLabelCount();
            for (int i = 0; i < n; i++) {
                float v = yMin + (yMax - yMin) * i / (n - 1);
                float py = pixelY(v);
                if (y.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(contentLeft(), py, contentRight(), py, paint);
                }
                if (y.isDrawLabelsEnabled()) {
                    paint.setColor(y.getTextColor());
                    boolean inside = y.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                    String label = y.getFormattedLabel(v);
                    float px = inside ? contentLeft() + 2 * density : contentLeft() - paint.measureText(label) - 2 * density;
                    canvas.drawText(label, px, py, paint);
                }
            }
            if (y.isDrawAxisLineEnabled()) {
                paint.setColor(y.getAxisLineColor());
                canvas.drawLine(contentLeft(), contentTop(), contentLeft(), contentBottom(), paint);
            }
        }
        XAxis x = xAxis;
        if (x.isEnabled()) {
            paint.setTextSize(x.getTextSize() * density);
            paint.setTypeface(x.getTypeface());
            boolean top = x.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
            float line = top ? contentTop() : contentBottom();
            if (x.isDrawAxisLineEnabled()) {
                paint.setColor(x.getAxisLineColor());
                canvas.drawLine(contentLeft(), line, contentRight(), line, paint);
            }
            float step = Math.max(x.getGranularity(), (data.getXMax() - data.getXMin()) / Math.max(1, x.getLabelCount() - 1));
            if (step <= 0f) {
                step = 1f;
            }
            for (float v = data.getXMin(); v <= data.getXMax() + step / 1000f; v += step) {
                float px = pixelX(v);
                if (x.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, contentTop(), px, contentBottom(), paint);
                }
                if (x.isDrawLabelsEnabled()) {
                    paint.setColor(x.getTextColor());
                    String label = x.getFormattedLabel(v);
                    canvas.drawText(label, px - paint.measureText(label) / 2, line + paint.getTextSize() + 2 * density, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float form = legend.getFormSize() * density;
        paint.setTextSize(legend.getTextSize() * density);
        paint.setTypeface(legend.getTypeface());
        float px = contentLeft();
        float py = getHeight() - 4 * density;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor(0));
            canvas.drawRect(px, py - form, px + form, py, paint);
            px += form + 2 * density;
            paint.setColor(legend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, px, py, paint);
            px += paint.measureText(label) + legend.getXEntrySpace() * density;
        }
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    /** The entry nearest to a point on the view within the highlight distance, or null. */
    protected Highlight highlightAt(float px, float py) {
        Highlight best = null;
        float bestDistance = maxHighlightDistance;
        for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(pixelX(e.getX()) - px);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = highlightAt(event.getX(), event.getY());
            highlighted = h;
            if (listener != null) {
                if (h == null) {
                    listener.onNothingSelected();
                } else {
                    listener.onValueSelected(entryFor(h), h);
                }
            }
            invalidate();
        }
        return true;
    }
}
