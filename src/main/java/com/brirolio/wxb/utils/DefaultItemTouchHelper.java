/*
 * Wraps ItemTouchHelper so that drag, swipe and delete-direction settings are forwarded to the
 * same DefaultItemTouchHelperCallback that was handed to the superclass.
 */
package com.brirolio.wxb.utils;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 这一个是ItemTouchHelper的管理类
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    /**
     * Kept here so the setters reach the callback the superclass drives; a null callback fails on
     * the first setter call.
     */
    DefaultItemTouchHelperCallback callback;

    public DefaultItemTouchHelper(DefaultItemTouchHelperCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * 设置是否可以被拖动
     * 
     * @param canDrag true:可以
     */
    public void setDragEnable(boolean canDrag) {
        callback.setDragEnable(canDrag);
    }

    /**
     * 设置是否可以被滑动
     * 
     * @param canSwipe true:可以
     */
    public void setSwipeEnable(boolean canSwipe) {
        callback.setSwipeEnable(canSwipe);
    }

    /**
     * 设置删除的方向
     */
    public void setDeleteDir(int deleteDir) {
        callback.setDeleteDir(deleteDir);
    }
}
