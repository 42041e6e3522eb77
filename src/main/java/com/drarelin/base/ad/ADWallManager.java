/*
 * Answers the game's wall ad calls without any wall. Every type is reported as unsupported and not
 * ready, InitWallInfo only logs, and the lifecycle calls do nothing.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXUtils;

/**
 * Wall ads. No wall plugin ships with the shell: no type is supported, none is ready, and an open
 * is reported as a failure.
 */
public class ADWallManager
{
	private static String TAGNAME = "ADWallManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		m_parentLayput = parentLayout;
	}

	public boolean isSupposeWall(int adtype)
	{
		return false;
	}

	//返回0代表没准备, 1代表准备好了
	public int isWallReady(int adtype)
	{
		return 0;
	}

	public void InitWallInfo(BaseADInfo info)
	{
		XXUtils.LogD(TAGNAME, "no wall plugin, InitWallInfo " + info.toString());
	}

	public void createAdLayoutWall(BaseADInfo info)
	{
		XXUtils.LogD(TAGNAME, "no wall plugin, createAdLayoutWall " + info.toString());
		// The failure is reported within the call itself, not later through a plugin callback.
		AndroidAdManager.m_manager.AdShowFail(info);
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onExit()
	{
	}
}
