/*
 * Thin pass-through to android.util.Log, with one overload that logs a throwable's stack trace as
 * the message.
 */
package talvavia.com.onekeyshare.utils;

import android.util.Log;

/**
 * 日志工具，统一走 android.util.Log
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        // The whole stack trace becomes the message text, for callers that have no message of
        // their own.
        Log.e(tag, Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
