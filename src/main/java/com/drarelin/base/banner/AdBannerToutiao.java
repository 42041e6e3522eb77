/*
 * Loads one classic banner ad through the ad SDK, places its view in the parent layout and reports
 * the outcome through the base plugin's callbacks. The class is itself the load listener, the
 * download listener and the interaction listener, so each SDK event comes back to a method here.
 * openAd sets up the SDK once, then builds an AdSlot and requests a banner only while mAdSlot is
 * null. onError and stopAd clear mAdSlot so that the next openAd sends a new request.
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
import com.drarelin.sdk.openadsdk.TTAdNative;
import com.drarelin.sdk.openadsdk.TTAppDownloadListener;
import com.drarelin.sdk.openadsdk.TTBannerAd;
import com.drarelin.ttsdk.TTAdManagerHolder;

import java.text.MessageFormat;

/**
 * The three listener interfaces let `this` be passed straight to loadBannerAd,
 * setBannerInteractionListener and setDownloadListener.
 */
public class AdBannerToutiao extends XXADPluginBase implements TTAdNative.BannerAdListener, TTAppDownloadListener, TTBannerAd.AdInteractionListener {
	//--------------------------------------------------------------
	private String TAGNAME = "AdBannerToutiao";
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
	 * 展示的广告控件
	 */
	private View mBannerView;
	/**
	 * 创建广告请求参数AdSlot,,具体参数含义参考文档
	 */
	private AdSlot mAdSlot;
	/**
	 * Created once in openAd and kept across stopAd/openAd cycles; only mAdSlot and mBannerView
	 * are reset.
	 */
	private TTAdNative mTTAdNative;
	//--------------------------------------------------------------
	@Override
	public void setDelegateAndKey(Activity activity, RelativeLayout layout, BaseADInfo baseinfo, XXADCallBackInterface delegate,RelativeLayout.LayoutParams adlayoutParams)
	{
		Log.d(TAGNAME,"toutiao banner setDelegateAndKey");
		// Only the base class stores the activity, layout, keys, delegate and layout params; this
		// class reads them later as m_activity, m_parentlayout, m_adinfo and m_adlayoutParams.
		super.setDelegateAndKey(activity,layout,baseinfo,delegate,adlayoutParams);

	}
	//---------------------------------------------------
	//加载广告
	private void loadBannerAd( AdSlot adSlot) {
		Log.d(TAGNAME,"toutiao banner loadBannerAd");
		// Returns at once; the result arrives later in onBannerAdLoad or onError on this object.
		mTTAdNative.loadBannerAd(adSlot, this);
	}
	@Override
	public boolean openAd()
	{
		// m_key1 is passed to TTAdManagerHolder.init and m_key2 becomes the AdSlot code id.
		Log.d(TAGNAME,"AdBannerToutiao toutiao create 广告了 key=["+m_adinfo.m_key1+"],m_baseinfo.m_key2 ["+m_adinfo.m_key2+"]");
		// When permissions are missing it returns false before the base openAd or any SDK call.
		if (!hasPerssions())
			return false;

		super.openAd();

		//--------------------------------------------------------------
		if (this.mTTAdNative == null) {
			// The null check makes SDK init, native creation and the permission request run only
			// on the first successful openAd.
			AQUtility.setDebug(false);
			TTAdManagerHolder.init(m_activity,m_adinfo.m_key1);
			this.mTTAdNative = TTAdManagerHolder.get().createAdNative(m_activity);
			TTAdManagerHolder.get().requestPermissionIfNecessary(m_activity);
		}
		//--------------------------------------------------------------
		if (mAdSlot == null)
		{
			// A non-null mAdSlot means a request is in flight or a banner is showing, so repeated
			// openAd calls do not start a second load; the requested image size is 600 by 90.
			this.mAdSlot = new AdSlot.Builder().setCodeId(m_adinfo.m_key2)
					.setSupportDeepLink(true)
					.setImageAcceptedSize(600, 90)
					.build();
			//--------------------------------------------------------------
			this.loadBannerAd(mAdSlot);
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
		return true;
	}

	@Override
	public void stopAd()
	{
		// The base stopAd runs even when no banner was ever shown.
		super.stopAd();
		//--------------------------------------------------------------
		Log.d(TAGNAME,"toutiao 广告关闭 调用CloseAd");
		// With no view yet, mAdSlot is left set, so a load still in flight is not repeated by the
		// next openAd.
		if (mBannerView==null) return ;
		//--------------------------------------------------------------
		mBannerView.setVisibility(View.INVISIBLE);
		m_parentlayout.removeView(mBannerView);
		mBannerView = null;
		// Clearing mAdSlot lets the next openAd build a new slot and request again.
		mAdSlot = null;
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
			functionTrack.append(MessageFormat.format("{0}.{1}() {2}", stackTraceElement.getClassName(),
					stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
		}
		Log.i(TAGNAME,functionTrack.toString());
	}
	private void bindDownloadListener(TTBannerAd ad) {
		// Download events go to the logging callbacks below and have no other effect.
		ad.setDownloadListener(this);
	}


	//-------------------------------------------------------------------
	@Override
	public void onError(int code, String message) {
		Log.i(TAGNAME,"onError,load error : " + code + ", " + message);
		// The failure is reported with an empty message; the SDK code and text reach only the log.
		bannerOpenAdFailed("");
		mAdSlot = null;
	}

	@Override
	public void onBannerAdLoad(TTBannerAd bannerAd) {
		//获取Banner广告的view
		Log.i(TAGNAME,"toutiao banner AD onBannerAdLoad.1");
		// Each early return below goes through onError, which reports the failure and clears
		// mAdSlot so the next openAd requests again.
		if (bannerAd == null) {
			onError(0, "no banner ad");
			return;
		}
		//--------------------------------------------------------------
		Log.i(TAGNAME,"toutiao banner AD onBannerAdLoad.2");
		// The view is stored before the null check, so a null view leaves mBannerView null and
		// stopAd returns early.
		this.mBannerView = bannerAd.getBannerView();
		if (this.mBannerView == null) {
			onError(0, "no banner view");
			return;
		}
		//--------------------------------------------------------------
		Log.i(TAGNAME,"toutiao banner AD onBannerAdLoad.3");
		if (m_parentlayout == null) {
			onError(0, "no parent layout");
			return;
		}

		//设置轮播的时间间隔
		bannerAd.setSlideIntervalTime(30 * 1000);
		// Removes any earlier banner or other child so that only the new view stays in the layout.
		this.m_parentlayout.removeAllViews(); //先清空
		this.m_parentlayout.addView(this.mBannerView,m_adlayoutParams);
		// Success is not reported here; onAdShow reports it once the SDK shows the banner.
		bannerAd.setBannerInteractionListener(this);
		bindDownloadListener(bannerAd);
	}

	//-------------------------------------------------------------------
	@Override
	public void onIdle() {
		Log.i(TAGNAME,"toutiao banner : onIdle");
	}
	@Override
	public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
		Log.i(TAGNAME,"toutiao banner : onDownloadActive");
	}
	@Override
	public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
		Log.i(TAGNAME,"toutiao banner : onDownloadPaused");
	}
	@Override
	public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
		Log.i(TAGNAME,"toutiao banner : onDownloadFailed");
	}
	@Override
	public void onInstalled(String fileName, String appName) {
		Log.i(TAGNAME,"toutiao banner : onInstalled");
	}
	@Override
	public void onDownloadFinished(long totalBytes, String fileName, String appName) {
		Log.i(TAGNAME,"toutiao banner : onDownloadFinished");
	}

	//-------------------------------------------------------------------
	@Override
	public void onAdClicked(View view, int type) {
		Log.i(TAGNAME,"toutiao banner AD onADClicked");
		// Passes the click to the base class.
		adClick();
	}
	@Override
	public void onAdShow(View view, int type) {
		Log.i(TAGNAME,"toutiao banner AD onAdShow");
		// Success is reported on show, not on load.
		bannerOpenAdSucc();
	}
	//-------------------------------------------------------------------
	@Override
	public boolean IsSupposeClose(){return true;}
}
