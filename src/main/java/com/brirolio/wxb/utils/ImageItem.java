package com.brirolio.wxb.utils;

import android.graphics.Bitmap;

/**
 * 一张已选的照片：图片本身和它的路径
 */
public class ImageItem {
    private Bitmap bitmap;
    private String imagePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
