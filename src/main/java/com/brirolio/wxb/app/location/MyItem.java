package com.brirolio.wxb.app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.brirolio.wxb.R;
import com.brirolio.wxb.clusterutil.clustering.ClusterItem;

/**
 * Map cluster item for one labelled point; the id lets callers tell items apart apart from their
 * position.
 */
public class MyItem implements ClusterItem {
    private final LatLng mPosition;
    private String title;
    private Context context;
    private int id;

    public int getId() {
        return id;
    }

    public MyItem(LatLng latLng, String title, Context context, int id) {
        mPosition = latLng;
        this.title = title;
        this.context = context;
        this.id = id;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Inflates a fresh view on every call, so the marker image reflects the current title.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        // Appending "" turns a null title into the text "null" rather than passing null to
        // setText.
        textView.setText(title + "");
        textView.setBackgroundResource(R.drawable.popup);
        return BitmapDescriptorFactory.fromView(view);
    }
}
