/*
 * Base for social plugins: three key setters, init with the activity, six share calls, login,
 * logout, an install check and an activity-result hook. None of the base methods keeps state or
 * calls its callback. A caller waiting on a SocialCallBackInterface result from the base therefore
 * never gets one, and must use a subclass for any share or login to complete.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the social plugins (com.drarelin.base.XXWeChatPluginSdk, XXFBPluginSdk). Without an
 * override nothing is shared, nobody logs in and the app does not count as installed.
 */
public class XXSocialSdkInterface {

	public void setAppKey(String appKey) {
	}

	public void setAppSecret(String appSecret) {
	}

	public void setAppPayKey(String payKey) {
	}

	public void init(Activity activity) {
	}

	public void shareTextContent(int shareType, String text, SocialCallBackInterface callback) {
	}

	public void shareImageContent(int shareType, String description, String imgPath, SocialCallBackInterface callback) {
	}

	public void shareMusicContent(int shareType, String title, String description, String thumbImgUrl, String url, String dataUrl, SocialCallBackInterface callback) {
	}

	public void shareWebContent(int shareType, String title, String description, String thumbImgUrl, String url, SocialCallBackInterface callback) {
	}

	public void shareMiniProgram(int shareType, String title, String desc, String thumbUrl, String wxMPUserName, String wxMPPath, String webPageUrl, SocialCallBackInterface callback) {
	}

	public void shareSpecialWebContent(int shareType, String title, String desc, String thumbUrl, String webPageUrl, SocialCallBackInterface callback) {
	}

	public void login(SocialCallBackInterface callback) {
	}

	public void logout(SocialCallBackInterface callback) {
	}

	/**
	 * The base keeps no keys and holds no activity, so this answer stays false after setAppKey or
	 * init.
	 */
	public boolean checkInstall() {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
