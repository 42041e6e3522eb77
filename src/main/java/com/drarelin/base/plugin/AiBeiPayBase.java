/*
 * Defaults that report nothing done: init and ordering both return false unless a subclass
 * overrides them.
 */
package com.drarelin.base.plugin;

import android.content.Context;

/**
 * Base of the AiBei pay plugin (com.drarelin.base.AibeiPay). Without an override no order is
 * placed.
 */
public class AiBeiPayBase {

	public boolean initAibei(Context ctx) {
		return false;
	}

	public Boolean AIBEIPayOrder(Context ctx, String appid, String itemName, String price, String privateInfo, int payCount, int transid, XXCallBackInterface callback, String extension, String packageName) {
		return false;
	}
}
