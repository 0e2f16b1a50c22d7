/*
 * Builds a compound row by inflating a layout into this LinearLayout and exposing its text and
 * image through small setters. The two attribute-taking constructors read the roomlinear
 * attributes before init, which then applies them to the inflated TextView, so that order matters.
 * The one-argument constructor skips the attributes, and init applies the fields' Java default
 * values.
 */
package com.brirolio.wxb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;

public class RoomLinearLayout extends LinearLayout {

    private ImageView image;
    private TextView text;
    private Context mContext;
    private String text_String;
    private int text_size;
    private int text_color;
    public RoomLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RoomLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setCustomAttributes(attrs);
        init();

    }

    public RoomLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setCustomAttributes(attrs);
        init();

    }
    private void init() {
        // Inflated without a parent and then added to fill this layout; findViewById then finds
        // the image and text inside the added child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.roomlinearlayout, null);
        addView(view,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        image = (ImageView) findViewById(R.id.image);
        text = (TextView) findViewById(R.id.text);
        text.setText(text_String);
        text.setTextColor(text_color);
        // Applied as raw pixels because getDimensionPixelSize already returned a pixel size.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
    }
    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.roomlinear);

        // A missing size falls back to 14 px and a missing colour to 0, which is fully transparent.
        text_String = a.getString(R.styleable.roomlinear_roomText);//获取自定义属性
        text_size =  a.getDimensionPixelSize(R.styleable.roomlinear_roomTextSize, 14);
        text_color = a.getColor(R.styleable.roomlinear_roomTextTint,0);
    }
    public void setText(String str) {
        text.setText(str);
    }
    public String getText() {
        return text.getText().toString();
    }
    /**
     * setStart and setEnd swap the image background between two arrow drawables.
     */
    public void setStart() {
        image.setBackgroundResource(R.drawable.arrow_b_p);
    }
    public void setEnd() {
        image.setBackgroundResource(R.drawable.arrow_b);
    }
}
