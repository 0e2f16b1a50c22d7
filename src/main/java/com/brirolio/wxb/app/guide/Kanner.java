package com.brirolio.wxb.app.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirolio.wxb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片轮播：按地址或资源翻页显示图片，没有图片时显示占位图
 */
public class Kanner extends FrameLayout {

    private final ViewPager pager;
    private String[] urls;
    private int[] res;

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImagesUrl(String[] urls) {
        this.urls = urls;
        this.res = null;
        pager.setAdapter(new ImagePager());
    }

    public void setImagesRes(int[] res) {
        this.res = res;
        this.urls = null;
        pager.setAdapter(new ImagePager());
    }

    private class ImagePager extends PagerAdapter {

        @Override
        public int getCount() {
            int n = urls != null ? urls.length : res != null ? res.length : 0;
            return n == 0 ? 1 : n;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (urls != null && urls.length > 0) {
                ImageLoader.getInstance().displayImage(urls[position], image);
            } else if (res != null && res.length > 0) {
                image.setImageResource(res[position]);
            } else {
                image.setImageResource(R.drawable.em_empty_photo);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
