/*
 * Shows one image cell for each string in an array, and loads each image through the shared
 * Universal Image Loader instance.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 拜访图片适配器
 */
public class VisitGvAdapter extends RecyclerView.Adapter<VisitGvAdapter.Holder> {

    private String[] images;
    private Context context;

    public VisitGvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the view, so a new array appears only after the adapter is next refreshed.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_visit_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The loader fetches the image for this string and sets it on the recycled ImageView in
        // place of whatever it showed before.
        ImageLoader.getInstance().displayImage(images[position], holder.photo);
    }

    @Override
    public int getItemCount() {
        // A null array gives no cells.
        return images == null ? 0 : images.length;
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView photo;

        public Holder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }
    }
}
