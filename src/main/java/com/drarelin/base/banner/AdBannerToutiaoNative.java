/*
 * Loads one template (express) banner ad, renders it and puts the rendered view into the parent
 * layout, reporting failure, show and click through the base plugin's callbacks. openAd sets up
 * the SDK once and, while mAdSlot is null, requests a single ad. The anonymous load listener keeps
 * the first ad in mTTAd, binds its listeners and calls render. onRenderSuccess then puts the view
 * in place and onAdShow reports success. Load failure, render failure and stopAd clear mAdSlot, so
 * a later openAd loads again. stopAd and Destory destroy mTTAd.
 */
package com.drarelin.base.banner;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidquery.util.AQUtility;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADCallBackInterface;
import com.drarelin.base.plugin.XXADPluginBase;
import com.drarelin.sdk.openadsdk.AdSlot;
import com.drarelin.sdk.openadsdk.TTAdDislike;
import com.drarelin.sdk.openadsdk.TTAdNative;
import com.drarelin.sdk.openadsdk.TTAppDownloadListener;
import com.drarelin.sdk.openadsdk.TTNativeExpressAd;
import com.drarelin.ttsdk.TTAdManagerHolder;

import java.text.MessageFormat;
import java.util.List;

/**
 * Unlike the classic banner class, all SDK callbacks here go to anonymous listeners that read and
 * reset this object's fields.
 */
public class AdBannerToutiaoNative extends XXADPluginBase {
	//--------------------------------------------------------------
	private String TAGNAME = "AdBannerToutiaoNative";
	//--------------------------------------------------------------
	//必须动态申请的权限，须要考虑android6.0申请权限问题
	private static String[] PERMISSIONS_BACK = {
			//访问互联网
			Manifest.permission.INTERNET,
			//读取手机状态
			Manifest.permission.READ_PHONE_STATE,
			//访问网络状态
			Manifest.permission.ACCESS_NETWORK_STATE,
			//读写存储卡
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			//访问wifi网络信息，wifi信息会用于进行网络定位
			Manifest.permission.ACCESS_WIFI_STATE,
			//获取粗略定位
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.REQUEST_INSTALL_PACKAGES,
	};

	/**
	 * getPerssions returns this empty array rather than the list in PERMISSIONS_BACK.
	 */
	private static String[] PERMISSIONS = { };

	@Override
	public String[] getPerssions(){return PERMISSIONS;}
	//--------------------------------------------------------------
	/**
	 * 创建广告请求参数AdSlot,,具体参数含义参考文档
	 */
	private AdSlot mAdSlot;
	/**
	 * Created once in openAd and reused across stopAd/openAd cycles.
	 */
	private TTAdNative mTTAdNative;

	/**
	 * Holds the loaded ad from onNativeExpressAdLoad until onRenderFail, stopAd or Destory
	 * destroys it and sets it to null.
	 */
	private TTNativeExpressAd mTTAd;        //原生模板广告api，可以返回view

