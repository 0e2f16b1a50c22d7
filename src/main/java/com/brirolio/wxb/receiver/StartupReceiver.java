/*
 * On receiving a broadcast, starts the app only on large-screen devices. For those it wakes the
 * screen, disables the keyguard and launches SplashActivity as a new task. Phones are skipped
 * entirely.
 */
package com.brirolio.wxb.receiver;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.brirolio.wxb.ui.SplashActivity;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.isTabletDevice(context)) { // 对于pad设备，才会开机启动应用，对于手机不会开启
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is acquired, rather
            // than only keeping it on.
            WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "StartupReceiver");
            wakeLock.acquire();

            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("StartupReceiver");
            keyguardLock.disableKeyguard();

            Intent mainIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    private boolean isTabletDevice(Context context) {
        // The mask keeps only the screen-size bits. LARGE and XLARGE pass the >= test, while SMALL
        // and NORMAL fail it.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
