/*
 * Calls the activity makes on this pay plugin: SDK setup from the Application, a pay key, Init
 * with a callback, orders with the XXPurchaseInfo fields, and checks of unfinished orders.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.Application;

/**
 * The vivo pay plugin (com.drarelin.base.VivoPay).
 */
public interface IVivoPay {

	void initSdk(Application app, String appId);

	void setPayKey(String payKey);

	void Init(Activity activity, XXCallBackInterface callback);

	boolean payOrder(Activity act, String productId, String subject, String body, String price, int coins, int payType, String receipt, int uid, XXCallBackInterface callback);

	boolean isHasUnFinishOrders();

	void checkUnFinishOrder();

	void checkOrders();
}
