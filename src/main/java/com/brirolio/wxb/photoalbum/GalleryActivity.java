package com.brirolio.wxb.photoalbum;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看图片：有 "list" 时浏览这些地址；否则浏览相册已选的图片，并可删除当前一张
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {
    private List<String> list;
    private ViewPager pager;
    private TextView title;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        list = (List<String>) getIntent().getSerializableExtra("list");
        title = (TextView) findViewById(R.id.headerTitle);
        findViewById(R.id.gallery_back).setOnClickListener(this);
        View delete = findViewById(R.id.gallery_del);
        delete.setOnClickListener(this);
        delete.setVisibility(list == null ? View.VISIBLE : View.GONE);
        pager = (ViewPager) findViewById(R.id.gallery01);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        showTitle();
    }

    private int count() {
        return list != null ? list.size() : Bimp.tempSelectBitmap.size();
    }

    private void showTitle() {
        title.setText(count() == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + count());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_back:
                finish();
                break;
            case R.id.gallery_del:
                if (count() > 0) {
                    Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
                    Bimp.max = Bimp.tempSelectBitmap.size();
                    adapter.notifyDataSetChanged();
                    if (count() == 0) {
                        finish();
                    } else {
                        showTitle();
                    }
                }
                break;
        }
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return count();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (list == null) {
                imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            } else if (list.get(position).startsWith("/")) {
                imageView.setImageBitmap(AlbumActivity.decode(list.get(position), 800));
            } else {
                ImageLoader.getInstance().displayImage(list.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
