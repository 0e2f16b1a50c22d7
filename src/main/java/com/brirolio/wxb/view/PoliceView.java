/*
 * Draws a status badge: a filled circle with centred text, green for "normal running" or red for
 * "leak alarm". Rings spread out from the circle and fade. Each ring is an (alpha, width) pair at
 * the same index in mAlphas and mWidths. Every frame, each ring grows by 1 px and its alpha drops
 * by 1. A new ring starts when the newest reaches mMaxWidth / mDiffuseWidth, and the oldest is
 * dropped once ten are tracked. While mIsDiffuse is true, each draw requests the next one. Nothing
 * is drawn until setStatus sets a status other than -1.
 */
package com.brirolio.wxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急中心 报警Item View
 */

public class PoliceView extends View {
    /**
     * The values accepted by setStatus; the initial -1 means no status, and onDraw then draws
     * nothing.
     */
    public static final int NORMAl = 0;
    public static final int POLICE = 1;

    private Paint circlePaint;
    private Paint textPaint;
    private float radius;
    private String policeColors = "#EE0000";
    private String normalColors = "#66CD00";
    private int textSize = 25;
    private int status = -1;
    private String normal = "正常运行";
    private String police = "泄漏报警";
    private String normalTextColor = "#111111";
    private String policeTextColor = "#ffffff";
    /**
     * 扩散的范围
     */
    private int mDiffuseWidth = 3;
    /**
     * 透明度 半径的最大值
     */
    private Integer mMaxWidth = 255;
    /**
     * 动画转起来后的状态 实时向外扩散()
     */
    private boolean mIsDiffuse = false;
    /**
     * Parallel lists with one ring per index, seeded with a single ring at full alpha and zero
     * width.
     */
    private List<Integer> mAlphas = new ArrayList<>();
    private List<Integer> mWidths = new ArrayList<>();

    public PoliceView(Context context) {
        this(context, null);
    }

    public PoliceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoliceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text size is given in dp and converted to pixels once, before init applies it to
        // textPaint.
        textSize = ActivityUtils.dip2px(textSize, context);
        init();
    }


    private void init() {
        mAlphas.add(255);
        mWidths.add(0);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置paint的style为Style.FILL：实心
        // 设置paint的style为Style.STROKE：空心
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used: the circle is centred at (width / 2, width / 2) with a radius of
        // one sixth of the width.
        radius = getWidth() / 6;
        float center = getWidth() / 2;
        if (status != -1) {
            drawStatus(canvas, center);
        }
    }

    private void drawStatus(Canvas canvas, float center) {
        String content = null;
        String textColor = null;
        String colors = null;
        if (status == NORMAl) {
            content = normal;
            colors = normalColors;
            textColor = normalTextColor;
        } else if (status == POLICE) {
            content = police;
            colors = policeColors;
            textColor = policeTextColor;
        }

        circlePaint.setColor(Color.parseColor(colors));
        textPaint.setColor(Color.parseColor(textColor));
        // setColor also resets the paint's alpha to the opaque colour, so the core circle is
        // always drawn fully opaque before the rings change the alpha.
        canvas.drawCircle(center, center, radius, circlePaint);

        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            circlePaint.setAlpha(alpha);
            Integer width = mWidths.get(i);
            canvas.drawCircle(center, center, radius + width, circlePaint);
            // A ring freezes once its alpha reaches 0 or its width reaches 255. Both start at 255
            // and 0 and move by 1, so they reach those limits on the same frame.
            if (alpha > 0 && width < mMaxWidth) {
                // 透明度 和 半径扩散过程
                mAlphas.set(i, alpha - 1);
                mWidths.set(i, width + 1);
            }
        }
        // 动画扩散的次数 避免越来越大 之后将第一次扩散的样板删除
        if (mWidths.get(mWidths.size() - 1) == mMaxWidth / mDiffuseWidth) {
            mAlphas.add(255);
            mWidths.add(0);
        }
        // Dropping the oldest ring once ten are tracked keeps at most nine between frames, so the
        // lists cannot grow without limit.
        if (mWidths.size() >= 10) {
            mWidths.remove(0);
            mAlphas.remove(0);
        }
        // The text is drawn last so it sits above the rings. It is centred horizontally by its
        // measured width, with the baseline on the centre line.
        canvas.drawText(content, center - (textPaint.measureText(content) / 2), center, textPaint);

        if (mIsDiffuse) {
            invalidate();
        }
    }


    /**
     * 开始动画
     */
    public void start() {
        mIsDiffuse = true;
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Only clears the flag. The frame in progress finishes, no further redraw is requested,
        // and the rings keep their state for the next start().
        mIsDiffuse = false;
    }

    /**
     * 返回是否正在扩散
     */
    public boolean isDiffuse() {
        return mIsDiffuse;
    }

    /**
     * 设置扩散的状态
     */
    public void setStatus(int status) {
        // The rings are not reset here; a new status keeps the current rings and switches their
        // colour on the next frame.
        if (isDiffuse()) {
            stop();
        }
        this.status = status;
        start();
    }

    /**
     * Must be non-zero, because drawStatus divides mMaxWidth by this value to decide when to start
     * a new ring.
     */
    public void setmDiffuseWidth(int mDiffuseWidth) {
        this.mDiffuseWidth = mDiffuseWidth;
    }
}
