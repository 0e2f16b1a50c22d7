/*
 * Draws a ring-shaped progress gauge with three centred text lines inside it and a row of labelled
 * counts under it, and reports taps on those text areas through its own listener interface.
 * setMaxAndProcess stores the values and starts a ValueAnimator that grows the sweep angle from
 * zero, redrawing on each frame. onDraw recomputes the whole layout from the current view height
 * and width each time. onTouchEvent hit-tests taps against the margin, radius, padding and text
 * widths left behind by the latest onDraw, so both must keep to the same geometry.
 */
package com.brirolio.wxb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirolio.wxb.utils.ActivityUtils;

import java.util.Map;

public class RingView extends View {
    /**
     * paintout draws the full background circle and progressPaint the round-capped progress arc on
     * top of it.
     */
    private Paint paintout, progressPaint, cpaint;
    /**
     * Sweep of the progress arc in degrees, rewritten frame by frame by the animator; angleLength
     * is the sweep that stands for process equal to max.
     */
    private float currentAngleLength = 0;
    private float angleLength = 360;
    private RectF rect;
    private String firstColor = "#e8e8e8";//圆弧背景色
    private String secondColor = "#90335f4e";//圆弧前景色
    private int width = 16;//画笔粗细

    private String topTextColor = "#a1a1a1";//文字颜色
    private String middleTextColor = "#000000";//文字颜色
    private Paint topTextpaint, middleTextpaint, bottomTextpaint;
    private int topTextWidth = 1, middleTextWidth = 3;//画笔粗细
    private int max = 0, process = 0;//最大值、进度
    private String topText = "签到人数/应到人数";//顶部文字
    /**
     * Evaluated at construction while process and max are still 0, so it starts as "0 / 0"; onDraw
     * rebuilds it from the current values on every frame.
     */
    private String middleText = process + " / " + max;//中间文字
    private String bottomText = "签到明细";//底部文字
    private int topTextSize = 15, middleTextSize = 35, bottomTextSize = 10;//文字大小
    /**
     * These geometry fields are written in onDraw and read back by onTouchEvent, so hit-testing
     * uses the layout of the last frame drawn.
     */
    private int margin;//上下边界值
    private int centerWidth;//圆心x坐标
    private int centerHeight;//圆心y坐标
    private int radius;//半径长度
    private float bottomTextWidth;//底部文字长度

    private Paint itemTopPaint, itemBottomPaint;
    private int itemTopSize = 25, itemBottomSize = 12;//文字大小
    private String itemColor = "#444444";//文字颜色
    /**
     * Labels and counts pair by index; onDraw and onTouchEvent loop over items.length, so
     * itemCounts needs at least as many entries, and onTouchEvent parses each count as an int.
     */
    private String[] items = new String[]{"未签到", "迟到", "早退"};
    private String[] itemCounts = new String[]{"0", "0", "0",};


    private OnClickListener listener;
    /**
     * Finger movement since ACTION_DOWN, updated on each ACTION_MOVE and reset to 0 on ACTION_UP.
     */
    private int offsetX, offsetY;
    private int startX, startY;
    private Map<String, String> map;

    /**
     * Equal horizontal gap before, between and after the item labels, computed in onDraw.
     */
    private float padding;//每个条目间隔
    private int animationLength = 1500;//动画执行时长,时长越长越慢, 单位ms
    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rewrites the size fields in place with ActivityUtils.dip2px results before any Paint reads
     * them, so the paints built below get the converted sizes.
     */
    private void init(Context context) {
        topTextSize = ActivityUtils.dip2px(topTextSize, context);
        middleTextSize = ActivityUtils.dip2px(middleTextSize, context);
        bottomTextSize = ActivityUtils.dip2px(bottomTextSize, context);
        itemBottomSize = ActivityUtils.dip2px(itemBottomSize, context);
        itemTopSize = ActivityUtils.dip2px(itemTopSize, context);
        width = ActivityUtils.dip2px(width, context);


        paintout = new Paint();
        paintout.setColor(Color.parseColor(firstColor));
        paintout.setStrokeWidth(width);
        // 设置抗锯齿
        paintout.setAntiAlias(true);
        //设置为空心
        paintout.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor(secondColor));
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置抗锯齿
        progressPaint.setAntiAlias(true);
        //设置为空心
        progressPaint.setStyle(Paint.Style.STROKE);

        cpaint = new Paint();
        cpaint.setColor(Color.parseColor(secondColor));
        cpaint.setStrokeWidth(1);
        cpaint.setAntiAlias(true);
        cpaint.setStyle(Paint.Style.FILL_AND_STROKE);

