/*
 * Shows web page ads by starting WebBaseActivity from the activity stored by init, so init must
 * run before openAd.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.WebBaseActivity;
import com.drarelin.base.plugin.XXUtils;

/**
 * Web page ads: the page m_key1 opens in WebBaseActivity with m_viewname as its title.
 */
public class ADWebPageManager
{
	private static String TAGNAME = "ADWebPageManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		m_parentLayput = parentLayout;
	}

	public void initWebPageAd(BaseADInfo info)
	{
		XXUtils.LogD(TAGNAME, "initWebPageAd " + info.toString());
	}

	public void openAd(BaseADInfo info)
	{
		WebBaseActivity.actionWeb(m_main_activity, info.m_viewname, info.m_key1, null);
		// Success is reported as soon as the page is asked to open. Whether the page actually
		// loads is never checked.
		AndroidAdManager.m_manager.AdShowSucc(info, info.adName());
	}
}
