/*
 * Shared static state and helpers for plugins: social and pay keys and instances, class lookup,
 * and posting work to the main thread or a new thread. getPlugin looks a plugin class up by name
 * on the class path only. A plugin therefore exists exactly when its class is built into the app,
 * and callers create the instance themselves.
 */
package com.drarelin.base.adcall;

import android.app.Activity;
import android.os.Handler;

import com.drarelin.base.callback.XXHandlerCallBack;
import com.drarelin.base.plugin.WechatPayBase;
import com.drarelin.base.plugin.XXSocialSdkInterface;
import com.drarelin.base.plugin.XXUtils;

public class PluginCallManagerBase {

    protected static String TAG = "PluginCallManager";

    // Set by PluginAction.InitWechatInfo; empty until then.
    public static String WECHAT_KEY = "";
    public static String WECHAT_SECRET = "";
    public static String WECHAT_PAY_KEY = "";

    /**
     * These are static, so one social instance and one pay instance serve the whole process. Both
     * stay null until a caller assigns them.
     */
    public static XXSocialSdkInterface m_wechat = null;
    public static WechatPayBase m_wechatpay = null;

    // Set from the game through setAndroidPara(6, ...); nothing here reads plugins from files.
    public static boolean m_useSvPlugin = false;

    public static void init(Activity activity) {
        // Plugins come only from the class path (see getPlugin), so there is nothing to load here.
        XXUtils.LogD(TAG, "init " + activity.getPackageName());
    }

    /**
     * Calls cb.callBackIntString(i, s) on the activity's main thread after delayMs milliseconds.
     */
    public static void runInMain(Activity activity, final XXHandlerCallBack cb, final int i, final String s, int delayMs) {
        // Each call makes its own Handler and keeps no reference to it, so a posted callback
        // cannot be cancelled.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                cb.callBackIntString(i, s);
            }
        }, delayMs);
    }

    /**
     * Calls cb.callBackIntString(i, s) on a new thread.
     */
    public static void runInThread(final XXHandlerCallBack cb, final int i, final String s) {
        // Each call starts a new thread with no pooling. cb runs off the main thread, so it must
        // not touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cb.callBackIntString(i, s);
            }
        }).start();
    }

    /**
     * Returns the plugin class when it is on the class path, else null. fileName (the name the
     * plugin would be bundled under) is not read.
     */
    public static Class<?> getPlugin(Activity activity, String fileName, String className, boolean flag) {
        // A null result is only logged and returned. Callers such as ADBannerManager treat null as
        // no plugin.
        Class<?> pluginClass = XXUtils.createClassByName(className);
        if (pluginClass == null) {
            XXUtils.LogD(TAG, "getPlugin " + className + " not on class path");
        }
        return pluginClass;
    }
}
