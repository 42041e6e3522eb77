/*
 * Hosts an ad inside a container view that it adds to a caller-supplied top layout, tracks the
 * ad's load state and timestamps, manages an optional close button, and forwards ad events to an
 * XXADCallBackInterface delegate on the UI thread. setDelegateAndKey must run first, because it
 * sets the activity, ad info, delegate and container that almost every other method reads.
 * Subclasses do the actual loading and then report back through bannerOpenAdSucc,
 * bannerOpenAdFailed, adClick and the full* methods. Those methods update shared state (m_adinfo
 * status, m_succ_time, m_isFailed, m_close_type) and send duration stats through reportUmengStat,
 * which measures from m_last_ctime.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.plugin.sdk.R;

import java.util.Date;

public class XXADPluginBase {

    protected Activity m_activity = null;
    protected ViewGroup m_parentlayout = null;
    protected RelativeLayout m_top_layout = null;


    public BaseADInfo m_adinfo = null;

    /**
     * Receives every callback. Destory sets it to null, after which the callback methods return
     * early and any runnable already posted skips its call.
     */
    protected XXADCallBackInterface  m_delegate = null;

    /**
     * Set to true by fullAdComplete, and back to false by fullOpenAdSucc and fullAdClose.
     * isFullSucc reads it.
     */
    protected boolean m_fullisSucc = false;


    protected RelativeLayout.LayoutParams m_adlayoutParams = null;
    protected String m_adname = "";
    protected int m_adtype = 0;
    protected String  TAGNAME = "XXADPluginBase";
    /**
     * Stored in seconds. It stays 0 until bannerOpenAdSucc runs, and openAd, stopAd and
     * reTryOpenAD reset it to 0, so 0 means "not loaded since the last request".
     */
    public long m_succ_time = 0;                        //开启成功的时间戳
    /**
     * Stored in seconds. reportUmengStat measures the elapsed time from this value and then resets
     * it to the current time.
     */
    public long m_last_ctime = 0;                       //上次上报的时间戳
    protected int m_iAdHeight = 0;                      //广告的高度
    public boolean m_isFailed = false;                  //广告是否请求失败
    protected RelativeLayout.LayoutParams m_CloseBtnlayoutParams = null;
    protected ImageButton m_close_bt = null;
    /**
     * goad adds the button to the container while this is 0, and removes it when this is nonzero
     * and the ad's m_adctype is 0. A value of 2 marks the button unclickable until ad2 enables it,
     * and 1 marks it clickable.
     */
    protected int  m_close_type = 0;
    /**
     * Millisecond timestamp of the last fullAdComplete, or 0 if none; isTimeOut measures from it.
     */
    protected long m_full_last_load_success_time = 0;

    public int getNowAdHeight(){
        return m_iAdHeight;
    }


    /**
     * Keeps the container aligned to the bottom but pushes it 5000 px below the bottom edge, so it
     * stays laid out while off screen.
     */
    private RelativeLayout.LayoutParams createLayoutParamsBottomNosee(){
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = -5000;
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , RelativeLayout.TRUE);
        return param;
    }

    /**
     * hasPerssions passes this list to checkAndRequestPermission, and the log line asks each
     * subclass to supply its own list.
     */
    public String[] getPerssions(){
        String[] pers = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
        };
        Log.i(TAGNAME , "⚠️⚠️⚠️⚠️⚠️⚠️⚠️⚠️【警告]必须覆盖XXADPluginBase.getPermissions方法");

        return pers;
    }

    public boolean hasPerssions(){
        // Permissions are checked and requested only from the main thread; on any other thread
        // this returns false without asking. m_activity must implement IAndroidActivityBase.
        boolean isUI = Looper.getMainLooper() == Looper.myLooper();
        if(!isUI) return false;

        if (!((IAndroidActivityBase)m_activity).getCanRequestPermission())
        {
            return false;
        }
        //判断并请求所需权限.
        boolean has_p = ((IAndroidActivityBase)m_activity).checkAndRequestPermission(getPerssions() , true);
        return has_p;
    }
    //============基础函数================

    public int dip2px(Context context, double dpValue) {
        // Scales by the display density and rounds to the nearest pixel; for example, 15 dp at
        // density 2.75 gives 41.25 + 0.5, which is cast to 41.
        if(context == null) return 0;
        final double scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);

    }

    /**
     * Subclasses may override this to supply another container, and setDelegateAndKey adds
     * whatever it returns to the top layout so that it fills the parent.
     */
    public ViewGroup createParentLayout(Activity _activity){
        RelativeLayout layout = new RelativeLayout(_activity);
        return layout;
    }


    public void setDelegateAndKey(Activity _activity , RelativeLayout top_layout , BaseADInfo adinfo ,XXADCallBackInterface delegate , RelativeLayout.LayoutParams adlayoutParams){
        // When a different ad replaces the current one (a changed type, m_key1 or m_key2), stopAd
        // first reports the outgoing ad's duration stat and clears its success time.
        if((m_adinfo != null) && ((adinfo.m_ad_type != m_adinfo.m_ad_type) ||
            !TextUtils.equals(adinfo.m_key1, m_adinfo.m_key1) || !TextUtils.equals(adinfo.m_key2, m_adinfo.m_key2))){
            stopAd();
        }
        // A container from an earlier call is taken down with the close button it holds, so the
        // button can join the new one.
        if((m_top_layout != null) && (m_parentlayout != null)){
            m_parentlayout.removeView(m_close_bt);
            m_close_type = 0;
            m_top_layout.removeView(m_parentlayout);
        }
        // A fresh container is created on every call and fills the whole top layout.
        m_parentlayout = createParentLayout(_activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        top_layout.addView(m_parentlayout, param);
        m_activity = _activity;
        m_adinfo = adinfo;
        m_delegate = delegate;
        m_adlayoutParams = adlayoutParams;
        m_adtype = m_adinfo.m_ad_type;
        m_adname = m_adinfo.adName();
        m_top_layout = top_layout;
        if(m_adinfo != null){
            // A new configuration always starts in the querying state, with its retry count at 0
            // and the failure flag cleared, so that bannerOpenAdFailed reports again.
            m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_QUERYING;
        }
        adinfo.m_h_try_num = 0;
        m_isFailed = false;
        // The close button is anchored bottom-left, 15 dp above the bottom; goad later sets its
        // leftMargin to centre it under the ad.
        m_CloseBtnlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        m_CloseBtnlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , RelativeLayout.TRUE);
        m_CloseBtnlayoutParams.bottomMargin = dip2px(m_activity , 15);
        m_CloseBtnlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT , RelativeLayout.TRUE);
        // The button is built once and reused across later calls until Destory nulls it, so its
        // drawable comes from the m_bttype of the ad info present at creation. A click hides the
        // ad and tells the delegate that the banner closed.
        if((m_close_bt == null)){
            m_close_bt = new ImageButton(m_activity);
            m_close_bt.setLayoutParams(m_CloseBtnlayoutParams);
            m_close_bt.setScaleType(ImageView.ScaleType.CENTER);
            if(m_adinfo.m_bttype == 0){
                m_close_bt.setBackgroundResource(R.drawable.adclose1);
            }else{
                m_close_bt.setBackgroundResource(R.drawable.adclose2);
            }
            m_close_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HideAd(true);
                    if(m_delegate != null){
                        m_delegate.XXBannerDidClose(XXADPluginBase.this);
                    }
                }
            });
        }
    }

    //隐藏Banner广告，此时不会去销毁广告。
    public void HideAdBase(Boolean isHide){
        // Needs setDelegateAndKey to have run, since m_adinfo is read without a null check once a
        // container exists.
        if(m_parentlayout == null){
            return;
        }
        if(isHide){
            m_adinfo.m_hiding = true;
        }else{
            m_adinfo.m_hiding = false;
            // Unhiding an ad that has already loaded makes goad re-evaluate whether the close
            // button is attached and where it sits.
            if(m_adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC){
                goad();
            }
        }
    }

    //隐藏Banner广告。
    public void HideAd(Boolean isHide){
        if(m_parentlayout == null){
            return;
        }
        // HideAdBase runs first and may call goad; then the container moves off screen and becomes
        // INVISIBLE when hiding, or becomes VISIBLE at createAdParentPos when showing.
        HideAdBase(isHide);
        if(isHide){
            m_adinfo.m_hiding = true;
            RelativeLayout.LayoutParams adlayoutParams = createLayoutParamsBottomNosee();
            m_parentlayout.setLayoutParams(adlayoutParams);
            m_parentlayout.setVisibility(View.INVISIBLE);
        }else{
            m_adinfo.m_hiding = false;
            m_parentlayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = createAdParentPos();
            m_parentlayout.setLayoutParams(param);
        }
    }

    //如果子广告需要不同参数 ，请override 重载.子类需要将广告View 加到m_parentlayout中.
    public RelativeLayout.LayoutParams createAdParentPos(){
        // The default placement fills the parent; subclasses override it for other placements and
        // must add their ad view into m_parentlayout.
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }


    //销毁广告
    public void Destory(){
        // The delegate is cleared first so that runnables still queued on the UI thread skip their
        // callbacks. Nulling m_close_bt makes the next setDelegateAndKey build a new button.
        m_delegate = null;
        if(m_top_layout != null){
            if(m_parentlayout != null) {
                if(m_close_bt != null){
                    m_parentlayout.removeView(m_close_bt);
                    m_close_bt = null;
                }
                m_close_type = 0;
                m_top_layout.removeView(m_parentlayout);
                m_top_layout = null;
                m_parentlayout = null;
            }
        }
    }

    public void DestoryAll(){
    }

    public void loadLibs(Activity _activity){

    }
    public void init(Activity _activity ){

    }
    public void initAd(){

    }

    //=============================全屏要调用的函数======================
    public boolean isFullSucc(){
        return m_fullisSucc;
    }
    //============Banner要调用的函数列表。不同子类做不同的实现.================

    public boolean openAd(){
        // The delegate is asked on the UI thread to perform the request. The stat timer restarts
        // and the success time clears, and the method always returns false.
        adRequest();

        long cur_time = System.currentTimeMillis()/1000;
        m_last_ctime = cur_time;
        m_succ_time = 0;
        return false;
    }

    public void resetAdInfo(BaseADInfo new_ad){
        // Reports on the outgoing ad: f3 if it never loaded while the network is up, f4 if it
        // never loaded while offline, and s3 if it loaded. Each code is followed by the ad name.
        if(m_succ_time < 1){
            if(isNetOk()){
                reportUmengStat("f3"+m_adinfo.adName());
            }else{
                reportUmengStat("f4"+m_adinfo.adName());
            }
        }else{
            reportUmengStat("s3"+m_adinfo.adName());
        }
        // The new ad inherits the current load status, so an ad that has already loaded goes
        // straight to goad without another request.
        new_ad.m_ad_status = m_adinfo.m_ad_status;
        new_ad.m_cur_retry_times = 0;
        m_adinfo = new_ad;
        if(m_adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC){
            goad();
        }
        if(m_close_bt == null){
            return;
        }

        // An m_adctype of 2 leaves the close button unclickable until the ad is clicked (see ad2);
        // any other value makes it clickable at once.
        if(m_adinfo.m_adctype == 2){
            m_close_bt.setClickable(false);
            m_close_type = 2;
        }else{
            m_close_bt.setClickable(true);
            m_close_type = 1;
        }
    }

    void reportUmengStat(final String sname){
        long cur_time = System.currentTimeMillis()/1000;
        // Elapsed seconds since m_last_ctime are sent only when they fall between 1 and 999; for
        // example, 20 sends 20, while 0 or 1500 sends nothing. The timestamp resets either way, so
        // the next report measures from now.
        final long ncont = cur_time - m_last_ctime;
        if((Math.abs(ncont) < 1000) && (ncont > 0)){
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(m_delegate != null){
                        m_delegate.onEventDuration("adt2",sname,(int)ncont);
                    }
                }
            });
        }
        m_last_ctime = cur_time;
    }

    public void stopAdBk(){

    }
    public void stopAd(){
        // Codes: s1 if the ad loaded while hidden, s2 if it loaded while shown, and f3 if it never
        // loaded. Unlike the other reports, no ad name is appended.
        if(m_succ_time > 0){
            if(m_adinfo.m_hiding){
                reportUmengStat("s1");
            }else {
                reportUmengStat("s2");
            }
        }else{
            reportUmengStat("f3");
        }
        m_succ_time = 0;

    }

    public int getADType(){
        return m_adtype;
    }
    public String getADName(){
        return m_adname;
    }

    // 开启信息流或者banner广告失败后回调
    public void bannerOpenAdFailed(final String error){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        stopAdBk();
        if(m_adinfo != null){
            // m_isFailed drops repeat failures: a second failure without a success in between only
            // logs and does not notify the delegate again.
            if(m_isFailed){

                Log.i(TAGNAME , m_adinfo.m_ad_status + " error   .........");

                return;
            }
            m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_FAIL;
        }
        m_isFailed = true;
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    // f1 广告ID  广告加载失败但网络良好。f2+广告id 广告加载失败并网络不佳
                    if(isNetOk()){
                        reportUmengStat("f1"+m_adinfo.adName());
                    }else{
                        reportUmengStat("f2"+m_adinfo.adName());
                    }
                    m_delegate.XXBannerFailToReceive(XXADPluginBase.this  , error);
                }
            }
        });
    }

    //检测当前是否有网络
    public boolean isNetOk(){
        boolean isnet = false;
        if(m_activity == null){
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null){
            isnet = activeNetwork.isConnected();
        }
        return isnet;
    }

    // 开启信息流或者banner广告成功后回调
    public void bannerOpenAdSucc(){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        stopAdBk();
        // m_succ_time is set before posting, so the runnable normally takes the s1/s2 branch. The
        // adsq branch is taken only if openAd, stopAd or reTryOpenAD clears m_succ_time before the
        // runnable runs.
        m_succ_time = System.currentTimeMillis()/1000;
        m_isFailed = false;
        if(m_adinfo != null){
            m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_SUCC;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    if(m_succ_time > 0) {
                        if (m_adinfo.m_hiding) {
                            reportUmengStat("s1"+m_adinfo.adName());//成功广告隐藏状态加载并显示广告
                        } else {
                            reportUmengStat("s2"+m_adinfo.adName());    //成功广告显示状态加载并显示广告
                        }
                    }else{
                        if(m_adinfo.m_hiding){
                            reportUmengStat("adsq1"+m_adinfo.adName());//成功广告隐藏状态加载并显示广告
                        }else{
                            reportUmengStat("adsq2"+m_adinfo.adName());    //成功广告显示状态加载并显示广告
                        }
                    }

                    m_delegate.XXBannerDidReceive(XXADPluginBase.this);
                    // goad runs after the delegate is notified, so the close button is placed once
                    // the delegate has handled the new ad.
                    goad();
                }
            }
        });
    }

    //信息流 自定义关闭功能开始 ==================================================

    //返回值表示是否支持关闭广告
    public boolean IsSupposeClose(){
        return false;
    }
    //恢复关闭按钮可点击，在广告被点击后调用
    public void ad2(){
        // adClick calls this, so a button that started unclickable (type 2) becomes usable after
        // the first click on the ad.
        if(m_close_type == 2){
            m_close_bt.setClickable(true);
            m_close_type = 1;
        }
    }
    public int getAdWidth(){
        return 0;
    }
    //信息流END==========================================================


    public void goad(){
        // Nothing happens unless a subclass returns true from IsSupposeClose; the base class
        // returns false.
        if(!IsSupposeClose()){
            return;
        }

        if(m_close_type == 0){
            if(m_adinfo.m_adctype == 2){
                m_close_bt.setClickable(false);
                m_close_type = 2;
                m_parentlayout.addView(m_close_bt);
            }else if(m_adinfo.m_adctype == 1){
                    m_close_bt.setClickable(true);
                    m_close_type = 1;
                    m_parentlayout.addView(m_close_bt);
            }
        }else{
            if(m_adinfo.m_adctype == 0){
                m_parentlayout.removeView(m_close_bt);
                m_close_type = 0;
            }}
        // The base getAdWidth returns 0, which keeps the button at the left edge.
        int adwidth = getAdWidth();
        //关闭按钮随广告横向宽度居中.
        m_CloseBtnlayoutParams.leftMargin = 0;
        if(adwidth > 4) {
            //用DisplayMetrics 获取屏幕宽度。
            DisplayMetrics dm = new DisplayMetrics();
            m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Centres the button under the ad; for example, a 1080 px wide screen and a 600 px
            // wide ad give (1080 - 600) / 2 = 240. An ad wider than the screen leaves the margin
            // at 0.
            int left = (dm.widthPixels - adwidth) / 2;
            if(left > 0){
                m_CloseBtnlayoutParams.leftMargin = left;
            }
        }
        if(m_close_type > 0) {
            m_close_bt.bringToFront();
        }
        // The params are set again even when the margin is unchanged, so the button picks up the
        // new leftMargin.
        m_close_bt.setLayoutParams(m_CloseBtnlayoutParams);
    }

    //重置成功时间，准备重新开启广告
    public void reTryOpenAD(){
        m_succ_time = 0;
    }
    /*
    Description:
    input : seconds 间隔时间
    */
    public boolean bannerNeedReopen(int seconds){
        // Returns true only for a loaded ad whose status is still SUCC and whose success time is
        // more than the given seconds in the past. For example, with success at 1000 and seconds =
        // 30, a current time of 1031 gives true and 1030 gives false.
        if(m_succ_time < 1) return false;
        if(m_adinfo.m_ad_status != BaseADInfo.AD_STATUS_SUCC) return false;
        long cur_time = System.currentTimeMillis()/1000;
        if((cur_time - m_succ_time) > seconds) return true;
        return false;
    }

    // adRequest
    public void adRequest(){
        // Returns without effect until setDelegateAndKey has supplied both the activity and the
        // delegate.
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    m_delegate.XXAdRequest(XXADPluginBase.this);
                }
            }
        });
    }

    //===========全屏函数 ==================

    //由子类去具体实现
    public void goBack(){
    }


    //同步回调到主线程
    public void adClick(){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    // ad2 runs on the UI thread right after the click callback and re-enables a
                    // close button that was waiting for a click.
                    m_delegate.XXBannerClick(XXADPluginBase.this);
                    ad2();
                }
            }
        });
    }




