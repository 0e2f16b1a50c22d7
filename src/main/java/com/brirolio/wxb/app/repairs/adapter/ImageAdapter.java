package com.brirolio.wxb.app.repairs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirolio.wxb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片缩略图网格
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final String[] urls;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_loading)
            .showImageForEmptyUri(R.drawable.image_loading)
            .showImageOnFail(R.drawable.image_loading)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public ImageAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls == null ? new String[0] : urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageLoader.getInstance().displayImage(urls[position], (ImageView) convertView.findViewById(R.id.iv_image), options);
        return convertView;
    }
}
