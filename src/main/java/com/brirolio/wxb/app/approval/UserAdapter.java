/*
 * Backs a grid or list of users with one extra trailing cell. getCount is size+1, so with three
 * users positions 0 to 2 are users and position 3 is the extra cell showing ease_type_select_btn.
 * isDelete shows each user's delete label, and flag hides the extra cell's icon. Each setter calls
 * notifyDataSetChanged, so the view redraws after every change.
 */
package com.brirolio.wxb.app.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<UserInfo> userInfos;
    /**
     * flag only affects the trailing cell; isDelete only affects user cells.
     */
    private boolean isDelete, flag = false;
    private Context context;

    public UserAdapter(boolean isDelete, Context context) {
        this.isDelete = isDelete;
        this.context = context;


    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list still yields the single trailing cell.
        return userInfos == null ? 1 : userInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the holder only
        // groups lookups for this one call.
        Holder holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);

        holder.delete = (TextView) convertView.findViewById(R.id.tv_delete_item);
        holder.name = (TextView) convertView.findViewById(R.id.tv_title);
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_monitor);
        convertView.setTag(holder);


        // A position equal to size is the trailing cell; an empty or null list makes position 0
        // that cell.
        if (userInfos != null && userInfos.size() != 0 && position != userInfos.size()) {
            holder.delete.setVisibility(isDelete ? View.VISIBLE : View.GONE);

            // Falls back to USER_ID when USER_NAME is empty or null.
            if (TextUtils.isEmpty(userInfos.get(position).getUSER_NAME())) {
                holder.name.setText(userInfos.get(position).getUSER_ID());
            } else {
                holder.name.setText(userInfos.get(position).getUSER_NAME());
            }

            // Avatars are cached in memory only and drawn with corner radius 100, with the default
            // avatar for loading, empty URI and failure.
            DisplayImageOptions displayImageOptions
                    = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_avatar)
                    .showImageForEmptyUri(R.drawable.icon_default_avatar)
                    .showImageOnFail(R.drawable.icon_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .displayer(new RoundedBitmapDisplayer(100))
                    .build();

            ImageLoader.getInstance().displayImage(userInfos.get(position).getAVATAR(),
                    holder.icon, displayImageOptions);


        } else {

            holder.delete.setVisibility(View.GONE);

            // The trailing cell's text is cleared and its delete label always hidden.
            holder.icon.setImageResource(R.drawable.ease_type_select_btn);
            holder.name.setText(null);
            // Once flag is set, the trailing cell keeps its slot but shows no icon.
            if (flag) {
                holder.delete.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class Holder {
        private ImageView icon;
        private TextView name;
        private TextView delete;
    }
}
