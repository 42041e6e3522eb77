/*
 * Writes the library's messages to logcat under the tag AppLog: plain messages at debug level, and
 * messages with a throwable at warning level, which also go to the ErrorCallback. init must run
 * first to set the callback and the debug flag; until then errors only reach logcat.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.drarelin.applog.ErrorCallback;

/**
 * The library's log. Errors also go to the AppConfig's ErrorCallback while log collection is on.
 */
public final class DebugLog {
    private static final String TAG = "AppLog";

    /** Whether the long debug output (whole configs) is written; on for a debuggable app. */
    public static volatile boolean enabled;
    /** The server's bav_log_collect switch: errors reach the ErrorCallback only while it is on. */
    public static volatile boolean collectEnabled = true;

    private static volatile ErrorCallback errorCallback;

    public static void init(Context context, ErrorCallback callback) {
        errorCallback = callback;
        // Reads the flag from the host app's manifest, so a non-debuggable build leaves enabled
        // false.
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String message, Throwable error) {
        if (error == null) {
            Log.d(TAG, message);
            return;
        }
        Log.w(TAG, message, error);
        // Copied to a local so the null check and the call see the same callback even if init runs
        // again meanwhile.
        ErrorCallback callback = errorCallback;
        if (callback != null && collectEnabled) {
            callback.onError(message, error);
        }
    }
}
