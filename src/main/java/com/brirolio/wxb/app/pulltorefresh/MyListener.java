/*
 * Answers both pull-down refresh and pull-up load-more without loading anything. Each handler
 * posts an empty message delayed by 2000 ms, then logs and reports completion with code 0 to the
 * layout that asked.
 */
package com.brirolio.wxb.app.pulltorefresh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // new Handler() binds to the calling thread's Looper, so this runs on that thread
                // two seconds later.
                Log.i("MyListener", "onRefresh");
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("MyListener", "onLoadMore");
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

}
