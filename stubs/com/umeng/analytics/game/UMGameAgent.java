// Stand-in for the Umeng game analytics SDK's UMGameAgent (an analytics service, not served by any
// registry): it logs what it is given.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void init(Context context) {
        Log.d("UMGameAgent", "init " + context.getPackageName());
    }
}
