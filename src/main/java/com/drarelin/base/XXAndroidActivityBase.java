/*
 * Hosts the Cocos2d-x game activity and connects it to native services: every lifecycle callback
 * is forwarded to JSSDKWrapper, PluginAction, XXAndroidDevice and AndroidAdManager.m_manager. A
 * splash overlay stays up until the engine and the splash manager report readiness, and SDK setup
 * is deferred through a static Handler. The class also schedules and cancels repeating alarms for
 * XXNotifyService, keeps a pending coin grant in the "addgold" preferences that checkGoldGift pays
 * out on create and resume, and requests runtime permissions with a 24-second throttle. It
 * dispatches purchase orders to pay plugins, and every result comes back through alipayFinish.
 * onCreate must call initScreen before posting delayed messages, because mHandler is created
 * there.
 */
package com.drarelin.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.callback.XXHandlerCallBack;
import com.drarelin.base.down.DownloadBack;
import com.drarelin.base.plugin.AliPayBase;
import com.drarelin.base.plugin.IAndroidActivityBase;
import com.drarelin.base.plugin.IHuaweiPay;
import com.drarelin.base.plugin.IVivoPay;
import com.drarelin.base.plugin.PermissionUtil;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.WechatPayBase;
import com.drarelin.base.plugin.XXCallBackInterface;
import com.drarelin.base.plugin.XXUtils;
import com.drarelin.lib.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class XXAndroidActivityBase extends Cocos2dxActivity implements IAndroidActivityBase
{
    private Boolean m_mongo_wall_inited=false;
    private Context m_mogo_context=null;
	/**
	 * Set when REQUEST_INSTALL_PACKAGES is asked for but the package manager cannot request
	 * installs. checkAndRequestPermission or onRequestPermissionsResult reads it, shows the
	 * matching settings prompt and resets it to false.
	 */
	private Boolean m_needShowInstallPermissionSettings = false;

	/**
	 * Becomes true only through InitMMPay. While it is false and XXAndroidDevice.isSupposeMMPay()
	 * holds, need_delay_paymm reports a delay.
	 */
	public Boolean m_mminit_succ = false;
    /**
     * When a createNotify call passes this toolkey with a positive toolnum, the call also stores a
     * pending coin grant for checkGoldGift.
     */
    private static String ADDCOIN = "gold";
    private static String TAGNAME = "xiaoxianbase";// 调试名称
    /**
     * Numeric keys that cancelNotify and createNotify accept alongside the named keys. Each one
     * maps to its own alarm action.
     */
    private static final String PREGOLDID = "100";
    private static final String PREJUSTNOTIFY = "101";
    private static final String PRE_CYDG_NOTIFY = "102";
	/**
	 * Serializes reads and writes of m_device_id in setDeviceID and getDeviceID.
	 */
	private Lock m_lock=new ReentrantLock();
	/**
	 * Cached device id. It stays empty until setDeviceID runs, and getDeviceID reads the "mmpay"
	 * preferences only while it is empty.
	 */
	private	String m_device_id = new String("");
	/**
	 * Created lazily by downAppByUrl and cleared by downAppByUrlFinish. onResume and onStop tell
	 * it when the app comes to the front or goes to the back.
	 */
	private DownloadBack m_download_back=null;
	public static int m_icon_id = 0;
	/**
	 * Built on the first showProgressDialog call and reused after that.
	 */
	private ProgressDialog mProgressDialog = null;
    //自定义消息id
    private static int CLOSE_SPLASH_MSG_ID = 9801;
    /**
     * Posted 500 ms after onCreate, so initDelay runs half a second after onCreate returns rather
     * than inside it.
     */
    private static int INIT_DELAY_MSG_ID = 9802;
    /**
     * Obtained in CheckLocalPostion on the UI thread. It stays null until that runs, which is why
     * onDestroy checks it before removing updates.
     */
    private LocationManager m_locationManager = null;
    /**
     * One-shot listener: the first fix, or a disabled provider, unregisters the listener and
     * reports to GonativeLocalPosUpdate with status 0.
     */
    private final LocationListener m_locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removing the listener before reporting means only the first fix reaches the game,
            // even though requestLocationUpdates asks for an update every 2 s or 10 m.
            m_locationManager.removeUpdates(m_locationListener);
            AndroidAdManager.m_manager.GonativeLocalPosUpdate(0, location.getLatitude(), location.getLongitude());
        }
            @Override
            public void onProviderDisabled(String provider) {
                m_locationManager.removeUpdates(m_locationListener);
                // Uses the same status 0 as a real fix, but with latitude and longitude both set
                // to 0.
                AndroidAdManager.m_manager.GonativeLocalPosUpdate(0, 0, 0);
            }
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
    };

    static {
        // Runs once when the class loads, ahead of any onCreate or onCreateView.
        PluginAction.loadLib();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second instance started into an existing task closes at once. onDestroy repeats this
        // check, so such an instance skips the teardown of shared managers.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        // JSSDKWrapper is initialized before anything else; every lifecycle method below forwards
        // to it.
        JSSDKWrapper.getInstance().init(this);
        PluginAction.Init(this);
        //初始化设备相关
        XXAndroidDevice.init(this);
        //显示启动画面
        XXUtils.LogD(TAGNAME,"oncreate init screen.");
        // initScreen also creates mHandler, so it must run before the two sendEmptyMessageDelayed
        // calls below; otherwise they would hit a null handler.
        initScreen();
        XXUtils.LogD(TAGNAME,"begin connect connected service");
        AndroidAdManager.m_manager.initActivity(this);
        // Splash polling starts after 2 s, and the handler re-posts every 300 ms until the splash
        // is done or isSplashTimeout(12) is reached.
        mHandler.sendEmptyMessageDelayed(CLOSE_SPLASH_MSG_ID, 2000);
        mHandler.sendEmptyMessageDelayed(INIT_DELAY_MSG_ID, 500);

        //show splash
        AndroidAdManager.m_manager.getSplashManager().goShowSplashs();
        Log.i(TAGNAME,"AndroidAdManager.m_manager.getSplashManager().goShowSplashs");

        int addgold = 0;
        Intent inten = getIntent();
        Bundle bundle = inten.getExtras();
        // Launch extras carry notification data. Type 100 is a plain launch and keeps its gold.
        // Any other type is passed to goNotify and its gold is dropped. For example, gold=50 with
        // type=100 keeps addgold at 50, while gold=50 with type=3 forwards "3" and resets addgold
        // to 0.
        if(bundle != null)
        {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "type" is treated as
            // notification type 0 and goes through goNotify.
            addgold = bundle.getInt("gold");
            XXUtils.LogD(TAGNAME,"init gold:" + addgold);
            String skey = bundle.getString("key", "");
            int notifytype = bundle.getInt("type");
            if(notifytype != 100)
            {
                AndroidAdManager.m_manager.goNotify(AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK, "" + notifytype, skey);
                addgold = 0;
            }
        }
        else
        {

            // With no extras, the wake-up record left in the "notify" preferences is consumed
            // instead.
            addgold = doCheckWakeUpPreferences();
        }

        // Even when the amount is zero, checkGoldGift can still pay a stored grant whose time has
        // passed.
        checkGoldGift(addgold);

        XXAndroidDevice.onEvent("notify_start gold");
        XXUtils.LogD(TAGNAME,"onCreate(Bundle savedInstanceState) gold="+addgold);
        // The saved-state intent is forwarded only when this launch found no coin grant.
        if(savedInstanceState != null && addgold <= 0)
            XXAndroidDevice.onSavedInstanceState(inten);

        // TalkingData starts only when TDGA_APP_ID is non-null and non-empty. A missing
        // UMENG_CHANNEL falls back to the literal "unkonwcn".
        String onlineTdgaAppId = XXAndroidDevice.getDrarelinColonConf("TDGA_APP_ID");

        if(onlineTdgaAppId != null && !onlineTdgaAppId.isEmpty()){
            String umengChannel = XXAndroidDevice.getDrarelinColonConf("UMENG_CHANNEL");
            umengChannel = umengChannel != null ? umengChannel : "unkonwcn";
            PluginAction.initTalkingData(this, onlineTdgaAppId, umengChannel);
        }

        // Deep-link data on the launching intent is reported the same way onNewIntent reports
        // later intents.
        checkOpenUrl(getIntent());
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        JSSDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }


    protected void onResume() {
        super.onResume();
        JSSDKWrapper.getInstance().onResume();
        XXUtils.LogD(TAGNAME, "onResume");
        MobclickAgent.onResume(this);
        AndroidAdManager.m_manager.GameResume();
        PluginAction.TDResume();

        XXUtils.LogD(TAGNAME, "xltest onResume");
        // Every resume re-reads the "notify" wake-up record and the stored grant, so a
        // notification opened while the app was in the background still pays out.
        checkGoldGift(doCheckWakeUpPreferences());

        // Lets a running download react to the app returning to the foreground; onStop sends the
        // matching onGotoBack.
        if(m_download_back != null) {
            m_download_back.onGotoFront();
        }
        PluginAction.KTPlayResume(this);
        PluginAction.AibeiResume(this);
    }

    protected void onPause() {
        super.onPause();
        JSSDKWrapper.getInstance().onPause();
        MobclickAgent.onPause(this);
        AndroidAdManager.m_manager.GamePause();
        PluginAction.TDPause();
        PluginAction.KTPlayPause(this);
    }
    protected void onDestroy() {
        // Instances closed by the isTaskRoot check in onCreate only call super here and leave the
        // shared managers running.
        if (!this.isTaskRoot()) {
            super.onDestroy();
            return;
        }
        PluginAction.onTerminate();
        XXUtils.LogD("topActivity", "onDestroy ......");
        AndroidAdManager.m_manager.onExit();
        // m_locationManager is still null if CheckLocalPostion never ran.
        if (m_locationManager != null)
            m_locationManager.removeUpdates(m_locationListener);
        // The following block only logs the top activity's class. getRunningTasks(1) returns at
        // most one entry, and an empty list skips the log.
        ActivityManager mManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        XXUtils.LogD("topActivity", "CURRENT Activity ::1234");
        if (mManager != null){
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = mManager.getRunningTasks(1);
            if (runningTaskInfos.size() > 0) {
                XXUtils.LogD("topActivity", "CURRENT Activity ::" +    runningTaskInfos.get(0).topActivity.getClassName());
            }
        }
        super.onDestroy();
        // JSSDKWrapper hears of destruction after super.onDestroy, whereas onStart and the state
        // callbacks notify it before super.
        JSSDKWrapper.getInstance().onDestroy();
    }

    /**
     * Every result goes to all three handlers, with no filtering by requestCode.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSSDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        XXAndroidDevice.onActivityResult(requestCode, resultCode, data);
        PluginAction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        JSSDKWrapper.getInstance().onNewIntent(intent);
        // Deep links that arrive at an already running instance are reported before
        // XXAndroidDevice sees the intent.
        checkOpenUrl(intent);
        XXAndroidDevice.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JSSDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        // Tells an active download that the app is leaving the foreground, before the plugin stop
        // and super.onStop.
        if (m_download_back != null)
            m_download_back.onGotoBack();
        PluginAction.sharksdkStop(this);
        Log.i(TAGNAME, "onStop 程序退出");
        super.onStop();
        JSSDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        JSSDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JSSDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        JSSDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        JSSDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        JSSDKWrapper.getInstance().onStart();
        super.onStart();
    }

	/**
	 * Returns true only when every named permission is granted and no install-packages prompt is
	 * pending. On API 26+, REQUEST_INSTALL_PACKAGES is checked with canRequestPackageInstalls
	 * instead of runtime requests; other missing permissions are requested with code 1000. With
	 * bCheckCanReqire true, prompting depends on the "can_request" preference; with false,
	 * prompting is allowed. Both kinds of prompt share the 24-second throttle in
	 * m_lastOpenPermissionSettingsTime.
	 */
	@Override
	public boolean checkAndRequestPermission(String[] perNames, boolean bCheckCanReqire) {
		// An empty array counts as granted, and no prompt is shown.
		if(perNames.length == 0)
			return true;

		List<String> listPer = new ArrayList<String>();
		for(String s : perNames){
			// The install permission is only flagged here and never added to listPer, because it
			// is granted through a settings screen rather than requestPermissions.
			if (s.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if(!this.getPackageManager().canRequestPackageInstalls() && (!bCheckCanReqire || getCanRequestPermission())) {
					m_needShowInstallPermissionSettings = true;
				}
			} else {
				// Below API 23 the static checkSelfPermission always returns true, so listPer
				// stays empty on those devices.
				if (!checkSelfPermission(this, s))
					listPer.add(s);
			}
		}

		// With every other permission granted, only a pending install flag makes the result false.
		// The flag is cleared even when the throttle blocks the dialog.
		if(listPer.size() == 0) {
			if (m_needShowInstallPermissionSettings) {
				int curtime = (int)(System.currentTimeMillis() / 1000L);
				// Example: a prompt at second 1000 blocks another one until second 1025, because
				// 1024 - 1000 = 24 is not greater than 24.
				if (curtime - m_lastOpenPermissionSettingsTime > 24)
				{
					m_lastOpenPermissionSettingsTime = curtime;
					openInstallPermissionSettings();
				}
				m_needShowInstallPermissionSettings = false;
				return false;
			} else {
				return true;
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Passing false for bCheckCanReqire skips the stored opt-in; true needs "can_request"
			// to equal 1.
			if(!bCheckCanReqire || getCanRequestPermission()) {
				int curtime = (int)(System.currentTimeMillis() / 1000L);
				if (curtime - m_lastOpenPermissionSettingsTime > 24)
				{
					m_lastOpenPermissionSettingsTime = curtime;
					String[] names = new String[listPer.size()];
					listPer.toArray(names);
					// The answer returns through onRequestPermissionsResult, which checks for
					// request code 1000.
					requestPermissions(names, 1000);
				}
			}
		}
		// False is returned even right after a request is made, so a caller only learns of a grant
		// by calling again after the result arrives.
		return false;
	}

	/**
	 * Checks without prompting. It returns true for an empty array, and always true below API 23
	 * because of checkSelfPermission.
	 */
	@TargetApi(23)
	@Override
	public boolean checkPermission(String[] perNames) {
		if(perNames.length == 0)
			return true;

		List<String> listPer = new ArrayList<String>();
		for(String s : perNames){
			if (!checkSelfPermission(this, s))
				listPer.add(s);
		}

		return listPer.size() == 0;
	}

	/**
	 * A single PERMISSION_DENIED entry fails the whole set; an empty array counts as all granted.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls Context.checkSelfPermission by reflection, and only on API 23+. Older devices, and any
	 * exception from the lookup or the call, yield true.
	 */
	public static boolean checkSelfPermission(Context context, String permission){
		boolean b = true;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Method method = Context.class.getMethod("checkSelfPermission", String.class);
				int result = (Integer)method.invoke(context, permission);
				if(result != PackageManager.PERMISSION_GRANTED)
					b = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Epoch seconds of the last prompt. It starts at 0, so the first prompt is never throttled.
	 * Being static, it is shared by all instances.
	 */
	private static int m_lastOpenPermissionSettingsTime = 0;

	/**
	 * A different request code, or any denial, opens the settings dialog with the names of the
	 * requested permissions, plus the install label when that flag is pending. A full grant shows
	 * the dialog only for a pending install permission. The flag is reset in every case.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != 1000 || !hasAllPermissionsGranted(grantResults)) {
			String perName = PermissionUtil.getAllPermissionName(permissions);
			if (m_needShowInstallPermissionSettings)
				perName += ", 安装应用权限";
			openPermissionSettings(perName);
		} else {
			if (m_needShowInstallPermissionSettings) {
				openPermissionSettings("安装应用权限");
			}
		}
		m_needShowInstallPermissionSettings = false;
	}

	/**
	 * Shows the alert on the main thread. setCancelable(false) means back presses and outside taps
	 * do not close it. Only the button closes it, and it always opens this app's details page in
	 * system settings.
	 */
	protected void openPermissionSettings(String perName) {

		final String alertText = "应用缺少必要的权限！请在\"设置-权限\"中，打开所需要的权限(" + perName + ")。";
		// runInMain receives the callback plus the arguments 0, "" and 0, which callBackIntString
		// does not read.
		PluginCallManagerBase.runInMain(this, new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int i, String s) {
				AlertDialog alert = new AlertDialog.Builder(XXAndroidActivityBase.this).setTitle("提示")
						.setMessage(alertText)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivity(intent);
							}
						})
						.create();             //创建AlertDialog对象
				alert.setCancelable(false);
				alert.show();                    //显示对话框

			}
		},0,"",0);
	}

	/**
	 * Does nothing below API 26, where ACTION_MANAGE_UNKNOWN_APP_SOURCES does not exist. Otherwise
	 * it shows a non-cancelable alert whose button opens the unknown-sources setting for this
	 * package.
	 */
	protected void openInstallPermissionSettings() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return;

		PluginCallManagerBase.runInMain(this, new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int i, String s) {
				AlertDialog alert = new AlertDialog.Builder(XXAndroidActivityBase.this).setTitle("提示")
						.setMessage("应用缺少必要的权限(安装应用)！请去设置中开启权限。")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
								Uri packageURI = Uri.parse("package:" + getPackageName());
								intent.setData(packageURI);
								startActivity(intent);
							}
						})
						.create();             //创建AlertDialog对象
				alert.setCancelable(false);
				alert.show();                    //显示对话框
			}
		},0,"",0);
	}

	/**
	 * Stores the permission-prompt opt-in as 1 or 0 in the "permission_info" preferences. commit
	 * writes it synchronously, so an immediate getCanRequestPermission sees the new value.
	 */
	public void setCanRequestPermission(boolean b) {
		SharedPreferences mysharepre = this.getSharedPreferences("permission_info",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = mysharepre.edit();
		edit.putInt("can_request",b ? 1 : 0);
		edit.commit();
	}

	public boolean getCanRequestPermission() {
		SharedPreferences mysharepre = this.getSharedPreferences("permission_info",
				MODE_PRIVATE);

		// Any value other than 1, including an unset key, means false. So prompting gated by
		// bCheckCanReqire stays off until setCanRequestPermission(true) runs.
		boolean can_request = mysharepre.getInt("can_request", 0) == 1;
		XXUtils.LogD(TAGNAME, "getCanRequestPermission, canRequest=" + (can_request ? 1 : 0));
		return can_request;
	}

	/**
	 * Reports a deep link as its host and encoded path, with "?query" appended when a query is
	 * present. Example: a data URI with host h, path /p and query a=1 calls openUrlNotify(h,
	 * "/p?a=1"). Intents with no data are ignored.
	 */
	void checkOpenUrl(Intent intent) {
		if (intent != null) {
			String scheme = intent.getScheme();
			Uri uri = intent.getData();
			if (uri != null) {
				// 完整的url信息
				String host = uri.getHost();
				String path = uri.getEncodedPath();
				String query = uri.getQuery();
				if (query != null && query.length() > 0)
					path += '?' + query;
				AndroidAdManager.openUrlNotify(host, path);
			}
		}
	}

    /**
     * Static and created in initScreen. The no-argument Handler binds to the looper of the thread
     * that builds it, which is the UI thread during onCreate.
     */
    private static Handler mHandler;

    /**
     * Runs from INIT_DELAY_MSG_ID: starts the push SDK, cancels the normal and week alarms, clears
     * notification id 0, then sets up Umeng analytics.
     */
    void initDelay(){
        XXUtils.LogD(TAGNAME, "initializing sdk...");

        // 个推SDK初始化
        PushManager.getInstance().initialize(getApplicationContext());

        //取消apk通知
        XXUtils.LogD(TAGNAME, "开始更新友盟信息,oncreate ....");
        // Each alarm is cancelled by rebuilding an intent with the same action and target class.
        // PendingIntent matching ignores extras, so this matches a PendingIntent created with that
        // action, whatever extras it carried.
        Intent callintent = new Intent(getNotifyService());
        callintent.setClass(this, XXNotifyService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, callintent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
        callintent = new Intent(getNotifyServiceWeek());
        callintent.setClass(this, XXNotifyService.class);
        pendingIntent = PendingIntent.getService(this, 0, callintent,PendingIntent.FLAG_UPDATE_CURRENT);
        alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);

        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if(nm != null){
            nm.cancel(0);
        }

        UMGameAgent.init(this);
        MobclickAgent.setDebugMode(false);
        // Returning within 60 s of leaving the app counts as the same analytics session.
        MobclickAgent.setSessionContinueMillis(60*1000);
    }

    /**
     * Reports a position to the game through GonativeLocalPosUpdate. Status 2 with zero
     * coordinates means the location service was missing or a step threw; otherwise a later fix or
     * disabled provider arrives through m_locationListener. The work runs on the UI thread, so the
     * listener is registered on the main looper.
     */
    void CheckLocalPostion(){
         this.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 try {
                     m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                     if (m_locationManager == null || m_locationListener == null) {
                         XXAndroidDevice.onEvent("CheckLocalPostion find null");
                         AndroidAdManager.m_manager.GonativeLocalPosUpdate(2, 0, 0);
                         return;
                     }

                     Criteria criteria = new Criteria();
                     criteria.setAccuracy(Criteria.ACCURACY_FINE);  //高精度
                     criteria.setAltitudeRequired(false);     //无海拔要求
                     criteria.setBearingRequired(false);      //无方位要求
                     criteria.setCostAllowed(true);           //允许产生资费
                     criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗

                     // Only enabled providers are considered; when none matches the criteria, GPS
                     // is used by name.
                     String provider = m_locationManager.getBestProvider(criteria, true);   //获取最佳定位方式
                     if(provider == null)
                         provider = LocationManager.GPS_PROVIDER;

                     final String perNames[] = {Manifest.permission.ACCESS_COARSE_LOCATION};
                     // Passing false ignores the "can_request" opt-in, so a missing permission is
                     // requested within the 24 s throttle. When this returns false, nothing is
                     // registered and no status is reported until a later call.
                     if (checkAndRequestPermission(perNames, false))
                              m_locationManager.requestLocationUpdates(provider, 2000, 10, m_locationListener);
                 }catch (Exception e){
                     XXAndroidDevice.onEvent("CheckLocalPostion find Exception e="+e.toString());
                     AndroidAdManager.m_manager.GonativeLocalPosUpdate(2, 0, 0);
                 }
             }
         });
    }
    
    public void requestFocus() {
        // mFrameLayout is inherited from Cocos2dxActivity.
        mFrameLayout.requestFocus();
    }

	/**
	 * Only the percentage reaches the game.
	 */
	public void noticeNativeDownloadPercent(int fileid, double percent) {
		AndroidAdManager.m_manager.GonativeTellDownloadPercent(percent);
	}

	/**
	 * While a DownloadBack exists, later calls just call onGotoDown on it, and the new sname and
	 * surl are not used.
	 */
	public void downAppByUrl(String sname, String surl) {
		XXUtils.LogD(TAGNAME, "downAppByUrl sname="+sname+",surl="+surl);
		if (m_download_back == null)
			m_download_back = new DownloadBack(this,surl,sname);
		m_download_back.onGotoDown();
	}

	public void downAppByUrlFinish() {
		// Clearing the field lets the next downAppByUrl create a fresh DownloadBack.
		m_download_back = null;
	}

    /**
     * Pays out coins. A positive goldnum is paid as given. A zero goldnum falls back to the stored
     * "agold" once its "atime", in epoch seconds, has passed. Before the engine finishes
     * initializing, the amount is parked through setInitGold; after that it goes to
     * GonativeGainCoin. Any payout clears both stored values, so a stored grant is paid once.
     */
    void checkGoldGift(int goldnum)
    {
        int finalgold = goldnum;
        SharedPreferences mysharepre = this.getSharedPreferences("addgold",
                MODE_PRIVATE);
        long addtime = mysharepre.getLong("atime", 0);
        long curtime = System.currentTimeMillis() / 1000L;
        // Example: atime=1000, agold=30, now=1001 and goldnum=0 pays 30. With now=1000 nothing is
        // paid, because the comparison is strict. atime=0 means no grant is stored.
        if((curtime > addtime) && addtime > 0 && finalgold == 0)
        {
            finalgold = mysharepre.getInt("agold", 0);
            XXUtils.LogD(TAGNAME, "因为时间到了，所以要赠送金币:" + finalgold + ",addtime=" + addtime+",curtime="+curtime);
        }
        else{
            XXUtils.LogD(TAGNAME, "因为时间没到，所以不要赠送金币:" + finalgold + ",addtime=" + addtime+",curtime="+curtime);
        }
        XXAndroidDevice.onEvent("notify_start gold");
        if(finalgold > 0)
        {
            if (!AndroidAdManager.m_manager.mcocosInitFinished)
            {
                XXAndroidDevice.setInitGold(finalgold);
            }
            else
            {
                // The engine is running, so coins are granted at once. The -1 and empty-string
                // arguments are passed exactly as written.
                AndroidAdManager.m_manager.GonativeGainCoin(-1, finalgold, "", -1);
            }
            SharedPreferences.Editor mEditor = mysharepre.edit();
            mEditor.putInt("agold", 0);
            mEditor.putLong("atime", 0);
            mEditor.commit();
        }

    }

    /**
     * Alarm actions that initDelay cancels; the action together with XXNotifyService identifies
     * the PendingIntent.
     */
    private static String getNotifyService()
    {
        return "android.intent.normal."+ XXAndroidDevice.getAppid();
    }

    private static String getNotifyServiceWeek()
    {
        return "android.intent.week."+ XXAndroidDevice.getAppid();
    }

    /**
     * Returns at once unless sAfterReward is empty or ends in "0"; in those two cases it only
     * writes a log line.
     */
    public void startUmengWallExchange(String sAfterReward){

        if(sAfterReward.length() != 0 && !sAfterReward.endsWith("0")){
            return;
        }

        XXUtils.LogD(TAGNAME, "startUmengWallExchange slot=" + sAfterReward + " skip");

    }
    /**
     * Splash container that initScreen adds on top of the content. The handler empties it once the
     * splash is done. It is static, so the handler reaches it directly.
     */
    private static RelativeLayout m_ll = null;  // splash显示layout
    /**
     * Overlays a full-screen background stretched with FIT_XY and a centered logo. It also creates
     * the handler that later removes them and runs initDelay. addContentView places the overlay
     * above the content that is already set.
     */
    private void initScreen()
    {
        m_ll = new RelativeLayout(this);

        ImageView iv = new ImageView(this);
        Drawable bm = getResources().getDrawable(R.drawable.bg);
        iv.setImageDrawable(bm);
        iv.setScaleType(ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        m_ll.addView(iv, lp);

        ImageView iv_icon = new ImageView(this);
        Drawable bm_icon = getResources().getDrawable(R.drawable.loading_logo);
        iv_icon.setImageDrawable(bm_icon);
        iv_icon.setScaleType(ScaleType.FIT_CENTER);
        LayoutParams lp_icon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_icon.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        m_ll.addView(iv_icon, lp_icon);
        LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addContentView(m_ll, ll);

        // The close-splash branch removes the overlay only when the engine and the splash manager
        // are both finished, or once isSplashTimeout(12) holds; otherwise it polls again after 300
        // ms. Example: first posted at 2 s, an engine that is ready at 3.1 s with its splash
        // finished is cleared at the 3.2 s poll.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if(CLOSE_SPLASH_MSG_ID == msg.what){
                    XXUtils.LogD("topActivity","splash init, mcocosInitFinished=" + (AndroidAdManager.m_manager.mcocosInitFinished ? 1:0));
                    if(AndroidAdManager.m_manager.mcocosInitFinished && AndroidAdManager.m_manager.getSplashManager().isSplashFinished()){
                        XXUtils.LogD("topActivity","splash init finish,clear all view 1 ......");
                        AndroidAdManager.m_manager.getSplashManager().clearAllSplash();
                        m_ll.removeAllViews();
                    }else if(AndroidAdManager.m_manager.getSplashManager().isSplashTimeout(12)){
                        XXUtils.LogD("topActivity","splash init finish,clear all view 2 ......");
                        AndroidAdManager.m_manager.getSplashManager().clearAllSplash();
                        m_ll.removeAllViews();
                    }else{
                        mHandler.sendEmptyMessageDelayed(CLOSE_SPLASH_MSG_ID, 300);
                    }

                }else if(msg.what == INIT_DELAY_MSG_ID){
                    initDelay();
                }
            }

        };

    }

    /**
     * Maps a notification key to its alarm action and cancels that alarm. Unknown keys fall back
     * to the week action, so cancelling one cancels the PREJUSTNOTIFY alarm. skey must not be
     * null, because contentEquals is called on it.
     */
    public void cancelNotify(String skey) {
        XXUtils.LogD(TAGNAME, "Cancel Notify By skey:" + skey);
        String callname;
        if (skey.contentEquals("SALARY_NOTIFY_KEY"))
            callname = "android.intent.salary."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("CALL_NOTIFY_KEY"))
            callname = "android.intent.notify."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("STAMINA_NOTIFY_KEY_NOON"))
            callname = "android.intent.stamina.noon."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("STAMINA_NOTIFY_KEY_EVENING"))
            callname = "android.intent.stamina.evening."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("STAMINA_NOTIFY_FILL_KEY"))
            callname = "android.intent.staminafill."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("MAIL_NOTIFY_KEY"))
            callname = "android.intent.mail."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("REQUEST_NOTIFY_KEY"))
            callname = "android.intent.request."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("ACTIVITIES_NOTIFY_KEY"))
            callname = "android.intent.activities."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("UPGRADED_VERSION"))
            callname = "android.intent.upgraded.version."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PREGOLDID))
            callname = "android.intent.coin."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PREJUSTNOTIFY))
            callname = "android.intent.week."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PRE_CYDG_NOTIFY))
            callname = "android.intent.cydg."+XXAndroidDevice.getAppid();
        else
            callname = "android.intent.week."+XXAndroidDevice.getAppid();
		// Only the action and the class identify the PendingIntent, and request code 0 is used for
		// all of them, so the extras from createNotify need not be rebuilt.
		Intent callintent = new Intent(callname);
		callintent.setClass(this, XXNotifyService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, callintent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }



    /**
     * Cancels any alarm for skey, then registers a repeating RTC_WAKEUP alarm that starts
     * XXNotifyService after notifytime seconds, with the texts and tool data as extras. The
     * key-to-action mapping repeats cancelNotify's and must stay identical for cancelling to work.
     */
    public void createNotify(String skey, String title, String body, String toolkey, int toolnum, int notifytime, int repeattype) {
        cancelNotify(skey);
        String callname;
        if (skey.contentEquals("SALARY_NOTIFY_KEY"))
        {
            callname = "android.intent.salary."+XXAndroidDevice.getAppid();
            XXUtils.LogD(TAGNAME, "通知 salary callname=" + callname);
        }
        else if (skey.contentEquals("CALL_NOTIFY_KEY"))
        {
            callname = "android.intent.notify."+XXAndroidDevice.getAppid();
            XXUtils.LogD(TAGNAME, "通知 周 callname=" + callname);
        }
        else if (skey.contentEquals("STAMINA_NOTIFY_KEY_NOON"))
            callname = "android.intent.stamina.noon."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("STAMINA_NOTIFY_KEY_EVENING"))
            callname = "android.intent.stamina.evening."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("STAMINA_NOTIFY_FILL_KEY"))
            callname = "android.intent.staminafill."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("MAIL_NOTIFY_KEY"))
            callname = "android.intent.mail."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("REQUEST_NOTIFY_KEY"))
            callname = "android.intent.request."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("ACTIVITIES_NOTIFY_KEY"))
            callname = "android.intent.activities."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals("UPGRADED_VERSION"))
            callname = "android.intent.upgraded.version."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PREGOLDID))
            callname = "android.intent.coin."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PREJUSTNOTIFY))
            callname = "android.intent.week."+XXAndroidDevice.getAppid();
        else if (skey.contentEquals(PRE_CYDG_NOTIFY))
            callname = "android.intent.cydg."+XXAndroidDevice.getAppid();
        else
        {
            callname = "android.intent.week."+XXAndroidDevice.getAppid();
            XXUtils.LogD(TAGNAME, "通知 周 callname=" + callname);
        }

        Log.e(TAGNAME, "call Name is:"+callname);
        Log.e(TAGNAME, "skey is:"+skey);
        Log.e(TAGNAME, "title is:"+title);
        Log.e(TAGNAME, "body is:"+body);
        Log.e(TAGNAME, "toolkey is:"+toolkey);
        Log.e(TAGNAME, "toolnum is:"+toolnum);
        Intent callintent = new Intent(callname);
        callintent.setClass(this, XXNotifyService.class);
        Bundle bundle = new Bundle();
        bundle.putString("skey",skey);
        bundle.putString("title",title);
        bundle.putString("body",body);
        bundle.putString("toolkey",toolkey);
        bundle.putInt("toolnum",toolnum);
        // A coin reward is also stored, so checkGoldGift can pay it after atime even if the
        // notification is never opened. Only one grant is kept, and a later gold notification
        // overwrites it. Example: notifytime=3600 and toolnum=20 store agold=20 and atime=now+3600
        // seconds.
        if(ADDCOIN.equals(toolkey) && toolnum > 0)
        {
            Log.e(TAGNAME, "通知赠送金币 ......");
            SharedPreferences mysharepre = this.getSharedPreferences("addgold",
                    MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mysharepre.edit();
            mEditor.putInt("agold", toolnum);
            mEditor.putLong("atime",(System.currentTimeMillis() / 1000L) + notifytime);
            mEditor.commit();
        }
        bundle.putString("appid", XXAndroidDevice.getAppid() );
        callintent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // action, so the service gets the latest texts.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, callintent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Any repeattype other than 2 uses 999999990 ms. Type 2 uses 7*24*60*60*1000 = 604800000
        // ms.
        long repeattime = 999999990L;
        if(repeattype == 2)
            repeattime = 7 * 24 * 60 * 60 * 1000L;
        XXUtils.LogD(TAGNAME, "" + System.currentTimeMillis() + "通知 skey=" + skey + ",tile"+title +",body=" + body +",toolkey="+toolkey+",toolnum="+toolnum+",delay="+notifytime + ",repeattime="+repeattime+",repeattype="+repeattype);
        // notifytime is in seconds and is scaled to milliseconds for the first trigger. Inexact
        // repeating alarms may fire later than the requested time.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + notifytime * 1000L, repeattime, pendingIntent);
    }

    /**
     * 检查本地是否存有未处理的推送信息
     */
    public int doCheckWakeUpPreferences() {
        // The record is consumed: isValid is set back to false before anything else, so each
        // wake-up is handled once. Returns the stored gold, or 0 when no valid record exists.
        int ret = 0;
        SharedPreferences sp = getSharedPreferences("notify", MODE_PRIVATE);
        boolean isvalid = sp.getBoolean("isValid", false);
        if (isvalid) {
            int gold = sp.getInt("gold", 0);
            String skey = sp.getString("key", "");
            // A record without "notifytype" is treated as a plain launch and only returns its
            // gold.
            int notifyType = sp.getInt("notifytype", 100);
            SharedPreferences.Editor mEditor = sp.edit();
            mEditor.putBoolean("isValid", false);
            mEditor.commit();
            Log.v(TAGNAME, "para : gold = " + gold + ",skey = " + skey + ", notifytype = " + notifyType);

            // 如果为通知，直接创建通知
            if (notifyType != 100)//100为正常启动
            {
                AndroidAdManager.m_manager.goNotify(AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK, notifyType + "", skey);
            }
            // Unlike the extras path in onCreate, the gold is returned here even for notification
            // types other than 100.
            ret = gold;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the default handling for this key event
        // does not run. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 不做任何动作
            return true;
        } 
        return super.onKeyDown(keyCode, event);
	}

    /**
     * Writes the id to the "mmpay" preferences first, then updates the cached copy under m_lock,
     * so getDeviceID can recover it after a restart.
     */
    void setDeviceID(String s){
		SharedPreferences mysharepre = this.getSharedPreferences("mmpay", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mysharepre.edit();
		mEditor.putString("deviceid", s);
		mEditor.commit();

        m_lock.lock();
        m_device_id = s;
        m_lock.unlock();
    }

	String getDeviceID(){
		XXUtils.LogD(TAGNAME, "getDeviceID begin");
        m_lock.lock();
        String s = m_device_id;
        m_lock.unlock();
        XXUtils.LogD(TAGNAME, "getDeviceID end");

        // A null or empty cache falls back to the "deviceid" preference, whose value is returned
        // but not written back into m_device_id.
        if(s == null || s.length() == 0)
        {
            XXUtils.LogD(TAGNAME, "getDeviceID reenter");
            SharedPreferences mysharepre = this.getSharedPreferences("mmpay", MODE_PRIVATE);
            s = mysharepre.getString("deviceid", "");
            XXUtils.LogD(TAGNAME, "getDeviceID re end");
        }
        XXUtils.LogD(TAGNAME, "getDeviceID finish get="+s);

		return s;
	}

    /**
     * True only while XXAndroidDevice.isSupposeMMPay() holds and InitMMPay has not run yet.
     */
    public Boolean need_delay_paymm(){
		if(XXAndroidDevice.isSupposeMMPay())
		{
            XXUtils.LogD("GexinSdkDemo", "支持移动支付功能,开始初始化吧");
            if(!m_mminit_succ)
                return true;
            else
                return false;
		}
		else
        {
			Log.e("GexinSdkDemo", "不支持移动支付功能");
			return false;
		}
    }

    public void InitMMPay(){
        // Only sets the flag; after this, need_delay_paymm returns false.
        m_mminit_succ = true;
    }

	/**
	 * Stores appid and secret in "mmpay" only when both are non-null and non-empty; otherwise
	 * nothing is written.
	 */
	public void SetMMPayParaInfo(String appid, String secret){
        		if(appid == null )return;
        		if(appid.length() < 1 )return;
        		if(secret == null )return;
        		if(secret.length() < 1 )return;
            SharedPreferences mysharepre = this.getSharedPreferences("mmpay", MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mysharepre.edit();
            mEditor.putString("appid", appid);
            mEditor.putString("secret", secret);
            mEditor.commit();
    }

	/**
	 * Always returns false and never reads purchaseinfo.
	 */
	public Boolean MMPayOrder(XXPurchaseInfo purchaseinfo)
    {
			 	return false;
	}

    /**
     * Show the Progress Dialog.
     */
    private void showProgressDialog(){
        // One dialog is built lazily and reused, and show is skipped while it is already visible.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if(!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    /*
     * Dismiss the Progress Dialog.
     */
    public void dismissProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }
    public void cancel(View v) {}
	public boolean onGoDownFile(DownloadInfo info) {return false;}

    /**
     * Reads APP_ID and APP_KEY from config and hands the order to PluginAction. The callback maps
     * success to status 0 and failure to -1 through alipayFinish, which receives the result of
     * every pay channel.
     */
    public void AIBEIPayOrder(final XXPurchaseInfo purchaseinfo)
    {
        String appId = XXAndroidDevice.getDrarelinConfData("APP_ID");
        String appKey = XXAndroidDevice.getDrarelinConfData("APP_KEY");

        PluginAction.AIBEIPayOrder(this,purchaseinfo.m_productid,purchaseinfo.m_subject,purchaseinfo.m_body,purchaseinfo.m_price,purchaseinfo.m_pay_succ_get_coins,
                purchaseinfo.m_pay_type, new XXCallBackInterface() {
                    @Override
                    public void callbackHandler(
                            int type, final boolean success, int value,
                            String desc, String price, String ProductName) {
                        if (success) {                            
                            AndroidAdManager.m_manager.alipayFinish(purchaseinfo,0);
                        } else {
                            AndroidAdManager.m_manager.alipayFinish(purchaseinfo,-1);
                        }
                    }

                },appId,appKey);
    }
    /**
	 * ------微信支付封装-----
	 */
    public static WechatPayBase m_wechat_pay_base=null;

    /**
     * The plugin reports status through aliPayFinish and may hand back a trade number, which is
     * stored as the receipt only for PAY_BY_ALIPAY orders. A false return means the order never
     * started, and it is finished at once with -1.
     */
    public void AliPayOrder(final XXPurchaseInfo purchaseinfo)
    {
		boolean busm = PluginAction.AliPayOrder(this,purchaseinfo.m_productid,purchaseinfo.m_subject,purchaseinfo.m_body,purchaseinfo.m_price,purchaseinfo.m_pay_succ_get_coins,
                purchaseinfo.m_pay_type,purchaseinfo.m_pay_receipt,purchaseinfo.m_iUid,new XXCallBackInterface() {

                    @Override
                    public void aliPayFinish(int status) {
                        AndroidAdManager.m_manager.alipayFinish(purchaseinfo, status);
                    }
                    
                    @Override
                    public void setPayTradeNo(String trade_no) {
                        if(purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_ALIPAY)
                               purchaseinfo.m_pay_receipt = trade_no;
                    }
                });

		if(!busm)
		{
			AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
		}
    }
    /**
     * The WeChat plugin is fetched once and cached in a static field shared by all instances. When
     * it is unavailable, or its order call returns false, the purchase finishes at once with -1.
     */
    public void WechatPayOrder(final XXPurchaseInfo purchaseinfo)
    {
		if(m_wechat_pay_base==null)
			m_wechat_pay_base = PluginAction.getWechatBase();
		if(m_wechat_pay_base !=null)
		{
			boolean  busm = m_wechat_pay_base.WechatPayOrder(this,purchaseinfo.m_productid,
					purchaseinfo.m_subject,purchaseinfo.m_body,
                    purchaseinfo.m_price,purchaseinfo.m_pay_succ_get_coins,
                    purchaseinfo.m_pay_type,purchaseinfo.m_pay_receipt,
                    purchaseinfo.m_iUid,new XXCallBackInterface() {
                        @Override
                        public void wechatPayFinish(int status) {
                            AndroidAdManager.m_manager.alipayFinish(purchaseinfo, status);
                        }

                        @Override
                        public void setPayTradeNo(String trade_no) {
                            if(purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_WECHAT)
                            {
                                purchaseinfo.m_pay_receipt = trade_no;
                                XXUtils.LogD(TAGNAME, " wechatPayFinish:  " + trade_no);
                            }
                        }
                    });

			if(!busm)
			{
				AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
			}
		}
		else
		{
			AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
		}

    }

	private static IHuaweiPay m_huawei_pay_base=null;
	/**
	 * Without a logged-in account, the purchase is finished with -10041 before any order is
	 * placed, and a dialog offers login; the user has to start the purchase again afterwards. The
	 * dialog is shown directly, so this method must be called on the UI thread.
	 */
	public void HuaweiPayOrder(final XXPurchaseInfo purchaseinfo){
		if(m_huawei_pay_base == null)
			m_huawei_pay_base = PluginAction.getHuaweiPay();
		if(m_huawei_pay_base != null)
		{
			if(!m_huawei_pay_base.checkHuaLogin())
			{
				AndroidAdManager.m_manager.alipayFinish(purchaseinfo,-10041);
				//弹框提示
				AlertDialog alert = new AlertDialog.Builder(XXAndroidActivityBase.this).setTitle("提示")
						.setMessage("先登录华为帐号才能支付").setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which)
							{
								m_huawei_pay_base.login(1);
							}
						}).create();             //创建AlertDialog对象
				alert.setCancelable(false);//设置是否点击其他地方 消除对话框
				alert.show();                    //显示对话框
				return;
            }

			// The result of huaweiPayOrder is not checked, so results arrive only through
			// huaweiPayFinish.
			m_huawei_pay_base.huaweiPayOrder(this,purchaseinfo.m_productid,
					purchaseinfo.m_subject,purchaseinfo.m_body,
                    purchaseinfo.m_price,purchaseinfo.m_pay_succ_get_coins,
                    purchaseinfo.m_pay_type,purchaseinfo.m_pay_receipt,
                    purchaseinfo.m_iUid,new XXCallBackInterface() {
                        @Override
                        public void huaweiPayFinish(int status) {
                            AndroidAdManager.m_manager.alipayFinish(purchaseinfo, status);
                        }

                        @Override
                        public void setPayTradeNo(String trade_no) {
                            if(purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_HUAWEI)
                            {
                                purchaseinfo.m_pay_receipt = trade_no;
                                XXUtils.LogD(TAGNAME, " hauweiPayFinish:  " + trade_no);
                            }
                        }
                    });
		}
		else
		{
			AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
		}
	}

	private static IVivoPay m_vivo_pay_base=null;
	/**
	 * Same flow as WechatPayOrder, for the IVivoPay plugin, without a login check. A missing
	 * plugin finishes the purchase with -1.
	 */
	public void VivoPayOrder(final XXPurchaseInfo purchaseinfo) {
		if(m_vivo_pay_base == null)
			m_vivo_pay_base = PluginAction.getVivoPay();
		if(m_vivo_pay_base != null)
		{
			m_vivo_pay_base.payOrder(this,purchaseinfo.m_productid,
					purchaseinfo.m_subject,purchaseinfo.m_body,
					purchaseinfo.m_price,purchaseinfo.m_pay_succ_get_coins,
					purchaseinfo.m_pay_type,purchaseinfo.m_pay_receipt,
					purchaseinfo.m_iUid,new XXCallBackInterface() {
						@Override
						public void vivoPayFinish(int status) {
							AndroidAdManager.m_manager.alipayFinish(purchaseinfo, status);
						}

						@Override
						public void setPayTradeNo(String trade_no) {
							if(purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_VIVO)
							{
								purchaseinfo.m_pay_receipt = trade_no;
								XXUtils.LogD(TAGNAME, "vivo PayFinish:  " + trade_no);
							}
						}
					});
		}
		else
		{
			AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
		}
	}

    /**
     * Resumes unfinished orders in the order WeChat, Ali, Huawei, vivo, and stops after the first
     * WeChat, Huawei or vivo plugin that has some. createNew true calls checkUnFinishOrder; false
     * calls checkOrders. The Ali plugin is handled only when createNew is true and never stops the
     * chain. createNew must not be null, since it is unboxed.
     */
    public void CheckWechatAndAliPay(Boolean createNew)
    {
        if(m_wechat_pay_base==null)
            m_wechat_pay_base = PluginAction.getWechatBase();

        if(m_wechat_pay_base!=null  && m_wechat_pay_base.isHasUnFinishOrders())
        {
            if(createNew)
                m_wechat_pay_base.checkUnFinishOrder();
            else
                m_wechat_pay_base.checkOrders();
            return;
        }

        AliPayBase m_ali_pay_base = PluginAction.getAliPayBase();
        if(m_ali_pay_base!=null && m_ali_pay_base.isHasUnFinishOrders())
        {
            if(createNew)
                m_ali_pay_base.checkUnFinishOrder();
        }

		if(m_huawei_pay_base == null)
			m_huawei_pay_base = PluginAction.getHuaweiPay();
		if(m_huawei_pay_base!=null  && m_huawei_pay_base.isHasUnFinishOrders())
		{
			if(createNew)
				m_huawei_pay_base.checkUnFinishOrder();
			else
				m_huawei_pay_base.checkOrders();
			return;
		}

		if(m_vivo_pay_base == null)
			m_vivo_pay_base = PluginAction.getVivoPay();
		if(m_vivo_pay_base!=null  && m_vivo_pay_base.isHasUnFinishOrders())
		{
			if(createNew)
				m_vivo_pay_base.checkUnFinishOrder();
			else
				m_vivo_pay_base.checkOrders();
			return;
		}
    }

}
