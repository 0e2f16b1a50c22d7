package com.brirolio.wxb.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 在 ScrollView 中完整展开的网格（自动测量全部行）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
