package com.drarelin.applog;

import android.util.Log;

/**
 * A log level, numbered like the android.util.Log priorities (Log.VERBOSE 2 to Log.ERROR 6).
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR;

    /**
     * Unknown values are clamped: below Log.VERBOSE reads as VERBOSE, above Log.ERROR as ERROR.
     */
    public static LogLevel fromInt(int priority) {
        LogLevel[] levels = values();
        // For example, Log.INFO (4) gives index 2, INFO, while 0 clamps to VERBOSE and 9 to ERROR;
        // this relies on the constants staying in priority order.
        return levels[Math.max(0, Math.min(levels.length - 1, priority - Log.VERBOSE))];
    }
}
