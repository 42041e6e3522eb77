/*
 * Bridges a Cocos2d-x game and Android. Ads, payments, downloads, URLs, notifications and sharing
 * all pass through one singleton. The static Notify_* and similar entry points build BaseADInfo,
 * XXPurchaseInfo, DownloadInfo or MsgObject values. Ads are recorded in a lock-guarded SparseArray
 * keyed by ad id, and most requests are posted to XXHandler, which dispatches them to the per-kind
 * ad managers, the activity's payment methods or the URL and download helpers. Results go back
 * through the Gonative* and go* methods, which post a cc.NativeBridge JavaScript call to the GL
 * thread but do nothing until Notify_cocosInitFinished sets mcocosInitFinished. initActivity must
 * run before the other entry points, because it sets the activity, creates the handler and the
 * overlay layout, and initialises the managers.
 */
package com.drarelin.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarelin.base.ad.ADBannerManager;
import com.drarelin.base.ad.ADFullManager;
import com.drarelin.base.ad.ADSplashManager;
import com.drarelin.base.ad.ADSuspensionManager;
import com.drarelin.base.ad.ADVideoManager;
import com.drarelin.base.ad.ADWallManager;
import com.drarelin.base.ad.ADWebPageManager;
import com.drarelin.base.ad.ADXXSelfManager;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.XXUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidAdManager {
	/**
	 * Created when the class loads. Every static entry point and the handler reach instance state
	 * through this one object.
	 */
	public static AndroidAdManager m_manager = new AndroidAdManager();  //单例实体

	public static String[] AD_BASE_PERMISSIONS_BACK = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	public static String[] AD_BASE_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * 由 Cocos2dx 发消息，实现分享
	 */
	public static int NATIVIE_MSG_SHARE = 1;
	
	/**
	 * 由 Cocos2dx 发消息，实现登录
	 */
	public static int NATIVIE_MSG_LOGIN = 2;
	
	/**
	 * 由 Cocos2dx 发消息，实现登出
	 */
	public static int NATIVIE_MSG_LOGOUT = 3;
	
	/**
	 * Android api 发消息给 Cocos
	 */
	public static int ANDROID_NOTIFY_CLICKGOBACK = 5;


	public static int NATIVIE_MSG_FULL_SUCC=1000;  //全屏分屏广告展示成功
	public static int NATIVIE_MSG_BANNER_SUCC=1001; //banner广告展示成功

	public static int NATIVIE_MSG_NOTIFY_CALLBACK = 20001;  //javascript 请求回调的通知
	/**
	 * Used as the m_flag of the MsgObject built in openUrlNotify, so the JS side receives 20002 as
	 * the first nativeNotifyResult argument.
	 */
	public static int NATIVIE_MSG_OPENURL=20002; //自己的OPENURL

	/**
	 * Handler message codes. XXHandler compares msg.what against them one by one, so each code it
	 * tests must stay distinct from the others.
	 */
	private static int MESSAGE_START_AD = 0; //消息id
	private static int MESSAGE_CLOSE_AD = 1; //消息id
	private static int MESSAGE_HIDE_AD = 2; //消息id
	private static int MESSAGE_UNHIDE_AD = 3; //消息id
	private static int MESSAGE_CLOSE_ACTIVITY = 4; //消息id
	private static int MESSAGE_REOPEN_AD=5; //消息id

	private static int MESSAGE_PLAY_VUNGLE_VEDIO = 6;
	private static int MESSAGE_INIT_WALL_AD = 7; //消息id
	private static int MESSAGE_DOWN_URL_OPEN = 8; //消息id
	private static int MESSAGE_OPEN_URL = 9;
	private static int MESSAGE_DELAY_INIT = 10;
    private static int MESSAGE_ALI_PLAY=11;
    private static int MESSAGE_INIT_FULL_AD=12;
    private static int MESSAGE_DOWN_APPS=13;
    private static int MESSAGE_PAY_BY_TYPE=14;
    private static int MESSAGE_SET_MMPAY_INFO=15;
    private static int MESSAGE_MM_INIT=16;
    private static int MESSAGE_CHECK_WECHAT_ALI_PAY=17;
    private static int MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY=18;
    private static int MESSAGE_DELAY_REPORT_CLIENT_ID = 51;
	private static int MESSAGE_DELAY_REPORT_GETUI_DATA=52;
	private static int MESSAGE_DELAY_NOTIFY_DATA=53;
	private static int MESSAGE_DELAY_REOPEN_AD=55;
	private static int MESSAGE_EMPTY=100;  //空消息

	/**
	 * Static millisecond timestamp of the last back press that showed the exit toast. It starts at
	 * 0, so the first press is always more than 2000 ms after it and shows the toast.
	 */
	private static double mExitTime = 0;  //上次按键的时间
	/**
	 * The only ntype that Notify_Call3String acts on. Any other value is ignored without posting
	 * anything.
	 */
	private static int Notify_Call3String_MMPAY=100;  //通知移动短信支付的参数

    /**
     * Notify_StartAd takes the current value and then increments it while holding the class
     * monitor. Successive new ads get 399, 400, 401, and so on. Reopened ads keep their old id
     * instead of drawing a new one.
     */
    public static int m_cur_ad_num=399; //广告的编号，从较大的值开始递增，以免与游戏里的index冲突

	private static int m_fail_times=0;  //广告第一次连接失败后连接的次数
	
	static String TAGNAME="AndroidAdManager";
	static String ADMOGONANE="ADMOGO";
	
    /**
     * Null until initActivity runs. Some entry points test it and return early, while others
     * dereference it directly and so require initialisation first.
     */
    public XXAndroidActivityBase m_main_activity = null;
    private ADBannerManager m_adbanner_manager=new ADBannerManager();
    private ADFullManager m_adfull_manager=new ADFullManager();
    private ADWallManager m_adwall_manager=new ADWallManager();
    private ADVideoManager m_advideo_manager=new ADVideoManager();
    private ADSuspensionManager m_adsuspensiton_manager=new ADSuspensionManager();
    private ADWebPageManager m_adwebpage_manager=new ADWebPageManager();
    private ADXXSelfManager m_adxxself_manager=new ADXXSelfManager();
    private ADSplashManager m_splash_manager=new ADSplashManager();
    /**
     * Set in initActivity. SendGeTuiData and SendGeTuiCid drop their data while it is still false.
     */
    public Boolean m_init_succ=false;
    /**
     * Full-screen RelativeLayout added on top of the activity's content. It is created once by
     * initParentLayer and handed to every ad manager's init, so it must exist before those init
     * calls run.
     */
    public RelativeLayout m_parentLayput=null;

    /**
     * False until Notify_cocosInitFinished. While false, every Gonative* and go* callback returns
     * without posting anything, and the delayed handler messages keep re-posting themselves.
     */
    boolean mcocosInitFinished=false;


	/**
	 * Holds one purchase while the activity asks for delayed payment of type mm. MMInitFinish
	 * posts it and then clears it. A second purchase made before that replaces the first one.
	 */
	private XXPurchaseInfo m_delay_purchaseinfo=null;
    
	/**
	 * setAndroidPara type 3 sets this field. onBackKeyDown caps positive values above 1000 at 1000
	 * and writes the capped value back into the field.
	 */
	private int m_exit_ad_type=-1;  //全屏广告，-1表示不要，0表示立刻，其他值是延迟退出的毫秒数

    /**
     * Set through setAndroidPara with BaseADInfo.SETP_GDT_NATIVE_AREA. openAd copies it into the
     * static BaseADInfo.m_gdt_area before every dispatch.
     */
    public int m_gdt_area = 0;  //广点通区域控制
    
    /**
     * Live ads by id. Notify_StartAd adds an entry, Notify_reOpenAd replaces one under the same
     * id, and closeAd removes one. openAd ignores any ad whose id is no longer here, so closing an
     * ad before its start message is handled cancels it.
     */
    private SparseArray<BaseADInfo> m_ad_baseinfo_map=new SparseArray<BaseADInfo>();
	/**
	 * Guards only the map. Every method holds it just for the lookup or update and releases it
	 * before calling a manager or posting to JS. Each early-return path unlocks first.
	 */
	private Lock m_lock=new ReentrantLock();  //广告信息表的锁

	/**
	 * Bound to the looper of the thread that calls initActivity. Entry points that check for null
	 * return 0 or false before initialisation.
	 */
	private Handler m_handler = null;   //消息的响应

    public static AndroidAdManager getManager() {
        return m_manager;
    }

	//根据bannerid取回当前广告的高度
	public int getBannerAdHeightByBannerid(int bannerid){
		// The ad type is read under the lock, and the lock is released before the banner manager
		// is asked for the height. An id that is not in the map returns 0 without consulting the
		// manager.
		m_lock.lock();
		BaseADInfo tmpinfo=this.m_ad_baseinfo_map.get(bannerid);
		if(tmpinfo==null){
			m_lock.unlock();
			return 0;
		}
		int ntype=tmpinfo.m_ad_type;
		m_lock.unlock();
		int abheight = m_adbanner_manager.getAdHeightByAdType(ntype);
		return abheight;
	}

    /**
     * Order matters here. The activity and the init flag are set first. The handler is created and
     * a delayed init is queued. Then initadLayer builds the overlay layout, and only after that do
     * the eight managers receive the activity and that layout.
     */
    public void initActivity(XXAndroidActivityBase activity) {
    	Log.i(TAGNAME, "initActivityinitActivityinitActivity initActivity onPresentScreen");
        m_main_activity = activity;
        m_init_succ=true;
        XXAndroidDevice.init(m_main_activity);
        // The no-argument Handler constructor uses the calling thread's looper. Every queued
        // message is therefore handled on the thread that ran initActivity.
        m_handler = new XXHandler();
		// In one second MESSAGE_DELAY_INIT calls initadLayer again. The layout is kept because
		// initParentLayer checks for null, so the second call only re-runs
		// XXAndroidDevice.initOtherData.
		Message msg = new Message();
		msg.what=this.MESSAGE_DELAY_INIT;
		m_handler.sendMessageDelayed(msg,1000);
        
        XXUtils.LogD(TAGNAME, "initActivity start");
        PluginCallManagerBase.init(m_main_activity); //初始化管理器
        
        // This call must come before the manager init calls, which read m_parentLayput; otherwise
        // they would be handed null.
        this.initadLayer();  //初始化广告层
        //初始化各类广告管理器
        m_adbanner_manager.init(m_main_activity,m_parentLayput);
        m_adfull_manager.init(m_main_activity,m_parentLayput);
        m_adwall_manager.init(m_main_activity,m_parentLayput);
        m_advideo_manager.init(m_main_activity,m_parentLayput);
        m_adsuspensiton_manager.init(m_main_activity,m_parentLayput);
        m_adwebpage_manager.init(m_main_activity,m_parentLayput);
        m_adxxself_manager.init(m_main_activity,m_parentLayput);
        m_splash_manager.init(m_main_activity,m_parentLayput);   //闪屏广告的管理器
    }

    /**
     * 由底层通知按下了返回键
     */
    static void Notify_onBackKeyDown(){
		// The back key is routed through the handler, so the toast and the exit logic run on the
		// handler's thread. This requires initActivity to have created m_handler.
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_CLOSE_ACTIVITY;
		m_manager.m_handler.sendMessage(msg);
    }

    public ADSplashManager getSplashManager(){
		return this.m_splash_manager;
	}


    /**
     * JS is told about the close first. For banners, closeAd then tears down the view and removes
     * the map entry. Full-screen ads stay in the map and their managers are not called here.
     */
    public void userCloseAD(BaseADInfo adinfo){  //由某广告管理器调用，通知程序代码广告被关闭
		this.GonativeADClose(adinfo.m_ad_id,adinfo.m_ad_show_type,adinfo.m_ad_type);
    	if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){
			this.closeAd(BaseADInfo.AD_SCREEN_TYPE_BANNER,adinfo.m_ad_id);
    	}else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){

    	}
    }

	public void userHideAD(BaseADInfo adinfo){
		// Reported to JS exactly like a close. The map entry and the managers are left untouched,
		// so the ad can still be shown or closed later.
		this.GonativeADClose(adinfo.m_ad_id,adinfo.m_ad_show_type,adinfo.m_ad_type);
	}

	/**
	 * 支付宝完成
	 * @param purch
	 * @param status
	 */
	void alipayFinish(XXPurchaseInfo purch,int status){
		Log.i(TAGNAME,"alipayFinish, m_price="+purch.m_price);
		// m_price is parsed with Double.parseDouble, so a non-numeric price string throws
		// NumberFormatException. The payment chooser's cancel path arrives here with status -2.
		this.GonativeAliPayFinish(status,Double.parseDouble(purch.m_price),purch.m_pay_succ_get_coins,purch.m_pay_type,purch.m_pay_receipt);
	}

	/**
	 * 广告展示成功通知
	 * @param adinfo
	 */
	public void AdShowSucc(BaseADInfo adinfo,String adname){
		// Calls doSucc on the info. JS is notified only when the ad is visible. The "ads" event
		// label is viewname_adname, with "_h" appended for hidden ads; for example view "menu", ad
		// "x", hidden gives "menu_x_h". Only banners also send timing statistics, with type 0.
		if(adinfo==null) return;
		adinfo.doSucc();
		if(!adinfo.m_hiding){ //非隐藏情况才会通知
			m_manager.GonativeadShowSucc(adinfo.m_ad_id,adinfo.m_ad_show_type,adinfo.m_ad_type,adinfo.m_cur_retry_times);
		}
		if(adinfo.m_hiding) {
			MobclickAgent.onEvent(m_manager.m_main_activity, "ads", adinfo.m_viewname+"_"+adname+"_h");
		}else {
			MobclickAgent.onEvent(m_manager.m_main_activity, "ads", adinfo.m_viewname+"_"+adname);
		}
		if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){  //banner才记录
			goStatisticsADTime(0,"adst",adname);
		}
	}

	/**
	 * 展示失败，通知一次
	 * @param adinfo
	 */
	public void AdShowFail(BaseADInfo adinfo){
		if(adinfo==null) return;  //非法
		XXUtils.LogD(TAGNAME, "AdShowFail 广告失败 "+adinfo.toString()+",adname="+adinfo.adName());
		adinfo.doFail();
		// The old hiding state is saved and the info is then marked hidden, so any later report
		// for this same info counts as hidden. Only an ad that was visible before this failure
		// notifies JS.
		boolean bhiding=adinfo.m_hiding;
		adinfo.m_hiding=true;
		if(!bhiding){ //非隐藏情况才会通知
			m_manager.GonativeadShowFail(adinfo.m_ad_id,adinfo.m_ad_show_type,adinfo.m_ad_type,adinfo.m_cur_retry_times);
		}
		if(bhiding){
			// A hidden ad whose try count has reached a positive m_h_max_try is labelled "_auto".
			// For example max 3 and tries 3 gives "view_ad_auto". With max 0 the label is never
			// "_auto" and always "_h".
			if(adinfo.m_h_try_num>=adinfo.m_h_max_try&&adinfo.m_h_max_try>0){
				MobclickAgent.onEvent(m_manager.m_main_activity, "adf", adinfo.m_viewname+"_"+adinfo.adName()+"_auto");
			}else{
				MobclickAgent.onEvent(m_manager.m_main_activity, "adf", adinfo.m_viewname+"_"+adinfo.adName()+"_h");
			}
		}else{
			MobclickAgent.onEvent(m_manager.m_main_activity, "adf", adinfo.m_viewname+"_"+adinfo.adName());
		}
		if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){  //banner才记录
			// Banner failures send timing statistics with type 1, while requests and successes use
			// type 0.
			goStatisticsADTime(1,"adst",adinfo.adName());
		}
	}

	/**
	 * 广告请求
	 * @param adinfo
	 */
	public void AdShowRequest(BaseADInfo adinfo,String adname){
		if(adinfo==null) return;   //非法
		// Calls doRequest, then logs an "adr" event using the same view_ad[_h] label scheme as
		// success and failure. Banners also send timing type 0.
		adinfo.doRequest();
		if(adinfo.m_hiding) {
			MobclickAgent.onEvent(m_manager.m_main_activity, "adr", adinfo.m_viewname+"_"+adname+"_h");
		}else {
			MobclickAgent.onEvent(m_manager.m_main_activity, "adr", adinfo.m_viewname+"_"+adname);
		}
		if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){  //banner才记录
			goStatisticsADTime(0,"adst",adname);
		}
	}

	/**
	 * 按下返回按键
	 */
	void onBackKeyDown(){
		if(this.m_main_activity==null){
			XXUtils.LogD(TAGNAME, "onBackKeyDown mExitTime="+mExitTime+",m_main_activity is empty");
			return;
		}
		// Two presses exit the app. A press more than 2000 ms after the stored stamp shows the
		// toast and restamps. A press within 2000 ms exits. For example: toast at 10000, press at
		// 11500 exits, but a press at 13000 would show the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			XXUtils.LogD(TAGNAME, "再按一次退出程序 onBackKeyDown mExitTime="+mExitTime+" toast");
			// The toast language depends only on whether the device country code equals "cn",
			// compared case-insensitively.
			if(XXAndroidDevice.getCountryCode().equalsIgnoreCase("cn")==true){
				Toast.makeText(m_main_activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(m_main_activity, "Click again quit this app", Toast.LENGTH_SHORT).show();
			}
			mExitTime = System.currentTimeMillis();
		} else {
			// Exit behaviour depends on m_exit_ad_type. -1 cleans up with no ad. 0 shows a full ad
			// and cleans up at once, whatever the result. Any other value tries a full ad and
			// delays cleanup only when that ad reports shown.
			XXUtils.LogD(TAGNAME, "finish ....mExitTime="+mExitTime);
        	if(this.m_exit_ad_type==-1){  //立刻停止不弹出广告
        		XXAndroidDevice.onEvent("qad", "fail2");
        		this.Cleanup();
        	}else if(this.m_exit_ad_type==0){ //停止后马上弹开广告，0表示立刻
        		XXAndroidDevice.onEvent("qad", "succ2");
        		m_adfull_manager.showOneFullAd();
        		this.Cleanup();
        	}else{  //指定固定时间
        		// For example, a stored 3000 becomes 1000 and stays 1000 for later exits. A value
        		// such as 500 is used unchanged.
        		if(this.m_exit_ad_type>1000) this.m_exit_ad_type=1000; //最长设置1秒
        		boolean ret=m_adfull_manager.showOneFullAd();
        		if(ret==true){
        			XXAndroidDevice.onEvent("qad", "succ1");
        			// Created on the handler's thread, where onBackKeyDown runs, so the delayed
        			// Cleanup runs on that same looper.
        			Handler h = new Handler();
        			h.postDelayed(new Runnable() {  //延迟退出
        	    		@Override
        	    		public void run() {
        	    			Cleanup();
        	    		}
        	    	}, this.m_exit_ad_type);
        		}else{
        			XXAndroidDevice.onEvent("qad", "fail1");
        			this.Cleanup();
        		}
        	}
		}
	}

	/**
	 * 清除资源
	 */
	public void Cleanup() {
		// The four managers that onExit covers are stopped first. The exit notice to JS is posted
		// to the GL thread only when cocos is ready, and then the activity is finished.
		// m_main_activity must be non-null.
		this.onExit();
		this.GonativeGameExit(0);  //通知cocos要退出游戏
		m_main_activity.finish();
    }
    
    //***********C++调用***************
    public static void Notify_Call3String(int ntype,String skey1,String skey2,String skey21) {
		// The MsgObject is posted as MESSAGE_SET_MMPAY_INFO, and the handler passes its m_skey1
		// and m_skey2 to the activity's SetMMPayParaInfo.
		if(ntype==AndroidAdManager.Notify_Call3String_MMPAY){
			MsgObject msg=new MsgObject();
			msg.m_skey1=skey1;
			msg.m_skey2=skey2;
			msg.m_skey2=skey21;
			Message mmesage = new Message();
			mmesage.what = AndroidAdManager.m_manager.MESSAGE_SET_MMPAY_INFO;
			mmesage.obj = msg;
			m_manager.m_handler.sendMessage(mmesage);
		}
    }

	/**
	 * Only posts a message. The handler calls CheckWechatAndAliPay(false), while the
	 * unfinished-order variant below passes true.
	 */
	public static void checkWechatAndAliPay(){
		Message msg = new Message();
		msg.what=AndroidAdManager.m_manager.MESSAGE_CHECK_WECHAT_ALI_PAY;
		m_manager.m_handler.sendMessage(msg);
	}

	public static void checkWechatAndAliUnFinishOrder(){
		Message msg = new Message();
		msg.what=AndroidAdManager.m_manager.MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY;
		m_manager.m_handler.sendMessage(msg);
	}


    /**
     * spaytype is matched case-insensitively. null, empty, "ali", "main" and any unknown value
     * become PAY_BY_ALIPAY. "mm", "aibei", "wechat", "huawei" and "google" map to their own
     * constants. Only the PAY_BY_ALIPAY result is then re-decided from what the device supports.
     */
    public static void Notify_PayCoin(String spaytype,String productid,String productname,String des,
    		String originprice,int paycoins,String mydef,int gotcoins){
		int paytypenum=XXPurchaseInfo.PAY_BY_ALIPAY;   //默认支付宝
		if(spaytype==null||spaytype.equalsIgnoreCase("ali")||spaytype.length()==0|| spaytype.equalsIgnoreCase("main")){
            paytypenum=XXPurchaseInfo.PAY_BY_ALIPAY;
			XXUtils.LogD(TAGNAME, "这次是支付宝 spaytype="+spaytype+",productid="+productid);
		}else if(spaytype.equalsIgnoreCase("mm")){ //移动短信
			paytypenum=XXPurchaseInfo.PAY_BY_MM;
			XXUtils.LogD(TAGNAME, "这次是移动短信支付 spaytype="+spaytype+",productid="+productid);
			// The purchase is parked in m_delay_purchaseinfo and MESSAGE_MM_INIT makes the
			// activity run InitMMPay. Payment resumes only when MMInitFinish is called, so nothing
			// is posted as a payment here.
			if(m_manager.m_main_activity.need_delay_paymm()){  //要延迟支付
				m_manager.m_delay_purchaseinfo=new XXPurchaseInfo(productid,productname,des,originprice,paycoins,paytypenum,mydef,gotcoins);
				Message msg = new Message();
				msg.what=AndroidAdManager.m_manager.MESSAGE_MM_INIT;
				m_manager.m_handler.sendMessage(msg);
				return;
			}
		}else if(spaytype.equalsIgnoreCase("aibei")){
			paytypenum=XXPurchaseInfo.PAY_BY_AIBEI;
			XXUtils.LogD(TAGNAME, "这次是爱贝短信支付 spaytype="+spaytype+",productid="+productid);
		}else if(spaytype.equalsIgnoreCase("wechat")){
            paytypenum=XXPurchaseInfo.PAY_BY_WECHAT;
			XXUtils.LogD(TAGNAME, "这次是微信支付 spaytype="+spaytype+",productid="+productid);
		}else if(spaytype.equalsIgnoreCase("huawei")){
            paytypenum=XXPurchaseInfo.PAY_BY_HUAWEI;
			XXUtils.LogD(TAGNAME, "这次是华为支付 spaytype="+spaytype+",productid="+productid);
		}else if(spaytype.equalsIgnoreCase("google")){
            paytypenum=XXPurchaseInfo.PAY_BY_GOOGLE;
			XXUtils.LogD(TAGNAME, "这次是google支付 spaytype="+spaytype+", productid="+productid);
		}else {
			paytypenum=XXPurchaseInfo.PAY_BY_ALIPAY;
			XXUtils.LogD(TAGNAME, "这是什么支付 spaytype="+spaytype+",productid="+productid);
		}

		// Supported methods are gathered as display names. On the "huawei" or "vivo" channel, a
		// supported channel method replaces the list with that one entry. Two or more entries open
		// a chooser; for example, when both PAY_BY_WECHAT and PAY_BY_ALIPAY report 1, the chooser
		// is shown.
		if(paytypenum==XXPurchaseInfo.PAY_BY_ALIPAY){  //根据手机判断支付类型
			ArrayList<String> nametext=new ArrayList<>();
			if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_WECHAT)==1){
				nametext.add("微信支付");
			}
			if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_ALIPAY)==1){
				nametext.add("支付宝");
			}
			if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_GOOGLE)==1){
				nametext.add("google pay");
			}
			if("huawei".equals(XXUtils.getUmengChannel())&&XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_HUAWEI)==1){
				nametext=new ArrayList<String>();
				nametext.add("huawei pay");
			}
			if("vivo".equals(XXUtils.getUmengChannel())&&XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_VIVO)==1){
				nametext=new ArrayList<String>();
				nametext.add("vivo pay");
			}
			if(nametext.size()>1){ //多种支付方式时弹对话框选择
                // The chooser is built on the UI thread and this method returns at once. The
                // choice reaches payCoins later from the click listener.
                m_manager.m_main_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        final String datalist[]={"微信支付","支付宝"};
                        final Dialog pDialog = new AlertDialog.Builder(m_manager.m_main_activity)
                                .setTitle("请选择支付方式")
                                .setItems(datalist, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The tapped item decides the type: index 0 gives
                                        // PAY_BY_WECHAT and index 1 gives PAY_BY_ALIPAY. Any other
                                        // index would leave paynum at 0.
                                        int paynum=0;
                                        if(which==0){ //微信
                                            paynum=XXPurchaseInfo.PAY_BY_WECHAT;
                                        }else if(which==1){ //支付宝
                                            paynum=XXPurchaseInfo.PAY_BY_ALIPAY;
                                        }
										payCoins(paynum,productid,productname,des,
												originprice,paycoins,mydef,gotcoins);
                                    }
                                })
                                .create();
						// Cancelling the chooser is reported to JS as a failed PAY_BY_ALIPAY
						// payment with status -2, through alipayFinish. That means originprice
						// must parse as a double.
						pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								XXPurchaseInfo purchaseinfo=new XXPurchaseInfo(productid,productname
										,des,originprice,paycoins
										,XXPurchaseInfo.PAY_BY_ALIPAY,mydef,-1);  //次数为-1
								m_manager.alipayFinish(purchaseinfo,-2);  //相当于支付宝支付

							}
						});
                        // Touches outside the dialog do not dismiss it, so the back key is the
                        // path that reaches the cancel listener.
                        pDialog.setCanceledOnTouchOutside(false);
						pDialog.show();
                    }
                });
                return;
            } else{
                // With at most one name collected, the first supported type in the order HUAWEI,
                // VIVO, GOOGLE, WECHAT, ALIPAY is used, regardless of channel. If none reports
                // support, PAY_BY_ALIPAY is kept. For example, a device supporting only GOOGLE
                // ends up with PAY_BY_GOOGLE.
                if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_HUAWEI)==1){
                    paytypenum=XXPurchaseInfo.PAY_BY_HUAWEI;
                }else if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_VIVO)==1){
                    paytypenum=XXPurchaseInfo.PAY_BY_VIVO;
                }else if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_GOOGLE)==1){
                    paytypenum=XXPurchaseInfo.PAY_BY_GOOGLE;
                }else if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_WECHAT)==1){
                    paytypenum=XXPurchaseInfo.PAY_BY_WECHAT;
                }else if(XXAndroidDevice.isSupposeFun(XXPurchaseInfo.PAY_BY_ALIPAY)==1){
                    paytypenum=XXPurchaseInfo.PAY_BY_ALIPAY;
                }
            }
        }
        // Every path that neither opens the chooser nor parks an mm purchase ends here.
        payCoins(paytypenum,productid,productname,des,
        		originprice,paycoins,mydef,gotcoins);
    }

    /**
     * Wraps the arguments in an XXPurchaseInfo and queues it as MESSAGE_PAY_BY_TYPE. The handler
     * first tells JS ANDROID_NOTIFY_CLICKGOBACK, then calls the activity's order method for
     * m_pay_type. It is called both from Notify_PayCoin and from the chooser's click listener.
     */
    public static void payCoins(int paytype,String productid,String productname,String des,
    		String originprice,int paycoins,String mydef,int gotcoins){
		XXPurchaseInfo purchaseInfo=new XXPurchaseInfo(productid,productname,des,originprice,paycoins
				,paytype,mydef,gotcoins);
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_PAY_BY_TYPE;
		msg.obj=purchaseInfo;
		m_manager.m_handler.sendMessage(msg);
    }

    /**
     * Runs on the UI thread. A non-empty sbt2 gives two buttons, reporting index 0 for positive
     * and 1 for negative; an empty one gives a single button reporting 0. The dialog is not
     * cancelable, so the back key cannot close it without an answer. tagid is echoed back to JS
     * with the index.
     */
    public static void Notify_MessageBox(String title,final String sbody,final String sbt1,final String sbt2,final int tagid){
    	XXUtils.LogD(TAGNAME, "sbody="+sbody);
    	final String stitle=title;
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(sbt2.length()>0){
                	AlertDialog pDialog;
                	pDialog = new AlertDialog.Builder(m_manager.m_main_activity)
                			.setTitle(stitle)
                            .setMessage(sbody)
                            .setPositiveButton(sbt1, new DialogInterface.OnClickListener() {							
								public void onClick(DialogInterface dialog, int which) {
									m_manager.GonativeMessageBoxResult(tagid,0);									
								}
							})
                            .setNegativeButton(sbt2, new DialogInterface.OnClickListener() {					
								public void onClick(DialogInterface dialog, int which) {
									m_manager.GonativeMessageBoxResult(tagid,1);									
								}
							})
                            .create();
                	pDialog.setCancelable(false);
	                pDialog.show();
            	}else{  //只有一个按键
                	AlertDialog pDialog;
                	pDialog = new AlertDialog.Builder(m_manager.m_main_activity)
                			.setTitle(stitle)
                            .setMessage(sbody)
                            .setPositiveButton(sbt1, new DialogInterface.OnClickListener() {							
								public void onClick(DialogInterface dialog, int which) {
									m_manager.GonativeMessageBoxResult(tagid,0);									
								}
							})
                            .create();                    
                	pDialog.setCancelable(false);
	                pDialog.show();
            	}
            }
        });
    }

	/**
	 * MM sdk初始化完成
	 */
	public static void MMInitFinish(){
    	// Does nothing unless an mm purchase was parked. The message holds its own reference to
    	// the purchase, so clearing the field after posting does not lose it.
    	if(m_manager.m_delay_purchaseinfo==null) return;
    	Message msg = new Message();
		msg.what=m_manager.MESSAGE_PAY_BY_TYPE;
		msg.obj=m_manager.m_delay_purchaseinfo;
		m_manager.m_handler.sendMessage(msg);
		m_manager.m_delay_purchaseinfo=null;
    }

	/**
	 * 恢复游戏
	 */
	public void GameResume(){
		// Only the wall, video, full and banner managers receive resume; the suspension, web page,
		// self and splash managers do not.
		this.m_adwall_manager.onResume();
		this.m_advideo_manager.onResume();
		this.m_adfull_manager.onResume();
		this.m_adbanner_manager.onResume();
    }
	
	/**
	 * 暂停游戏
	 */
	public void GamePause(){
		// Pauses the same four managers that GameResume resumes.
		this.m_adwall_manager.onPause();
		this.m_advideo_manager.onPause();
		this.m_adfull_manager.onPause();
		this.m_adbanner_manager.onPause();
    }

	/**
	 * 下载文件
	 * @param surl
	 * @param sname
	 * @return
	 */
	public static int Notify_downFile(String surl,String sname,String m_appid){
		// Returns 0 only before initActivity. Otherwise it returns 1 once the request is queued,
		// which says nothing about whether the download or open succeeds.
		if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_downFile handle empty");
	    	return 0;
	    }
		// An empty url with a non-empty appid goes through Notify_downApps. Both arguments must be
		// non-null because isEmpty is called on them. On the url path an .apk is downloaded under
		// the file name and any other url opens in the browser.
		if(surl.isEmpty()&&m_appid.isEmpty()==false){ //没有下载地址
			return Notify_downApps(surl,sname,m_appid);
		}
		// The DownloadInfo carries no appid here. MESSAGE_DOWN_URL_OPEN reads only the file name
		// and url and passes them to downAppByUrl.
		DownloadInfo dinfo=new DownloadInfo();
		dinfo.m_downUrl=surl;
		dinfo.m_filename=sname;
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_DOWN_URL_OPEN;
		msg.obj=dinfo;
		m_manager.m_handler.sendMessage(msg);
		return 1;
	}

	/**
	 * C++获取地理位置
	 * @return
	 */
	public static int Notify_GetLocationPos(){
		if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_GetLocationPos handle empty");
	    	return 0;
	    }
		// Runs directly on the caller's thread rather than through the handler. The handler check
		// only serves as an "initialised" test.
		m_manager.m_main_activity.CheckLocalPostion();  //检测本地位置
		return 1;
	}

    /**
     * C++调用的安装应用
     * @return
     */
    public static int Notify_downApps(String surl,String sname,String m_appid){
    	if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_downApps handle empty");
	    	return 0;
	    }
    	XXUtils.LogD(TAGNAME, "Notify_downApps surl="+surl+",sname="+sname+",appid="+m_appid);
    	// In the handler, a null appid is dropped, an empty one goes to downAppByUrl, and any
    	// other appid opens the store details page through downApp. Calls from Notify_downFile
    	// always carry a non-empty appid.
    	DownloadInfo dinfo=new DownloadInfo();
    	dinfo.m_downUrl=surl;
    	dinfo.m_filename=sname;
    	dinfo.m_appid=m_appid;
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_DOWN_APPS;
		msg.obj=dinfo;
		m_manager.m_handler.sendMessage(msg);
    	return 1;
    }
    
    /**
     * C++调用，跳转到商店评论
     * @param appid
     */
    public static void Notify_gotoComment(String appid){
    	final String m_appid=appid;
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {
            public void run() {
        		// The market: scheme is tried first. If no activity handles it and
        		// ActivityNotFoundException is thrown, an https details page for the same id is
        		// opened instead.
        		try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
	    			intent.setData(Uri.parse("market://details?id="+m_appid));
	    			m_manager.m_main_activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
	    			intent.setData(Uri.parse("https://market.android.com/details?id="+m_appid));
	    			m_manager.m_main_activity.startActivity(intent);
				} 
    		}
    	});    	
    }
    
    /**
     * cocos初始化的全部完成
     */
    public static void Notify_cocosInitFinished(){
    	XXUtils.LogD(TAGNAME, "Notify_cocosInitFinished 初始化完毕");
    	// Setting this flag turns on every Gonative* callback. Messages waiting in the delayed
    	// retry loops deliver on their next retry.
    	m_manager.mcocosInitFinished=true;
    }
    
    /**
     * 玩家同意后由JS调用：允许广告和权限请求（未允许前广告请求被丢弃）
     */
    public static void setCanRequestPermission(boolean b){
    	// Ignored before initActivity. While the activity reports false, the handler discards
    	// START_AD, UNHIDE_AD, INIT_FULL_AD and PLAY_VUNGLE_VEDIO messages without re-queuing
    	// them.
    	if(m_manager==null||m_manager.m_main_activity==null) return;
    	m_manager.m_main_activity.setCanRequestPermission(b);
    }
    
    /**
     * c++通知界面打开消息通知
     * @param skey
     * @param title
     * @param body
     * @param toolnum
     * @param delaysec 多少秒后发送通知
     */
    public static void Notify_OpenNotify(String skey,String title,String body,String toolkey,int toolnum,int delaysec,int repeattype){
    	final String m_key=skey;
    	final String m_title = title;
    	final String m_body=body;
    	final int m_toolnum=toolnum;
    	final String m_toolkey=toolkey;
    	final int m_delaysec=delaysec;
    	// Before initActivity nothing is posted and the call has no effect.
    	if(m_manager==null||m_manager.m_main_activity==null) return;
    	final int m_repeat_type=repeattype;
    	// delaysec and repeattype are passed unchanged to the activity's createNotify on the UI
    	// thread.
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {				
				XXUtils.LogD(TAGNAME, "Notify_OpenNotify 消息通知 title="+m_title+",body="+m_body+",toolnum="+m_toolnum+",skey="+m_key+",delaysec="+m_delaysec);
				m_manager.m_main_activity.createNotify(m_key,m_title,m_body,m_toolkey,m_toolnum,m_delaysec,m_repeat_type);
			}
		});
    }
    
    /**
     * 取消消息通知
     */
    public static void Notify_cancelNotify(String skey){
    	final String m_key=skey;
    	if(m_manager==null||m_manager.m_main_activity==null) return;
    	// The key is forwarded unchanged to the activity's cancelNotify on the UI thread.
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				XXUtils.LogD(TAGNAME, "Notify_cancelNotify skey="+m_key);
		    	m_manager.m_main_activity.cancelNotify(m_key);
			}
		});    	
    }
    
	/**
	 * C++调用，打开URL
	 * @param surl
	 * @return
	 */
	public static int Notify_OpenUrl(String surl){
		if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_OpenUrl handle empty");
	    	return 0;
	    }
		// This is queued to the handler, and openUrl then moves the work once more onto the UI
		// thread before starting the view intent.
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_OPEN_URL;
		msg.obj=surl;
		m_manager.m_handler.sendMessage(msg);
		return 1;
    }
    
	/**
	 * 打开其他应用，带参数时启动其StartupActivity
	 * @param spackage
	 * @param spara
	 * @return
	 */
	public static boolean Notify_OpenApp(String spackage,String spara){
		if(m_manager.m_main_activity==null) return false;  //haven't finished init
		try{
			Intent intent = null;
			// A non-empty spara targets the StartupActivity class inside spackage with an explicit
			// ACTION_MAIN. An empty one uses the package's launch intent. The "para" extra is
			// added in both cases.
			if(spara.length()>0) {
				intent = new Intent(Intent.ACTION_MAIN);
				ComponentName componentName=new ComponentName(spackage,"com.drarelin.base.StartupActivity");
				intent.setComponent(componentName);
			} else {
				intent = m_manager.m_main_activity .getPackageManager().getLaunchIntentForPackage(spackage);
			}
			intent.putExtra("para",spara);
			m_manager.m_main_activity.startActivity(intent);
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
    
    /**
     * C++调用，打开广告
     */
    public synchronized static int Notify_StartAd(BaseADInfo adinfo,boolean bneedkeep){
    	// The synchronized static method serialises id allocation. bneedkeep false draws the next
    	// id, for example 399 on the first call. bneedkeep true, used by Notify_reOpenAd, keeps
    	// the id already in the info.
    	if(bneedkeep==false) {
			adinfo.m_ad_id = m_cur_ad_num++;
		}
		Log.i(TAGNAME, "Notify_StartAd adtype=" + adinfo.m_ad_type + ", key1=" + adinfo.m_key1 + ",key2=" + adinfo.m_key2+",isreopen="+bneedkeep);
		m_manager.m_lock.lock();
		// The ad is stored before the start message is posted, so openAd's map check finds it.
		// Calling closeAd in between removes it and cancels the start.
		m_manager.m_ad_baseinfo_map.put(adinfo.m_ad_id,adinfo);
		m_manager.m_lock.unlock();
		Message msg = new Message();
    	msg.what=m_manager.MESSAGE_START_AD;
    	msg.obj=adinfo;
		m_manager.m_handler.sendMessage(msg);
    	return adinfo.m_ad_id;
    }

	/**
	 * 设置android的一些数据
	 * @param settype
	 * @param sdata
	 * @return
	 */
	public static int setAndroidPara(final int settype,final String sdata){
    	// Returns 1 at once, before the runnable runs. A non-numeric sdata for types 3, 4-style
    	// area, 5 or 6 therefore fails with NumberFormatException on the UI thread and never
    	// reaches the caller.
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (settype){
					case 1:  //banner的参数
					case 2:
						m_manager.m_adbanner_manager.setAndroidPara(settype,sdata);
						break;
					case 3: //设置退出广告的显示类型和时间
						m_manager.m_exit_ad_type=Integer.parseInt(sdata);
						break;
					// The switch needs BaseADInfo.SETP_GDT_NATIVE_AREA to be a compile-time
					// constant different from 1, 2, 3, 5 and 6.
					case BaseADInfo.SETP_GDT_NATIVE_AREA:  //腾讯广告区域控制
						m_manager.m_gdt_area=Integer.parseInt(sdata);
						break;
					case 5:  //设置开机广告间隔时间
						BaseADInfo.setSplashInterval(Integer.parseInt(sdata));
						break;
					case 6: //设置是否使用插件支付
						// On the "googleplay" channel the plugin is always off, whatever sdata
						// says. On any other channel, "1" turns it off and any other value turns
						// it on and initialises the plugin's wechat pay with the activity.
						String umengData = XXUtils.getUmengChannel();
						if ("googleplay".equals(umengData)) {
							PluginCallManagerBase.m_useSvPlugin=false;
						} else {
							if (sdata.equalsIgnoreCase("1")){
								PluginCallManagerBase.m_useSvPlugin=false;
							} else {
								PluginCallManagerBase.m_useSvPlugin=true;
								PluginAction.initWechatPay(AndroidAdManager.m_manager.m_main_activity);
							}
						}
						break;
					default:
						break;
				}
			}
		});
    	return 1;
    }

	/**
	 * 用新的广告类型重新打开旧广告
	 * @return
	 */
	public static int Notify_reOpenAd(int oldAdid,final int ntype,final String skey1,final String skey2){
    	if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "m_handler empty Notify_reOpenAd adtype="+ntype+", key1="+skey1+",key2="+skey2);
	    	return 0;
	    }
		// The lock is held across the lookup and the replacement, and each early return unlocks
		// before returning 0.
		m_manager.m_lock.lock();
    	BaseADInfo oldinfo=m_manager.m_ad_baseinfo_map.get(oldAdid);
		XXUtils.LogD(TAGNAME, "reopen ad, and close old adid ="+oldAdid);
    	if(oldinfo==null) {  //没找到老的广告
			XXUtils.LogD(TAGNAME, "Notify_reOpenAd adtype=" + ntype + ", key1=" + skey1 + ",key2=" + skey2+",can't find old ad,adid="+oldAdid);
			m_manager.m_lock.unlock();
			return 0;
		}
    	XXUtils.LogD(TAGNAME, "Notify_reOpenAd ad"+oldinfo.toString()+" begin reopen");
    	// An old ad that has already succeeded is not reopened.
    	if(oldinfo.m_ad_status==BaseADInfo.AD_STATUS_SUCC){
			XXUtils.LogD(TAGNAME, "Notify_reOpenAd adtype=" + ntype + ", key1=" + skey1 + ",key2=" + skey2+",can't find old ad,adid="+oldAdid+" have succ?");
			m_manager.m_lock.unlock();
			return 0;
		}
    	if(ntype==BaseADInfo.AD_SHOW_TYPE_NONE){	 //不接受这种类型广告
			// For banners, MESSAGE_DELAY_REOPEN_AD fires after 120000 ms and calls reopenADDelay,
			// which can report the old ad to JS as failed again so the game may pick another type.
			// Other show types simply return 0.
			if(oldinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){  //banner类稍后再试
				Message msg = new Message();
				msg.what=m_manager.MESSAGE_DELAY_REOPEN_AD;
				msg.arg1=oldAdid;
				m_manager.m_handler.sendMessageDelayed(msg,120000);  //两分钟后再试试
			}
			XXUtils.LogD(TAGNAME, "Notify_reOpenAd find adtype zero,ad="+oldinfo.toString());
    		m_manager.m_lock.unlock();
    		return 0;
    	}
    	// Hiding the old info means its own later failure no longer notifies JS, because
    	// AdShowFail only notifies for visible ads, and reopenADDelay skips it.
    	oldinfo.m_hiding=true; //此广告被隐藏了，只有在显示了后才会显示到界面上
    	// The replacement is a new, visible info under the same id. It copies placement, timeout,
    	// adctype and bttype, and carries the retry count plus one, so an old count of 2 becomes
    	// 3.
    	final BaseADInfo baseinfo=new BaseADInfo();
		baseinfo.m_ad_show_type=oldinfo.m_ad_show_type;
		baseinfo.m_ad_show_direction=oldinfo.m_ad_show_direction;
		baseinfo.m_ad_x=oldinfo.m_ad_x;
		baseinfo.m_ad_y=oldinfo.m_ad_y;
		baseinfo.m_timeout_times=oldinfo.m_timeout_times;
		baseinfo.m_adctype=oldinfo.m_adctype;
		baseinfo.m_bttype = oldinfo.m_bttype;
		baseinfo.m_ad_id=oldAdid;
		baseinfo.m_ad_type=ntype;
		baseinfo.m_key1=skey1;
		baseinfo.m_key2=skey2;
		baseinfo.m_cur_retry_times=oldinfo.m_cur_retry_times+1;
		baseinfo.m_hiding=false;
    	// The old entry is replaced before the lock is released. Notify_StartAd then keeps
    	// oldAdid, stores the same object again, posts it and returns oldAdid.
    	m_manager.m_ad_baseinfo_map.put(baseinfo.m_ad_id,baseinfo);
		m_manager.m_lock.unlock();
		return m_manager.Notify_StartAd(baseinfo,true);
    }
    
    /**
     * 根据界面显示的位置来选择广告
     * @param adfulltype
     * @param itop
     * @param ntype
     * @param skey1
     * @param skey2
     * @return 返回监听的编号
     */
    public static int Notify_StartAdByDirection(int adfulltype,int itop,int ntype,String skey1,String skey2
    		,String viewname,int htrytimes,int adctype){
    	if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_StartAdByDirection error adtype="+ntype+", key1="+skey1+",key2="+skey2);
	    	return 0;
	    }
		XXUtils.LogD(TAGNAME, "Notify_StartAdByDirection adtype="+ntype+", key1="+skey1+",key2="+skey2+",adfulltype"+adfulltype+",htrytimes="+htrytimes);
    	// Builds a visible ad with both coordinates set to -1, placed by itop. The hidden-retry
    	// counters start at 0, with htrytimes as the maximum; AdShowFail compares these to choose
    	// the "_auto" label. The result is the newly assigned id.
    	BaseADInfo baseinfo=new BaseADInfo();
    	baseinfo.m_ad_show_type=adfulltype;
    	baseinfo.m_ad_type=ntype;
    	baseinfo.m_key1=skey1;
    	baseinfo.m_key2=skey2;
    	baseinfo.m_ad_x=-1;
    	baseinfo.m_ad_y=-1;
    	baseinfo.m_ad_show_direction=itop;
      	baseinfo.m_viewname=viewname;
      	baseinfo.m_h_max_try=htrytimes;
      	baseinfo.m_h_try_num=0;
      	baseinfo.m_adctype=adctype;
      	baseinfo.m_hiding=false;
    	return m_manager.Notify_StartAd(baseinfo,false);
    }
	
    /**
     * C++调用，检测广告是否准备好
     * @return
     */
    public static int Notify_AdIsReady(int adfulltype,int ntype,String skey1){
    	if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_InitWallAd");
	    	return 0;
	    }
    	// Full-screen, video and wall ads ask their own manager. Any other show type, banners
    	// included, reports 1 without any check. The return is 0 before initActivity.
    	if(adfulltype==BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){
    		return m_manager.m_adfull_manager.isFullAdReady(ntype);
    	}else if(adfulltype==BaseADInfo.AD_SCREEN_TYPE_VIDEO){
    		return m_manager.m_advideo_manager.canPlayVideo(ntype);
    	}
    	else if(adfulltype==BaseADInfo.AD_SCREEN_TYPE_WALL){
    		return m_manager.m_adwall_manager.isWallReady(ntype);
    	}else{
    		return 1; //banner总算是好了准备
    	}
    }
	
    /**
     * C++调用，通知android需要初始化数据
     * @param key1
     * @param key2
     * @param key3
     * @return
     */
    public static int Notify_InitPara(String key1,String key2,String key3){
    	if(m_manager.m_adbanner_manager==null){
			XXUtils.LogD(TAGNAME, "Notify_InitPara error key1=" + key1 + ", key2=" + key2+",key3="+key3);
	    	return 0;
	    }
		Log.i(TAGNAME, " Notify_InitPara  key1=" + key1 + ",key2=" + key2);
		// key1 must parse as an int. An empty key2 gives a top of 0; for example ("5","") becomes
		// setAdPara(5,0). Both paths return 0.
		int ntype=Integer.parseInt(key1);
		int ntop=0;
		if(key2.isEmpty()==false) {
			ntop = Integer.parseInt(key2);
		}
		m_manager.m_adbanner_manager.setAdPara(ntype,ntop);
    	return 0;
    }

    /**
     * C++调用，初始化广告，分割初始化和开启
     * @param adfulltype 广告的类型3是wall,2是fullad,0是bannerad
     * @param itop
     * @param ntype
     * @param skey1
     * @param skey2
     * @return 返回监听的编号
	 * -1 表示不在列表内的墙广告
     */
    public static int Notify_InitAd(int adfulltype,int itop,int ntype,String skey1,String skey2
    		,String viewname){
    	if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_InitAd error adtype="+ntype+", key1="+skey1+",key2="+skey2);
	    	return 0;
	    }
		// A wall type the wall manager does not support returns -1 before any id is drawn, so
		// nothing enters the map.
		if(adfulltype==BaseADInfo.AD_SCREEN_TYPE_WALL){  //初始化墙广告，校验一下是否支持这墙广告
			if(!m_manager.m_adwall_manager.isSupposeWall(ntype)) {
				return -1;
			}
		}
		XXUtils.LogD(TAGNAME, "Notify_InitAd adtype="+ntype+", key1="+skey1+",key2="+skey2+",adfulltype"+adfulltype);
    	BaseADInfo baseinfo=new BaseADInfo();
    	baseinfo.m_ad_show_type=adfulltype;
    	baseinfo.m_ad_type=ntype;
    	baseinfo.m_key1=skey1;
    	baseinfo.m_key2=skey2;
    	baseinfo.m_ad_x=-1;
    	baseinfo.m_ad_y=-1;
    	baseinfo.m_ad_show_direction=itop;
      	baseinfo.m_viewname=viewname;
      	// Starting hidden makes openAd take each manager's init branch instead of showing. Banners
      	// have no hidden branch in openAd and are opened either way.
      	baseinfo.m_hiding=true;
    	return m_manager.Notify_StartAd(baseinfo,false);
    }

    /**
     * 分享音乐数据
     * @param musicUrl
     * @param musicDataUrl
     * @param title
     * @param description
     * @param imageUrl
     * @param type
     */
    public static void Notify_sendMusicData(String musicUrl,String musicDataUrl,String title,String description,String imageUrl,int type){
    	// Like the share methods below, this forwards straight to XXAndroidDevice on the caller's
    	// thread, with no handler or initialisation check.
    	XXAndroidDevice.sendMusicData(musicUrl, musicDataUrl, title, description, imageUrl, type);
    }

    /**
     * 分享并跳转网页 
     * @param url
     * @param title
     * @param description
     * @param imageUrl
     * @param type
     */
    public static void Notify_sendWebDataReq(String url,String title,String description,String imageUrl,int type){
    	XXAndroidDevice.sendWebDataReq(url,title,description,imageUrl,type);
    }

    /**
     * 分享跳转小程序
     * @param userName
     * @param path
     * @param title
     * @param description
     * @param imageUrl
     * @param url
     * @param type
     */
    public static void Notify_sendMiniProgramData(String userName,String path,String title,String description,String imageUrl,String url,int type){
      	XXAndroidDevice.sendMiniProgramData(userName,path,title,description,imageUrl,url,type);
    }
    
    /**
     * 分享网页链接带缩略图的形式
     * @param url
     * @param title
     * @param description
     * @param imageUrl
     * @param type
     */
    public static void Notify_sendSpecialWebDataReq(String url,String title,String description,String imageUrl,int type){
		XXAndroidDevice.sendSpecialWebDataReq(url,title,description,imageUrl,type);
    }
    

    
    /**
     * 分享文本
     * @param title
     * @param type
     */
    public static void Notify_shareTextData(String title,int type){
		XXAndroidDevice.shareTextData(title,type);
    }
    
	/**
	 * c++通知关闭banner广告
	 * @param adfulltype
	 * @param m_adid
	 */
	public static void Notify_CloseAd(int adfulltype,int m_adid){
		if(m_manager.m_handler==null){
	    	XXUtils.LogD(TAGNAME, "Notify_CloseAd");
	    	return;
	    }		
    	XXUtils.LogD(TAGNAME, "Notify_CloseAd banner ad:"+m_adid+",adfulltype="+adfulltype);
		// The id is boxed into obj and the show type travels in arg1. The handler unboxes both for
		// closeAd, which also removes the map entry.
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_CLOSE_AD;
		msg.obj=m_adid;
		msg.arg1=adfulltype;
		m_manager.m_handler.sendMessage(msg);
	}
	
	/**
	 * C++通知隐藏banner广告
	 * @param m_adtype
	 * @param adfulltype
	 */
	public static void Notify_HideAd(int m_adtype,int adfulltype){
		if(m_manager.m_handler==null) return;
		// The handler ignores m_adtype and adfulltype for this message and hides every banner and
		// suspension ad.
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_HIDE_AD;
		msg.obj=m_adtype;
		msg.arg1=adfulltype;
		m_manager.m_handler.sendMessage(msg);
	}
	
	/**
	 * C++通知显示banner广告
	 * @param m_adtype
	 * @param adfulltype
	 */
	public static void Notify_UnHideAd(int m_adtype,int adfulltype){
		if(m_manager.m_handler==null) return;
		XXUtils.LogD(TAGNAME, "Notify_UnHideAd1");
		// Unlike hiding, showing is per type through setAdHide(type,false,fulltype). It is also
		// dropped while the activity disallows permission requests.
		Message msg = new Message();
		msg.what=m_manager.MESSAGE_UNHIDE_AD;
		msg.obj=m_adtype;
		msg.arg1=adfulltype;
		m_manager.m_handler.sendMessage(msg);
	}

	/**
	 * c++通知open url
	 * @param skey1
	 * @param skey2
	 * @return
	 */
	public static boolean openUrlNotify(String skey1, String skey2){
		if(m_manager.m_handler==null) return false;
		XXUtils.LogD(TAGNAME, "openUrlNotify "+skey1+","+skey2);
		// Nothing is opened on the Android side. JS receives nativeNotifyResult(20002, skey1,
		// skey2, "") once cocos is ready, retried every 500 ms until then.
		Message msg = new Message();
		msg.what = m_manager.MESSAGE_DELAY_NOTIFY_DATA;
		MsgObject msgdata = new MsgObject();
		msgdata.m_flag=m_manager.NATIVIE_MSG_OPENURL;
		msgdata.m_skey1=skey1;
		msgdata.m_skey2=skey2;
		msg.obj = msgdata;
		m_manager.m_handler.sendMessage(msg);
		return true;
	}

    /**
     * 清理资源，广告退出
     */
    public void onExit(){
    	// Stops the same four managers that pause and resume cover.
    	m_adbanner_manager.onExit();
		m_adfull_manager.onExit();
		m_advideo_manager.onExit();
		m_adwall_manager.onExit();
    }
    
    /**
     * 延迟后通知游戏该广告失败，以便重新尝试
     * @param adid
     */
    public Boolean reopenADDelay(int adid){
    	m_lock.lock();
    	BaseADInfo oldinfo=this.m_ad_baseinfo_map.get(adid);
		XXUtils.LogD(TAGNAME, "reopenADDelay ad, and close old adid ="+adid);
    	if(oldinfo==null){  //没找到老的广告
			XXUtils.LogD(TAGNAME, "reopenADDelay can't find old ad,adid="+adid);
			m_lock.unlock();
			return false;
    	}
    	// A hidden or shown ad is not re-reported. That covers one that was reopened in the meantime,
    	// since Notify_reOpenAd sets the old info hidden, and a replacement under the same id that
    	// has shown.
    	if(oldinfo.m_hiding==true || oldinfo.m_ad_status==BaseADInfo.AD_STATUS_SUCC){
    		XXUtils.LogD(TAGNAME, "reopenADDelay find adid="+adid+" is hide,ad="+oldinfo.toString());
			m_lock.unlock();
			return false;
    	}
		XXUtils.LogD(TAGNAME, "reopenADDelay succ ad="+oldinfo.toString());
    	m_lock.unlock();
    	// The retry count is reset to 0 before the failure is reported, so JS sees the ad as a
    	// fresh failure. The method returns true even when the JS notice is skipped because cocos
    	// is not ready.
    	oldinfo.m_cur_retry_times=0;
		this.GonativeadShowFail(oldinfo.m_ad_id,
				oldinfo.m_ad_show_type,
				oldinfo.m_ad_type,
				oldinfo.m_cur_retry_times);
		return true;
    }

	/**
	 * Full-screen ads close through the full manager. Every other show type goes through the
	 * banner close, which also closes the suspension ad. Only a positive id is removed from the
	 * map, and ids drawn from 399 upward pass that test.
	 */
	void closeAd(int adfulltype,int ad_id){
		XXUtils.LogD(TAGNAME, "准备关闭banner 广告 " + ad_id + ",fulltype="+adfulltype);
		if(adfulltype==BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){
			m_adfull_manager.closeAd(ad_id,false);   //移除全屏广告
		}else {
			m_adbanner_manager.closeBannerAd(ad_id,true);  //关闭广告
			this.m_adsuspensiton_manager.closeAd();
		}
		if(ad_id>0) {
			m_lock.lock();
			this.m_ad_baseinfo_map.remove(ad_id);
			m_lock.unlock();
		}
	}

    /**
     * 打开url
     * @param surl
     */
    public void openUrl(String surl){
    	if(m_main_activity==null) return;
    	final String m_surl=surl;
    	XXUtils.LogD(TAGNAME, "openUrl  "+surl);
    	// Runs on the UI thread. The string is parsed with Uri.parse and sent as ACTION_VIEW, so
    	// an external app such as a browser handles it instead of an in-app view.
    	m_manager.m_main_activity.runOnUiThread(new Runnable() {
            public void run() {
    			Intent _Intent;
    			// show browser, in stead of WebView
    			_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_surl));
    			m_main_activity.startActivity(_Intent);
    		}
    	});    	
	}

	public void downApp(String appPkgName){
		if(m_main_activity==null) return;
		// Opens the store details page for the package through the market: scheme, on the caller's
		// thread, which is the handler's thread when the call comes from XXHandler.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+appPkgName));
		m_main_activity.startActivity(intent);
	}

	/**
	 * 下载应用
	 * @param sname
	 * @param surl
	 */
	public void downAppByUrl(String sname,String surl){
		if(m_main_activity==null) return;
		// The parameters are name then url, the reverse of Notify_downFile. The ".apk" test is
		// case-sensitive, so "game.APK" is opened as a URL instead of being downloaded by the
		// activity.
		if(surl.endsWith(".apk")){
			this.m_main_activity.downAppByUrl(sname,surl);
		}else{
			this.openUrl(surl);
		}
    }
	
    /**
	     * 初始化界面层，所有View用的
	     */
	    private void initParentLayer()
	    {
			// Created only once. Later calls keep the existing layout, so the managers' references
			// from initActivity stay valid.
			if(m_parentLayput==null){
			    m_parentLayput = new RelativeLayout(m_main_activity);
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);		        
		        m_main_activity.addContentView(m_parentLayput, params);
			}
	    }

	    /**
	     * 初始化广告相关的界面层
	     */
	    public void initadLayer(){
	    	// Reached twice: from initActivity and one second later from MESSAGE_DELAY_INIT. The
	    	// layout is built once, while initOtherData runs each time.
	    	this.initParentLayer();   //初始化父容器
	    	XXAndroidDevice.initOtherData(); //初始化其他数据
	    }

	    /**
	     * 打开广告
	     * @param adinfo
	     */
		public void openAd(BaseADInfo adinfo){
			Log.i(TAGNAME, "[openAd],adinfo=" + adinfo.toString());
			// An ad closed between posting and dispatch is missing from the map and is dropped
			// here without any report.
			m_lock.lock();
			BaseADInfo tmpinfo=this.m_ad_baseinfo_map.get(adinfo.m_ad_id);
			if(tmpinfo==null){   //广告已经被关闭了
				m_lock.unlock();
				return;
			}
			m_lock.unlock();
			BaseADInfo.m_gdt_area = m_manager.m_gdt_area;  //传入广点通的区域值
			// For wall, full, video, suspension and web page ads, hidden means the manager's init
			// and visible means show. Banners always open. Splash ads store their configuration
			// when hidden and only log when visible. Any other show type is reported through
			// AdShowFail.
			if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_WALL) {  //墙广告
				if(adinfo.m_hiding) {   //界面不显示，只初始化
					m_adwall_manager.InitWallInfo(adinfo);
				} else {  //显示广告
					m_adwall_manager.createAdLayoutWall(adinfo);
				}
			} else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN) {  //分屏广告
				if(adinfo.m_hiding) {
					Log.i(TAGNAME, "full 开始初始化,adinfo=" + adinfo.toString());
					m_manager.m_adfull_manager.InitFullAd(adinfo);
				} else {
					Log.i(TAGNAME, "full 开始展示了,adinfo=" + adinfo.toString());
					m_adfull_manager.showFullAd(adinfo);  //显示
				}
			} else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_VIDEO){ //视频广告
				if(adinfo.m_hiding){  //初始化
					Log.i(TAGNAME, "video 开始初始化,adinfo=" + adinfo.toString());
					m_manager.m_advideo_manager.initVideo(adinfo.m_ad_type,adinfo.m_key1,adinfo.m_key2);
				}else{ //展示
					Log.i(TAGNAME, "video 开始展示了,adinfo=" + adinfo.toString());
					m_manager.m_advideo_manager.openAd();
				}
			} else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_BANNER){
				Log.i(TAGNAME, "banner 开始展示了,adinfo=" + adinfo.toString());		
				m_adbanner_manager.openBannerAd(adinfo);
			}
			else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_SPLASH){//闪屏广告
				if(adinfo.m_hiding){  //初始化后立刻保存了,且不需要移动位置
					Log.i(TAGNAME, "splash ad 开始init了,adinfo=" + adinfo.toString());
					// m_ad_show_direction is used as a slot index from 0 to 9, and 10 or above is
					// ignored. Slot 0 first zeroes atime0 to atime9 so that entries from an
					// earlier set do not linger.
					if(adinfo.m_ad_show_direction>=10) return;  //max values
					SharedPreferences stragePre=m_main_activity.getSharedPreferences("splash",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = stragePre.edit();
					if(adinfo.m_ad_show_direction==0){ //第一个时置为零，以免其他值的干扰
						for(int i=0;i<10;i++){
							String strKey="atime"+i;
							editor.putLong(strKey,0);
						}
					}
					// Each slot stores atimeN as the ad type and key1N and key2N as the keys; for
					// example slot 2, type 7 writes atime2=7, key12 and key22. commit writes
					// synchronously.
					String strKey="atime"+adinfo.m_ad_show_direction;
					long curadtype=adinfo.m_ad_type;
					editor.putLong(strKey, curadtype);

					String strkey1Key="key1"+adinfo.m_ad_show_direction;
					editor.putString(strkey1Key,adinfo.m_key1);
					String strkey2Key="key2"+adinfo.m_ad_show_direction;
					editor.putString(strkey2Key,adinfo.m_key2);
					editor.commit();
				}else{
					Log.i(TAGNAME, "splash ad 开始show了,adinfo=" + adinfo.toString());
				}
			}else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_SUSPENSION){  //图标广告
				if(adinfo.m_hiding){
					Log.i(TAGNAME, "icon ad 开始init了,adinfo=" + adinfo.toString());
					m_adsuspensiton_manager.initSuspensionAd(adinfo);
				}else {
					Log.i(TAGNAME, "icon ad 开始展示了,adinfo=" + adinfo.toString());
					m_adsuspensiton_manager.openAd(adinfo);
				}
			}else if(adinfo.m_ad_show_type==BaseADInfo.AD_SCREEN_TYPE_WEB_PAGE){  //网页广告
				if(adinfo.m_hiding){
					Log.i(TAGNAME, "webpage ad 开始init了,adinfo=" + adinfo.toString());
					m_adwebpage_manager.initWebPageAd(adinfo);
				}else {
					Log.i(TAGNAME, "webpage ad 开始展示了,adinfo=" + adinfo.toString());
					m_adwebpage_manager.openAd(adinfo);
				}
			}else{ //不支持的类型
				// The unknown show type is marked hidden and, if it was visible, reported to JS as
				// a failure.
				AdShowFail(adinfo);
			}
		}

	/**
	 * 透传消息，延迟发送给游戏
	 * @param sdata
	 */
	public void SendGeTuiData(String sdata){
		// Data that arrives before both the manager and cocos are ready is dropped, not queued.
		// Otherwise it goes to JS after 4000 ms, and the handler re-posts it every 1000 ms if
		// cocos is not yet ready.
		if(!m_init_succ||!this.mcocosInitFinished){
			Log.i(TAGNAME, "系统还没启动，忽略这种消息");
			return;
		}
		Message msg = new Message();
		msg.what=this.MESSAGE_DELAY_REPORT_GETUI_DATA;
		msg.obj=sdata;
		m_handler.sendMessageDelayed(msg,4000);  //要界面重新加载完毕
	}


	/**
	 * 自己透传的消息也要延迟发送
	 * @param cid
	 */
	public void SendGeTuiCid(String cid){
		// Unlike SendGeTuiData, this does not wait for cocos here. Delivery waits 1000 ms and then
		// re-posts every 2000 ms until cocos is ready.
		if(!m_init_succ||m_manager==null||m_manager.m_handler==null){  //还没初始化
			Log.i(TAGNAME, "系统还没启动，忽略这种消息");
			return;
		}
		Message msg = new Message();
		msg.what=this.MESSAGE_DELAY_REPORT_CLIENT_ID;
		msg.obj=cid;
		m_handler.sendMessageDelayed(msg,1000);  //要界面重新加载完毕
		Log.i(TAGNAME, "SendGeTuiCid 发送消息 sdata="+cid);
	}

	/*****************************C++回调**************************************************/
	/**
	 * cocos返回显示失败
	 * @param ad_id
	 * @return
	 */
	int GonativeadShowFail(int ad_id,int ad_showtype,int ad_type,int retrytimes){
		// Like every Gonative* method, this returns without queueing while cocos is not ready, so
		// that result is lost rather than deferred. Otherwise it posts an evalString to the GL
		// thread, with the call text built by XXUtils.joinJsCallParams, and returns 1, meaning
		// posted rather than executed.
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeadShowFail");
		final int m_ad_id=ad_id;
		final int m_ad_showtype=ad_showtype;
		final int m_ad_type=ad_type;
		final int m_ad_retry_times=retrytimes;
        m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// JS receives the id, show type, ad type and retry count. reopenADDelay passes a
				// retry count of 0.
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeadShowFail",m_ad_id,m_ad_showtype,m_ad_type,m_ad_retry_times));
			}
		});
		return 1;
	}

	/**
	 * cocos返回显示成功
	 * @param ad_id
	 * @return
	 */
	int GonativeadShowSucc(int ad_id,int ad_showtype,int ad_type,int retrytimes){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeadShowSucc");
		final int m_ad_id=ad_id;
		final int m_ad_showtype=ad_showtype;
		final int m_ad_type=ad_type;
		final int m_ad_retry_times=retrytimes;
        m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// AdShowSucc only reaches this for visible ads; hidden successes are counted on
				// the info but never reported here.
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeadShowSucc",m_ad_id,m_ad_showtype,m_ad_type,m_ad_retry_times));
			}
		});
		return 1;
	}

	/**
	 * cocos返回退出游戏
	 * @param isImmediate
	 * @return
	 */
	int GonativeGameExit(int isImmediate){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeGameExit");
		final int immediate=isImmediate;
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// Cleanup passes 0. The call is posted before the activity is finished.
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeGameExit", immediate));
			}
		});
		return 1;
	}

	/**
	 * cocos返回广告被关闭
	 * @param ad_id
	 * @return
	 */
	public int GonativeADClose(int ad_id,int ad_showtype,int ad_type){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeADClose full ad_id="+ad_id+",ad_showtype="+",ad_type="+ad_type);  //有的为0
		final int m_ad_id=ad_id; 
		final int m_ad_showtype=ad_showtype;
		final int m_ad_type=ad_type;
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// userCloseAD and userHideAD both send this, so JS cannot tell a hide from a
				// close.
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeADClose",m_ad_id,m_ad_showtype,m_ad_type));
			}
		});
		return 1;
	}

	/**
	 * cocos返回用户点击广告
	 * @param ad_showtype
	 * @return
	 */
	public int GonativeADClick(int ad_showtype){
		// Only the show type is sent, with no ad id.
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeADClick");
		final int m_ad_showtype=ad_showtype;
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeADClick",m_ad_showtype));
			}
		});
		return 1;
	}
	
	/**
	 * Android通知支付完成，带订单编号
	 * @param result 支付结果
	 */
	int GonativeAliPayFinish(int result,double cost,int paycoins,int paytype,String strTradeNo){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeAliPayFinish");
    	final int isSucc=result; 
    	final int paycoin=paycoins;
    	final int paycoin_type=paytype;
    	final String m_tradeno=strTradeNo;
    	final double real_cost=cost;
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// The argument order is result, cost, coins, type, trade number. alipayFinish
				// supplies the status and the price parsed as a double.
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeAliPayFinish", isSucc,real_cost,paycoin,paycoin_type,m_tradeno));
			}
		});
		return 1;
	}
	
	/**
	 * Sends the wall ad count to JS. It is dropped with a return of 0 before cocos is ready.
	 */
	public int GonativeMogoWallAdNum(int adnum){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeMogoWallAdNum");
    	final int adnumber=adnum;
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeMogoWallAdNum",adnumber));
			}
		});
		return 1;
	}
    
	/**
	 * 通知个推数据
	 * @param sdata
	 */
	int GonativeGeTuiData(String sdata){
		// Reached from the handler after SendGeTuiData's delay, once cocos is ready.
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeGeTuiData");
    	final String geTui_data=sdata; 
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeGeTuiData", geTui_data));
			}
		});
		return 1;
	}
	
	/**
	 * Reached from the handler's client-id retry loop once cocos is ready.
	 */
	int GonativeGeTuiGetCid(String cid){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeGeTuiGetCid");
    	final String mCid = cid;
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeGeTuiGetCid", mCid));
			}
		});
		return 1;
	}
	
	/**
	 * 得到金币，通知游戏
	 * @return
	 */
	public int GonativeGainCoin(int taskid,int mycount,String orderno,int ngetcoins){
		// mycount is sent second and ngetcoins last, with the order number between them.
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeGainCoin");
    	final int m_taskid=taskid; 
    	final int m_future_gain=mycount;
    	final String s_orderno=orderno;
    	final int m_real_gain=ngetcoins;
   	 	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeGainCoin", m_taskid,m_future_gain,s_orderno,m_real_gain));
			}
		});
		return 1;
	}
	
	/**
	 * vungle开始播放视频
	 * @return
	 */
	public int GonativeonVungleAdStart(){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeonVungleAdStart");
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				// The call takes no arguments, so the fixed call text is used instead of
				// joinJsCallParams.
				Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.nativeVideoAdStart();");
			}
		});
		return 1;
	}
	
	/**
	 * vungle结束播放
	 * @return
	 */
	public int GonativeonVungleAdEnd(){
		// Only checks readiness and logs. Nothing is sent to JS, and 1 is returned when cocos is
		// ready.
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeonVungleAdEnd");
		return 1;
	}
	
	/**
	 * vungle播放结果
	 * @return
	 */
	public int GonativeonVungleView(double isCompletedView,double watchedMillis){
		if(m_manager.mcocosInitFinished==false) return 0;
		XXUtils.LogD(TAGNAME, "GonativeonVungleView");
		// Both values are passed to JS as doubles, exactly as received.
		final double is_completed=isCompletedView;
		final double millis=watchedMillis;
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeVideoAdEnd",is_completed,millis));
			}
		});
		return 1;
	}
	
	
	/**
	 * Android回调，界面创建完毕
	 * @return 
	 */
	int GonativeInitFinish(){
		if(m_manager.mcocosInitFinished==false) return 0;
    	XXUtils.LogD(TAGNAME, "GonativeInitFinish");    	
    	m_main_activity.runOnGLThread(new Runnable() {
			public void run() {               
                //调用Js函数
                Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeInitFinish"));
			}});
    	return 1;
	}

	/**
	 * Returns silently when cocos is not ready, so a dialog answer given before then is lost.
	 */
	void GonativeMessageBoxResult(int tagid,int nindex){
		if(m_manager.mcocosInitFinished==false) return;
		XXUtils.LogD(TAGNAME, "GonativeMessageBoxResult");
		final int tagi=tagid;
		final int button=nindex;
    	m_main_activity.runOnGLThread(new Runnable() {
			public void run() {               
                //调用Js函数
                Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeMessageBoxResult",tagi,button));
			}});
	}

    /**
     * The path is only logged when cocos is not ready.
     */
    void GonativeAvatarGetFinish(String spath){
    	if(m_manager.mcocosInitFinished==false){
    		XXUtils.LogD(TAGNAME, "GonativeAvatarGetFinish path="+spath);
    		return;
    	}
    	XXUtils.LogD(TAGNAME, "GonativeAvatarGetFinish");
    	final String m_path=spath;
    	m_main_activity.runOnGLThread(new Runnable() {
			public void run() {               
                //调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeAvatarGetFinish",m_path));
			}});
    }
	
	/**
	 * The flag, latitude and longitude are only logged when cocos is not ready.
	 */
	void GonativeLocalPosUpdate(int nflag,double mla,double mlo){
    	if(m_manager.mcocosInitFinished==false){
    		XXUtils.LogD(TAGNAME, "GonativeLocalPosUpdate flag="+nflag+",la="+mla+",lo="+mlo);    	
    		return;
    	}
		XXUtils.LogD(TAGNAME, "GonativeLocalPosUpdate");
    	final int m_nflag=nflag;
    	final double m_la=mla;
    	final double m_lo=mlo;
    	m_main_activity.runOnGLThread(new Runnable() {
			public void run() {               
                //调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeLocalPosUpdate",m_nflag,m_la,m_lo));
			}});
    }
	
	/**
	 * Returns -1 when cocos is not ready and 1 once posted. The handler calls it before every
	 * payment with ANDROID_NOTIFY_CLICKGOBACK, "0", "1", "", and continues the payment either way.
	 */
	public int GonativeNotifyResult(int ntype,String skey1,String skey2,String skey3){
    	if(m_manager.mcocosInitFinished==false){
    		XXUtils.LogD(TAGNAME, "GonativeNotifyResult type="+ntype+",skey1="+skey1+",skey2="+skey2+",sKey3="+skey3);
    		return -1;
    	}
		XXUtils.LogD(TAGNAME, "succ GonativeNotifyResult type="+ntype+",skey1="+skey1+",skey2="+skey2+",sKey3="+skey3);
		final int m_type=ntype;
		final String scriptStr1 = skey1;
		final String scriptStr2 = skey2;
		final String scriptStr3 = skey3;
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeNotifyResult", m_type,scriptStr1,scriptStr2,scriptStr3));
			}
		});
		return 1;		
	}

	/**
	 * 通知banner广告显示成功
	 * @param adid
     */
	public void GonativeNotifyBannerSucces(int adid){
		// Reuses nativeadShowSucc with show type, ad type and retry count all set to 0, so JS
		// receives only the id.
		if(m_manager.mcocosInitFinished==false) return;
		XXUtils.LogD(TAGNAME, "succ banner id:"+adid);
		final int mAdId=adid;
		m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				//调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeadShowSucc", mAdId,0,0,0));
			}
		});
	}

	/**
	 * The clipboard text is only logged when cocos is not ready.
	 */
	public void GonativeNotifyGetPasteBoardContent(String spbcontent){
		if(m_manager.mcocosInitFinished==false) {
			XXUtils.LogD(TAGNAME, "GonativeNotifyGetPasteBoardContent pbContent="+spbcontent);
			return;
		}
		final String pbContent=spbcontent;
		m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				//调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeNotifyGetPasteBoardContent",pbContent));
			}
		});
	}

	/**
	 * The percentage is forwarded unchanged as a double.
	 */
	void GonativeTellDownloadPercent(double percent){
    	if(m_manager.mcocosInitFinished==false){
    		XXUtils.LogD(TAGNAME, "GonativeTellDownloadPercent percent="+percent);
    		return;
    	}
		XXUtils.LogD(TAGNAME, "nativeTellDownloadPercent");
    	final double mpercent=percent;
    	m_main_activity.runOnGLThread(new Runnable() {
			public void run() {               
                //调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeTellDownloadPercent",mpercent));
			}});
    }
	
	/**
	 * C++通知，整型参数转成字符串传给js
	 * @param ntype
	 * @param skey1
	 * @param skey2
	 * @param sKey3
	 * @return
	 */
	public int GonativeNotifyIntResult(int ntype,int skey1,int skey2,int sKey3){
    	// The ints are turned into strings by concatenation, so JS receives the same string
    	// signature as GonativeNotifyResult; for example 5 becomes "5". The evalString result is
    	// logged on the GL thread.
    	if(m_manager.mcocosInitFinished==false){
    		XXUtils.LogD(TAGNAME, "GonativeNotifyIntResult error type="+ntype+",nkey1="+skey1+",nkey2="+skey2+",nKey3="+sKey3);
    		return -1;
    	}
		XXUtils.LogD(TAGNAME, "GonativeNotifyIntResult succ type="+ntype+",nkey1="+skey1+",nkey2="+skey2+",nKey3="+sKey3);
		final int m_type=ntype;
		final int scriptInt1 = skey1;
		final int scriptInt2 = skey2;
		final int scriptInt3 = sKey3;
    	m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {            
                //调用Js函数
				String str=XXUtils.joinJsCallParams("cc.NativeBridge.nativeNotifyResult", m_type,""+scriptInt1,""+scriptInt2,""+scriptInt3);
				XXUtils.LogD(TAGNAME, "call js, str="+str);
				int ret=Cocos2dxJavascriptJavaBridge.evalString(str);
				XXUtils.LogD(TAGNAME, "call js, result="+ret);
			}
		});
		return 1;		
	}
	
	/********************************************************************************************************/
	/**
	 * 通知到js层，cocos未初始化完时延迟发送
	 */
	public void goNotify(int m_flag,String m_skey1,String m_skey2){
		// When cocos is ready the notice is sent at once with an empty third key. Otherwise it is
		// posted as MESSAGE_DELAY_NOTIFY_DATA after 1500 ms, and the handler re-posts it every 500
		// ms until ready. m_handler must already exist.
		if(m_manager.mcocosInitFinished){ //正常初始化
			XXUtils.LogD(TAGNAME, "goNotify ... ntype="+m_flag+",skey1="+m_skey1+",skey2=["+m_skey2+"] send it");
			m_manager.goNativeNotifyResult(m_flag, m_skey1, m_skey2, "");
		}else{  //还没收到通知
			MsgObject msg=new MsgObject();
			msg.m_flag = m_flag;
			msg.m_skey1=m_skey1;
			msg.m_skey2=m_skey2;
			Message msgs = new Message();
			msgs.what=this.MESSAGE_DELAY_NOTIFY_DATA;
			msgs.obj=msg;
			m_handler.sendMessageDelayed(msgs,1500);
			XXUtils.LogD(TAGNAME, "goNotify ... ntype="+m_flag+",skey1="+m_skey1+",skey2=["+m_skey2+"] delay send it,msg.what="+msgs.what);
		}
	}

	/**
	 * The ad callbacks send type 0 for requests and successes and 1 for failures, always with id
	 * "adst" and the ad name. Statistics are dropped while cocos is not ready.
	 */
	public void goStatisticsADTime(int nType,String statisticsId,String des){
		if(m_manager.mcocosInitFinished==false){
			XXUtils.LogD(TAGNAME, "statistics ad time fail, cocos in not init finished");
			return;
		}
		final int m_Type = nType;
		final String statisId = statisticsId;
		final String desPart = des;
		XXUtils.LogD(TAGNAME, "statistics ad time");
		m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				//调用Js函数
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeStatisticsADTime", m_Type,statisId,desPart));
			}
		});
	}

    /**
     * 打开自家广告
     * @param numType
     * @param key1
     * @return
     */
	public static int openXXSelfAd(int numType,String key1){
		// Returns -1 whatever the self manager does.
		m_manager.m_adxxself_manager.openXXSelfAd(numType,key1);
		return -1;
	}

	/**
	 * 与GonativeNotifyResult相同，类型参数m_flag在前
	 * @param m_flag
	 * @param key1
	 * @param key2
	 * @param key3
	 */
	public void goNativeNotifyResult(int m_flag,String key1,String key2,String key3){
		// Unlike GonativeNotifyResult, this returns nothing and stays silent when cocos is not
		// ready. m_flag is captured directly because it is effectively final.
		if(m_manager.mcocosInitFinished==false) return;
		final String scriptStr1 = key1;
		final String scriptStr2 = key2;
		final String scriptStr3 = key3;
		m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeNotifyResult", m_flag,scriptStr1,scriptStr2,scriptStr3));
			}
		});
	}

	public void goNativeJoinQQ(){
		if(m_manager.mcocosInitFinished==false) return;
		// Sends a call with no arguments, and is dropped while cocos is not ready.
		m_main_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XXUtils.joinJsCallParams("cc.NativeBridge.nativeJoinQQ"));
			}});
	}

	/**
	 * Static nested handler that reaches all state through m_manager and branches on msg.what. Its
	 * whole body is inside one try, so any exception is logged and reported through
	 * MobclickAgent.reportError instead of escaping the looper.
	 */
	static class XXHandler extends Handler {
		@Override
		public void handleMessage(Message msg1){
			try {
				if (msg1.what == m_manager.MESSAGE_START_AD) {   //开启广告
					// Gated by the activity's permission flag. A refused message returns here and
					// is not re-queued.
					if(m_manager.m_main_activity.getCanRequestPermission()==false) return;
					if(msg1.obj==null) return;
					BaseADInfo adinfo = (BaseADInfo)msg1.obj;
					m_manager.openAd(adinfo);
				} else if (msg1.what == m_manager.MESSAGE_CLOSE_AD) {  //广告被关闭
					int m_adid = (Integer) msg1.obj;
					int adfulltype = msg1.arg1;
					m_manager.closeAd(adfulltype, m_adid);
				} else if (msg1.what == m_manager.MESSAGE_HIDE_AD) {  //隐藏所有广告
					// Hides all banner and suspension ads. The type and show type in the message
					// are ignored.
					m_manager.m_adbanner_manager.setAllAdHide();
					m_manager.m_adsuspensiton_manager.hideAll();
				} else if (msg1.what == m_manager.MESSAGE_UNHIDE_AD) {  //显示banner广告
					if(m_manager.m_main_activity.getCanRequestPermission()==false) return;
					int m_adtype = (Integer)msg1.obj;
					int adfulltype=msg1.arg1;
					m_manager.m_adbanner_manager.setAdHide(m_adtype,false,adfulltype);
				} else if(msg1.what==m_manager.MESSAGE_INIT_FULL_AD){  //初始化全屏广告
					if(m_manager.m_main_activity.getCanRequestPermission()==false) return;
					if(msg1.obj==null) return;
					BaseADInfo adinfo = (BaseADInfo)msg1.obj;
					m_manager.m_adfull_manager.InitFullAd(adinfo);
				} else if (msg1.what == m_manager.MESSAGE_CLOSE_ACTIVITY) { //退出
					m_manager.onBackKeyDown();
				} else if(m_manager.MESSAGE_DELAY_REPORT_GETUI_DATA==msg1.what){ //处理透传消息
					if(m_manager.mcocosInitFinished){
						String tmp_data=(String)msg1.obj;
						m_manager.GonativeGeTuiData(tmp_data);
					}else{
						Message msg = new Message();
						msg.what=msg1.what;
						msg.obj=msg1.obj;
						m_manager.m_handler.sendMessageDelayed(msg,1000);  //1秒延迟
					}
				}else if (m_manager.MESSAGE_DELAY_NOTIFY_DATA==msg1.what){
					// The same retry scheme with a 500 ms period, used both by goNotify and by
					// openUrlNotify.
					if(m_manager.mcocosInitFinished){
						MsgObject msg = (MsgObject)msg1.obj;
						m_manager.goNativeNotifyResult(msg.m_flag,msg.m_skey1,msg.m_skey2,"");
					}else{
						Message msgs = new Message();
						msgs.what=msg1.what;
						msgs.obj=msg1.obj;
						m_manager.m_handler.sendMessageDelayed(msgs,500);  //500MS延迟
					}
				} else if(msg1.what== m_manager.MESSAGE_DELAY_REPORT_CLIENT_ID){ //处理个推数据
					// The client id is retried every 2000 ms until cocos reports ready.
					if(m_manager.mcocosInitFinished){
						XXUtils.LogD(TAGNAME, "cocos 初始化完毕，发送cid="+msg1.obj);
						String tmp_data=(String)msg1.obj;
						m_manager.GonativeGeTuiGetCid(tmp_data);
					}else{
						Message msg = new Message();
						msg.what=msg1.what;
						msg.obj=msg1.obj;
						m_manager.m_handler.sendMessageDelayed(msg,2000);  //2秒延迟
					}
				} else if(msg1.what==m_manager.MESSAGE_PLAY_VUNGLE_VEDIO){
					if(m_manager.m_main_activity.getCanRequestPermission()==false) return;
					m_manager.m_advideo_manager.openAd();
				}  else if(msg1.what==m_manager.MESSAGE_SET_MMPAY_INFO){ //设定移动支付
					// The keys come from the MsgObject built by Notify_Call3String.
					if(msg1.obj==null) return;
					MsgObject msg = (MsgObject)msg1.obj;
					m_manager.m_main_activity.SetMMPayParaInfo(msg.m_skey1,msg.m_skey2);
				} else if(msg1.what==m_manager.MESSAGE_DOWN_URL_OPEN){ //外部的下载类型调用的url从这里打开
					if(msg1.obj==null) return;
					DownloadInfo downInfo=(DownloadInfo)msg1.obj;
					// Here an .apk URL is downloaded by the activity, and any other URL is opened
					// through openUrl.
					m_manager.downAppByUrl(downInfo.m_filename, downInfo.m_downUrl);
				}
				else if(m_manager.MESSAGE_DOWN_APPS==msg1.what){ //下载应用
                    // A null appid drops the request, while an empty one falls back to the URL.
                    if(msg1.obj==null) return;
                    DownloadInfo downInfo=(DownloadInfo)msg1.obj;
                    if(downInfo.m_appid==null) return;
                    if(downInfo.m_appid.isEmpty()){
						XXUtils.LogD(TAGNAME, "downAppByUrl sname="+downInfo.m_filename+",surl="+downInfo.m_downUrl);
                        m_manager.downAppByUrl(downInfo.m_filename, downInfo.m_downUrl);
                    }else{
						XXUtils.LogD(TAGNAME, "downAppByAppid m_appid="+downInfo.m_appid);
                        m_manager.downApp(downInfo.m_appid);
                    }
                }
				else if(m_manager.MESSAGE_ALI_PLAY==msg1.what){  //支付宝支付
					if(msg1.obj==null) return;
					XXPurchaseInfo purchaseinfo=(XXPurchaseInfo)msg1.obj;
					m_manager.m_main_activity.AliPayOrder(purchaseinfo);
				}else if(m_manager.MESSAGE_PAY_BY_TYPE==msg1.what){
					if(msg1.obj==null) return;
					// JS is told ANDROID_NOTIFY_CLICKGOBACK before the order starts, even when the
					// notice is skipped because cocos is not ready.
					m_manager.GonativeNotifyResult(m_manager.ANDROID_NOTIFY_CLICKGOBACK, "0", "1","");
					XXPurchaseInfo purchaseinfo=(XXPurchaseInfo)msg1.obj;
					// The order goes to the activity method matching m_pay_type. A type that
					// matches none of these branches reaches only the log line.
					if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_ALIPAY){ //支付宝支付
						m_manager.m_main_activity.AliPayOrder(purchaseinfo);
					}else if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_AIBEI){ //爱贝短信支付
                        m_manager.m_main_activity.AIBEIPayOrder(purchaseinfo);
                    }else if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_MM){ //移动短信支付
						m_manager.m_main_activity.MMPayOrder(purchaseinfo);
					} else if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_WECHAT){ //微信支付
						m_manager.m_main_activity.WechatPayOrder(purchaseinfo);
					} else if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_HUAWEI){ //huawei支付
						m_manager.m_main_activity.HuaweiPayOrder(purchaseinfo);
					} else if(purchaseinfo.m_pay_type==XXPurchaseInfo.PAY_BY_VIVO){ //vivo支付
						m_manager.m_main_activity.VivoPayOrder(purchaseinfo);
					}
					XXUtils.LogD(TAGNAME, "what=A.6");
				}else if(m_manager.MESSAGE_MM_INIT==msg1.what){ //延迟移动SDK初始化
					// The purchase parked by Notify_PayCoin waits in m_delay_purchaseinfo until
					// MMInitFinish posts it.
					m_manager.m_main_activity.InitMMPay();
				}else if(msg1.what==m_manager.MESSAGE_INIT_WALL_AD){ //初始化墙广告
					BaseADInfo tmpinfo=(BaseADInfo)msg1.obj;
					AndroidAdManager.getManager().m_adwall_manager.InitWallInfo(tmpinfo);
				} else if(msg1.what==m_manager.MESSAGE_OPEN_URL){ //打开url
					String surl = (String)msg1.obj;
					m_manager.openUrl(surl);
				}  else if(msg1.what==m_manager.MESSAGE_DELAY_INIT){  //延迟初始化
					// Second run of initadLayer; see initParentLayer for why the layout survives
					// it.
					m_manager.initadLayer();
				} else if(msg1.what==m_manager.MESSAGE_CHECK_WECHAT_ALI_PAY){ //检测微信和支付宝的支付状态
					m_manager.m_main_activity.CheckWechatAndAliPay(false);
				} else if(msg1.what==m_manager.MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY){//看看是否有订单未完成
					m_manager.m_main_activity.CheckWechatAndAliPay(true);
				}
				else if(m_manager.MESSAGE_DELAY_REOPEN_AD==msg1.what){
					// arg1 carries the old ad id that Notify_reOpenAd scheduled 120000 ms earlier.
					m_manager.reopenADDelay(msg1.arg1);
				}
			} catch(Exception e){
				// Exceptions from any branch end up here, so one bad message does not stop the
				// handler from processing later ones.
				Log.e(TAGNAME, "Exception AndroidAdManager handleMessage"+e.toString());
				e.printStackTrace();
				MobclickAgent.reportError(m_manager.m_main_activity, "r3");
			}
		}
	}  
}