        topTextpaint = new Paint();
        topTextpaint.setColor(Color.parseColor(topTextColor));//颜色
        topTextpaint.setStrokeWidth(topTextWidth);//粗细
        topTextpaint.setTextSize(topTextSize);
        topTextpaint.setAntiAlias(true);
        topTextpaint.setStyle(Paint.Style.FILL);

        middleTextpaint = new Paint();
        middleTextpaint.setColor(Color.parseColor(middleTextColor));
        middleTextpaint.setStrokeWidth(middleTextWidth);
        middleTextpaint.setAntiAlias(true);
        middleTextpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        middleTextpaint.setTextSize(middleTextSize);


        bottomTextpaint = new Paint();
        bottomTextpaint.setColor(Color.parseColor(secondColor));
        bottomTextpaint.setStrokeWidth(topTextWidth);
        bottomTextpaint.setTextSize(topTextSize);
        bottomTextpaint.setAntiAlias(true);
        bottomTextpaint.setStyle(Paint.Style.FILL);


        itemTopPaint = new Paint();
        itemTopPaint.setColor(Color.parseColor(itemColor));
        itemTopPaint.setStrokeWidth(middleTextWidth);
        itemTopPaint.setAntiAlias(true);
        itemTopPaint.setStyle(Paint.Style.FILL);
        itemTopPaint.setTextSize(itemTopSize);


        itemBottomPaint = new Paint();
        itemBottomPaint.setColor(Color.parseColor(topTextColor));
        itemBottomPaint.setStrokeWidth(topTextWidth);
        itemBottomPaint.setAntiAlias(true);
        itemBottomPaint.setStyle(Paint.Style.FILL);
        itemBottomPaint.setTextSize(itemBottomSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is in sixteenths of the height: with getHeight() 320, margin is 20, the centre
        // sits at y 120 and the radius is 100, so the ring spans y 20 to 220 and leaves the lower
        // part for the item row.
        margin = getHeight() / 16;//边界值
        middleText = process + " / " + max;//获得文字

        centerHeight = margin * 6;//圆心y坐标
        centerWidth = getWidth() / 2;
        //圆弧半径长度。。。
        radius = centerHeight - margin;
        rect = new RectF(centerWidth - radius, centerHeight - radius, centerWidth + radius, centerHeight + radius);
        // Both arcs start at -90 degrees, the 12 o'clock position, and a positive sweep runs
        // clockwise; the background always sweeps 360 and the progress arc currentAngleLength on
        // top of it.
        canvas.drawArc(rect, -90, 360, false, paintout);
        canvas.drawArc(rect, -90, currentAngleLength, false, progressPaint);


        //文字宽度：
        float topTextLength = topTextpaint.measureText(topText);
        bottomTextWidth = bottomTextpaint.measureText(bottomText);
        float middleTextLength = middleTextpaint.measureText(middleText);

        // Each line is centred by shifting left by half its measured width; with radius 100 the
        // baselines fall at centre - 33, centre + 25 and centre + 66, because radius is divided as
        // an int.
        canvas.drawText(topText, centerWidth - topTextLength / 2, centerHeight - radius / 3, topTextpaint); //顶部的文字
        canvas.drawText(middleText, centerWidth - middleTextLength / 2, centerHeight + radius / 4, middleTextpaint); //中间文字
        canvas.drawText(bottomText, centerWidth - bottomTextWidth / 2, centerHeight + radius / 3 * 2, bottomTextpaint); //底部文字
        //底部文字下划线
        canvas.drawLine(centerWidth - bottomTextWidth / 2, centerHeight + radius / 3 * 2 + bottomTextpaint.descent(), centerWidth + bottomTextWidth / 2, centerHeight + radius / 3 * 2 + bottomTextpaint.descent(), bottomTextpaint);


        float itemsLength = 0;
        for (int i = 0; i < items.length; i++) {
            itemsLength += itemBottomPaint.measureText(items[i]);
        }
        // The space left over by the label widths is split into items.length + 1 equal gaps; with
        // width 600 and labels totalling 150 px, padding is 112.5, so the first label starts at x
        // 112.5.
        padding = (getWidth() - itemsLength) / (items.length + 1);
        // Reused as the running total of earlier label widths, so label i starts at padding * (i +
        // 1) plus that total.
        itemsLength = 0;
        for (int i = 0; i < items.length; i++) {
            float itemTopLength = itemTopPaint.measureText(itemCounts[i]);
            float itemBottomLength = itemBottomPaint.measureText(items[i]);
            canvas.drawText(items[i], (padding * (i + 1)) + itemsLength, getHeight() - margin, itemBottomPaint); //底部文字1
            // A count of exactly "0" is drawn in the grey top-text colour and any other string in
            // the darker item colour; the colour is set on every pass because the paint keeps it
            // between items.
            if (itemCounts[i].equals("0")) {
                itemTopPaint.setColor(Color.parseColor(topTextColor));
            } else {
                itemTopPaint.setColor(Color.parseColor(itemColor));
            }
            // The count is centred over its label by half the width difference and sits 2.5
            // margins above the bottom; with margin 20 and height 320, labels sit on y 300 and
            // counts on y 270.
            canvas.drawText(itemCounts[i], (padding * (i + 1)) + itemsLength + ((itemBottomLength - itemTopLength) / 2), getHeight() - margin * 5 / 2, itemTopPaint); //底部
            itemsLength += itemBottomPaint.measureText(items[i]);
        }


        super.onDraw(canvas);
    }


