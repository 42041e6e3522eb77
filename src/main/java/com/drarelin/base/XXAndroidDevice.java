/*
 * Static helpers the game calls into the Android shell. init must receive the activity first,
 * since every other method reads it, and initOtherData and onNewIntent need it to be an
 * XXAndroidActivityBase. Gold passed to setInitGold is held in a counter, and a main-thread
 * handler hands it over once AndroidAdManager.m_manager.mcocosInitFinished is true, polling until
 * then. Share calls go to PluginAction with a callback that reports the outcome to the game as
 * NATIVIE_MSG_SHARE.
 */
package com.drarelin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.base.plugin.XXUtils;

import java.util.Locale;

/**
 * Device-side helpers of the shell: app id and manifest config, analytics events, pay support,
 * the gold gift kept until the game is up, and the share calls from the game.
 */
public class XXAndroidDevice {
	private static String TAGNAME = "XXAndroidDevice";
	private static int MESSAGE_DELAY_INIT_GOLD = 1;

	private static Activity m_activity = null;
	private static int m_init_gold = 0;  //等待cocos初始化完成后赠送的金币

	/**
	 * Gives the kept gold once cocos has finished init; until then it re-queues itself, like
	 * AndroidAdManager.goNotify: first after 1500 ms, then every 500 ms.
	 */
	private static Handler m_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_DELAY_INIT_GOLD) {
				giveInitGold(500);
			}
		}
	};

	public static void init(Activity activity) {
		m_activity = activity;
	}

	/**
	 * Hands the device id (Settings.Secure.ANDROID_ID) to the activity.
	 */
	public static void initOtherData() {
		// Passed on as read, with no fallback when the device has none.
		String deviceid = Settings.Secure.getString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		XXUtils.LogD(TAGNAME, "initOtherData deviceid=" + deviceid);
		((XXAndroidActivityBase) m_activity).setDeviceID(deviceid);
	}

	/**
	 * The app id is the package name.
	 */
	public static String getAppid() {
		return m_activity.getPackageName();
	}

	public static String getDrarelinColonConf(String key) {
		return PluginAction.getDrarelinColonConf(key);
	}

	public static String getDrarelinConfData(String key) {
		return PluginAction.getDrarelinColonConf(key);
	}

	public static void onEvent(String sevent) {
		// The one-argument form sends an empty label.
		MobclickAgent.onEvent(m_activity, sevent, "");
	}

	public static void onEvent(String sevent, String slabel) {
		MobclickAgent.onEvent(m_activity, sevent, slabel);
	}

	/**
	 * An event with a single key/value pair, sent as the label "key_value".
	 */
	public static void onEventSingleMap(String sevent, String skey, String svalue) {
		// For example, skey "level" and svalue "3" give the label "level_3".
		MobclickAgent.onEvent(m_activity, sevent, skey + "_" + svalue);
	}

	/**
	 * Answers 1 when that pay type is supported: 5 Alipay, 9 WeChat, Huawei and Vivo; anything
	 * else 0.
	 */
	public static int isSupposeFun(int paytype) {
		boolean bsuppose = false;
		if (paytype == XXPurchaseInfo.PAY_BY_ALIPAY) {
			bsuppose = PluginAction.isSupposeAli();
		} else if (paytype == XXPurchaseInfo.PAY_BY_WECHAT) {
			bsuppose = PluginAction.isSupposeWechatPay();
		} else if (paytype == XXPurchaseInfo.PAY_BY_HUAWEI) {
			bsuppose = PluginAction.isSupposeHuaweiPay();
		} else if (paytype == XXPurchaseInfo.PAY_BY_VIVO) {
			bsuppose = PluginAction.isSupposeVivoPay();
		}
		return bsuppose ? 1 : 0;
	}

	/**
	 * True once SetMMPayParaInfo has stored an MM appid.
	 */
	public static boolean isSupposeMMPay() {
		SharedPreferences mysharepre = m_activity.getSharedPreferences("mmpay", Context.MODE_PRIVATE);
		// Any non-empty stored appid counts; a missing one reads as "" and answers false.
		return mysharepre.getString("appid", "").length() > 0;
	}

	public static String getCountryCode() {
		// Locale.getCountry answers "" when the default locale has no country.
		return Locale.getDefault().getCountry();
	}

	/**
	 * Keeps the gold (adding to any still waiting) and gives it to the game once cocos has
	 * finished init.
	 */
	public static void setInitGold(int gold) {
		XXUtils.LogD(TAGNAME, "setInitGold gold=" + gold);
		// Adds rather than replaces: setInitGold(100) then setInitGold(50) before cocos is ready
		// gives 150, once.
		m_init_gold += gold;
		// Removing the pending retry keeps a single polling chain; this call restarts it with the
		// 1500 ms wait.
		m_handler.removeMessages(MESSAGE_DELAY_INIT_GOLD);
		giveInitGold(1500);
	}

	private static void giveInitGold(int delayms) {
		if (AndroidAdManager.m_manager.mcocosInitFinished) {
			// Read and cleared before giving, so a later retry or call cannot give the same amount
			// twice.
			int gold = m_init_gold;
			m_init_gold = 0;
			// A total of zero or less gives nothing but is still cleared.
			if (gold > 0) {
				XXUtils.LogD(TAGNAME, "give init gold=" + gold);
				AndroidAdManager.m_manager.GonativeGainCoin(-1, gold, "", -1);
			}
		} else {
			// Not ready yet: polls again after delayms, and the handler keeps retrying every 500
			// ms.
			m_handler.sendEmptyMessageDelayed(MESSAGE_DELAY_INIT_GOLD, delayms);
		}
	}

	/**
	 * Only logs; nothing else is done with the intent.
	 */
	public static void onSavedInstanceState(Intent intent) {
		XXUtils.LogD(TAGNAME, "onSavedInstanceState intent=" + intent);
	}

	/**
	 * A new intent's extras ("gold", "key", "type") are handled the way the activity's onCreate
	 * handles them: a type other than 100 is a notice to the game and gives no gold.
	 */
	public static void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) return;
		// getInt answers 0 for a missing key, so an intent without "type" is handled as a notice,
		// because 0 is not 100.
		int addgold = bundle.getInt("gold");
		String skey = bundle.getString("key", "");
		int notifytype = bundle.getInt("type");
		XXUtils.LogD(TAGNAME, "onNewIntent gold=" + addgold + ",key=" + skey + ",type=" + notifytype);
		// For example, gold 200 with type 100 gives checkGoldGift(200); gold 200 with type 5 sends
		// the notice with "5" and the key and gives checkGoldGift(0).
		if (notifytype != 100) {
			AndroidAdManager.m_manager.goNotify(AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK, "" + notifytype, skey);
			addgold = 0;
		}
		((XXAndroidActivityBase) m_activity).checkGoldGift(addgold);
	}

	/**
	 * Only logs the codes; the result data is not read.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		XXUtils.LogD(TAGNAME, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
	}

	/**
	 * The end of a share is told to the game as NATIVIE_MSG_SHARE with the status and share type.
	 */
	private static SocialCallBackInterface shareCallBack(final int sharetype) {
		// sharetype is captured so the game learns which share type finished.
		return new SocialCallBackInterface() {
			@Override
			public void ShareComplete(int status) {
				XXUtils.LogD(TAGNAME, "ShareComplete status=" + status + ",type=" + sharetype);
				// The status and type go as strings, status first, with an empty third field.
				AndroidAdManager.m_manager.GonativeNotifyResult(AndroidAdManager.NATIVIE_MSG_SHARE, "" + status, "" + sharetype, "");
			}
		};
	}

	public static void sendMusicData(String musicUrl, String musicDataUrl, String title, String description, String imageUrl, int type) {
		// The arguments are reordered into PluginAction's order: activity, type, title,
		// description and image first, then the URL fields and the callback.
		PluginAction.sendMusicData(m_activity, type, title, description, imageUrl, musicUrl, musicDataUrl, shareCallBack(type));
	}

	public static void sendWebDataReq(String url, String title, String description, String imageUrl, int type) {
		PluginAction.sendWebDataReq(m_activity, type, title, description, imageUrl, url, shareCallBack(type));
	}

	public static void sendMiniProgramData(String userName, String path, String title, String description, String imageUrl, String url, int type) {
		PluginAction.sendMiniProgramData(m_activity, type, title, description, imageUrl, userName, path, url, shareCallBack(type));
	}

	public static void sendSpecialWebDataReq(String url, String title, String description, String imageUrl, int type) {
		PluginAction.sendSpecialWebDataReq(m_activity, type, title, description, imageUrl, url, shareCallBack(type));
	}

	public static void shareTextData(String title, int type) {
		PluginAction.shareTextData(m_activity, type, title, shareCallBack(type));
	}
}
