package com.brirolio.wxb.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件与图片工具
 */
public class FileUtils {

    /** 按比例缩小到不超过 w×h */
    public static Bitmap ratio(Bitmap bitmap, float w, float h) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(w / bitmap.getWidth(), h / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** 存为 PNG，返回路径 */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        File file = new File(context.getExternalFilesDir("Image"), System.currentTimeMillis() + ".png");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void delFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 应用文件夹下的文件路径 */
    public static String createFilePath(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** content:// 或 file:// 转为文件路径 */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
