package com.brirolio.wxb.app.maintain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 维护记录的照片（服务器地址），点击时回调 onItemClick(position)
 */
public class MainTainPhotoAdapter extends RecyclerView.Adapter<MainTainPhotoAdapter.PhotoHolder> {
    private final Context context;
    private ArrayList<String> list = new ArrayList<>();
    private RecyclerListener listener;

    public MainTainPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        Glide.with(context).load(list.get(position)).placeholder(R.drawable.em_empty_photo)
                .error(R.drawable.em_empty_photo).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
