/*
 * Offers key setters, an Init that takes the activity, social SDK and result callback, an order
 * call and checks for pending orders, all of which do nothing here. The Boolean answers are boxed
 * and always Boolean.FALSE on the base, so a caller that unboxes them never gets null from this
 * class.
 */
package com.drarelin.base.plugin;

import android.app.Activity;

/**
 * Base of the WeChat pay plugin (com.drarelin.base.WechatPay). Without an override no order is
 * placed (WechatPayOrder answers false) and there are no unfinished orders.
 */
public class WechatPayBase {

	public void setAppKey(String appKey) {
	}

	public void setAppPrivateKeyAndPartner(String privateKey) {
	}

	public void Init(Activity activity, XXSocialSdkInterface wechat, XXCallBackInterface callback) {
	}

	public Boolean WechatPayOrder(Activity act, String productId, String subject, String body, String price, int coins, int payType, String receipt, int uid, XXCallBackInterface callback) {
		return false;
	}

	public Boolean isHasUnFinishOrders() {
		return false;
	}

	public Boolean checkUnFinishOrder() {
		return false;
	}

	public void checkOrders() {
	}
}
