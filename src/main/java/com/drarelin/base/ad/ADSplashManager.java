/*
 * Runs the startup splash-ad sequence. Ad slots saved in the splash SharedPreferences are loaded
 * into a queue and opened one at a time until one reports that it showed. init must supply the
 * activity and parent layout before goShowSplashs. After each open, a NEXTAD message 1.2 s later
 * opens the next queued slot if no SplashShow callback has come yet. Meanwhile a 1 s TICK loop
 * asks every live ad to check its timeout until the sequence counts as finished. Live ads sit in a
 * SparseArray keyed by m_ad_id and are stopped, destroyed and removed on close callbacks or by
 * clearAllSplash.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.SplashCaInterface;
import com.drarelin.base.plugin.XXSplashADBase;
import com.drarelin.base.plugin.XXUtils;

import java.util.ArrayList;

//闪屏广告的管理
public class ADSplashManager implements SplashCaInterface
{
	/**
	 * Message what codes: NEXTAD moves on to the next queued slot if none has shown yet, and TICK
	 * drives the once-a-second timeout loop.
	 */
	private static final int MSGID_SPLASH_NEXTAD = 1995;	
	private static final int MSGID_SPLASH_TICK = 1996;		
	/**
	 * Static, so every instance of this class shares the queue; loadSplashs refills it and
	 * ShowSplashs takes from the front.
	 */
	private static ArrayList<BaseADInfo> m_adinfo_list = new ArrayList<BaseADInfo>();
	
	/**
	 * Ads that opened and are not yet closed, keyed by m_ad_id rather than by ad type, so two
	 * slots of the same type can both be live.
	 */
	private SparseArray<XXSplashADBase> m_ads_map = new SparseArray<XXSplashADBase>();
	private  Activity         m_main_activity = null;
	private  RelativeLayout   m_parentLayput = null;
	
	String TAGNAME = "ADSplashManager";
	/**
	 * All three times are whole seconds since the epoch, and 0 means not yet set.
	 */
	private long m_first_splash_time = 0;         //开始显示闪屏广告的时间
	/**
	 * Set by SplashShow; once it is nonzero, checkSplashs stops opening further slots.
	 */
	private long m_show_splash_time = 0;         //显示广告的时间
  /**
   * Assigned only where goShowSplashs gives up; a nonzero value makes isSplashFinished true and
   * ends the tick loop.
   */
  private long m_close_splash_time = 0;         //关闭闪屏广告的时间
	

	
  public void init(Activity activity, RelativeLayout parentLayout)
  {
    m_main_activity = activity;
    // The given layout is used directly as the parent for splash ads, with no extra container.
    m_parentLayput = parentLayout;
  }
  //启动闪屏广告,返回成功或者失败
  public boolean goShowSplashs()
  {
    // Recorded before loading, so isSplashTimeout measures from the start attempt even when the
    // attempt then fails.
    m_first_splash_time  = System.currentTimeMillis()/1000;
    if(0 >= loadSplashs())
    {
    	XXUtils.LogD(TAGNAME, "goShowSplashs splash fail,can't load adinfo ");
    	// With no stored slots the sequence is marked closed at once, so isSplashFinished reports
    	// true.
    	m_close_splash_time = System.currentTimeMillis()/1000;
    	return false;
    }
    
    //如果检测到不放广告了，那么就放弃这次显示了
    if(!ShowSplashs())
    {
        XXUtils.LogD(TAGNAME, "goShowSplashs splash fail,so skip it");
        m_close_splash_time = System.currentTimeMillis()/1000;
        return false;
    }
    
    XXUtils.LogD(TAGNAME, "goShowSplashs");
    Message msg = new Message();
    msg.what = MSGID_SPLASH_TICK;
    // Starts the tick loop one second later; ShowSplashs has already posted the NEXTAD check.
    m_handler.sendMessageDelayed(msg, 1000);
    return true;
  }
  
  public boolean	isSplashTimeout(int delay)
  {
  	long now_sec = (System.currentTimeMillis()/1000);
  	long delttime = now_sec-m_first_splash_time;
  	// Example: started at 100 s and now 106 s with delay 5 gives 6 > 5, so true; at 105 s the
  	// difference 5 is not greater, so false. Before goShowSplashs has run the start time is 0 and
  	// the result is false.
  	if (delttime > delay && m_first_splash_time > 0)
  	{
    	return true;
  	}
  	return false;
  }
  //闪屏是否已结束
  public boolean isSplashFinished()
  {
    // Finished when the start gave up or when no live ad is still unfinished; an empty map counts
    // as finished.
    if(m_close_splash_time > 0)
    {
      return true;
    }

    if(false == haveSplashAds())
    {
    	XXUtils.LogD(TAGNAME, "splash all ad have closed");
      return true;
    }
    return false;
  }


  public  void    clearAllSplash()
  {
	  XXUtils.LogD(TAGNAME, "splash clearAllSplash");
	  // Stops the tick loop and a pending next-ad check first, then stops and destroys every ad.
	  m_handler.removeMessages(MSGID_SPLASH_TICK);
	  m_handler.removeMessages(MSGID_SPLASH_NEXTAD);
	  // With a null argument no ad is kept, so the map ends empty.
	  closeAllAd(null);
  }
  
  
  //检查超时，超时主动关闭
  private   void  checkAdTimeout()
  {
  	int num = m_ads_map.size();
    for (int i = 0; i < num; i++) 
    {
        int id_int = m_ads_map.keyAt(i);
        XXSplashADBase baseAd = m_ads_map.get(id_int);
        if (baseAd == null) {
          XXUtils.LogD(TAGNAME,"splash close ad can't find id="+id_int);
          continue;
        }
        // Each live ad gets checkTimeout(5); how the 5 is applied is up to the ad class.
        baseAd.checkTimeout(5);
    }
  }
  
  /**
   * Created without a Looper argument, so it binds to the Looper of the thread that builds the
   * manager, which must have one; all messages run on that thread.
   */
  private Handler m_handler = new Handler() 
  {
  		@Override
  		public void handleMessage(Message msg) 
  		{
  			try
  			{
  				if (msg.what == MSGID_SPLASH_NEXTAD)
  				{
  					XXUtils.LogD(TAGNAME, "splash tick,check splashs");
        	checkSplashs();
  				}
  				else if(msg.what == MSGID_SPLASH_TICK)
  				{
            if(isSplashFinished())
            {
              // Returning without reposting ends the tick loop; only a new goShowSplashs posts the
              // first TICK again.
              return;//不检测了
            }

            checkAdTimeout();
  					// Removing first keeps at most one TICK pending, even if another was posted in
  					// the meantime.
  					m_handler.removeMessages(MSGID_SPLASH_TICK);
  					Message msg2 = new Message();
  					msg2.what = MSGID_SPLASH_TICK;
  					m_handler.sendMessageDelayed(msg2, 1000);
  				}
  			}
  			catch(Exception e)
  			{
            // Any exception in either branch is reported with an r3 prefix and swallowed; if
            // checkAdTimeout throws, no TICK is reposted and the loop stops.
            MobclickAgent.reportError(m_main_activity,"r3"+e.toString());
  			}
  		}
    };
    
    
    //显示第一个广告
    private    boolean ShowSplashs()
    {
    	if (m_adinfo_list.size() == 0)
    	{
    		XXUtils.LogD(TAGNAME, "ShowSplashs splash fail");
    		return false;
    	}
    	BaseADInfo adinfo = m_adinfo_list.get(0);
    	// The head slot is removed before it is tried, so each slot is tried at most once per
    	// load.
    	m_adinfo_list.remove(0);
    	XXSplashADBase base = openSplashAd(adinfo);    //显示闪屏
    	if (base == null)
    	{
    		// A failed open recurses to the next slot and ends with false when the queue is empty;
    		// the depth is bounded by the ten slots loadSplashs reads.
    		return ShowSplashs();
    	}

    	//1.2秒后检查是否需要下一个广告
    	Message msg1 = new Message();
		msg1.what = MSGID_SPLASH_NEXTAD;
		// Each successful open posts one NEXTAD 1.2 s later; if no SplashShow has arrived by then,
		// the next slot is opened while this ad is left open.
		m_handler.sendMessageDelayed(msg1, 1200);
    	return true;
    }
    
    
    //读取广告,返回广告数
    private	int	 loadSplashs()
    {
      Log.i(TAGNAME, "ADSplashManager.loadSplashs");
      Activity activity = m_main_activity;
      String SPLASH_KEY = "splash";
      SharedPreferences mPrefers = activity.getSharedPreferences(SPLASH_KEY, Context.MODE_PRIVATE);
      // Entries left over from an earlier load are dropped, so each show starts from the stored slots.
      m_adinfo_list.clear();

      // Reads at most ten slots, 0 to 9, and stops at the first whose type is missing, 0 or
      // negative, so slots after a gap are ignored.
      for(int i=0;i<10;i++)
      {
      	// The type is stored as a long and narrowed to int.
      	int ad_type = (int)mPrefers.getLong("atime"+i, 0);
      	if(ad_type <= 0)
      	{
      		XXUtils.LogD(TAGNAME, "load "+i+" splash adtype="+ad_type+" get none ad");
      		break;
      	}
      	
      	String key1 = mPrefers.getString("key1"+i, "");
      	String key2 = mPrefers.getString("key2"+i, "");
      	
          BaseADInfo adinfo = new BaseADInfo();
          adinfo.m_ad_type = ad_type;
          adinfo.m_key1 = key1;
          adinfo.m_key2 = key2;
          // Example: slot 0 gets id 909 and slot 3 gets 912; this id keys m_ads_map and is what
          // closeSpecifiedAd looks up.
          adinfo.m_ad_id = i+909;
          
          XXUtils.LogD(TAGNAME, "load "+i+" splash adtype="+ad_type+" succ,key="+key1+",key2="+key2);
          m_adinfo_list.add(adinfo);
      }
      
      XXUtils.LogD(TAGNAME, "load splash succ,get num="+m_adinfo_list.size());
      // Returns the number of slots read.
      return m_adinfo_list.size();
    }
    
    private	boolean	checkSplashs()
    {
    	if (m_show_splash_time > 0)
    	{
    		XXUtils.LogD(TAGNAME, "check splash succ,no need next,m_show_splash_time="+m_show_splash_time);
    		return true;
    	}
    	XXUtils.LogD(TAGNAME, "check splash need next,m_show_splash_time="+m_show_splash_time);
    	return ShowSplashs();
    }
    
  /**
   * 获取 闪屏广告
   */
  @SuppressWarnings("deprecation")
  private XXSplashADBase createSplash(Activity activity, BaseADInfo info, RelativeLayout parentLayout)//创建闪屏广告
	{
		XXUtils.LogD(TAGNAME, "create splash adinfo="+info.toString());
		XXSplashADBase result = null;
		// Types of 0 or below, and types with no case here, give null.
		if(info.m_ad_type > 0)
		{
			switch (info.m_ad_type) {
				case BaseADInfo.AD_SHOW_TYPE_BIDU:
				{
					result = createPluginByName("com.drarelin.base.splash.AdSplashBaidu",null);
					break;
				}
				case BaseADInfo.AD_SHOW_TYPE_GDTONG:
				{
					result = createPluginByName("com.drarelin.base.splash.AdSplashGdt","nrgdt.png");
					break;
				}
				case BaseADInfo.AD_SHOW_TYPE_SNMI:
				{
					result = createPluginByName("com.drarelin.base.splash.AdSplashSnmi","nrsnmi.png");
					break;
				}
				case BaseADInfo.AD_SHOW_TYPE_ADVIEW: {
					result = createPluginByName("com.drarelin.base.splash.AdSplashAdview",null);
					break;
				}
				case BaseADInfo.AD_SHOW_TYPE_TOUTIAO:
				{
					result = createPluginByName("com.drarelin.base.splash.AdSplashToutiao","nrtt.png");
					break;
				}
				case BaseADInfo.AD_SHOW_TYPE_VIVO: {
					result = createPluginByName("com.drarelin.base.splash.AdSplashVivo",null);
					break;
				}
			default:
				break;
			}
			
			if(result != null)
			{
                // The ad gets the manager's activity, its info, this manager as the
                // SplashCaInterface callback and the parent layout, then initAd runs; openSplashAd
                // opens it afterwards.
                result.setDelegateAndKey(m_main_activity,info,this, parentLayout);
				result.initAd();
			}
		}
		return result;
	}
  
  private XXSplashADBase createPluginByName(String classpath,String iconname)
  {
    try {
            
                Class<?> pclass = PluginCallManagerBase.getPlugin(m_main_activity,iconname,classpath,true);
                // A null class means the plugin is not available; instantiation errors and a
                // missing class definition are logged below and also give null.
                if(pclass == null)
                {
                    Log.i(TAGNAME, "name="+classpath + " \u4e0d\u5b58\u5728");
                    return null;
                }
                
            	XXSplashADBase base = (XXSplashADBase)pclass.newInstance(); 
            	return base;
    	} catch (IllegalAccessException	    |	InstantiationException 		    |
    		     NoClassDefFoundError e) {
    			Log.i(TAGNAME, "name="+classpath + " " + e);
    	}
    	return null;
  }
	
	//打开闪屏广告
  @SuppressWarnings("deprecation")
	private	XXSplashADBase	openSplashAd(BaseADInfo adinfo)
	{
		XXUtils.LogD(TAGNAME, "splash begin open .... adinfo=" + adinfo.toString());
		XXSplashADBase ad = createSplash(m_main_activity,adinfo,m_parentLayput);
		if (ad == null)
		{
			XXUtils.LogD("XXADPluginManager", "banner init fail.... adinfo=" + adinfo.toString());
			adFailed(adinfo);
			return null;
		}
		
		// Registered before openAd, then removed, stopped and destroyed if openAd returns false,
		// so the map keeps only ads that opened.
		m_ads_map.put(adinfo.m_ad_id, ad);	

		if(!ad.openAd())
		{
		    m_ads_map.remove(adinfo.m_ad_id);	
		    XXUtils.LogD("XXADPluginManager", "splash open fail.... adinfo=" + adinfo.toString());
		    ad.stopAd();
		    ad.Destory();
		    adFailed(adinfo);
		    return null;
		}
		XXUtils.LogD("XXADPluginManager", "splash open succ .... adinfo=" + adinfo.toString());
		return ad;
	}
	
	//关闭所有闪屏广告 除了指定广告
	public void	closeAllAd(BaseADInfo adinfo)
	{
		if (adinfo != null)
			XXUtils.LogD("XXADPluginManager", "splash close other .... num=" + m_ads_map.size());
		else
			XXUtils.LogD("XXADPluginManager", "splash closeAllAd .... num=" + m_ads_map.size());

	  	XXSplashADBase keptAd = null;
	  	int num = m_ads_map.size();
	  	for (int i = 0; i < num; i++) 
	  	{
	  		int id_int = m_ads_map.keyAt(i);
	  		XXSplashADBase baseAd = m_ads_map.get(id_int);
		  	if (baseAd == null) {
		  		XXUtils.LogD(TAGNAME,"close splash ad can't find id="+id_int);
		  		continue;
		  	}
		  	
	  		//不关闭
	  		if (adinfo != null)
	  		{
	  			// Kept only when the argument is the same object as the ad's own m_adinfo; an
	  			// equal but different object does not match.
	  			if (adinfo == baseAd.m_adinfo)
	  			{
	  				keptAd = baseAd;
	  				continue;
	  			}
	  		}
	  		
			XXUtils.LogD(TAGNAME,"close splash ad succ close"+baseAd.m_adinfo.toString());
			baseAd.stopAd();
			baseAd.Destory();
	  	}
        // The map is emptied after the loop, not during it, so keyAt indices stay valid while
        // iterating; the kept ad, if any, goes back under its id.
        m_ads_map.clear();
        if(keptAd != null)
        {
            m_ads_map.put(keptAd.m_adinfo.m_ad_id, keptAd); 
        }
	}
	
	//按id关闭指定的闪屏广告
  private void closeSpecifiedAd(BaseADInfo adinfo)
  {
    if (adinfo == null )
      return;
    XXUtils.LogD("XXADPluginManager", "splash close finger .... adinfo=" + adinfo.toString());
    // Looked up by m_ad_id; an id not in the map, such as one already closed, does nothing.
    XXSplashADBase ad = m_ads_map.get(adinfo.m_ad_id);
    if (ad != null)
    {
      ad.stopAd();   
      ad.Destory();
      m_ads_map.remove(adinfo.m_ad_id);
    }
  }

  public  boolean haveSplashAds()
  {
		int num = m_ads_map.size();
		for (int i = 0; i < num; i++) 
		{
			int id_int = m_ads_map.keyAt(i);
			XXSplashADBase baseAd = m_ads_map.get(id_int);
		  	if (baseAd == null) {
		  		XXUtils.LogD(TAGNAME,"close splash ad can't find id="+id_int);
		  		continue;
		  	}
		  	// Returns true at the first live ad that is not yet finished.
		  	if (baseAd.m_isFinished == false)
		  		return true;
		}
		return false;
  }
	
	private void	adFailed(BaseADInfo adinfo)
	{

	}

	@Override
	public	void SplashShow(BaseADInfo adinfo,String adstring)
	{
	    XXAndroidDevice.onEventSingleMap("splash","show",adstring);
		XXUtils.LogD(TAGNAME, "splash showed ad="+adinfo.toString()+",time="+System.currentTimeMillis());
		// Marks the sequence as shown, so a pending NEXTAD stops the chain instead of opening
		// more.
		m_show_splash_time = System.currentTimeMillis()/1000;
	}
	
	@Override
	public	void SplashClose(BaseADInfo adinfo,String adstring)
	{
	    XXAndroidDevice.onEventSingleMap("splash","close",adstring);
	    XXUtils.LogD(TAGNAME, "splash close ad="+adinfo.toString()+",t="+System.currentTimeMillis());
	    // Only the ad that closed is removed; the tick loop ends once no unfinished ad remains.
	    closeSpecifiedAd(adinfo);
	}
	
	@Override
	public	void SplashReceive(BaseADInfo adinfo,String adstring)
	{
	    XXUtils.LogD(TAGNAME, "splash receive ad="+adinfo.toString()+",t="+System.currentTimeMillis());
	}
	
	
	@Override
	public	void SplashFailed(BaseADInfo adinfo,String adstring)
	{
	  XXUtils.LogD(TAGNAME, "splash fail ad="+adinfo.toString()+",t="+System.currentTimeMillis());
	    XXAndroidDevice.onEventSingleMap("splash","fail",adstring);
	    // A failure moves on to the next slot at once unless some ad has already shown; a NEXTAD
	    // posted earlier can still fire after this.
	    checkSplashs();
	}
	
  @Override
  public void SplashClicked(BaseADInfo adinfo,String adstring)
  {
    XXUtils.LogD(TAGNAME, "splash click ad="+adinfo.toString()+",t="+System.currentTimeMillis());
      XXAndroidDevice.onEventSingleMap("splash","click",adstring);
  }
}
