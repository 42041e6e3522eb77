// Stand-in for the Getui push client's PushManager (a push service, not served by any registry):
// it logs what it is given.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.d("PushManager", "initialize " + context.getPackageName());
    }
}
