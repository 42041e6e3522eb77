/*
 * Five event calls a splash plugin makes to its manager, each passing the ad's info and name;
 * XXSplashADBase.checkTimeout uses SplashFailed when an ad times out.
 */
package com.drarelin.base.plugin;

/**
 * What a splash plugin (XXSplashADBase) reports to its manager; adstring names the ad.
 */
public interface SplashCaInterface {

    void SplashShow(BaseADInfo adinfo, String adstring);

    void SplashClose(BaseADInfo adinfo, String adstring);

    void SplashReceive(BaseADInfo adinfo, String adstring);

    void SplashFailed(BaseADInfo adinfo, String adstring);

    void SplashClicked(BaseADInfo adinfo, String adstring);
}
