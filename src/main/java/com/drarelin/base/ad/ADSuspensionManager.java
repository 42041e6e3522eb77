/*
 * Holds at most one icon ad info. initSuspensionAd and openAd both store it, closeAd drops it, and
 * hideAll calls Hide on whatever is held. openAd reports the show as failed to
 * AndroidAdManager.m_manager at once.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXUtils;

/**
 * Icon (suspension) ads. No icon plugin ships with the shell: the manager keeps the ad it is given
 * and answers an open with a failure.
 */
public class ADSuspensionManager
{
	private static String TAGNAME = "ADSuspensionManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;
	private BaseADInfo m_adinfo = null;

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		m_parentLayput = parentLayout;
	}

	public void initSuspensionAd(BaseADInfo info)
	{
		XXUtils.LogD(TAGNAME, "initSuspensionAd " + info.toString());
		m_adinfo = info;
	}

	public void openAd(BaseADInfo info)
	{
		XXUtils.LogD(TAGNAME, "no icon plugin, openAd " + info.toString());
		m_adinfo = info;
		// The info is kept even after the failure, so hideAll can still reach it.
		AndroidAdManager.m_manager.AdShowFail(info);
	}

	public void closeAd()
	{
		m_adinfo = null;
	}

	public void hideAll()
	{
		if (m_adinfo != null)
		{
			m_adinfo.Hide();
		}
	}
}
