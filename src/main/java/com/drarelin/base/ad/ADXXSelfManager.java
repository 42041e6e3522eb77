/*
 * Opens own ads by passing key1 to AndroidAdManager.m_manager, which holds the download logic.
 * init only stores the activity and the layout.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.XXUtils;

/**
 * Own ads: key1 is a download url or a store package id, opened the way the game's downloads are.
 */
public class ADXXSelfManager
{
	private static String TAGNAME = "ADXXSelfManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		m_parentLayput = parentLayout;
	}

	/**
	 * A url (with "://") is downloaded (.apk) or opened in the browser; anything else is a package
	 * id whose store page opens.
	 */
	public void openXXSelfAd(int numType, String key1)
	{
		XXUtils.LogD(TAGNAME, "openXXSelfAd type=" + numType + ",key1=" + key1);
		if (key1.contains("://"))
		{
			AndroidAdManager.m_manager.downAppByUrl("", key1);
		}
		else
		{
			AndroidAdManager.m_manager.downApp(key1);
		}
	}
}
