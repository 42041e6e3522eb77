// Stand-in for the ad SDK's manager (an ad service, not served by any registry): creates the ad
// clients. The stand-in serves its ads on the device, so it needs no runtime permission.
package com.drarelin.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Nothing is necessary here: the stand-in uses no network or device data. */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAdManager", "requestPermissionIfNecessary: no permission needed");
    }
}
