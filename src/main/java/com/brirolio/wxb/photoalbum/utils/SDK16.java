/*
 * Wraps View.postOnAnimation, an API 16 call, which runs the runnable on the view's next animation
 * frame.
 */
package com.brirolio.wxb.photoalbum.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
