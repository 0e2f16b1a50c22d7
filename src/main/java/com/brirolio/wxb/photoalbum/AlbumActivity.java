package com.brirolio.wxb.photoalbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.ImageBucket;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：选中的图片放入 Bimp.tempSelectBitmap，完成后回到 "class" 指定的界面
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    private String claz;
    private int num;
    private List<ImageItem> images = new ArrayList<>();
    private Button okButton;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        activityUtils = new ActivityUtils(this);
        claz = getIntent().getStringExtra("class");
        num = getIntent().getIntExtra("num", 9);
        String folder = getIntent().getStringExtra("folder");
        for (ImageBucket bucket : getImageBuckets()) {
            if (folder == null || folder.equals(bucket.bucketName)) {
                images.addAll(bucket.imageList);
            }
        }
        ((TextView) findViewById(R.id.headerTitle)).setText(folder == null ? "相册" : folder);
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.preview).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.myGrid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        findViewById(R.id.tv_no_photo).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        showCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        showCount();
    }

    private int indexOfSelected(ImageItem item) {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (item.getImagePath().equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(ImageItem item) {
        int index = indexOfSelected(item);
        if (index >= 0) {
            Bimp.tempSelectBitmap.remove(index);
        } else if (Bimp.tempSelectBitmap.size() >= num) {
            activityUtils.showToast("最多选择" + num + "张图片");
            return;
        } else {
            if (item.getBitmap() == null) {
                item.setBitmap(decode(item.getImagePath(), 800));
            }
            Bimp.tempSelectBitmap.add(item);
        }
        Bimp.max = Bimp.tempSelectBitmap.size();
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + num + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent folders = new Intent(this, ImageFileActivity.class);
                folders.putExtra("class", claz);
                folders.putExtra("num", num);
                startActivity(folders);
                finish();
                break;
            case R.id.preview:
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Intent gallery = new Intent(this, GalleryActivity.class);
                    gallery.putExtra("ID", 0);
                    startActivity(gallery);
                }
                break;
            case R.id.cancel:
                Bimp.tempSelectBitmap.clear();
                Bimp.max = 0;
                finish();
                break;
            case R.id.ok_button:
                if (claz != null) {
                    try {
                        Intent back = new Intent(this, Class.forName(claz));
                        back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(back);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
        }
    }

    /**
     * 按文件夹列出 DCIM 和 Pictures 下的图片
     */
    public static List<ImageBucket> getImageBuckets() {
        List<ImageBucket> buckets = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), buckets, 3);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), buckets, 3);
        return buckets;
    }

    private static void collect(File dir, List<ImageBucket> buckets, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth < 0) {
            return;
        }
        ImageBucket bucket = new ImageBucket();
        bucket.bucketName = dir.getName();
        bucket.imageList = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, buckets, depth - 1);
            } else if (ActivityUtils.isPicture(file)) {
                ImageItem item = new ImageItem();
                item.setImagePath(file.getAbsolutePath());
                bucket.imageList.add(item);
            }
        }
        bucket.count = bucket.imageList.size();
        if (bucket.count > 0) {
            buckets.add(bucket);
        }
    }

    public static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
            }
            ImageItem item = images.get(position);
            ((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(decode(item.getImagePath(), 120));
            ((CheckBox) convertView.findViewById(R.id.toggle_button)).setChecked(indexOfSelected(item) >= 0);
            return convertView;
        }
    };
}
