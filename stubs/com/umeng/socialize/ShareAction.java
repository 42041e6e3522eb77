// Stand-in for the Umeng share SDK's ShareAction (a share and sign-in service, not served by any
// registry): gathers platform, text and media; share() reports onStart then onResult to the
// listener, posted on the main looper (no share service here, so the share is taken as done).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity m_activity;
    private SHARE_MEDIA m_platform;
    private UMShareListener m_listener;
    private String m_text;
    private Object m_media;

    public ShareAction(Activity activity) {
        m_activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        m_platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        m_listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        m_text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        m_media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        m_media = web;
        return this;
    }

    public void share() {
        Log.d("ShareAction", "share from " + m_activity + " to " + m_platform + " text=" + m_text + " media=" + m_media);
        final SHARE_MEDIA platform = m_platform;
        final UMShareListener listener = m_listener;
        final boolean complete = platform != null && m_media != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!complete) {
                    listener.onError(platform, new IllegalStateException("share needs a platform and media"));
                    return;
                }
                listener.onStart(platform);
                listener.onResult(platform);
            }
        });
    }
}
