// Stand-in for the ad SDK's entry point (an ad service, not served by any registry): init takes the
// app id and hands back the manager that creates ad clients.
package com.drarelin.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static TTAdManager init(Context context, String appId) {
        Log.d("TTAdSdk", "init appId=" + appId + " package=" + context.getPackageName());
        return new TTAdManager();
    }
}