//同步回调到主线程
    public void fullOpenAdFailed(final String error){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // stopAd runs inside the UI-thread runnable, so the stat report and the clearing
                // of the success time happen before the delegate hears of the failure.
                stopAd();
                if(m_delegate != null){
                    m_delegate.XXFullFailedReceive(XXADPluginBase.this  , error);
                }
            }
        });

    }

    public void fullOpenAdSucc(){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        // Showing consumes the loaded full-screen ad, so isFullSucc reports false until
        // fullAdComplete runs again.
        m_fullisSucc = false;
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    m_delegate.XXFullShowSucc(XXADPluginBase.this);
                }
            }
        });
    }


    public void fullAdClose(){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        m_fullisSucc = false;
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    m_delegate.XXFullClosed(XXADPluginBase.this);
                }
            }
        });
    }


    public void fullAdClick(){
        if(m_activity == null){
            return;
        }
        if(m_delegate == null){
            return;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_delegate != null){
                    m_delegate.XXFullClick(XXADPluginBase.this);
                }
            }
        });
    }

    public void fullAdComplete(){
        // Marks the full-screen ad as ready and records the time in milliseconds, which isTimeOut
        // reads.
        m_fullisSucc = true;
        Date date = new Date();
        m_full_last_load_success_time = date.getTime();
    }
    public Boolean isTimeOut(){
        // An ad that has never finished loading is not treated as timed out.
        if(m_full_last_load_success_time == 0){
            return false;
        }
        Date date = new Date();
        //加载成功超过30分钟视为超时
        if (date.getTime() - m_full_last_load_success_time > 1800000)
        {
            return true;
        }
        return false;
    }

}
