package com.brirolio.wxb.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirolio.wxb.R;
import com.brirolio.wxb.WXBApplication;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.LMSaveInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 后台氧气报警：每3秒读取"氧气报警"（AOMEN_ADDR / AOMEN_SID），有气体时播放报警声音；
 * 氧气报警界面打开时暂停
 */
public class PushService extends Service {

    public static Oxygen oxygen;
    private static MediaPlayer mediaPlayer;

    /**
     * 播放报警声音
     */
    public static void player() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(WXBApplication.getInstance(), R.raw.police);
        }
        mediaPlayer.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oxygen = new Oxygen();
        oxygen.handler.sendEmptyMessage(0x10);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        oxygen.handler.removeMessages(0x10);
        oxygen.handler.removeMessages(0x13);
        oxygen = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static class Oxygen {
        private boolean isFirst = true;

        public Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x10:
                        // 未登录过氧气报警设备时不读取
                        if (!TextUtils.isEmpty(LMSaveInfo.getInstance().getString("AOMEN_SID"))) {
                            getData();
                        }
                        handler.sendEmptyMessageDelayed(0x10, 3000);
                        break;
                    case 0x13:
                        player();
                        if (LMSaveInfo.getInstance().getBoolean("POLICE_OVER")) {
                            handler.sendEmptyMessageDelayed(0x13, 1000 * 12);
                        }
                        break;
                }
            }
        };

        public void setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        private void getData() {
            MonitorNetwork.getInstance()
                    .getDataApi("AOMEN_ADDR")
                    .getData(LMSaveInfo.getInstance().getString("AOMEN_SID"), MonitorUtil.quary("1", "氧气报警"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                String[] strings = MonitorUtil.getSqlite(response.body());
                                if ("OK".equals(strings[0]) && "1".equals(strings[2]) && isFirst) {
                                    handler.sendEmptyMessage(0x13);
                                    setIsFirst(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });
        }
    }
}
