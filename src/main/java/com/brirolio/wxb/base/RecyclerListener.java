package com.brirolio.wxb.base;

import android.view.View;

/**
 * 列表事件监听，各方法默认不做任何事，按需覆写
 */
public class RecyclerListener<T> {

    public void onItemClick(View view, int position) {
    }

    public void onItemClick(int position) {
    }

    public void onItemClick(BaseViewHolder viewHolder, T data, int position) {
    }

    public void onItemChildClick(BaseViewHolder viewHolder, T data, int position) {
    }

    public void onLongItemClick(View view, int position) {
    }

    public void onLoadMore(boolean isReload) {
    }

    public void loadMore() {
    }

    public void dragItem(int from, int to) {
    }

    public void add(View view, int position) {
    }

    public void onDeleteItemClick(View view, int position) {
    }
}
