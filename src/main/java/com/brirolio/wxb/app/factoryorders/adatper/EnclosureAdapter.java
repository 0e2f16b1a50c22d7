/*
 * Shows attachment entries, drawing those with an image extension as a full-width 300dp-tall
 * picture through Universal Image Loader and the rest as a row with the file name. setList swaps
 * the backing list and refreshes, and getView picks the layout for each position from
 * getItemViewType.
 */
package com.brirolio.wxb.app.factoryorders.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.List;

/**
 * 附件适配器
 */
public class EnclosureAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;


    /**
     * Arbitrary tags that getItemViewType returns and getView compares against; they only need to
     * differ.
     */
    private static final int PHOTO_VIEW = 614;
    private static final int FILE_VIEW = 52;

    private DisplayImageOptions options;

    public EnclosureAdapter(Context context) {
        // Images get rounded corners of radius 10 and are cached in memory only; a placeholder
        // shows while loading, and another on an empty URI or a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.em_empty_photo)
                .showImageOnFail(R.drawable.em_empty_photo)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return isPicture(list.get(position)) ? PHOTO_VIEW : FILE_VIEW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Used only to take the last path segment as the label for the file row.
        File file = new File(list.get(position));

        if (getItemViewType(position) == PHOTO_VIEW) {

            // A fresh ImageView is built on every call instead of reusing convertView.
            convertView = new ImageView(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ActivityUtils.dip2px(300, context));
            convertView.setLayoutParams(layoutParams);
            ImageView imageView = (ImageView) convertView;
            // FIT_XY stretches the picture to fill the fixed box, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(0, 0, 0, 0);

            // The entry itself is the URI given to the loader, with nothing added in front.
            ImageLoader.getInstance().displayImage(list.get(position), imageView, options);

        } else if (getItemViewType(position) == FILE_VIEW) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(file.getName());
        }

        return convertView;
    }


    private boolean isPicture(String filePath) {
        // The extension is the text after the last dot, compared case-insensitively: "a/b.JPG"
        // gives "JPG", a picture. With no dot, lastIndexOf returns -1 and the whole string is
        // compared.
        String temString = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (temString.equalsIgnoreCase("png") ||
                temString.equalsIgnoreCase("jpg") ||
                temString.equalsIgnoreCase("jpeg") ||
                temString.equalsIgnoreCase("bmp")) {
            return true;
        }
        return false;
    }
}
