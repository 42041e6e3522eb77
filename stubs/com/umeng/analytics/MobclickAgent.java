// Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service, not served by any
// registry): it logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void reportError(Context context, String error) {
        Log.d(TAG, "reportError " + error);
    }

    public static void setSessionContinueMillis(long millis) {
        Log.d(TAG, "setSessionContinueMillis " + millis);
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }
}
