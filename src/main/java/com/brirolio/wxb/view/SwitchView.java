package com.brirolio.wxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：getState() 为 STATE_ON(4) 表示打开；点击只通知监听器，由监听器调用 toggleSwitch 或 setState
 */
public class SwitchView extends View {
    public static final int STATE_OFF = 1;
    public static final int STATE_ON = 4;

    private int state = STATE_OFF;
    private boolean touchable = true;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        state = isOn ? STATE_ON : STATE_OFF;
        invalidate();
    }

    public void toggleSwitch(boolean isOn) {
        setState(isOn);
    }

    public void setTouch(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            if (state == STATE_ON) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        } else {
            setState(state != STATE_ON);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(state == STATE_ON ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
        paint.setColor(Color.WHITE);
        float cx = state == STATE_ON ? w - h / 2f : h / 2f;
        canvas.drawCircle(cx, h / 2f, h / 2f - 3, paint);
    }
}
