/*
 * Every method is an empty default, so a pay plugin may call any of them on a plain instance with
 * no effect. The per-provider *PayFinish calls carry only an int status, while callbackHandler and
 * addCoins carry the details of a result.
 */
package com.drarelin.base.plugin;

/**
 * Results a pay plugin hands back to the shell. Callers override only the calls they need; the
 * others do nothing.
 */
public class XXCallBackInterface {

	public void callbackHandler(int type, boolean success, int value, String desc, String price, String ProductName) {
	}

	public void aliPayFinish(int status) {
	}

	public void setPayTradeNo(String trade_no) {
	}

	public void wechatPayFinish(int status) {
	}

	public void huaweiPayFinish(int status) {
	}

	public void vivoPayFinish(int status) {
	}

	public void addCoins(int coins, String otherInfo, int itemId, String money, int flag) {
	}

	public void reportUmeng(String event, String key, String value) {
	}

	public void gotoJoinQQ() {
	}
}
