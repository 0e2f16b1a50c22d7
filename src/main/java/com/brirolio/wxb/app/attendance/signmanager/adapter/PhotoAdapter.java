/*
 * Shows locally picked photos as rounded thumbnails, each with a delete button. A null entry in
 * the list acts as the add-photo tile instead of an image.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 图片的适配器
 */
public class PhotoAdapter extends CommonBaseAdapter<String> {
    /**
     * Rounded corners of radius 10 and no memory or disk caching, so each bind reloads the file.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(10))
            .cacheOnDisk(false).cacheInMemory(false).build();
    public PhotoAdapter(Context context, List<String> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected void convert(BaseViewHolder holder, String data, int position) {
        // A null item gets the add icon as its background and no delete button. Both branches set
        // the delete button's visibility because row views are reused.
        if(getItem(position) == null){
            holder.setBgResource(R.id.iv_img, R.drawable.icon_photo_add);
            holder.setVisibility(R.id.iv_delete, View.GONE);
        }else{
            ImageLoader.getInstance().displayImage("file://"+data, (ImageView) holder.getView(R.id.iv_img), options);
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.photo_item;
    }
}
