/*
 * Backs an attachment list whose entries are local file paths plus a null entry that draws as the
 * "添加附件" add tile. The constructor and init leave only that tile; the add and remove methods edit
 * the list and refresh. Clicks go to the RecyclerListener: the add tile calls add, other tiles
 * call onItemClick, and their delete label calls onDeleteItemClick, each with the row position.
 */
package com.brirolio.wxb.app.factoryorders.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  图片、附件 适配器
 */
public class FilePhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null entry is the add tile; where it sits depends on how callers use the two add methods.
     */
    private List<String> filePaths=new ArrayList<>();

    private RecyclerListener listener;

    public FilePhotoAdapter(Context context) {
        this.context = context;
        // Starts with only the add tile.
        filePaths.add(null);
        notifyDataSetChanged();
    }


    public void setListener(RecyclerListener listener){
        this.listener=listener;
    }


    /**
     * Appends at the end, which places the path after the add tile when that tile is last.
     */
    public void add(String filePath){
        filePaths.add(filePath);
        notifyDataSetChanged();
    }

    /**
     * Lets a caller insert before the add tile: with [null], add(0, "a.jpg") gives ["a.jpg",
     * null].
     */
    public void add(int position,String filePath){
        filePaths.add(position,filePath);
        notifyDataSetChanged();
    }

    public void remove(int position){
        filePaths.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Drops all chosen files and restores the single add tile.
     */
    public void init(){
        filePaths.clear();
        filePaths.add(null);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return filePaths== null ? 0 : filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and the final position is captured by the click
        // listeners below.
        convertView= LayoutInflater.from(context).inflate(R.layout.item_enclosure,null);

        ImageView iv_enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
        TextView tv_delete_item = (TextView) convertView.findViewById(R.id.tv_delete_item);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);


        // The add tile hides the delete label and reports taps through listener.add.
        if (filePaths.get(position) == null) {
            tv_delete_item.setVisibility(View.GONE);
            iv_enclosure.setImageResource(R.drawable.em_roominfo_add_btn);
            tv_title.setText("添加附件");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.add(v,position);
                    }
                }
            });
        } else {

            File file = new File(filePaths.get(position));

            if (ActivityUtils.isPicture(file)) {
                ImageLoader.getInstance().displayImage("file://" + filePaths.get(position), iv_enclosure);
            } else {
                iv_enclosure.setImageResource(R.drawable.icon_enclosure);
            }
            tv_title.setText(file.getName());

            // One listener serves both the row and its delete label and tells them apart by view
            // id.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_delete_item) {
                        if (listener != null) {
                            listener.onDeleteItemClick(v, position);
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                }
            };
            convertView.setOnClickListener(click);
            tv_delete_item.setOnClickListener(click);
        }

        return convertView;
    }
}
