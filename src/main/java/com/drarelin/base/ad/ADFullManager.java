/*
 * Keeps one full-screen ad plugin per ad type and passes their callbacks on to the app's ad
 * manager and to event counting. init must run first. It stores the activity and adds a full-size
 * container layout, and every plugin is later given that container to draw into.
 * getAndCreateFullAd loads a plugin class by name for the info's type, wires it to this manager as
 * its callback, initialises it and caches it in the type-keyed map. InitFullAd and showFullAd go
 * through it, while the readiness, show and close methods only walk that map.
 */
package com.drarelin.base.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAdCreater;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADCallBackInterface;
import com.drarelin.base.plugin.XXADPluginBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//全屏广告
public class ADFullManager  implements XXADCallBackInterface
{
  /**
   * Read and flipped by MogoFullAdCanPlay; while it is true, the next call gives way to a ready
   * non-mogo full-screen ad if one exists.
   */
  private  boolean      m_full_ad_need_check_other = false;//mogo全屏广告 是否需要检查其他全屏广告

  private  Activity         m_main_activity = null;
  /**
   * Full-size child that init adds to the caller's layout; each plugin gets it as its parent, so
   * all full-screen ads share this one container.
   */
  private  RelativeLayout   m_parentLayput = null;      //全屏广告 显示到最上层
  
  /**
   * Keyed by BaseADInfo.m_ad_type, so there is at most one plugin per ad type; entries are added
   * only by getAndCreateFullAd and never removed here.
   */
  @SuppressLint("UseSparseArrays")
  Map<Integer, XXADPluginBase>     m_full_ads_map = new HashMap<Integer, XXADPluginBase>();//全屏广告map
    
  public ADFullManager()
  {

  }

  public void init(Activity activity,RelativeLayout parentLayout)
  {
    m_main_activity = activity;
    // The container is built from the activity and added to the given layout with MATCH_PARENT in
    // both directions.
    m_parentLayput = new RelativeLayout(m_main_activity);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    parentLayout.addView(m_parentLayput, params);
  }

    
  /**
   * Opens the first cached plugin whose isFullSucc is true and returns true; returns false when
   * none is ready or the map is empty. HashMap iteration order is unspecified, so when several
   * plugins are ready, which one opens does not follow the order they were created in.
   */
  public boolean showOneFullAd()
  {
    Set<Map.Entry<Integer, XXADPluginBase>> entries = m_full_ads_map.entrySet();
    for(Map.Entry<Integer, XXADPluginBase> entry1 : entries) 
    {
      XXADPluginBase baseAd = entry1.getValue();
      if(baseAd != null && baseAd.isFullSucc())
      {
        baseAd.openAd();
        return true;
      }
    }
    return false;
  }    
  
  //返回0代表没准备, 1代表准备好了
  public int  isFullAdReady(int adtype)
  {
      // Looks up by type only; a type never created through getAndCreateFullAd returns 0, the same
      // as an unready one, and only the log line tells them apart.
      XXADPluginBase baseAd = m_full_ads_map.get(adtype);
      if(baseAd != null)
      {
          if(baseAd.isFullSucc())
          {
              Log.i("ADFullManager", "full isFullAdReady " + 1);
              return 1;
          }

          Log.i("ADFullManager", "full isFullAdReady " + 0);
          return 0;
      }
      
      Log.i("ADFullManager", "can't find ad full isFullAdReady " + adtype);
      return 0;
  }
  
  
  //没有mogo的其他全屏广告 是否储备好
  public boolean NoMogoisFullAdReady()
  {
    // Returns true at the first cached plugin whose info type is not AD_SHOW_TYPE_MONGO and whose
    // isFullSucc is true; null entries and mogo plugins are skipped, and an empty map gives false.
    Set<Map.Entry<Integer, XXADPluginBase>> entries = m_full_ads_map.entrySet();
    for(Map.Entry<Integer, XXADPluginBase> entry1 : entries) 
    {
      XXADPluginBase baseAd = entry1.getValue();
      if(baseAd == null)
      {
        continue;
      }
      
      if(BaseADInfo.AD_SHOW_TYPE_MONGO == baseAd.m_adinfo.m_ad_type)
      {
        continue;
      }
      
      if(baseAd.isFullSucc())
      {
        return true;
      }
    }
    return false;
  }
  
  
  //mogo全屏广告是否准备好
  public Boolean MogoFullAdCanPlay()
  {
    // Example: with the flag false, a call returns true and sets the flag. The next call, if a
    // non-mogo ad is ready, returns false and clears it, so with another ad ready the results
    // alternate true, false, true. With none ready, every call returns true.
    if(m_full_ad_need_check_other && NoMogoisFullAdReady() )
    {
      Log.i("ADFullManager", "mogo \u5168\u5c4f\u5e7f\u544a \u672a\u51c6\u5907\u597d\u4e86");
      m_full_ad_need_check_other = false;
      return false;
    }
    
    Log.i("ADFullManager", "mogo \u5168\u5c4f\u5e7f\u544a \u51c6\u5907\u597d\u4e86");
    m_full_ad_need_check_other =true;
    return true;
  }
  
