/*
 * Logging wrapper that prefixes each message with the calling thread's name and uses the tag wxb
 * unless a tag is passed. Verbose, debug and info output is dropped while isDebug is false, but
 * warn, error and trace always reach Log. logStackTrace captures the current call path by throwing
 * and catching a private exception, then logs it at debug level.
 */
package com.brirolio.wxb.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "wxb";
    private static final String TAG_TRACE = "method_trace";
    /**
     * Static and changed through setDebug, so one call switches v, d and i output for the whole
     * process; it starts as true.
     */
    private static boolean isDebug = true;
    private static final boolean logTrace = true;

    private LogUtils() {
    }

    public static void trace(Object object) {
        // Index 3 is taken as the frame of whoever called trace, so calling this through another
        // helper shifts which method name is logged. The class name comes from the argument, and a
        // null object throws NullPointerException.
        StackTraceElement trace = Thread.currentThread().getStackTrace()[3];
        Log.d("method_trace", addThreadInfo(object.getClass().getSimpleName() + " : " + trace.getMethodName()));
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isLogTrace() {
        // Returns the literal true rather than reading logTrace.
        return true;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    private static String addThreadInfo(String msg) {
        String threadName = Thread.currentThread().getName();
        // Collapses OkHttp worker names, so a thread named OkHttp Dispatcher logs as [OkHttp] msg,
        // while other threads keep their full name.
        threadName = threadName.startsWith("OkHttp") ? "OkHttp" : threadName;
        return "[" + threadName + "] " + msg;
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v("wxb", addThreadInfo(msg));
        }

    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, addThreadInfo(msg));
        }

    }

    public static void v(String msg, Throwable t) {
        if (isDebug) {
            Log.v("wxb", addThreadInfo(msg), t);
        }

    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d("wxb", addThreadInfo(msg));
        }

    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, addThreadInfo(msg));
        }

    }

    public static void d(String msg, Throwable t) {
        if (isDebug) {
            Log.d("wxb", addThreadInfo(msg), t);
        }

    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i("wxb", addThreadInfo(msg));
        }

    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, addThreadInfo(msg));
        }

    }

    public static void i(String msg, Throwable t) {
        if (isDebug) {
            Log.i("wxb", addThreadInfo(msg), t);
        }

    }

    public static void w(String msg) {
        Log.w("wxb", addThreadInfo(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, addThreadInfo(msg));
    }

    public static void w(String msg, Throwable t) {
        Log.w("wxb", addThreadInfo(msg), t);
    }

    public static void e(String msg) {
        Log.e("wxb", addThreadInfo(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, addThreadInfo(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e("wxb", addThreadInfo(msg), t);
    }

    public static void logStackTrace(String msg) {
        try {
            // Throwing and catching at once fills the exception with the current stack frames. It
            // is logged through d, so nothing appears while isDebug is false.
            throw new StackTraceDebug();
        } catch (StackTraceDebug dbg) {
            d(msg, dbg);
        }
    }

    private static final class StackTraceDebug extends RuntimeException {
        private static final long serialVersionUID = 27058374L;

        private StackTraceDebug() {
        }
    }
}
