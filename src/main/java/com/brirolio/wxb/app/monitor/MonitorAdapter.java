package com.brirolio.wxb.app.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 设备列表：图标 MAGE + 名称 NAME
 */
public class MonitorAdapter extends RecyclerView.Adapter<MonitorAdapter.Holder> {

    private Context context;
    private List<AllMonitor.Monitor> list;
    private DisplayImageOptions options;
    private RecyclerListener listener;

    public MonitorAdapter(Context context) {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hospt_logo)
                .showImageForEmptyUri(R.drawable.no_hospt_logo)
                .showImageOnFail(R.drawable.no_hospt_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setList(List<AllMonitor.Monitor> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hospital, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        AllMonitor.Monitor monitor = list.get(i);
        holder.title.setText(monitor.getNAME());
        ImageLoader.getInstance().displayImage(monitor.getMAGE(), holder.image, options);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            image = (ImageView) itemView.findViewById(R.id.iv_monitor);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
