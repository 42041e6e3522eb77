/*
 * Checks what a start builds and hands on. The content view stacks the game's GL view, the loading
 * screen and AndroidAdManager's ad layer. The loading screen is emptied only after
 * Notify_cocosInitFinished, and banners wait for setCanRequestPermission(true). A second instance
 * opened over the running game finishes at once. Every channel SDK class listed in the manifest's
 * JSSDK_CLASSES metadata receives the activity's lifecycle calls.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.base.jsservice.RecordingSDK;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.PluginAction;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameTestBase {
    @Test
    public void startShowsLoadingScreenOverGameUntilGameIsReady() {
        activity = Robolectric.buildActivity(XXAndroidActivityBase.class).setup().get();
        idle(600); // past the delayed init

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Children of the content view run bottom to top. Child 0 holds the Cocos GL surface.
        // Child 1 is the loading screen: a background image plus a second image that must have a
        // drawable. Child 2 is the ad layer.
        ViewGroup game = (ViewGroup) content.getChildAt(0);
        assertTrue(game.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ViewGroup loading = (ViewGroup) content.getChildAt(1);
        assertEquals(2, loading.getChildCount());
        assertTrue(loading.getChildAt(0) instanceof ImageView);
        assertNotNull(((ImageView) loading.getChildAt(1)).getDrawable());
        // the ad layer, over both
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(2) == AndroidAdManager.m_manager.m_parentLayput);
        assertTrue(AndroidAdManager.m_manager.m_init_succ);
        // no optional plugin is bundled
        assertNull(PluginAction.getAliPayBase());
        assertNull(PluginAction.getWechatBase());

        // Two more seconds without the readiness signal leave the loading screen as it was. Within
        // 400 ms of the signal it is empty.
        idle(2000);
        assertEquals("the loading screen waits for the game", 2, loading.getChildCount());
        AndroidAdManager.Notify_cocosInitFinished();
        idle(400);
        assertEquals(0, loading.getChildCount());

        // a banner is dropped until the game's JS allows ads, and shows once it has
        int type = BaseADInfo.AD_SHOW_TYPE_TOUTIAO;
        AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, type, "5001", "9001", "main", 0, 0);
        idle(100);
        assertTrue(jsCalls("cc.NativeBridge.nativeadShowSucc").isEmpty());
        AndroidAdManager.setCanRequestPermission(true);
        // The arguments are the same as in the first request, so only the flag set in between
        // decides whether the banner shows.
        AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, type, "5001", "9001", "main", 0, 0);
        idle(100);
        assertEquals(1, jsCalls("cc.NativeBridge.nativeadShowSucc").size());
    }

    @Test
    public void instanceOpenedOverTheRunningGameFinishesAndLeavesItsAdsAlone() {
        start(null);
        AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, BaseADInfo.AD_SHOW_TYPE_TOUTIAO,
                "5001", "9001", "main", 0, 0);
        idle(100);
        assertEquals(1, AdsTest.adViews().size());

        // opened again in the game's task, e.g. from a notification while the game runs
        ActivityController<XXAndroidActivityBase> second = Robolectric.buildActivity(XXAndroidActivityBase.class);
        // Marked as not the task root, the new instance finishes during create. Its destroy must
        // leave the first instance's one banner in place.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        assertEquals(1, AdsTest.adViews().size());
    }

    @Test
    public void lifecycleIsHandedToTheChannelSdksNamedInTheManifest() {
        Bundle metaData = new Bundle();
        // The list is comma separated, with spaces allowed. com.example.Missing names no class, so
        // the start below succeeds only if that entry is skipped without dropping RecordingSDK.
        metaData.putString("JSSDK_CLASSES", RecordingSDK.class.getName() + ", com.example.Missing");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = metaData;
        // Resetting JSSDKWrapper's static m_instance and the shared CALLS list keeps earlier tests
        // from leaking into this one.
        ReflectionHelpers.setStaticField(JSSDKWrapper.class, "m_instance", null);
        RecordingSDK.CALLS.clear();

        start(null);
        controller.newIntent(new Intent()).pause().stop().destroy();

        // setGLSurfaceView and init come before any lifecycle call. Only the first eight calls are
        // compared, so any later calls do not fail the test.
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onStart", "onResume", "onNewIntent", "onPause",
                "onStop", "onDestroy"), RecordingSDK.CALLS.subList(0, 8));
    }
}
