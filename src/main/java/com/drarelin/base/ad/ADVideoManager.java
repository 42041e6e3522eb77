/*
 * Answers the game's video calls without playing anything. Readiness is always 0, initVideo only
 * logs, and the lifecycle calls do nothing.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.XXUtils;

/**
 * Video ads. No video plugin ships with the shell: nothing can play, and an open tells the game
 * the video ended unwatched.
 */
public class ADVideoManager
{
	private static String TAGNAME = "ADVideoManager";

	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;

	public void init(Activity activity, RelativeLayout parentLayout)
	{
		m_main_activity = activity;
		m_parentLayput = parentLayout;
	}

	//返回0代表不能播放, 1代表可以播放
	public int canPlayVideo(int adtype)
	{
		return 0;
	}

	public void initVideo(int adtype, String key1, String key2)
	{
		XXUtils.LogD(TAGNAME, "no video plugin, initVideo type=" + adtype + ",key1=" + key1 + ",key2=" + key2);
	}

	public void openAd()
	{
		XXUtils.LogD(TAGNAME, "no video ready");
		// Both arguments are 0, and the call happens inside openAd, so the game gets its answer at
		// once instead of waiting for a video callback.
		AndroidAdManager.m_manager.GonativeonVungleView(0, 0);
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