	//--------------------------------------------------------------
	@Override
	public void setDelegateAndKey(Activity activity, RelativeLayout layout, BaseADInfo baseinfo, XXADCallBackInterface delegate,RelativeLayout.LayoutParams adlayoutParams)
	{
		super.setDelegateAndKey(activity,layout,baseinfo,delegate,adlayoutParams);

	}
	//---------------------------------------------------
	//加载广告
	private void loadBannerAd( AdSlot adSlot) {
		// The listener may answer after the plugin was stopped or destroyed, so both callbacks
		// check m_parentlayout first.
		mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			//请求失败回调
			@Override
			public void onError(int code, String message) {
				Log.i(TAGNAME,"onError,load error : " + code + ", " + message);
				if (m_parentlayout == null) return; // closed (Destory) before the SDK answered
				// Clears any earlier banner before reporting the failure.
				m_parentlayout.removeAllViews();
				bannerOpenAdFailed("");
				mAdSlot = null;
			}
			//模版广告请求回调
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty or null list is reported as a failure and clears mAdSlot, so the next
				// openAd requests again. Only the first ad is used, matching setAdCount(1).
				if (ads == null || ads.size() == 0) {
					bannerOpenAdFailed("");
					mAdSlot = null;
					return;
				}
				if (m_parentlayout == null) return; // closed (Destory) before the SDK answered
				//--------------------------------------------------------------
				mTTAd = ads.get(0);
				//--------------------------------------------------------------
				bindAdListener(mTTAd);            //信息流广告响应监听
				//--------------------------------------------------------------
				mTTAd.render();                    //调用render开始渲染广告
			}
		});
	}
	private void bindAdListener(TTNativeExpressAd ad) {
		//设置广告互动监听回调
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			//回调函数中，广告view的宽高 单位为dp，用于调整显示比例
			@Override
			public void onAdClicked(View view, int type) {
				Log.i(TAGNAME,"toutiao banner AD onADClicked");
				// Passes the click to the base class.
				adClick();
			}
			@Override
			public void onAdShow(View view, int type) {
				Log.i(TAGNAME,"toutiao banner AD onAdShow");
				// Success is reported when the SDK shows the ad, after onRenderSuccess has added
				// it.
				bannerOpenAdSucc();
			}
			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.e(TAGNAME,"render fail:");
				// The failed ad is destroyed and mAdSlot cleared, so a retry loads a fresh one.
				bannerOpenAdFailed("");
				mAdSlot = null;
				// Guards against mTTAd already being cleared by stopAd or Destory.
				if (mTTAd!=null) {
					mTTAd.destroy();
					mTTAd = null;
				}
			}
			//收到模版广告渲染成功的消息，将native async view替换成返回的view
			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.e(TAGNAME,"render suc:");
				// Replaces whatever the layout holds with the rendered view, using the layout
				// params stored by the base class.
				m_parentlayout.removeAllViews();
				m_parentlayout.addView(view,m_adlayoutParams);
			}
		});
		// The dislike callback is bound for every ad; the download listener below only for
		// interaction type 4.
		bindDislike(ad);
		//4: 下载类广告
		if (ad.getInteractionType() != 4)
			return;

		//------------------------------------------------------------------
		//listener可以复用，可以根据广告位将实例保存起来，注意保存代码的健壮性，以避免出现异常导致的listener丢失
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				Log.i(TAGNAME,"onIdle");
			}
			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				Log.i(TAGNAME,"[TTAppDownloadListener]onDownloadActive");
			}
			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				Log.i(TAGNAME,"[TTAppDownloadListener]onDownloadPaused");
			}
			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				Log.i(TAGNAME,"[TTAppDownloadListener]onDownloadFailed");
			}
			@Override
			public void onInstalled(String fileName, String appName) {
				Log.i(TAGNAME,"[TTAppDownloadListener]onInstalled");
			}
			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				Log.i(TAGNAME,"[TTAppDownloadListener]onDownloadFinished");
			}
		});
	}
	/**
	 * 设置广告的不喜欢, 开发者可自定义样式
	 */
	private void bindDislike(TTNativeExpressAd ad) {
		//使用默认个性化模板中默认dislike弹出样式
		ad.setDislikeCallback(m_activity, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onSelected(int position, String value) {
				// Only the views are removed; mTTAd and mAdSlot stay set, so openAd requests
				// nothing new until stopAd or a failure clears mAdSlot.
				m_parentlayout.removeAllViews();
			}
			@Override
			public void onCancel() {}
			@Override
			public void onRefuse() {}
		});
	}

	@Override
	public boolean openAd()
	{
		Log.d(TAGNAME,"AdBannerToutiao toutiao create 广告了 key=["+m_adinfo.m_key1+"],m_baseinfo.m_key2 ["+m_adinfo.m_key2+"]");
		// When permissions are missing it returns false before the base openAd or any SDK call.
		if (!hasPerssions())
			return false;

		super.openAd();

		//--------------------------------------------------------------
		if (this.mTTAdNative == null) {
			AQUtility.setDebug(false);
			TTAdManagerHolder.init(m_activity,m_adinfo.m_key1);
			this.mTTAdNative = TTAdManagerHolder.get().createAdNative(m_activity);
			TTAdManagerHolder.get().requestPermissionIfNecessary(m_activity);
		}
		//--------------------------------------------------------------
		if (mAdSlot == null)
		{
			// m_key2 is the code id; one ad is requested at an expected size of 600 by 90 dp.
			this.mAdSlot = new AdSlot.Builder().setCodeId(m_adinfo.m_key2)
					.setSupportDeepLink(true)
					.setAdCount(1)
					.setExpressViewAcceptedSize(600, 90)     //模板广告期望的大小，单位dp
					.build();
			//--------------------------------------------------------------
			this.loadBannerAd(mAdSlot);
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
		return true;
	}
	/**
	 * 关闭横幅广告
	 */
	@Override
	public void stopAd()
	{
		// Logs the call stack of every stopAd call before any other work.
		printTrack();
		super.stopAd();
		//--------------------------------------------------------------
		Log.d(TAGNAME,"toutiao 广告关闭 调用CloseAd");
		// With no ad loaded, mAdSlot stays set, so a load still in flight is not repeated by the
		// next openAd.
		if (mTTAd==null) return ;
		//--------------------------------------------------------------
		m_parentlayout.setVisibility(View.INVISIBLE);
		m_parentlayout.removeAllViews();
		mTTAd.destroy();
		mTTAd = null;
		// Clearing mAdSlot lets the next openAd request a new ad.
		mAdSlot = null;
	}

	@Override
	public void Destory()
	{
		super.Destory();
		//--------------------------------------------------------------
		if (mTTAd!=null) {
			mTTAd.destroy();
			mTTAd = null;
		}
	}
	@Override
	public boolean IsSupposeClose(){return true;
	}

	public void printTrack()
	{
		// Logs the current thread's call stack at info level, one frame per line joined by " <- ".
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		if(stackTrace==null)
		{
			System.out.println("无堆栈...");
			return;
		}

		StringBuffer functionTrack = new StringBuffer();

		//遍历方法栈
		for(StackTraceElement stackTraceElement : stackTrace)
		{
			// The separator goes only between frames, never before the first one.
			if(functionTrack.length() > 0)
			{
				functionTrack.append(" <- ");
				functionTrack.append(System.getProperty("line.separator"));
			}
			// MessageFormat applies locale grouping to the line number, e.g. 1234 becomes "1,234"
			// in an English locale.
			functionTrack.append(MessageFormat.format("{0}.{1}() {2}", stackTraceElement.getClassName(),
					stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
		}
		Log.i(TAGNAME,functionTrack.toString());
	}

}
