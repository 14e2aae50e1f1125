/*
 * Thin wrappers over android.util.Log. log, logTag and debug write at debug level; info writes at
 * info level. Each comes with an explicit tag or falls back to TAG.
 */
package app.util;

import android.util.Log;

/**
 * App-wide logging through android.util.Log. Calls without a tag log under TAG.
 */
public class LogUtil {
    /**
     * Tag used by the one-argument log and info overloads.
     */
    public static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