  //关闭所有全屏广告
  public boolean closeAd(int id, boolean havecbk)
  {
    // Calls goBack on every cached plugin whatever its state, and always returns true.
    Set<Map.Entry<Integer, XXADPluginBase>> entries = m_full_ads_map.entrySet();
    for(Map.Entry<Integer, XXADPluginBase> entry1 : entries) 
    {
      XXADPluginBase baseAd = entry1.getValue();
      if(baseAd == null)
      {
        continue;
      }
      
      Log.i("ADFullManager", "full close ad ="+baseAd.m_adinfo.toString());
      baseAd.goBack();
    }
    return true;
  }
  
  private XXADPluginBase createfullByName(String plugin_classpath,String iconname)
  {
    try {
            // PluginCallManagerBase.getPlugin is asked for the class at the given path, with the
            // icon name and true; a null class means the plugin is not available, and null is
            // returned.
            Class pclass = PluginCallManagerBase.getPlugin(m_main_activity,iconname,plugin_classpath,true);
            if(pclass == null)
            {
                Log.i("XXADPluginManager", "name="+plugin_classpath + " \u4e0d\u5b58\u5728");
                return null;
            }
            
      Log.i("XXADPluginManager", "name="+plugin_classpath + " \u5b58\u5728");
      // Needs a public no-argument constructor and a class that extends XXADPluginBase; access or
      // instantiation errors and a missing class definition are caught below, logged, and turned
      // into null.
      XXADPluginBase base = (XXADPluginBase)pclass.newInstance(); 
      return base;
    } catch (IllegalAccessException	    |	InstantiationException |
		     NoClassDefFoundError e) {
      Log.i("XXADPluginManager", "name="+plugin_classpath + " " + e);
    }
    
    return null;
  }
  
