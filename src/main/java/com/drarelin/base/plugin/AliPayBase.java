/*
 * Base for an Alipay payment plugin whose only working logic recovers an order left unfinished;
 * the remaining methods are empty or return fixed defaults for subclasses to override.
 * checkUnFinishOrder reads a stored order from the ali_pay_info preferences and asks the user to
 * confirm. Confirming calls checkOrders, then checkOrdersByOurServer, which polls a server on a
 * worker thread and reports through onPayResult. The m_bChecking and m_bEndPay flags and the two
 * trade-number fields are shared by all these steps and gate re-entry.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.callback.XXHandlerCallBack;

import org.json.JSONObject;

public class AliPayBase {


	protected static String TAGNAME = "AliPay";
	/**
	 * Static and shared by every instance; it must hold a live Activity before checkUnFinishOrder
	 * or checkOrders runs, since both use it for preferences, dialogs and main-thread posting, and
	 * the base Init leaves it untouched.
	 */
	public static Activity m_Context = null;

	protected String m_strNowTradeNo = "";
	protected String m_strCheckTradeNo = "";
	/**
	 * True from the start of a check until the confirm click or a trade-number mismatch clears it;
	 * while true, checkUnFinishOrder returns false and checkOrders does nothing.
	 */
	protected Boolean m_bChecking = false;
	protected int  m_iCoins = 0;
	protected String m_strPrice = "";
	protected int m_iPayType = -1;
	protected Boolean m_bEndPay = true;
	protected int m_iRetryTimes = 0;

	protected String m_strPayUrls = "";
	protected String m_strPayUrl = "";
	protected static int DELAY_CHECK_ORDER_TIME = 1000;
	/**
	 * With 3, a first check and three delayed retries run; the fourth non-zero result pushes
	 * m_iRetryTimes to 4 and reports -5.
	 */
	protected static int MAX_RETRY_TIMES = 3;

	public Boolean isHasUnFinishOrders() {
		return false;
	}


	public Boolean checkUnFinishOrder() {
		if(m_bChecking){
			return false;
		}
		Log.i(TAGNAME, "checkUnFinishOrder");
		SharedPreferences preferences = m_Context.getSharedPreferences("ali_pay_info", Context.MODE_PRIVATE);
		final String strTradeNo = preferences.getString("trade_no", "");
		final String fPrice = preferences.getString("price", "0");
		final int coin = preferences.getInt("coins", 0);
		final int payType = preferences.getInt("paytype", 0);
		if (strTradeNo.length() > 0) {
			// Set before posting the dialog so a second call made while the dialog waits returns
			// false instead of showing another one.
			m_bChecking = true;
			PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
				@Override
				public void callBackIntString(int i, String s) {
					AlertDialog dialog = new AlertDialog.Builder(m_Context).setTitle("提示")
							.setMessage("检测到您最近一次支付宝订单异常，点击确定联网验证").setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											m_strNowTradeNo = strTradeNo;
											m_iCoins = coin;
											m_strPrice = fPrice;
											m_bEndPay = false;
											m_bChecking = false;
											m_iPayType = payType;
											checkOrders();
										}
									}).create();
					dialog.setCancelable(false);
					dialog.show();

				}
			} , 0,"",0);

			return true;
		}
		return false;
	}

	public void checkOrders() {
		PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int i, String s) {
				// Proceeds only with a payment still open, no check in progress and a known trade
				// number; any other state ignores the call.
				if (!m_bEndPay && !m_bChecking && m_strNowTradeNo.length() > 0) {
					m_bChecking = true;
					m_strCheckTradeNo = m_strNowTradeNo;
					Toast.makeText(m_Context,
							"验证上次支付宝未完成订单,请保持游戏在前台运行...",
							Toast.LENGTH_SHORT).show();
					checkOrdersByOurServer();
				}

			}
		}, 0,"",0);
	}

	public void Init(Activity _context, XXCallBackInterface callback) {

	}

	public void onDestroy() {
	}
	public String createAliPInfo(String appId, String out_trade_no, String subject, String price, int cps_page,int paytype,String sign, int coinnum) {
		return "";
	}
	public Boolean AliPayOrder(final Activity act,final String alipayInfo,final XXCallBackInterface callback,Handler handler){
		//外部可以覆写此方法
		return false;
	}

	public void handlemsg(Message msg){

	}

	public void onPayResult(int iRet, Boolean bShowBack){

	}

	protected void checkOrdersByOurServer() {
		if (m_bEndPay){
			return;
		}

		// Stops polling when the trade under check has been replaced or cleared, and releases
		// m_bChecking so a new check can start.
		if ( m_strCheckTradeNo.length() == 0 || !m_strCheckTradeNo.contentEquals(m_strNowTradeNo)) {
			m_bChecking = false;
			m_strCheckTradeNo = "";
			Log.d("gta", "checkOrdersByOurServer m_strNowTradeNo " + m_strNowTradeNo + " not same with " + m_strCheckTradeNo);
			return;
		}
		PluginCallManagerBase.runInThread(new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int i, String s) {
				String murl = String
						.format(m_strPayUrl
								+ "/weixin/payCheck/aliPayCheck.php?appId=%s&out_trade_no=%s",
								XXUtils.getAppid(), m_strNowTradeNo);
				Log.d(TAGNAME, "check url :  " + murl);
				byte[] buffer = XXUtils.httpGet(murl);
				if (buffer != null && buffer.length > 0) {
					try{
						JSONObject readObj = new JSONObject(new String(buffer));
						// A missing result key throws, as does a non-numeric value in parseInt;
						// both land in the catch and report -4.
						String status = readObj.getString("result");;
						Log.d(TAGNAME, "buffer :  " + status);
						// A result of 0 reports success; any other number schedules another pass
						// on the main thread until the retry limit is passed.
						if (status != null && Integer.parseInt(status) == 0) {
							onPayResult(0, true);
						} else if (status == null) {
							onPayResult(-4, true);
						} else {
							m_iRetryTimes++;
							if (m_iRetryTimes > MAX_RETRY_TIMES) {
								onPayResult(-5, true);
							} else {
								PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
									@Override
									public void callBackIntString(int i, String s) {
										checkOrdersByOurServer();
									}
								}, 0,"",DELAY_CHECK_ORDER_TIME);
							}
						}
					}catch(Exception e){
						onPayResult(-4, true);
					}
				} else {
					onPayResult(-4, true);
				}

			}
		}, 0,"");
	}

	protected void sendOurServerOrderUsed(final String appId, final String tradeNo, final int payNum) {
		PluginCallManagerBase.runInThread(new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int i, String s) {
				XXUtils.addSafeUrl(String.format(
						m_strPayUrl + "/weixin/payCheck/aliPayUsed.php?appId=%s&out_trade_no=%s&payNum=%d", appId, tradeNo, payNum));
			}
		}, 0,"");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
