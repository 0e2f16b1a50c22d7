package com.brirolio.wxb.app.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.LocationInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已定位人员列表：头像、姓名、地址，点击回调位置
 */
public class LocaUserAdapter extends RecyclerView.Adapter<LocaUserAdapter.Holder> {
    private Context context;
    private List<LocationInfo.Location> list;
    private RecyclerListener listener;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.icon_default_avatar)
            .showImageForEmptyUri(R.drawable.icon_default_avatar)
            .build();

    public LocaUserAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<LocationInfo.Location> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_loca_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        LocationInfo.Location location = list.get(position);
        ImageLoader.getInstance().displayImage(location.getAVATAR(), holder.avatar, options);
        holder.name.setText(location.getUSERNAME());
        holder.address.setText(location.getADDRESS());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView address;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_loca_name);
            address = (TextView) itemView.findViewById(R.id.tv_loca_address);
        }
    }
}
