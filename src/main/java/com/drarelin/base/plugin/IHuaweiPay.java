/*
 * Calls the activity makes on this pay plugin: agent setup and teardown, app id and pay key,
 * login, a floating button, and orders with the XXPurchaseInfo fields. Results come back through
 * the XXCallBackInterface passed to Init or to an order.
 */
package com.drarelin.base.plugin;

import android.app.Activity;

/**
 * The Huawei pay plugin (com.drarelin.base.HuaweiPay).
 */
public interface IHuaweiPay {

	void initHMSAgent(Activity activity);

	void destroyHMSAgent();

	void setAppID(String appId);

	void setPayKey(String payKey);

	void Init(Activity activity, XXCallBackInterface callback);

	void showfloat();

	void hidefloat();

	boolean checkHuaLogin();

	void login(int type);

	boolean huaweiPayOrder(Activity act, String productId, String subject, String body, String price, int coins, int payType, String receipt, int uid, XXCallBackInterface callback);

	boolean isHasUnFinishOrders();

	void checkUnFinishOrder();

	void checkOrders();
}
