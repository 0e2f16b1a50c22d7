package com.brirolio.wxb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择的图片（各界面共用）
 */
public class Bimp {
    /**
     * 已选的图片数
     */
    public static int max = 0;
    public static List<ImageItem> tempSelectBitmap = new ArrayList<>();

    /**
     * 把拍好的照片加入系统相册
     */
    public static void insertImageToGallery(Context context, File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            LogUtils.e(e.toString());
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
