// Stand-in for the Umeng share SDK's PlatformConfig (a share and sign-in service, not served by any
// registry): keeps the QQ / QZone app id and key it is given.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static String s_qqZoneId;
    private static String s_qqZoneKey;

    public static void setQQZone(String id, String key) {
        s_qqZoneId = id;
        s_qqZoneKey = key;
        Log.d("PlatformConfig", "setQQZone " + s_qqZoneId + " " + s_qqZoneKey);
    }
}
