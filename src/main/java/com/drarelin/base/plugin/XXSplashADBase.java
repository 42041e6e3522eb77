/*
 * Keeps a splash ad's state between its manager and a subclass. setDelegateAndKey hands in the
 * activity, ad info, delegate and layout. openAd stamps the open time and clears both flags.
 * checkTimeout turns an ad that was opened but never shown into a failure, and only acts when it
 * is called again after the limit has passed.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Base of the splash ad plugins (com.drarelin.base.splash.*, handed in by the app that bundles
 * them). A plugin adds its views to m_parentLayout, reports to m_delegate, sets m_isShowed when
 * its ad shows and m_isFinished when it is done.
 */
public class XXSplashADBase {

    /**
     * Log tag used by checkTimeout; it is protected and not final, so a subclass can replace it
     * with its own name.
     */
    protected String TAGNAME = "XXSplashADBase";

    protected Activity m_activity = null;
    protected SplashCaInterface m_delegate = null;
    protected RelativeLayout m_parentLayout = null;

    public BaseADInfo m_adinfo = null;
    public boolean m_isFinished = false;        //广告流程是否已结束

    protected boolean m_isShowed = false;        //广告是否已显示
    protected long m_open_time = 0;              //openAd 的时间(毫秒), 0 表示还没开启

    /**
     * Call before the ad is opened, because checkTimeout's report step dereferences m_adinfo.
     */
    public void setDelegateAndKey(Activity activity, BaseADInfo adinfo, SplashCaInterface delegate, RelativeLayout parentLayout) {
        m_activity = activity;
        m_adinfo = adinfo;
        m_delegate = delegate;
        m_parentLayout = parentLayout;
    }

    public void initAd() {
    }

    /**
     * Starts the ad; returns false when it cannot be opened. Subclasses call this first, then
     * start their ad and return true.
     */
    public boolean openAd() {
        // A nonzero m_open_time is what arms checkTimeout, and resetting both flags lets the same
        // instance be opened again.
        m_open_time = System.currentTimeMillis();
        m_isShowed = false;
        m_isFinished = false;
        return false;
    }

    public void stopAd() {
    }

    public void Destory() {
        // No callbacks reach the manager after this.
        m_delegate = null;
    }

    /**
     * An ad open longer than seconds without a show is stopped, marked finished and reported
     * with SplashFailed (once).
     */
    public void checkTimeout(int seconds) {
        // There is nothing to time out once the ad is finished or shown, or before openAd has set
        // the time. Because m_isFinished is set below, SplashFailed is reported only once.
        if (m_isFinished || m_isShowed || m_open_time == 0) {
            return;
        }
        // seconds is widened to long before the multiply, so large values cannot overflow int. For
        // example, with seconds 5 and the ad opened at 1000 ms, a call at 6000 still returns and a
        // call at 6001 times out.
        if (System.currentTimeMillis() - m_open_time <= seconds * 1000L) {
            return;
        }
        XXUtils.LogD(TAGNAME, "splash timeout " + m_adinfo.toString());
        // stopAd runs before m_isFinished is set, so a subclass's stopAd still sees the ad as
        // unfinished.
        stopAd();
        m_isFinished = true;
        // The delegate is null before setDelegateAndKey or after Destory; the ad is still marked
        // finished in that case.
        if (m_delegate != null) {
            m_delegate.SplashFailed(m_adinfo, m_adinfo.adName());
        }
    }
}
