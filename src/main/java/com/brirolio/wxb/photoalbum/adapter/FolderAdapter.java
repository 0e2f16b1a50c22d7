package com.brirolio.wxb.photoalbum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.ImageBucket;
import com.brirolio.wxb.photoalbum.AlbumActivity;

import java.util.List;

/**
 * 相册文件夹列表，点击后打开该文件夹的图片
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final String claz;
    private final List<ImageBucket> buckets;

    public FolderAdapter(Context context, String claz) {
        this.context = context;
        this.claz = claz;
        buckets = AlbumActivity.getImageBuckets();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, parent, false);
        }
        final ImageBucket bucket = buckets.get(position);
        ((ImageView) convertView.findViewById(R.id.file_image)).setImageBitmap(
                AlbumActivity.decode(bucket.imageList.get(0).getImagePath(), 120));
        ((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.filenum)).setText(bucket.count + "张");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("class", claz);
                intent.putExtra("folder", bucket.bucketName);
                intent.putExtra("num", activity.getIntent().getIntExtra("num", 9));
                context.startActivity(intent);
                activity.finish();
            }
        });
        return convertView;
    }
}
