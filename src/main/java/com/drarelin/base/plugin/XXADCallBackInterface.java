/*
 * Events an ad plugin pushes to its manager. The banner calls cover a banner's requests, setup,
 * receipt or failure, close, click and removal, and the full-screen calls cover show, failure,
 * close and click. Each call passes the reporting plugin so the manager can tell its plugins
 * apart.
 */
package com.drarelin.base.plugin;

/**
 * What an ad plugin (XXADPluginBase) reports to its manager.
 */
public interface XXADCallBackInterface {

    void XXAdRequest(XXADPluginBase base);

    void XXBannerInitFinish(XXADPluginBase adInterface);

    void XXBannerDidStart(XXADPluginBase adInterface);

    void XXBannerDidReceive(XXADPluginBase adInterface);

    void XXBannerFailToReceive(XXADPluginBase adInterface, String error);

    void XXBannerDidClose(XXADPluginBase adInterface);

    void XXBannerClick(XXADPluginBase adInterface);

    void XXBannerDelete(XXADPluginBase adInterface);

    /**
     * The only call that names no plugin.
     */
    void XXBannerSetFocus();

    void XXFullShowSucc(XXADPluginBase adInterface);

    void XXFullFailedReceive(XXADPluginBase adInterface, String errorinfo);

    void XXFullClosed(XXADPluginBase base);

    void XXFullClick(XXADPluginBase adInterface);

    // duration in seconds
    void onEventDuration(String category, String name, int duration);
}
