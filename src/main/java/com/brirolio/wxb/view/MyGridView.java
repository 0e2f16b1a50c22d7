package com.brirolio.wxb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的 GridView，同 GridViewForScrollView
 */
public class MyGridView extends GridViewForScrollView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
