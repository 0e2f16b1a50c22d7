/*
 * Supplies list rows for attachments by pairing a list of names with a list of drawable resource
 * ids at the same position. Each setter replaces its list and asks the list view to redraw. A
 * fresh row is inflated on every getView call, and the row's delete label is shown or hidden
 * according to isHide.
 */
package com.brirolio.wxb.app.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;

import java.util.List;

public class EnclosureAdapter extends BaseAdapter {

    private List<String> names;
    private List<Integer> images;
    /**
     * Starts true, so every row hides its delete label.
     */
    private boolean isHide=true;
    private Context context;
    public EnclosureAdapter(Context context){
        this.context=context;
    }
    public void setData(List<Integer> images, List<String> names){
        this.names=names;
        this.images=images;
        notifyDataSetChanged();
    }

    public void setImages(List<Integer> images){
        this.images=images;
        notifyDataSetChanged();
    }
    public void setNames(List<String> names){
        this.names=names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so images must hold at least as many entries or
        // getView fails at images.get for the extra positions.
        return names==null?0:names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row; with a null parent the
        // layout's root parameters are not applied.
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_enclosure,null);
        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_enclosure);
        TextView delete = (TextView) itemView.findViewById(R.id.tv_delete_item);
        TextView tv_title= (TextView) itemView.findViewById(R.id.tv_title);
        if (isHide){
            delete.setVisibility(View.GONE);
        }else {
            delete.setVisibility(View.VISIBLE);
        }
        tv_title.setText(names.get(position));
        icon.setMinimumWidth(100);
        icon.setImageResource(images.get(position));
        return itemView;
    }
}
