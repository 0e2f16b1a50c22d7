/*
 * Binds TodayStatus entries to a RecyclerView using the shared contact row layout, giving its
 * views new uses. The signature view shows user_priv, and the unread-count badge shows the sign
 * status. Holder restyles those views once when it is created, and onBindViewHolder fills the
 * texts and loads the avatar. A row click is forwarded with its position to an optional listener.
 */
package com.brirolio.wxb.app.attendance.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.TodayStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TodaySignAdapter extends RecyclerView.Adapter<TodaySignAdapter.Holder> {
    private Context context;
    private List<TodayStatus> list;

    public void setList(List<TodayStatus> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TodaySignAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ease_row_contact, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Options are built on each bind. The default avatar covers loading, an empty URL and a
        // failed load. RoundedBitmapDisplayer with radius 360 rounds the corners, and
        // cacheInMemory keeps decoded bitmaps in ImageLoader's memory cache.
        DisplayImageOptions build = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar)
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(list.get(position).getAvatar(),holder.avatar,build);
        holder.name.setText(list.get(position).getName());
        holder.status.setText(list.get(position).getStatus());
        holder.user_priv.setText(list.get(position).getUser_priv());
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView user_priv;
        private final TextView status;

        public Holder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            user_priv = (TextView) view.findViewById(R.id.signature);

            // The badge view is restyled here rather than in onBindViewHolder. Every row uses it
            // the same way, so styling it once per holder is enough: white background, 16sp text,
            // colour bg_4 and always visible.
            status = (TextView) view.findViewById(R.id.unread_msg_number);
            status.setBackgroundResource(R.color.white);
            status.setTextSize(16f);
            status.setVisibility(View.VISIBLE);
            status.setTextColor(context.getResources().getColor(R.color.bg_4));
            // Forced visible here because it carries the user_priv text on every row.
            user_priv.setVisibility(View.VISIBLE);
            // The listener field is read at click time, so one set after holders exist still
            // receives clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v,getPosition());
                    }
                }
            });

        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener= listener;
    }
    /**
     * Optional. While it is null, row clicks do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
