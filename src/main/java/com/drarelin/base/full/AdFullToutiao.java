/*
 * Wraps the SDK's interstitial ad as a full-screen ad plugin. initAd sets up the SDK manager once
 * and requests an ad, and the SDK answers through the listener methods this class implements.
 * openAd shows the stored ad, or starts a new request when there is none. mAdSlot and
 * mttInteractionAd carry the state between these calls: a non-null mAdSlot marks a request already
 * issued and blocks another, and a non-null mttInteractionAd is a loaded ad ready to show. Errors
 * and dismissal clear the slot so a later call can load again, and dismissal also drops the shown
 * ad.
 */
package com.drarelin.base.full;

import android.Manifest;
import android.util.Log;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.callback.XXHandlerCallBack;
import com.drarelin.base.plugin.XXADPluginBase;
import com.drarelin.sdk.openadsdk.AdSlot;
import com.drarelin.sdk.openadsdk.TTAdNative;
import com.drarelin.sdk.openadsdk.TTAppDownloadListener;
import com.drarelin.sdk.openadsdk.TTInteractionAd;
import com.drarelin.ttsdk.TTAdManagerHolder;

public class AdFullToutiao extends XXADPluginBase implements TTAdNative.InteractionAdListener, TTInteractionAd.AdInteractionListener, TTAppDownloadListener{
    private String TAGNAME = "AdFullToutiao";

    //头条广告对象
    private TTAdNative mTTAdNative;
    /**
     * Set by onInteractionAdLoad and cleared in onAdDismiss, so after a dismissal openAd requests
     * a new ad instead of showing the old one again.
     */
    private TTInteractionAd mttInteractionAd;
    /**
     * Non-null from the moment a request is built until onError or onAdDismiss, acting as the
     * guard against overlapping loads.
     */
    private AdSlot mAdSlot;

    private static String[] PERMISSIONS_BACK = {
            Manifest.permission.INTERNET,                              // 网络权限
            Manifest.permission.READ_PHONE_STATE,                      //手机状态权限
            Manifest.permission.ACCESS_NETWORK_STATE,                  //网络状态权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,                //存储权限
            Manifest.permission.ACCESS_WIFI_STATE,                     //获取WiFi状态
            Manifest.permission.ACCESS_COARSE_LOCATION,                //定位权限
    };

    private static String[] PERMISSIONS = {
    };

    @Override
    public String[] getPerssions() {
        return PERMISSIONS;
    }

    private void loadInteractionAd(){
        //创建广告
        Log.d(TAGNAME,"创建广告, loadInteractionAd");
        // A pending request, or a loaded ad not yet dismissed, leaves mAdSlot set, so returning
        // here stops a second request; for example, openAd followed quickly by isFullSucc still
        // issues only one load.
        if (mAdSlot != null){
            Log.d(TAGNAME,"创建广告, loadInteractionAd，已有");
            return;
        }
        mAdSlot = new AdSlot.Builder()
                .setCodeId(this.m_adinfo.m_key2)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 900)
                .build();
        // initAd must have run first so that mTTAdNative is set; the result arrives in onError or
        // onInteractionAdLoad on this object.
        mTTAdNative.loadInteractionAd(mAdSlot, this);
    }

    @Override
    public void initAd(){
        Log.d(TAGNAME, "toutiao 开始创建 toutiao 全屏 广告  key=[" + this.m_adinfo.m_key1 + "],m_baseinfo.m_key2 [" + this.m_adinfo.m_key2 + "]");
        if (hasPerssions()==false) {
            return;
        }
        // SDK manager setup and the permission request happen only on the first initAd; later
        // calls only reload.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(this.m_activity, this.m_adinfo.m_key1);
            //创建TTAdNative对象,用于调用广告请求接口
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this.m_activity);
            TTAdManagerHolder.get().requestPermissionIfNecessary(this.m_activity);
        }
        loadInteractionAd();
    }

    @Override
    public boolean openAd(){
        Log.d(TAGNAME,"toutiao  open ad ");
        if (hasPerssions()==false) {
            return false;
        }
        super.openAd();

        // With no ad stored, this call starts a load (or waits on the pending one) and reports
        // failure; a later openAd can show the ad once onInteractionAdLoad has stored it.
        if(mttInteractionAd == null) {
            loadInteractionAd();
            return false;
        } else {
            mttInteractionAd.showInteractionAd(this.m_activity);
            return true;
        }
    }

    @Override
    public boolean isFullSucc(){
        if (m_fullisSucc==false){
            // The reload is scheduled through runInMain with arguments 0, "" and 0, which the
            // callback ignores; the current flag is returned at once, so a false result does not
            // wait for the reload.
            PluginCallManagerBase.runInMain(this.m_activity, new XXHandlerCallBack() {
                @Override
                public void callBackIntString(int info_id, String info) {
                    loadInteractionAd();
                }
            }, 0, "", 0);
        }
        return m_fullisSucc;
    }

    //------------start 广告 回调-------------
    @Override
    public void onError(int code, String message) {
        Log.d(TAGNAME, "toutiao onError code: " + code + "  message: " + message);
        this.fullOpenAdFailed("toutiao fail");
        // Clearing the slot lets the next openAd or isFullSucc issue a fresh request.
        mAdSlot = null;
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd mttInteractionAd) {
        Log.i(TAGNAME,"toutiao Intertistial AD " + " ReadyToShow");
        this.mttInteractionAd = mttInteractionAd;
        // The ad is stored for openAd and the load is reported to the base class; then this object
        // is attached as interaction listener and, for download ads, as download listener.
        fullAdComplete();
        mttInteractionAd.setAdInteractionListener(this) ;
        // 4: 下载类广告
        if (mttInteractionAd.getInteractionType() == 4) {
            mttInteractionAd.setDownloadListener(this);
        }
    }

    @Override
    public void onAdClicked() {
        Log.i(TAGNAME,"toutiao  Intertistial AD " + "onAdClicked");
        fullAdClick();
    }

    @Override
    public void onAdShow() {
        Log.d(TAGNAME,"被展示");
        Log.i(TAGNAME,"toutiao Intertistial AD " + "onAdShow");
        fullOpenAdSucc();
    }

    @Override
    public void onAdDismiss() {//插屏关闭
        Log.d(TAGNAME,"toutiao onAdDismiss 插屏广告消失");
        fullAdClose();
        // Both fields are reset so openAd after a dismissal starts a new load instead of reusing
        // the shown ad.
        mAdSlot = null;
        mttInteractionAd = null;
    }
    //------------end 广告 回调-------------

    //------------start 下载 回调-------------
    @Override
    public void onIdle(){
        // The download callbacks only log and change no ad state.
        Log.d(TAGNAME,"toutiao  点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAGNAME,"toutiao  下载中");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAGNAME,"toutiao 下载暂停");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAGNAME,"toutiao 下载失败");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d(TAGNAME,"toutiao 下载完成");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.d(TAGNAME,"toutiao 安装完成");
    }
    //------------end 下载 回调-------------

}
