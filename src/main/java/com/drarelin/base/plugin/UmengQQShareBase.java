/*
 * Keeps the activity given to init in m_context for subclasses and otherwise offers share, login
 * and result hooks that do nothing. m_context stays null until init runs, so a subclass that reads
 * it needs init called before it shares or logs in. The base keeps no other state, and isInstall
 * answers false whatever type is passed.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the QQ / Sina share and login plugin (com.drarelin.base.UmengQQShare). Without an
 * override nothing is shared and no platform counts as installed.
 */
public class UmengQQShareBase {

	protected Activity m_context = null;

	public void init(Activity activity) {
		m_context = activity;
	}

	public void initUmengShareData(int shareType, String id, String key) {
	}

	public void onStop() {
	}

	public void shareImageContent(int shareType, String imgFile, String text, SocialCallBackInterface callback, String hashKey) {
	}

	public void shareWebContent(int shareType, String title, String content, String imgUrl, String url, SocialCallBackInterface callback) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean isInstall(int type) {
		return false;
	}

	public void login(int loginType, SocialCallBackInterface callback) {
	}
}
