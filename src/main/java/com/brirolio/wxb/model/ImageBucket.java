package com.brirolio.wxb.model;

import com.brirolio.wxb.utils.ImageItem;

import java.util.List;

/**
 * 包含一个相册的所有照片
 */
public class ImageBucket {
    /**
     * 图片的数量
     */
    public int count = 0;

    /**
     * 相册名
     */
    public String bucketName;
    /**
     * 相册包含的照片
     */
    public List<ImageItem> imageList;
}
