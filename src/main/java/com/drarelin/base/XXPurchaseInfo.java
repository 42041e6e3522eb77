/*
 * Holds one purchase request as public fields, each filled once by the constructor. m_pay_type
 * chooses the pay route and takes one of the PAY_BY_ constants.
 */
package com.drarelin.base;

/**
 * One purchase as the game asks for it, handed from AndroidAdManager to the activity's pay calls.
 */
public class XXPurchaseInfo {
	/**
	 * The codes are not consecutive (1, 5, 6, then 9 to 12), so compare against the named
	 * constants and not by range.
	 */
	public static final int PAY_BY_MM = 1;      //移动短信
	public static final int PAY_BY_ALIPAY = 5;  //支付宝
	public static final int PAY_BY_AIBEI = 6;   //爱贝
	public static final int PAY_BY_WECHAT = 9;  //微信
	public static final int PAY_BY_GOOGLE = 10; //google
	public static final int PAY_BY_HUAWEI = 11; //华为
	public static final int PAY_BY_VIVO = 12;   //vivo

	public String m_productid;
	public String m_subject;
	public String m_body;
	public String m_price;
	public int m_pay_succ_get_coins;
	public int m_pay_type;
	public String m_pay_receipt;
	public int m_iUid;

	public XXPurchaseInfo(String productid, String subject, String body, String price,
			int pay_succ_get_coins, int pay_type, String pay_receipt, int iUid) {
		m_productid = productid;
		m_subject = subject;
		m_body = body;
		m_price = price;
		m_pay_succ_get_coins = pay_succ_get_coins;
		m_pay_type = pay_type;
		m_pay_receipt = pay_receipt;
		m_iUid = iUid;
	}
}
