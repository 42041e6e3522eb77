/*
 * Finds optional payment, analytics and social classes by reflection, keeps one instance of each
 * in static fields, and routes pay, share, login and lifecycle calls to whichever instance exists.
 * Init stores the activity first, because most lazy initializers read m_activity and return early
 * while it is null. Several initializers post their work with runOnUiThread and return at once, so
 * a field may still be null right after the call unless the caller is already on the UI thread,
 * where Android runs the runnable immediately. Keys set through the Init*Info methods are kept in
 * static fields so instances created later still receive them.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;

public class PluginAction extends PluginCallManagerBase {

	/**
	 * Kept here so initHuaweiPay, which may run later on the UI thread, can apply the key to an
	 * instance created after InitHuaweiInfo returned.
	 */
	public static String HUAWEI_PAY_KEY;
	/**
	 * Read inside initVivoPay's UI-thread runnable, so a key stored before that runnable runs is
	 * applied.
	 */
	public static String VIVO_PAY_KEY;
	public static String TAGNAME = "PluginAction";

	/**
	 * Each instance field from here to m_tdSdk, m_activity aside, is set by one creating method
	 * that returns early once the field is non-null, so a repeated call keeps the first instance.
	 */
	public static AliPayBase m_alipay = null;
	public static XXSocialSdkInterface m_facebook = null;
	public static UmengQQShareBase m_umengQQSdk = null;
	public static ShareSdkBase m_sharesdk = null;
	/**
	 * Set only by Init; the lazy initializers, share methods and config readers all read it and
	 * mostly return early or empty while it is null.
	 */
	public static Activity m_activity = null;
	public static FeedBackAliBase m_feedback = null;
	public static AiBeiPayBase m_aibei_pay = null;
    public static IHuaweiPay m_huaweiPay = null;
	public static IVivoPay m_vivoPay = null;

	public static TDBaseSDK m_tdSdk = null;
	
	/**
	 * Share type codes; a value a share method does not handle goes to its default branch, which
	 * mostly reports ShareComplete(0).
	 */
	static final int SHARE_TYPE_NONE = 0;
	static final int SHARE_TYPE_WX_FRIEND = 1; //wechat friend
	static final int SHARE_TYPE_WX_CIRCLE = 2; //wechat friend circle
	static final int SHARE_TYPE_SINA_WEIBO = 3; //sina weibo
	static final int SHARE_TYPE_FACEBOOK = 4; //facebook
	static final int SHARE_TYPE_QQ = 7; //qq
	static final int SHARE_TYPE_QQ_ZONE = 8; //qq zone
	
	/**
	 * Login type codes are a separate numbering from the share codes: LOGIN_TYPE_SINA and
	 * SHARE_TYPE_FACEBOOK are both 4, so the two sets must not be mixed.
	 */
	static final int LOGIN_TYPE_NONE = 0; //none
	static final int LOGIN_TYPE_VISITOR = 1; //visitor 
	static final int LOGIN_TYPE_QQ = 2; //qq
	static final int LOGIN_TYPE_WECHAT = 3; //wechat
	static final int LOGIN_TYPE_SINA = 4; //sina
	static final int LOGIN_TYPE_FACEBOOK = 5; //facebook
	
	static final int SHARE_QQ_CALLBACK_ID = 10103;
	static final int SHARE_QQZONE_CALLBACK_ID = 10104;
	
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that first loads this
	 * class. AliPayOrder hands it to the pay call running on a background thread, and each message
	 * it receives is forwarded to m_alipay when present.
	 */
	static public Handler m_aliHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(m_alipay != null)
			{
				m_alipay.handlemsg(msg);
			}
		}
	};
	
	/**
	 * Stores the three values before calling initWechatPay, which returns early unless key and
	 * secret are both non-empty, then reads WECHAT_PAY_KEY while building the pay instance.
	 */
	static public void InitWechatInfo(String strKey, String strSecret, String key)
	{
		Log.i(TAGNAME,"[InitWechatInfo], strKey="+strKey);
		WECHAT_KEY = strKey;
		WECHAT_SECRET = strSecret;
		WECHAT_PAY_KEY = key;
		PluginAction.initWechatPay(m_activity);
	}

	/**
	 * With an instance present the key is pushed now, though an empty key is skipped; otherwise
	 * initHuaweiPay creates one and applies the stored key itself.
	 */
	static public void InitHuaweiInfo(String key)
	{
	    HUAWEI_PAY_KEY = key;
	    if (m_huaweiPay != null) {
			if (HUAWEI_PAY_KEY != null && !HUAWEI_PAY_KEY.isEmpty()) {
                m_huaweiPay.setPayKey(HUAWEI_PAY_KEY);
			}
		} else {
			initHuaweiPay();
		}
    }

    /**
     * initVivoPay only configures an existing m_vivoPay, so when initVivoSdk has not run yet the
     * key just waits in VIVO_PAY_KEY for a later initVivoPay.
     */
    static public void InitVivoInfo(String key)
    {
		VIVO_PAY_KEY = key;
		if (m_vivoPay != null) {
			if (VIVO_PAY_KEY != null && !VIVO_PAY_KEY.isEmpty()) {
				m_vivoPay.setPayKey(VIVO_PAY_KEY);
			}
		} else {
			initVivoPay();
		}
    }

	/**
	 * m_activity is assigned first because initAliPay, initVivoPay and initVivoPhoneChannel read
	 * it. initHuaweiPay is not in this list; that instance is made on demand by InitHuaweiInfo or
	 * isSupposeHuaweiPay.
	 */
	static public void Init(Activity activity)
	{
		Log.i(TAGNAME,"开始初始化");
		m_activity = activity;
		initAibei();
		initKTPlay();
		initAliPay();
		initAdWall();
		initShareSkd(activity);
		initFacebook(activity);
		initUmengQQShare(activity);
		initAliFeedBack();
		initVivoPay();
		initVivoPhoneChannel();
	}

    /**
     * Only the Huawei instance is released here; when it was never created the call logs and does
     * nothing.
     */
    static public void onTerminate() {
	    destroyHMSAgent();
	}

	private static void destroyHMSAgent() {
		Log.i(TAGNAME,"destroyHMSAgent");
		if (m_huaweiPay != null) {
			m_huaweiPay.destroyHMSAgent();
		}
	}

	static public IHuaweiPay getHuaweiPay() {
		return m_huaweiPay;
	}

	static public IVivoPay getVivoPay() {
		return m_vivoPay;
	}

	static private void initKTPlay()
	{
	}
	
	/**
	 * Any reflection failure is swallowed, leaving m_feedback null, and a later call tries the
	 * lookup again.
	 */
	static public void initAliFeedBack()
	{
		if (m_feedback != null) {
			return;
		}
		Class pluginClass;
		try {
			pluginClass = Class.forName("com.drarelin.base.feedback.FeedBackAli");
			if (pluginClass == null) {
				Log.i(TAGNAME,"没有添加feedback插件 ...");
				return;
			}
			m_feedback = (FeedBackAliBase) pluginClass.newInstance();
		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}
	}

	/**
	 * True only after initAibei created the instance; it never tries loading itself.
	 */
	static public boolean isSupposeAibei()
	{
		if (m_aibei_pay == null) {
			return false;
		} 
 
		return true;
	}
 
	  
	/**
	 * Returns the package name from ApplicationInfo, or an empty string when there is no activity
	 * or the lookup throws NameNotFoundException.
	 */
	static public String getAppid()
	{
		if (m_activity == null) {
			return new String("");
		}
		
        PackageManager pm = m_activity.getPackageManager();
        String appid = new String("");
        try
        {
            ApplicationInfo app = pm.getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);
			try
            {
                appid = app.packageName;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
                 		
        }
        catch(PackageManager.NameNotFoundException e)
        {

        }
        return appid;
   }
	
	/**
	 * Reads an integer meta-data entry and returns it as text. Bundle.getInt yields 0 for a
	 * missing or non-integer key, so such keys give "0"; a null metaData throws inside the inner
	 * try and leaves "".
	 */
	static public String getDrarelinColonIntConf(String key)
	{
		if (m_activity == null) {
			return new String("");
		}
		String conf = new String("");
		try {
			PackageManager pm = m_activity.getPackageManager();
			ApplicationInfo app = pm.getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);
			conf = "";
			try
			{
                int intValue = app.metaData.getInt(key);
                conf += intValue;
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
		} catch(Exception e)
		{
		    e.printStackTrace();
		}
		return conf;
	}
	
	/**
	 * Reads a manifest meta-data value as text. A string value is returned after its first colon,
	 * e.g. "ch:1001" gives "1001" and "abc" gives "abc". When getString yields null, as for an
	 * integer entry, the value is read with getInt and returned as digits, e.g. 25 gives "25". Any
	 * failure leaves "" or what was built before it.
	 */
	static public String getDrarelinColonConf(String key)
	{
		if (m_activity == null) {
			Log.d(TAGNAME,"******* 渠道号那里去了 getAppName m_activity is empty");
			return new String("");
		}
		String conf = new String("");
		try {
			PackageManager pm = m_activity.getPackageManager();
			ApplicationInfo app = pm.getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);

			String string = null;
			conf = "";
			
			try
			{
				string = app.metaData.getString(key);
                // Bundle.getString returns null both for a missing key and for a non-string value,
                // so the int read covers integer entries; a missing key ends as "0".
                if(string == null)
                {
                    int intValue = app.metaData.getInt(key);
                    conf += intValue;
					return conf;
                }				
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
	
			// Reached with a null string only when the first getInt threw, so the int read is
			// retried once before falling through with conf.
			if (string == null) {
				try
				{
                    int intValue = app.metaData.getInt(key);
                    conf += intValue;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}    
			}
			else
			{
				Log.i(TAGNAME,"getDrarelinConfData key=" + key + " succ string= " + string);
				// 有冒号时只取冒号后面的部分
				int index = string.indexOf(":", 0);
				if (index < 0) {
					return string;
				}
				// Only the first colon splits, so "a:b:c" gives "b:c".
				conf = string.substring(index + 1);
				return conf;
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			Log.d(TAGNAME,"getDrarelinConfData key=" + key + " is empty");
		}
		return conf;
	}
	
	/**
	 * Reflection failures are swallowed and m_aibei_pay stays null, after which isSupposeAibei,
	 * AibeiResume and AIBEIPayOrder report false.
	 */
	static private void initAibei()
	{
		if (m_aibei_pay!= null) {
			return;
		}
		try {
			Class pluginClass = Class.forName("com.drarelin.base.AibeiPay");

			if (pluginClass == null) {
				Log.i("AIBEIPayOrder","不支持爱贝支付 ...");
				return;
			}
			m_aibei_pay = (AiBeiPayBase) pluginClass.newInstance();
		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}
	}
	
	/**
	 * The instance is stored before init is called, so a later call returns early even if init did
	 * not finish.
	 */
	public static void initTalkingData(Activity ctx, String appId, String channel)
	{
		if (m_tdSdk != null) {
			return;
		}
		
		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXTDPluginSDK");
			if (pluginClass == null) {
				Log.i("TalkingData","找不到TalkingData ...");
				return;
			}
			m_tdSdk = (TDBaseSDK) pluginClass.newInstance();
			m_tdSdk.init(ctx, appId, channel);
		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}
	}
	
	/**
	 * Probes for the class without creating it, so this can be true while m_tdSdk is still null.
	 */
	public static boolean haveTalkingData()
	{
		if (m_tdSdk != null) {
			return true;
		}
		
		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXTDPluginSDK");
			if (pluginClass == null) {
				Log.i("TalkingData","找不到TalkingData ...");
				return false;
			}
			return true;
		} catch (ClassNotFoundException e) {

		}
		
		return false;
	}
	
	/**
	 * False when initAibei found no class; otherwise the result of the instance's own initAibei.
	 */
	public static boolean AibeiResume(Context ctx)
	{
		if(m_aibei_pay == null)
		{
			Log.i("AIBEIPayOrder","不支持爱贝支付 ...");
			return false;
		}
		return m_aibei_pay.initAibei(ctx);
	}
	
	/**
	 * Also shows the Huawei floating layer, so this is the resume hook for both instances; each
	 * part runs whether or not the other instance exists.
	 */
	public static void TDResume()
	{
		if(m_tdSdk == null)
		{
			Log.i("TalkingData","找不到TalkingData");
		}
		else
			m_tdSdk.resume();
		
		// 华为支付浮层显示
		if (m_huaweiPay != null) {
			m_huaweiPay.showfloat();
		}	
	}
	
	/**
	 * Mirror of TDResume: pauses analytics and hides the Huawei floating layer.
	 */
	public static void TDPause()
	{
		if(m_tdSdk == null)
		{
			Log.i("TalkingData","找不到TalkingData");
		}
		else
			m_tdSdk.pause();
		
		// 华为支付浮层隐藏
		if (m_huaweiPay != null) {
			m_huaweiPay.hidefloat();
		}	
	}

	/**
	 * Returns false without a callback when the Aibei instance is missing; otherwise passes all
	 * arguments through unchanged.
	 */
	public static Boolean AIBEIPayOrder(Context ctx, String appid, String itemName, 
			String price, String privateInfo, int payCount, int transid,XXCallBackInterface callback,String extension,String packageName) {

		if (m_aibei_pay == null) {
			Log.i("AIBEIPayOrder","不支持爱贝支付 ...");
			return false;
		}
		return m_aibei_pay.AIBEIPayOrder(ctx, appid, itemName, price, privateInfo, payCount, transid, callback, extension,packageName);
	}
	
	/**
	 * Loaded through getPlugin rather than Class.forName, and only reachable after Init set
	 * m_activity. The callback routes granted coins to AndroidAdManager and event reports to
	 * XXAndroidDevice.
	 */
	static private void initAliPay()
	{
	   if(m_alipay != null)
	   {
		   return;
	   }
	  Log.i("ktplay","initAliPay ");
	  try {
		Class pluginClass = getPlugin(m_activity, "nrli3.png", "com.drarelin.base.AliPay", true);
		if(pluginClass == null)
		{
			Log.i(TAGNAME,"initAliPay  不存在");
			return;
		}
		m_alipay = (AliPayBase) pluginClass.newInstance();
		
		if(m_alipay == null)
		{
			Log.i(TAGNAME,"initAliPay  不存在");
			return;
		}
		else
		{
			m_alipay.Init(m_activity, new XXCallBackInterface(){
	
				@Override
				public void addCoins(int coins, String otherInfo, int itemId, String money, int flag) {
					AndroidAdManager.m_manager.GonativeGainCoin(coins, itemId, money, flag);
				}
	
				@Override
				public void reportUmeng(String event, String key,String value) {
					XXAndroidDevice.onEventSingleMap(event, key,value);
				}
	
				@Override
				public void gotoJoinQQ() {
					AndroidAdManager.m_manager.goNativeJoinQQ();
				}
			});
		}
	 } catch (IllegalAccessException e) {
	
		} catch (InstantiationException e) {
	
		}  
	}

	public static AliPayBase getAliPayBase() {
		return m_alipay;
	}

	public static boolean isSupposeAli()
	{
		if(m_alipay != null)
		{
			return true;
		}
		 
		return false;
	}
	
	/**
	 * Must run before initVivoPay, which only configures an existing m_vivoPay. The app id comes
	 * from the vivo_appid meta-data entry; a failing lookup is printed and the class is still
	 * created with what was collected.
	 */
	public static void initVivoSdk(Application app) {
		Log.i(TAGNAME,"initVivoSdk");
		if (m_vivoPay != null) {
			return;
		}
		
		String packageName = app.getPackageName();
		String appId = new String("");
        try
        {
            PackageManager pm = app.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			try
            {
                appId += ai.metaData.getString("vivo_appid");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        try {
			Class pluginClass = XXUtils.createClassByName("com.drarelin.base.VivoPay");
			if (pluginClass == null) {
				Log.i(TAGNAME, "[initVivoPay]com.drarelin.base.VivoPay不存在");
				return;
			}
			m_vivoPay = (IVivoPay) pluginClass.newInstance();
			m_vivoPay.initSdk(app, appId);
        } catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}
	}
	
	/**
	 * Does nothing until initVivoSdk has set m_vivoPay and Init has set m_activity. The key is
	 * applied before Init inside the runnable so the instance starts with it.
	 */
	public static void initVivoPay() {
		Log.i(TAGNAME,"initVivoPay");
		if (m_vivoPay == null) {
			Log.i(TAGNAME,"m_vivoPay=null");
			return;
		}

		if (m_activity == null) {
			return;
		}

		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (VIVO_PAY_KEY != null && !VIVO_PAY_KEY.isEmpty()) {
					m_vivoPay.setPayKey(VIVO_PAY_KEY);
				}

				m_vivoPay.Init(m_activity, new XXCallBackInterface() {
					@Override
					public void addCoins(int coins, String otherInfo, int itemId, String money, int flag) {
						AndroidAdManager.m_manager.GonativeGainCoin(coins, itemId, money, flag);
					}

					@Override
					public void gotoJoinQQ() {
					}
				});
			}
		});
	}

	/**
	 * The instance is local and not kept, so each call creates and initializes a new one.
	 */
	public static void initVivoPhoneChannel() {
		if (m_activity == null) {
			return;
		}

		IVivoPhone vivoPhone = null;
		try {
			Class pluginClass = Class.forName("com.drarelin.vivophone.VivoPhoneChannel");
			if (pluginClass == null) {
				Log.i(TAGNAME,"没有添加vivo phone 插件 ...");
				return;
			}
			vivoPhone = (IVivoPhone) pluginClass.newInstance();
		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}

		if (vivoPhone != null) {
			vivoPhone.initSdk(m_activity, "1000_1201_16800100");
		}
	}

    /**
     * Calling this triggers creation; off the UI thread the posted runnable may not have run yet,
     * so the first call can return false while a later one returns true.
     */
    public static boolean isSupposeHuaweiPay()
    {
		initHuaweiPay();
        if(m_huaweiPay != null)
        {
            return true;
        }
        return false;
    }

	/**
	 * Unlike isSupposeHuaweiPay this cannot create the instance, since initVivoPay only configures
	 * one made by initVivoSdk.
	 */
	public static boolean isSupposeVivoPay() {
		initVivoPay();
		if(m_vivoPay != null){
			return true;
		}
		return false;
	}

    /**
     * The null check is repeated inside the runnable because two calls can each post a runnable
     * before either runs; the second then returns without creating another instance.
     */
    public static void initHuaweiPay()
	{		
		if (m_huaweiPay != null) {
			return;
		}
		
		if (m_activity == null) {
			return;
		}
		
		m_activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (m_huaweiPay != null) {
					return;
				}
				
				try {
			        Class pluginClass = XXUtils.createClassByName("com.drarelin.base.HuaweiPay");
					if (pluginClass == null) {
						return;
					}

					m_huaweiPay = (IHuaweiPay) pluginClass.newInstance();
					m_huaweiPay.initHMSAgent(m_activity);

					// The entry is expected as name=value, after any colon prefix removed by
					// getDrarelinColonConf. For "appid=10086" the split gives ["appid","10086"]
					// and "10086" is used; a value with no "=" sets an empty app id.
					String appId = getDrarelinColonConf("com.huawei.hms.client.appid");
					String[] cur = appId.split("=");
					if (cur.length >= 2) {
						appId = cur[1];
					} else {
						appId = "";
					}

					m_huaweiPay.setAppID(appId);

					// Set before Init so the instance is configured when it starts; an empty key
					// is left unset.
					if (HUAWEI_PAY_KEY != null && !HUAWEI_PAY_KEY.isEmpty()) {
						m_huaweiPay.setPayKey(HUAWEI_PAY_KEY);
					}
					m_huaweiPay.Init(m_activity, new XXCallBackInterface() {
						@Override
						public void addCoins(int coins, String otherInfo, int itemId, String money, int flag) {
							AndroidAdManager.m_manager.GonativeGainCoin(coins, itemId, money, flag);
						}

						@Override
						public void gotoJoinQQ() {
							AndroidAdManager.m_manager.goNativeJoinQQ();
						}
					});

				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				}
			}
			});
	}


	/**
	 * WECHAT_KEY and WECHAT_SECRET must be non-null here, since length() is called on them.
	 * initWeChat is called first so its runnable is queued ahead of this one; UI-thread runnables
	 * run in order, so m_wechat is already set, when available, by the time it is passed to the
	 * pay instance's Init.
	 */
	static public void initWechatPay(final Activity a)
	{	
		if ((WECHAT_KEY.length() == 0) || (WECHAT_SECRET.length() == 0)) {
			return;
		}
		initWeChat(a);
		if (m_wechatpay != null) {
			return;
		}
		
		if (m_activity == null) {
			return;
		}
		m_activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (m_wechatpay != null) {
					return;
				}

				Log.i("WechatPay", "initWechatPay");
				
				try {
					Class pluginClass = getPlugin(m_activity, "nweixin2.png", "com.drarelin.base.WechatPay", true);
								
					if (pluginClass == null) {
						return;
					}
					
					m_wechatpay = (WechatPayBase) pluginClass.newInstance();
					if (m_wechatpay != null) {
						m_wechatpay.setAppKey(WECHAT_KEY);
						// The private key is optional; with none the instance is created and
						// initialized without it.
						String privateKey = WECHAT_PAY_KEY;
						if (privateKey != null && !privateKey.isEmpty()) {
							m_wechatpay.setAppPrivateKeyAndPartner(privateKey);
						}
					}
					m_wechatpay.Init(m_activity, m_wechat, new XXCallBackInterface(){
	
						@Override
						public void addCoins(int coins, String otherInfo, int itemId, String money, int flag) {
							AndroidAdManager.m_manager.GonativeGainCoin(coins, itemId, money, flag);
						}
	
						@Override
						public void gotoJoinQQ() {
							AndroidAdManager.m_manager.goNativeJoinQQ();
						}});
	
				} catch (IllegalAccessException e) {
	
				} catch (InstantiationException e) {
	
				}  
			}});
	}

	/**
	 * Returns the current field, which may still be null when called off the UI thread because the
	 * creation runnable has not run yet.
	 */
	static public WechatPayBase getWechatBase() {
		initWechatPay(m_activity);
		return m_wechatpay;
	}

	/**
	 * Passes only when all of these hold: an activity exists, the pay instance exists, the class
	 * <appid>.wxapi.WXPayEntryActivity loads, the package manager resolves an activity for it, and
	 * both WECHAT_PAY_KEY and WECHAT_KEY are non-empty.
	 */
	public static boolean isSupposeWechatPay()
	{
		if (m_activity == null) {
			return false;
		}

		try {
			initWechatPay(m_activity);
			if (m_wechatpay == null) {
				Log.i("WechatPay", "com.drarelin.base.WechatPay 不存在");
				return false;
			}
			//这里要判断是否存在 wxapi.WXPayEntryActivity
			Class clsWXApi = Class.forName(XXAndroidDevice.getAppid() + ".wxapi.WXPayEntryActivity");

			if (clsWXApi == null) {
				Log.i("WechatPay", "WXPayEntryActivity 不存在");
				return false;
			}

			Intent intent = new Intent(m_activity, clsWXApi);
			if (m_activity.getPackageManager().resolveActivity(intent, 0) == null) {
				Log.i("WechatPay", "pay activity 不存在");
				return false;
			}
		} catch (ClassNotFoundException e) {
			Log.i("WechatPay", "WXPayEntryActivity 不存在 1");
			return false;
		}

		String privateKey = WECHAT_PAY_KEY;
		String key = WECHAT_KEY;
		if ((privateKey != null) && (privateKey.length() > 0) && (key.length() > 0))
		{
			return m_wechatpay != null;
		}
		
		return false;
	}
	
	// 关于支付宝充值
	public static Boolean AliPayOrder(final Activity ctx, String productId, String subject, String body,
			String price, int coins, int payType, String receipt, int uid, final XXCallBackInterface callback) {
		if (m_alipay == null) {
			return false;
		}
		// The pay info is built on the caller's thread; an empty or null result returns false
		// before any thread is started.
		final String payinfo =  m_alipay.createAliPInfo(productId, subject, body, price, coins, payType, receipt, uid);

		if (payinfo == null || payinfo.length() < 1) {
			return false;
		}
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				m_alipay.AliPayOrder(ctx, payinfo, callback, m_aliHandler);
			}
		};

		// 在新线程中调用
		Thread payThread = new Thread(payRunnable);
		// True only means the pay thread started; the payment outcome arrives later through the
		// callback and m_aliHandler.
		payThread.start();
		return true;
	}
	
	/**
	 * KTPlay support consists of these empty methods, and this check returns false.
	 */
	public static boolean isSupposeKTPlay()
	{
		return false;
	}
	
	public static void KTPlayStart( Activity activity,String appId, String appKey)
	{
	}
	
	public static void KTPlayResume(Context ctx)
	{
	}
	
	public static void KTPlayPause(Context ctx)
	{
	}
	
	private static void initAdWall()
	{
	}
	
	static public void loadLib()
	{
	}
	
	/**
	 * Any reflection failure leaves m_sharesdk null, which turns sharksdkinit and sharksdkStop
	 * into no-ops.
	 */
	private static void initShareSkd(final Context ctx)
	{
		if(m_sharesdk != null){
			Log.i("PluginAction","开始初始化 m_sharesdk not null");
			return;
		}
		Log.i("PluginAction","init ShareSkd");

		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXShareSdk");  
			 
			if (pluginClass == null) {
				return;
			}
			m_sharesdk = (ShareSdkBase) pluginClass.newInstance();
			m_sharesdk.init(ctx);
			Log.i("PluginAction","end of init sharesdk");
		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}
	}

	/**
	 * Calls init again on an existing instance; does nothing when initShareSkd found no class.
	 */
	public static void sharksdkinit(Context ctx)
	{
		if(m_sharesdk == null)
			return;

		m_sharesdk.init(ctx);
	}

	public static void sharksdkStop(Context ctx)
	{
		if(m_sharesdk == null)
			return;

		m_sharesdk.onStop(ctx);
	}
	
	public static boolean isSupposeShareSdk()
	{
		if(m_sharesdk != null)
			return true;
		return false;
	}
	
	/**
	 * The code point is above 0xFFFF, so Character.toChars returns a surrogate pair and each
	 * two-character "~~" becomes another two-character sequence. The other share methods do not
	 * apply this replacement.
	 */
	public static void shareTextData(Context ctx, int sharetype, String content, SocialCallBackInterface callback) 
	{
		// 把 ~~ 替换成表情符号
		String ret = content.replace("~~", new String(Character.toChars(0x1F61D)));
		switch (sharetype) {
		
		case SHARE_TYPE_WX_FRIEND:
		case SHARE_TYPE_WX_CIRCLE:{
			// initWeChat may only post its work, so on a non-UI thread m_wechat can still be null
			// here and the share is skipped without a callback.
			initWeChat(m_activity);
			if(m_wechat != null)
			{
				m_wechat.shareTextContent(sharetype, ret, callback);
			}
		}
			break;
		// Weibo text sharing is accepted but does nothing and reports nothing.
		case SHARE_TYPE_SINA_WEIBO:
			break;
		case SHARE_TYPE_FACEBOOK: {
			if (m_facebook == null) {
				return;
			}
			m_facebook.shareTextContent(sharetype, ret, callback);
		    }
			break;
		default:
			if(callback != null)
				callback.ShareComplete(0);
			break;
		}
	}
	
	/**
	 * WeChat and Facebook get description before imgpath, while the umeng instance takes imgpath
	 * before description, so the argument order differs per branch.
	 */
	public static void sendImgData(Context ctx, int sharetype, String description, String imgpath, SocialCallBackInterface callback)
	{

		switch(sharetype)
		{
		case SHARE_TYPE_WX_FRIEND:
		case SHARE_TYPE_WX_CIRCLE:
		{
			initWeChat(m_activity);
			if(m_wechat != null)
			{

				m_wechat.shareImageContent(sharetype, description, imgpath, callback);				
			}
		}
		break;
		
		case SHARE_TYPE_FACEBOOK:
		{
			if (m_facebook == null) {
				return;
			}
			m_facebook.shareImageContent(sharetype, description, imgpath, callback);
		}
			break;
		case SHARE_TYPE_QQ:
		case SHARE_TYPE_SINA_WEIBO:
		case SHARE_TYPE_QQ_ZONE: {

			// m_activity must implement IAndroidActivityBase for this cast. When the permission
			// check fails the share is reported as ShareComplete(0) and stops.
			String permission[] = { "android.permission.WRITE_EXTERNAL_STORAGE" };
			if(!((IAndroidActivityBase) m_activity).checkAndRequestPermission(permission, false)) {
				if(callback != null)
					callback.ShareComplete(0);
				return;
			}

			if(m_umengQQSdk != null)
			{
				Log.i("PluginAction","现在要分享的是 umeng qq sdk image,shareType = " + sharetype);

				// The link passed along is built from the app id, so each app shares its own
				// download page.
				String shareUrl = "http://share-host.example/download/" + XXAndroidDevice.getAppid() + "/cn";
				m_umengQQSdk.shareImageContent(sharetype, imgpath, description, callback, shareUrl);
			}
			else
			{
				Log.i("PluginAction","现在要分享,m_umengQQSdk是空的....");
			}

			break;
		}

		default:
		{
			if(callback != null)
				callback.ShareComplete(0);
			break;
		}
		}
	}

	/**
	 * Same routing as shareTextData without the text replacement; the default branch calls
	 * callback directly, so a non-null callback is required for unhandled types.
	 */
	public static void sendMusicData(Context ctx, int sharetype, String title, 
			String contentDescription, String thumbImgUrl, 
			String url, String dataUrl,SocialCallBackInterface callback)
	{
	
		switch(sharetype)
		{
			case SHARE_TYPE_WX_FRIEND:
			case SHARE_TYPE_WX_CIRCLE:
			{
				initWeChat(m_activity);
				if(m_wechat != null)
				{
					m_wechat.shareMusicContent(sharetype, title, contentDescription, thumbImgUrl, url, dataUrl, callback);
				}
			}
			break;
			
			case SHARE_TYPE_SINA_WEIBO:
				break;
			case SHARE_TYPE_FACEBOOK: {
				if (m_facebook == null) {
					return;
				}
				m_facebook.shareMusicContent(sharetype, title, contentDescription, thumbImgUrl, url, dataUrl, callback);
			}
				break;
			default:
			{
				callback.ShareComplete(0);
				break;
			}
		}

	}

	/**
	 * Weibo, QQ and QQ zone all go through the umeng instance here, while WeChat types use
	 * m_wechat and Facebook uses m_facebook.
	 */
	public static void sendWebDataReq(Context ctx, int sharetype, String title, 
			String contentDescription, String thumbImgUrl,
			String url,SocialCallBackInterface callback)
	{
		switch(sharetype)
		{
			case SHARE_TYPE_WX_FRIEND:
			case SHARE_TYPE_WX_CIRCLE:{
			initWeChat(m_activity);
			if(m_wechat != null)
			{
					m_wechat.shareWebContent(sharetype, title, contentDescription, thumbImgUrl, url, callback);
				}
			}
			break;

			case SHARE_TYPE_SINA_WEIBO: {
				if(m_umengQQSdk != null) {
					Log.i("PluginAction","现在要分享的是 umeng qq sdk url,shareType == SHARE_TYPE_SINA_WEIBO");
					m_umengQQSdk.shareWebContent(sharetype, title, contentDescription, thumbImgUrl, url, callback);
				} else {
                    Log.i("PluginAction","现在要分享,m_umengQQSdk是空的....");
                }
				break;
			}
			case SHARE_TYPE_FACEBOOK: {
				if (m_facebook == null) {
					return;
				}
				m_facebook.shareWebContent(sharetype, title, contentDescription, thumbImgUrl, url, callback);
			}
				break;
			case SHARE_TYPE_QQ_ZONE:
			case SHARE_TYPE_QQ: {
				if(m_umengQQSdk != null) {
					Log.i("PluginAction","现在要分享的是 umeng qq sdk url,shareType == qq");
					m_umengQQSdk.shareWebContent(sharetype, title, contentDescription, thumbImgUrl, url, callback);
				} else {
					Log.i("PluginAction","现在要分享,m_umengQQSdk是空的....");
				}
			}
				break;
			default:{
				callback.ShareComplete(0);
			}
			break;
		}
	}
    /**
     * Only SHARE_TYPE_WX_FRIEND is handled; even SHARE_TYPE_WX_CIRCLE goes to default and is
     * reported as ShareComplete(0).
     */
    static public void sendMiniProgramData(Context ctx, int sharetype, String title,
										   String desc, String thumbUrl, //
										   String wxMPUserName, String wxMPPath, String webPageUrl,
										   SocialCallBackInterface callback) {

        switch (sharetype) {
        case SHARE_TYPE_WX_FRIEND:{
            initWeChat(m_activity);
            if(m_wechat != null)
            {
                m_wechat.shareMiniProgram(sharetype, title, desc, thumbUrl, wxMPUserName,wxMPPath,webPageUrl,callback);
            }
        }
            break;
		default:{
			Log.e("PluginAction", "sendMiniProgramData，不支持的 shareType=" + sharetype);
			callback.ShareComplete(0);
		}
			break;


        }
    }

	/**
	 * Friend and circle are both handled here, unlike sendMiniProgramData.
	 */
	static public void sendSpecialWebDataReq(Context ctx, int sharetype, String title,
                                             String desc, String thumbUrl, //
                                             String webPageUrl, SocialCallBackInterface callback) {

		switch (sharetype) {
		case SHARE_TYPE_WX_FRIEND:
		case SHARE_TYPE_WX_CIRCLE:{
			initWeChat(m_activity);
			if(m_wechat != null)
			{
				m_wechat.shareSpecialWebContent(sharetype, title, desc, thumbUrl, webPageUrl,callback);
			}
		}
			break;
		default:
			callback.ShareComplete(0);
			break;
	    }
    }
	
	/**
	 * Creation always goes through m_activity and stops while it is null. The second null check
	 * inside the runnable stops a duplicate instance when several calls queued runnables before
	 * the first ran.
	 */
	public static void initWeChat(final Activity a)
	{
		if (m_wechat != null) {
			return;
		}
		
		if (m_activity == null) {
			return;
		}
		m_activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try {
					if(m_wechat != null)
					{
						return;
					}
                    Class pluginClass = getPlugin(m_activity, "nweixin2.png", "com.drarelin.base.XXWeChatPluginSdk", true);
					if (pluginClass == null) {
						return;
					}
					
					m_wechat = (XXSocialSdkInterface) pluginClass.newInstance();
					String appkey = WECHAT_KEY;
					String appsecret = WECHAT_SECRET;
					Log.i("PluginAction","appkey is: "+appkey);
					// Key, secret and pay key are set only when key and secret are both non-empty;
					// init runs either way.
					if(appkey != null && !appkey.equalsIgnoreCase("") && appsecret != null && !appsecret.equalsIgnoreCase(""))
					{
						m_wechat.setAppKey(appkey);
						m_wechat.setAppSecret(appsecret);
						m_wechat.setAppPayKey(WECHAT_PAY_KEY);
					}
					m_wechat.init(m_activity);
					Log.i("PluginAction","end of init wechatsdk");

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch(Exception e) {
					e.printStackTrace();
				} 
			} 
			
		});
	}
	
	/**
	 * Uses the given activity, not m_activity, so it can run before Init sets the field.
	 */
	public static void initFacebook(Activity a)
	{
		if (m_facebook != null) {
			return;
		}
		Log.i("PluginAction","start init facebook");
		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXFBPluginSdk");              
			if (pluginClass == null) {
				return;
			}
			m_facebook = (XXSocialSdkInterface) pluginClass.newInstance();
			m_facebook.init(a);
			
			Log.i("PluginAction","end of init m_facebook");

		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}  catch (ClassNotFoundException e) {

		}  
		
	}

	/**
	 * QQ and Sina go through the umeng instance and WeChat through m_wechat; when that instance is
	 * null no callback is made. Facebook with no instance and unknown types report failure with
	 * code "1".
	 */
	public static void login(int type, SocialCallBackInterface callback)
	{
		Log.i("PluginAction", "*******, PluginAction.login, loginType = " + type);
		switch(type)
		{
			case LOGIN_TYPE_QQ:
			case LOGIN_TYPE_SINA:
			{
				if(m_umengQQSdk != null) {
					m_umengQQSdk.login(type, callback);
				}
			}
			break;
			case LOGIN_TYPE_FACEBOOK: {
				if(m_facebook != null) {
					m_facebook.login(callback);
				} else {
                    callback.onComplete(false, "1", "登录失败");
                }
			}
				break;
			case LOGIN_TYPE_WECHAT:{
				initWeChat(m_activity);
				if(m_wechat != null)
				{
					m_wechat.login(callback);
				}
			}
			break;
			default:
			{
				callback.onComplete(false,"1","登录失败");
			}
				break;
		}
	}

	/**
	 * Only WeChat logout is routed; any other type, even a valid login type, reports failure.
	 */
	public static void logout(int type, SocialCallBackInterface callback)
	{
		switch(type)
		{
			case LOGIN_TYPE_WECHAT:{
				if(m_wechat != null)
				{
					m_wechat.logout(callback);
				}
			}
			break;

			default:
			{
				callback.onComplete(false,"1","登录失败");

			}
				break;
		}
	}
	
	/**
	 * Checks fields only and never triggers creation, so WeChat is reported missing until
	 * initWeChat has completed elsewhere.
	 */
	public static boolean checkHasSdk(int type) {
		Log.d(TAGNAME,"check login Type : "+type);
		if (type == LOGIN_TYPE_QQ && m_umengQQSdk != null) {
			return true;
		} 

		else if (type == LOGIN_TYPE_WECHAT && m_wechat != null) {
			return true;
		}
		
		else if (type == LOGIN_TYPE_FACEBOOK && m_facebook != null) {
			return true;
		}

		else if (type == LOGIN_TYPE_SINA && m_umengQQSdk != null) {
            return true;
        }

		Log.i(TAGNAME, " check has not sdk ");
		return false;
	}
	
	/**
	 * Login codes are mapped to share codes for the umeng check: LOGIN_TYPE_QQ (2) asks about
	 * SHARE_TYPE_QQ (7), LOGIN_TYPE_SINA (4) about SHARE_TYPE_SINA_WEIBO (3). A missing instance
	 * gives false.
	 */
	public static boolean checkInstall(int type) {
		if (type == LOGIN_TYPE_QQ) {
			if(m_umengQQSdk != null) {
				return m_umengQQSdk.isInstall(SHARE_TYPE_QQ);
			}
		} 

		else if (type == LOGIN_TYPE_WECHAT) {
			initWeChat(m_activity);
			if(m_wechat != null)
			{
				return m_wechat.checkInstall();
			}
		}

		else if (type == LOGIN_TYPE_FACEBOOK) {
			if(m_facebook != null) {
				return m_facebook.checkInstall();
			}
		}
		
		else if (type == LOGIN_TYPE_SINA) {
			if(m_umengQQSdk != null) {
				return m_umengQQSdk.isInstall(SHARE_TYPE_SINA_WEIBO);
			}
		}

		return false;
	}
	
	/**
	 * Every result is forwarded to both instances that exist, so each receives request codes meant
	 * for the other as well.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_facebook != null) {
			m_facebook.onActivityResult(requestCode, resultCode, data);
		}
		if (m_umengQQSdk != null) {
			m_umengQQSdk.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Uses the activity passed by Init. Failures are logged by type and leave m_umengQQSdk null.
	 */
	private static void initUmengQQShare(Activity a) {
		
		if (m_umengQQSdk != null) {
			Log.i("PluginAction","开始初始化 m_umengQQSdk not null");
			return;
		}
		
		Log.i("PluginAction", "init Umeng qq share sdk...");
		
		try {
			Class pluginClass = Class.forName("com.drarelin.base.UmengQQShare");
			if (pluginClass == null) {
				Log.i("PluginAction", "没有找到类 com.drarelin.base.UmengQQShare...");
				return;
			}
			m_umengQQSdk = (UmengQQShareBase) pluginClass.newInstance();
			m_umengQQSdk.init(a);
			// Both values pass through the colon rule of getDrarelinColonConf and are registered
			// under SHARE_TYPE_QQ.
			final String Umeng_qq_id = getDrarelinColonConf("UMENG_QQ_ID");
			final String Umeng_qq_key = getDrarelinColonConf("UMENG_QQ_KEY");
			m_umengQQSdk.initUmengShareData(SHARE_TYPE_QQ, Umeng_qq_id, Umeng_qq_key);
			
			Log.i("PluginAction", "end of init umeng qq share sdk...");

		} catch (IllegalAccessException e) {
			Log.i("PluginAction", "IllegalAccessException...");
		} catch (InstantiationException e) {
			Log.i("PluginAction", "InstantiationException...");
		}  catch (ClassNotFoundException e) {
			Log.i("PluginAction", "ClassNotFoundException..." + e.toString());
		}  
	}
	
	/**
	 * Like haveTalkingData, true when the class can be loaded even if no instance exists yet.
	 */
	public static boolean haveUmengShareData() {
		if (m_umengQQSdk != null) {
			return true;
		}
		
		try {
			Class pluginClass = Class.forName("com.drarelin.base.UmengQQShare");
			if (pluginClass == null) {
				Log.i("UmengQQShare", "找不到m_umengQQSdk ...");
				return false;
			}
			return true;
		} catch (ClassNotFoundException e) {

		}
		
		return false;
	}
	
	/**
	 * Probe only; it does not create m_wechat, so share calls still go through initWeChat.
	 */
	public static boolean haveWeChatShareData() {
		if (m_wechat != null) {
			return true;
		}

		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXWeChatPluginSdk");
			if (pluginClass == null) {
				Log.i("WeChatShare", "找不到wechat sdk...");
				return false;
			}
			return true;
		} catch (ClassNotFoundException e) {

		}

		return false;
	}
	
	public static boolean haveFacebookShareData() {
		if (m_facebook != null) {
			return true;
		}

		try {
			Class pluginClass = Class.forName("com.drarelin.base.XXFBPluginSdk");
			if (pluginClass == null) {
				Log.i("XXFBPluginSdk", "找不到XXFBPluginSdk ...");
				return false;
			}
			return true;
		} catch (ClassNotFoundException e) {

		}

		return false;
	}

}
