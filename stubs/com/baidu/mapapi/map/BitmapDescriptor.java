/* Stand-in for the Baidu map SDK (a renderer that can not be had here): called members only. */
package com.baidu.mapapi.map;

import android.view.View;

/** A marker image: a drawable resource or a view. */
public class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public void recycle() {
    }
}