    /**
     * Keeps the given strings array itself as the counts, then animates the arc from 0 to the
     * proportional sweep; with max 40 and process 30 the target is 360 * 30 / 40 = 270 degrees.
     */
    public void setMaxAndProcess(int max, int process, String[] strings) {
        this.max = max;
        this.process = process;
        this.itemCounts = strings;
        currentAngleLength = angleLength * process / max;
        setAnimation(0, currentAngleLength, animationLength);

    }

    /**
     * Each call starts a new animator from last to current over length ms; every update writes the
     * animated value into currentAngleLength and requests a redraw with postInvalidate, which may
     * be called off the UI thread.
     */
    private void setAnimation(float last, float current, int length) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(length);
        progressAnimator.setTarget(currentAngleLength);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngleLength = (float) animation.getAnimatedValue();
                postInvalidate();// 通过此方法刷新
            }
        });
        progressAnimator.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps this view receiving the MOVE
        // and UP events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int sx = (int) event.getX(); //获取点击的X坐标
                int sy = (int) event.getY(); //获取点击的y坐标
                startX = sx;//记录按下时的坐标
                startY = sy;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is judged on the DOWN position; UP only checks that no MOVE took the
                // finger more than 5 px away on either axis, and with no MOVE the offsets stay at
                // 0 from the last reset.
                if (Math.abs(offsetX) <= 5 && Math.abs(offsetY) <= 5) {//x轴和y轴偏移量都不超过5时才当作点击处理
                    if (listener != null) {
                        // The detail link's hit box is its measured width around centerWidth and
                        // half the text height above and below its baseline.
                        if (startX >= centerWidth - bottomTextWidth / 2 && startX <= centerWidth + bottomTextWidth / 2 && startY >= centerHeight + radius / 3 * 2 - (bottomTextpaint.descent() - bottomTextpaint.ascent()) / 2 && startY <= centerHeight + radius / 3 * 2 + (bottomTextpaint.descent() - bottomTextpaint.ascent()) / 2) {
                            listener.onDetailedClick();//签到明细
                        }
                        float itemsLength = 0;
                        for (int i = 0; i < items.length; i++) {
                            itemsLength += padding;
                            // Rebuilds the same left edges as onDraw; the vertical band runs from
                            // 4 margins above the bottom down to the label baseline, covering
                            // count and label, and indexes 0, 1 and 2 map to the three callbacks
                            // with the parsed count.
                            if (startX >= itemsLength && startX <= itemsLength + itemBottomPaint.measureText(items[i]) && startY >= getHeight() - margin * 4 && startY <= getHeight() - margin) {
                                if (i == 0) {
                                    listener.onNoSignInClick(Integer.parseInt(itemCounts[0]));//未签到
                                } else if (i == 1) {
                                    listener.onLaterClick(Integer.parseInt(itemCounts[1]));//迟到
                                } else if (i == 2) {
                                    listener.onEarlyClick(Integer.parseInt(itemCounts[2]));//早退
                                }
                            }
                            itemsLength += itemBottomPaint.measureText(items[i]);
                        }
                    }
                }

                // Cleared so the next gesture starts with no offset even if it has no MOVE.
                offsetX = 0;
                offsetY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int mx = (int) event.getX(); //获取移动后的X坐标
                int my = (int) event.getY(); //获取移动后的y坐标
                offsetX = mx - startX;//获得x轴偏移量
                offsetY = my - startY;//获得y轴偏移量
                break;

        }
        return true;
    }

    /**
     * Callbacks for taps on the three item columns, each given that column's count, and on the
     * detail link inside the ring.
     */
    public interface OnClickListener {
        void onNoSignInClick(int num);

        void onLaterClick(int num);

        void onEarlyClick(int num);

        void onDetailedClick();

    }

    /**
     * Replaces any earlier listener, and taps are ignored while it is null; because the parameter
     * is the nested OnClickListener type, this overloads rather than overrides
     * View.setOnClickListener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
