/*
 * Thin wrappers over android.util.Log, with stack traces logged at error level under the fixed tag
 * Logger.
 */
package latest.updates.fb;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logStackTrace(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
