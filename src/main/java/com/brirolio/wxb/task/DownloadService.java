package com.brirolio.wxb.task;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载服务（绑定启动）。完成时广播 com.brirolio.wxb.install（complete=true）
 */
public class DownloadService extends Service {
    public static float percent;
    private static ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private boolean started;

    public interface OnProgressListener {
        /** 0..1 为进度，2 表示完成 */
        void onProgress(float fraction);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /** 重新挂上界面的进度条 */
    public static void setProgress(ProgressBar bar) {
        progressBar = bar;
        if (bar != null) {
            bar.setProgress((int) (100 * percent));
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!started) {
            started = true;
            download(intent.getStringExtra("download_url"), intent.getStringExtra("apk_path"));
        }
        return new DownloadBinder();
    }

    private void download(final String url, final String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    long total = response.body().contentLength();
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            progress((float) done / total);
                        }
                    }
                    out.close();
                    response.close();
                    progress(2.0f);
                    sendBroadcast(new Intent("com.brirolio.wxb.install").putExtra("complete", true));
                } catch (Exception e) {
                    percent = 0;
                    new File(path).delete();
                    started = false;
                    progress(0f);
                }
            }
        }.start();
    }

    private void progress(final float fraction) {
        percent = fraction > 1 ? 0 : fraction;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && fraction <= 1) {
                    progressBar.setProgress((int) (100 * fraction));
                }
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }
}