  public  XXADPluginBase   getAndCreateFullAd(BaseADInfo info)
  {
    // On a cache hit the existing plugin is returned as is, without wiring it to the new info;
    // InitFullAd overwrites m_adinfo afterwards for that case.
    XXADPluginBase base = m_full_ads_map.get(info.m_ad_type);
    if(base != null)
    {
      return base;
    }
    
    // Picks the plugin class by ad type. Some types share a class, a few pass an icon asset name
    // to the loader, and one case is matched by a bare number instead of a constant. Types with no
    // case fall to default and leave base null.
    switch(info.m_ad_type)
    {
      case BaseADInfo.AD_SHOW_TYPE_GADONLY:
      case BaseADInfo.AD_SHOW_TYPE_ADMOB_MEDIATION:
      {
        base = createfullByName("com.drarelin.base.full.AdFullGad", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_ANWO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullAnwo", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_INMO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullInmobi", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_BIDU:
      {
        base = createfullByName("com.drarelin.base.full.AdFullBaidu", null);
        break;
      }
      case 24:
      {
        base = createfullByName("com.drarelin.base.full.AdFullMobFox", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_INMO_NATIVE:
      {
        base = createfullByName("com.drarelin.base.full.AdFullInmobiNative", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_ZHANGKONG:
      {
        base = createfullByName("com.drarelin.base.full.AdFullZhangkong", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_MONGO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullMogo", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_G360:
      {
        base = createfullByName("com.drarelin.base.full.AdFullQihoo", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_LIANX:
      {
        base = createfullByName("com.drarelin.base.full.AdFullLianx", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_MOPAN:
      {
        base = createfullByName("com.drarelin.base.full.AdFullMopan", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_SNMI:
      {
        base = createfullByName("com.drarelin.base.full.AdFullSnmi", "nrsnmi.png");
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_ADVIEW:
      {
        base = createfullByName("com.drarelin.base.full.AdFullAdview", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_FACEBOOK:
      {
        base = createfullByName("com.drarelin.base.full.AdFullFb", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_YUMI:
      {
        base = createfullByName("com.drarelin.base.full.AdFullYumi", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_YUMI_NORMAL:
      {
        base = createfullByName("com.drarelin.base.full.AdFullYumiNormal", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_ZUOYIAPI:
      {
        base = createfullByName("com.drarelin.base.full.ADFullZuoyiApi", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_TAD_API:
      {
        base = createfullByName("com.drarelin.base.full.ADFullTadApi", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_NY:
      {
        base = createfullByName("com.drarelin.base.full.AdFullNy", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_NY_NATIVE:
      {
        base = createfullByName("com.drarelin.base.full.AdFullNativeNy", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_SNMI_VFULL:
      {
        base = createfullByName("com.drarelin.base.full.AdFullVSnmi", "nrsnmi.png");
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_SNMI_SPFULL:
      {
        base = createfullByName("com.drarelin.base.full.AdFullSpSnmi", "nrsnmi.png");
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_WANDOUJIA:
      {
        base = createfullByName("com.drarelin.base.full.AdFullWdj", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_BIDU_FULL_FOR_VIDEO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullForVideoBaidu", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_TOUTIAO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullToutiaoNative", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_VIVO:
      {
        base = createfullByName("com.drarelin.base.full.AdFullVivo", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_TOUTIAO_NATIVE:
      {
        base = createfullByName("com.drarelin.base.full.AdFullToutiaoNative", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_TOUTIAO_2019:
      {
        base = createfullByName("com.drarelin.base.full.AdFullToutiao", null);
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_GDT_NATIVE_V2:
      {
        base = createfullByName("com.drarelin.base.full.ADFullGDTNativeV2", "nrgdt.png");
        break;
      }
      case BaseADInfo.AD_SHOW_TYPE_GDT_V2:
      {
        base = createfullByName("com.drarelin.base.full.AdFullGdtV2", "nrgdt.png");
        break;
      }
      default:
      {
        break;
      }
    }
    
    // Nothing is cached on failure, so a later call for the same type tries to load the plugin
    // again.
    if(base == null)
    {
      Log.i("ADFullManager", "create error full \uff01  \u4ec0\u4e48\u60c5\u51b5......" + info.toString());
      return null;
    }
    
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Starts from full-screen MATCH_PARENT params and lets XXAdCreater.createLayoutParams adjust
    // them from the info, with 0 as its second argument, before the plugin receives them.
    XXAdCreater.createLayoutParams(info, 0, params);

    // The plugin gets the activity, the shared container, its info, this manager as callback
    // target and the params. initAd then runs, and only after both calls is the plugin cached
    // under its type.
    base.setDelegateAndKey(m_main_activity,m_parentLayput,info,this, params);

    base.initAd();
    m_full_ads_map.put(info.m_ad_type, base);

    return base;
  }
  
  public Boolean InitFullAd(BaseADInfo m_adinfo)
  {
      // Returns false when init has not run, because plugins need the activity and the container
      // that init sets.
      if(m_main_activity == null)
      {
          return false;
      }
  
      Log.i("ADFullManager", "full " + m_adinfo.toString());
      XXADPluginBase base = getAndCreateFullAd(m_adinfo);
      if(base == null)
      {
        return false;
      }
      // For a new plugin this sets the same info it was created with; for a cached one it swaps in
      // the latest info, which the callbacks below read for reporting.
      base.m_adinfo = m_adinfo;
      return true;
  }
  
  public  void  showFullAd(BaseADInfo info)
  {
    // Unlike InitFullAd there is no activity check; a type with no plugin class is only logged,
    // and nothing opens.
    XXADPluginBase base = getAndCreateFullAd(info);
    if(base != null)
    {
      base.openAd();
    }
    else
    {
      Log.i("ADFullManager", "error full \uff01  \u4ec0\u4e48\u60c5\u51b5......" + info.m_key1);
    }
  }

  //广告回调
  @Override
  public void XXAdRequest(XXADPluginBase base)
  {
    // Reports the request under the ad name with an _f suffix, the same suffix XXFullShowSucc
    // uses, and counts a fullad req event.
    AndroidAdManager.m_manager.AdShowRequest(base.m_adinfo,base.m_adinfo.adName()+"_f");
    XXAndroidDevice.onEventSingleMap("fullad","req",base.getADName());
  }
  
  @Override
  public void XXFullClosed(XXADPluginBase base)
  {
    Log.i("ADFullManager", "XXFullClosed  g full ad show succ " + base.m_adinfo.toString());
    AndroidAdManager.m_manager.userCloseAD(base.m_adinfo);
  }
   
  @Override
  public void XXBannerInitFinish(XXADPluginBase adInterface)
  {
    // Counts the init-finish callback as a fullad show event; XXFullShowSucc counts show2
    // separately.
    XXAndroidDevice.onEventSingleMap("fullad","show",adInterface.getADName());
  }
  
  @Override
  public void XXBannerDidReceive(XXADPluginBase adChupingInterface) {
    
  }
  
  @Override
  public void XXBannerFailToReceive(XXADPluginBase adChupingInterface, String error) {
  }
  
  @Override
  public void XXBannerDidClose(XXADPluginBase adChupingInterface) {
    
  }
  
  @Override
  public void XXFullFailedReceive(XXADPluginBase adChupingInterface,String errorinfo)
  {
    // Only counts a fullad fail event; no other plugin is tried from here.
    XXAndroidDevice.onEventSingleMap("fullad","fail",adChupingInterface.getADName());
    
  }
  
  
  @Override
  public void XXFullShowSucc(XXADPluginBase adInterface)
  {
    XXAndroidDevice.onEventSingleMap("fullad","show2",adInterface.getADName());
    Log.i("ADFullManager", "full ad show succ " + adInterface.m_adinfo.toString());
    // Tells the native side the full-screen ad succeeded, naming it with the _f suffix used for
    // requests and passing empty strings as the last two arguments.
    AndroidAdManager.m_manager.GonativeNotifyResult(AndroidAdManager.NATIVIE_MSG_FULL_SUCC, adInterface.getADName()+"_f", "", "");
  }
  
  @Override
  public void XXFullClick(XXADPluginBase adInterface)
  {
    XXAndroidDevice.onEventSingleMap("fullad","click",adInterface.getADName());
    // The click is reported to the ad manager by screen type only; the plugin name goes only into
    // the fullad click event.
    AndroidAdManager.m_manager.GonativeADClick(BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN);
  }

  
  public void onResume()
  {
  }

  
  public void onPause()
  {
  
  }

  public void onExit()
  {
 
  }

  @Override
  public void XXBannerClick(XXADPluginBase adChupingInterface) {
    
  }

  @Override
  public void XXBannerDidStart(XXADPluginBase adChupingInterface) {
    
  }

  @Override
  public void XXBannerDelete(XXADPluginBase adChupingInterface) {
    
  }

  @Override
  public void XXBannerSetFocus() {
    
  }
  @Override
  public void onEventDuration(String category, String name, int duration) {


  }
  
}
