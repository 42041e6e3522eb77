/*
 * Keeps the open banner ads inside a full-screen layer that init adds to the given parent, so init
 * must run before any open. openBannerAd builds a plugin by ad type, places it with the offset
 * recorded by setAdPara and starts it. The plugin reports back through the XXADCallBackInterface
 * methods below, which forward request, success, failure, close and click to
 * AndroidAdManager.m_manager. onExit stops and destroys every plugin and empties the map.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAdCreater;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADCallBackInterface;
import com.drarelin.base.plugin.XXADPluginBase;
import com.drarelin.base.plugin.XXUtils;

//banner广告
public class ADBannerManager implements XXADCallBackInterface
{
	private static String TAGNAME = "ADBannerManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;      //banner广告的层

	/**
	 * One plugin per ad id. A reopen keeps the id, so its new plugin replaces the old one.
	 */
	private SparseArray<XXADPluginBase> m_banner_ads_map = new SparseArray<XXADPluginBase>();

	/**
	 * Top offset per ad type, set by setAdPara and used as the margin when that type is placed.
	 */
	private SparseIntArray m_ad_top_map = new SparseIntArray();

	public ADBannerManager()
	{

	}

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		// The layer is appended last to the parent, so banners draw above whatever the parent
		// holds at that moment.
		m_parentLayput = new RelativeLayout(m_main_activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		parentLayout.addView(m_parentLayput, params);
	}

	private XXADPluginBase createBannerByName(String plugin_classpath, String iconname)
	{
		try {
			// A null here means the class is not on the class path, and the banner is then
			// reported as a show failure.
			Class pclass = PluginCallManagerBase.getPlugin(m_main_activity, iconname, plugin_classpath, true);
			if (pclass == null)
			{
				Log.i(TAGNAME, "name=" + plugin_classpath + " 不存在");
				return null;
			}
			Log.i(TAGNAME, "name=" + plugin_classpath + " 存在");
			// The plugin class needs a public no-argument constructor. Any of the caught errors,
			// including a missing dependency class, ends in null.
			return (XXADPluginBase) pclass.newInstance();
		} catch (IllegalAccessException | InstantiationException | NoClassDefFoundError e) {

		}
		return null;
	}

	private XXADPluginBase createBanner(BaseADInfo info)
	{
		switch (info.m_ad_type)
		{
			// Unknown types fall to default and get no plugin.
			case BaseADInfo.AD_SHOW_TYPE_TOUTIAO:
				return createBannerByName("com.drarelin.base.banner.AdBannerToutiao", null);
			case BaseADInfo.AD_SHOW_TYPE_TOUTIAO_NATIVE:
			case BaseADInfo.AD_SHOW_TYPE_TOUTIAO_2019:
				return createBannerByName("com.drarelin.base.banner.AdBannerToutiaoNative", null);
			default:
				return null;
		}
	}

	/**
	 * Creates the plugin for the info's type, places it with the type's top offset and opens it,
	 * hidden while info.m_hiding. A type with no plugin is reported as a failure.
	 */
	public void openBannerAd(BaseADInfo info)
	{
		// The plugin already under this ad id is stopped and destroyed first, so a reopen never
		// leaves two views for one id.
		XXADPluginBase old = m_banner_ads_map.get(info.m_ad_id);
		if (old != null)
		{
			old.stopAd();
			old.Destory();
			m_banner_ads_map.remove(info.m_ad_id);
		}
		XXADPluginBase base = createBanner(info);
		if (base == null)
		{
			XXUtils.LogD(TAGNAME, "can't create banner " + info.toString());
			AndroidAdManager.m_manager.AdShowFail(info);
			return;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A type that setAdPara never set gets offset 0.
		XXAdCreater.createLayoutParams(info, m_ad_top_map.get(info.m_ad_type, 0), params);
		base.setDelegateAndKey(m_main_activity, m_parentLayput, info, this, params);
		// It is stored before openAd, so a close for this id during or after the open finds it.
		m_banner_ads_map.put(info.m_ad_id, base);
		if (info.m_hiding)
		{
			base.HideAd(true);
		}
		base.openAd();
	}

	/**
	 * Stops and destroys the plugin of that ad id.
	 */
	public void closeBannerAd(int adid, boolean bclose)
	{
		XXADPluginBase base = m_banner_ads_map.get(adid);
		if (base == null) return;
		XXUtils.LogD(TAGNAME, "closeBannerAd " + base.m_adinfo.toString());
		m_banner_ads_map.remove(adid);
		base.stopAd();
		base.Destory();
	}

	public void setAllAdHide()
	{
		for (int i = 0; i < m_banner_ads_map.size(); i++)
		{
			// Hides every plugin whatever its type. Nothing records the hide, so a banner opened
			// later is visible unless its info has m_hiding set.
			m_banner_ads_map.valueAt(i).HideAd(true);
		}
	}

	/**
	 * Hides or shows the banners of that ad type.
	 */
	public void setAdHide(int adtype, boolean bhide, int adfulltype)
	{
		for (int i = 0; i < m_banner_ads_map.size(); i++)
		{
			XXADPluginBase base = m_banner_ads_map.valueAt(i);
			// Every banner with a matching type changes, not just the first one.
			if (base.getADType() == adtype)
			{
				base.HideAd(bhide);
			}
		}
	}

	/**
	 * The height of the banner of that ad type, 0 without one.
	 */
	public int getAdHeightByAdType(int adtype)
	{
		// SparseArray iterates in ascending ad id order, so the banner with the lowest id of that
		// type decides the height.
		for (int i = 0; i < m_banner_ads_map.size(); i++)
		{
			XXADPluginBase base = m_banner_ads_map.valueAt(i);
			if (base.getADType() == adtype)
			{
				return base.getNowAdHeight();
			}
		}
		return 0;
	}

	/**
	 * Type 1 sets the banner reopen interval in seconds.
	 */
	public void setAndroidPara(int settype, String sdata)
	{
		XXUtils.LogD(TAGNAME, "setAndroidPara type=" + settype + ",data=" + sdata);
		if (settype == 1)
		{
			BaseADInfo.setAdInterval(Integer.parseInt(sdata));
		}
	}

	public void setAdPara(int adtype, int top)
	{
		// A later call for the same type overwrites the offset. Banners already placed keep their
		// params until they are reopened.
		m_ad_top_map.put(adtype, top);
	}

	/**
	 * Reopens each banner that has been up longer than the ad interval.
	 */
	public void onResume()
	{
		for (int i = 0; i < m_banner_ads_map.size(); i++)
		{
			XXADPluginBase base = m_banner_ads_map.valueAt(i);
			// The plugin decides using the shared static interval. A reopen reuses the same plugin
			// object and position rather than creating a new plugin.
			if (base.bannerNeedReopen(BaseADInfo.m_ad_interval))
			{
				XXUtils.LogD(TAGNAME, "reopen banner " + base.m_adinfo.toString());
				base.stopAd();
				base.openAd();
			}
		}
	}

	public void onPause()
	{

	}

	public void onExit()
	{
		// Each plugin is stopped before it is destroyed. The layer view stays in the parent.
		for (int i = 0; i < m_banner_ads_map.size(); i++)
		{
			XXADPluginBase base = m_banner_ads_map.valueAt(i);
			base.stopAd();
			base.Destory();
		}
		m_banner_ads_map.clear();
	}

	//广告回调
	@Override
	public void XXAdRequest(XXADPluginBase base)
	{
		// Each callback finds its ad through base.m_adinfo, the info passed to setDelegateAndKey.
		AndroidAdManager.m_manager.AdShowRequest(base.m_adinfo, base.m_adinfo.adName());
	}

	@Override
	public void XXBannerDidReceive(XXADPluginBase base)
	{
		AndroidAdManager.m_manager.AdShowSucc(base.m_adinfo, base.m_adinfo.adName());
	}

	@Override
	public void XXBannerFailToReceive(XXADPluginBase base, String error)
	{
		XXUtils.LogD(TAGNAME, "banner fail " + base.m_adinfo.toString() + ",error=" + error);
		// A failure is only reported. The plugin stays in the map until it is closed or reopened.
		AndroidAdManager.m_manager.AdShowFail(base.m_adinfo);
	}

	@Override
	public void XXBannerDidClose(XXADPluginBase base)
	{
		AndroidAdManager.m_manager.userCloseAD(base.m_adinfo);
	}

	@Override
	public void XXBannerClick(XXADPluginBase base)
	{
		AndroidAdManager.m_manager.GonativeADClick(BaseADInfo.AD_SCREEN_TYPE_BANNER);
	}

	/**
	 * Full-screen events and the remaining events do not apply to banners and are ignored.
	 */
	@Override
	public void XXFullClosed(XXADPluginBase base)
	{

	}

	@Override
	public void XXBannerInitFinish(XXADPluginBase base)
	{

	}

	@Override
	public void XXFullFailedReceive(XXADPluginBase base, String errorinfo)
	{

	}

	@Override
	public void XXFullShowSucc(XXADPluginBase base)
	{

	}

	@Override
	public void XXFullClick(XXADPluginBase base)
	{

	}

	@Override
	public void XXBannerDidStart(XXADPluginBase base)
	{

	}

	@Override
	public void XXBannerDelete(XXADPluginBase base)
	{

	}

	@Override
	public void XXBannerSetFocus()
	{

	}

	@Override
	public void onEventDuration(String category, String name, int duration)
	{

	}
}
