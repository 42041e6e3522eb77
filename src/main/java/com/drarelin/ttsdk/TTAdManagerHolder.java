/*
 * Holds one ad SDK manager for the process. init starts the SDK once, and later calls with any app
 * id are ignored. get returns null until init has run. Both methods lock the class, so a get that
 * races init sees either null or the finished manager.
 */
package com.drarelin.ttsdk;

import android.content.Context;

import com.drarelin.sdk.openadsdk.TTAdManager;
import com.drarelin.sdk.openadsdk.TTAdSdk;

/**
 * Holds the app's one ad SDK manager: the first init starts the SDK with its app id, later calls
 * keep that manager, and get() hands it out.
 */
public class TTAdManagerHolder {
    private static TTAdManager m_manager;

    public static synchronized void init(Context context, String appId) {
        if (m_manager == null) {
            m_manager = TTAdSdk.init(context, appId);
        }
    }

    public static synchronized TTAdManager get() {
        return m_manager;
    }
}
