/*
 * Drives splash and exit ads through AndroidAdManager's static entry points, as the game's JS and
 * the back key would, then checks the results in shared preferences, the log, the loading view and
 * the JS calls that GameTestBase records. The first test stores splash slots, destroys the
 * activity, puts in a fresh manager and starts a new activity, so the stored slots are tried on
 * that next start. The second test loads an exit ad and presses back twice.
 */
package com.drarelin.base;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.drarelin.base.plugin.BaseADInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Splash ad slots and the exit ad, as the game's JS and the back key drive them. */
public class SplashAndExitTest extends GameTestBase {
    @Test
    public void splashSlotsAreStoredAndNextStartClearsLoadingOnceGameIsReady() {
        start(null);
        AndroidAdManager.Notify_InitAd(7, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, "5001", "9001", "splash");
        AndroidAdManager.Notify_InitAd(7, 1, BaseADInfo.AD_SHOW_TYPE_BIDU, "6001", "6002", "splash");
        // Slot 10 lies past the stored 0 to 9 range, so this call is expected to leave no atime10
        // key.
        AndroidAdManager.Notify_InitAd(7, 10, BaseADInfo.AD_SHOW_TYPE_BIDU, "7001", "7002", "splash");
        idle(0);
        SharedPreferences splash = activity.getSharedPreferences("splash", Context.MODE_PRIVATE);
        assertEquals(266, splash.getLong("atime0", 0));
        assertEquals("5001", splash.getString("key10", null));
        assertEquals("9001", splash.getString("key20", null));
        assertEquals(19, splash.getLong("atime1", 0));
        assertEquals("6002", splash.getString("key21", null));
        assertFalse("slots run 0 to 9", splash.contains("atime10"));

        // the next start: both slots are tried, and neither splash plugin ships
        controller.pause().stop().destroy();
        // A fresh static manager means the next activity starts with none of the first one's
        // state. Only the shared preferences carry over.
        AndroidAdManager.m_manager = new AndroidAdManager();
        // Clearing the log first makes the count below see only the new start's plugin messages.
        ShadowLog.clear();
        XXAndroidActivityBase next = Robolectric.buildActivity(XXAndroidActivityBase.class).setup().get();
        List<String> missing = new ArrayList<>();
        // Each stored splash slot whose plugin class is absent logs a PluginCallManager message
        // naming that class, in slot order: slot 0's class first, then slot 1's.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginCallManager")) {
            if (item.msg.contains(".splash.")) {
                missing.add(item.msg);
            }
        }
        assertEquals(2, missing.size());
        assertTrue(missing.get(0).contains("AdSplashToutiao"));
        assertTrue(missing.get(1).contains("AdSplashBaidu"));

        // Child 1 of the content view is the loading screen, laid over the game at child 0.
        ViewGroup loading = (ViewGroup) ((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(1);
        idle(3000);
        assertEquals("the loading screen waits for the game", 2, loading.getChildCount());
        AndroidAdManager.Notify_cocosInitFinished();
        idle(400);
        assertEquals(0, loading.getChildCount());
    }

    @Test
    public void twoBackPressesShowTheLoadedFullAdAndFinish() {
        start(null);
        AndroidAdManager.setAndroidPara(3, "0");
        AndroidAdManager.Notify_InitAd(2, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO_2019, "5001", "9001", "exit");
        // The 100 ms lets the exit ad load before the back presses.
        idle(100);

        // The first press does not exit: the activity keeps running.
        AndroidAdManager.Notify_onBackKeyDown();
        idle(0);
        assertFalse(activity.isFinishing());
        // The second press shows the loaded full ad as a dialog. It also tells JS that the ad
        // succeeded, with the tag toutiao_2019_f, sends nativeGameExit(0) and finishes the
        // activity.
        AndroidAdManager.Notify_onBackKeyDown();
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(singletonList("cc.NativeBridge.nativeNotifyResult(" + AndroidAdManager.NATIVIE_MSG_FULL_SUCC
                + ",'toutiao_2019_f','','');"), jsCalls("cc.NativeBridge.nativeNotifyResult"));
        assertEquals(singletonList("cc.NativeBridge.nativeGameExit(0);"), jsCalls("cc.NativeBridge.nativeGameExit"));
        assertTrue(activity.isFinishing());
    }
}
