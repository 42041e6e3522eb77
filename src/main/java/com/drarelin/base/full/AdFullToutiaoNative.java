/*
 * Runs the SDK's express interstitial as a full-screen ad plugin whose rendered view is placed
 * into m_parentlayout. initAd sets up the SDK manager once and calls loadInteractionAd, whose
 * listener keeps the first returned ad in mTTAd and binds interaction, dislike and download
 * callbacks to it. openAd then calls render, and onRenderSuccess swaps the rendered view into the
 * parent layout. mAdSlot is the in-flight guard: it is set when a request is built and cleared on
 * load failure, render failure, dismissal, click, dislike and Destory.
 */
package com.drarelin.base.full;

import android.Manifest;
import android.util.Log;
import android.view.View;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.callback.XXHandlerCallBack;
import com.drarelin.base.plugin.XXADPluginBase;
import com.drarelin.sdk.openadsdk.AdSlot;
import com.drarelin.sdk.openadsdk.TTAdDislike;
import com.drarelin.sdk.openadsdk.TTAdNative;
import com.drarelin.sdk.openadsdk.TTAppDownloadListener;
import com.drarelin.sdk.openadsdk.TTNativeExpressAd;
import com.drarelin.ttsdk.TTAdManagerHolder;

import java.util.List;

public class AdFullToutiaoNative extends XXADPluginBase {
    private String TAGNAME = "AdFullToutiaoNativeExpress";

    //头条广告对象
    private TTAdNative mTTAdNative;
    /**
     * The current express ad; close events keep it, and only a newer load or Destory releases it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Non-null while a request is pending or an ad is in use; loadInteractionAd returns early
     * while it is set.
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
        // Returning here prevents overlapping requests; only the failure and close callbacks
        // below, or Destory, reopen the way for a new load.
        if (mAdSlot != null){
            Log.d(TAGNAME,"创建广告, loadInteractionAd，已有");
            return;
        }
        mAdSlot = new AdSlot.Builder()
                .setCodeId(this.m_adinfo.m_key2)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(600, 0)
                .build();
        // initAd must have created mTTAdNative first; both failure paths below clear mAdSlot so a
        // later openAd or isFullSucc can retry.
        mTTAdNative.loadInteractionExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAGNAME, "toutiao onError code: " + code + "  message: " + message);
                fullOpenAdFailed("toutiao fail");
                mAdSlot = null;
            };

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure, the same as onError.
                if (ads == null || ads.size() == 0){
                    fullOpenAdFailed("toutiao fail");
                    mAdSlot = null;
                    return;
                }
                Log.d(TAGNAME,"toutiao loadInteractionAd Ready");
                // Only the first ad of the list is used; any others are dropped. An earlier ad is
                // released before it is replaced.
                if (mTTAd != null){
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners are bound before fullAdComplete reports the load.
                bindAdListener(mTTAd);
                fullAdComplete();
            }
        });
    }

    @Override
    public void initAd(){
        Log.d(TAGNAME, "toutiao 开始创建 toutiao 全屏 广告  key=[" + this.m_adinfo.m_key1 + "],m_baseinfo.m_key2 [" + this.m_adinfo.m_key2 + "]");
        if (hasPerssions()==false) {
            return;
        }
        // SDK setup and the permission request run only when no native object exists yet; later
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
    public void Destory(){
        // After the base cleanup, this clears the guard and releases the ad, so the next initAd or
        // openAd starts from having no ad.
        super.Destory();
        mAdSlot = null;
        if (mTTAd != null){
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    public boolean openAd() {
        Log.i(TAGNAME,"toutiao Intertistial openAd");
        if (hasPerssions()==false) {
            return false;
        }

        super.openAd();

        // There are three outcomes: with no ad, a load starts and false is returned; with an ad
        // and m_fullisSucc set, render runs and true is returned, and the view appears later in
        // onRenderSuccess; with an ad and the flag false, false is returned without a load, since
        // mTTAd stays set.
        if (mTTAd == null) {
            loadInteractionAd();
            return false;
        } else if (m_fullisSucc) {
            mTTAd.render();
            return true;
        }

        return false;
    }

    @Override
    public boolean isFullSucc(){
        if (m_fullisSucc==false){
            // The reload runs through runInMain with placeholder arguments the callback ignores,
            // and the flag is returned without waiting for it.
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
    private void bindAdListener(TTNativeExpressAd ad) {
        // Each close path here (dismiss, click, render failure) clears mAdSlot but keeps mTTAd, so
        // a new load is allowed while openAd can still render the existing ad.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {//插屏关闭
                Log.d(TAGNAME,"toutiao onAdDismiss 插屏广告消失");
                fullAdClose();
                mAdSlot = null;
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAGNAME,"toutiao  Intertistial onAdClicked");
                fullAdClick();
                // A click is reported both as a click and as a close.
                fullAdClose();
                mAdSlot = null;
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAGNAME,"toutiao Intertistial AD " + "onAdShow");
                fullOpenAdSucc();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAGNAME, "render msg:"+msg+", code=" + code);
                fullOpenAdFailed("toutiao fail");
                mAdSlot = null;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAGNAME,"toutiao Intertistial AD " + "onRenderSuccess");
                // The layout is emptied first so only the newly rendered view is shown.
                m_parentlayout.removeAllViews();
                m_parentlayout.addView(view);
            }
        });
        bindDislike(ad);
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad) {
        // Choosing a dislike reason removes the view and closes the ad like a dismissal;
        // cancelling only logs, and refusing does nothing.
        ad.setDislikeCallback(m_activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAGNAME,"toutiao Intertistial AD " + "dislike onSelected");
                m_parentlayout.removeAllViews();
                fullAdClose();
                mAdSlot = null;
            }
            @Override
            public void onCancel() {
                Log.i(TAGNAME,"toutiao Intertistial AD " + "dislike onCancel");
            }

            @Override
            public void onRefuse() {
            }
        });
    }
}
