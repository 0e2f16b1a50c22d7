/*
 * Starts the device vibrator with a fixed on/off pattern and returns it so the caller can cancel a
 * repeating vibration.
 */
package com.brirolio.wxb.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具
 */
public class VibratorUtils {

    public static final int REPEAT = 0;
    public static final int NONE = -1;

    public static Vibrator startVibrator(Context context, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The values are milliseconds, starting with a delay: wait 1000, vibrate 1000, wait 500,
        // vibrate 1000.
        long[] pattern = {1000, 1000, 500, 1000};
        // repeat REPEAT (0) loops from index 0 until cancelled, and NONE (-1) plays the pattern
        // once.
        vibrator.vibrate(pattern, repeat);
        return vibrator;
    }
}
