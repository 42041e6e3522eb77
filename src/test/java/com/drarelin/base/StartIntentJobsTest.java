/*
 * Checks the jobs a start or a new intent hands the game through AndroidAdManager: gold from
 * intent extras or from the addgold preferences, the push client id and data, scheme URLs,
 * permission results, and plugin keys set from JS. Each test drives the activity with
 * GameTestBase's controller and idle, then reads the JS calls it recorded. Several jobs must wait
 * until Notify_cocosInitFinished says the game is ready, and the tests check both sides of that
 * wait.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.drarelin.base.plugin.PluginAction;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartIntentJobsTest extends GameTestBase {
    /**
     * These are prefixes of the JS calls read back with jsCalls: the gold grant and the general
     * result notice.
     */
    private static final String GAIN = "cc.NativeBridge.nativeGainCoin";
    private static final String NOTIFY = "cc.NativeBridge.nativeNotifyResult";

    /**
     * Builds a start intent carrying a type, an amount of gold and the key k1. The tests expect
     * type 100 to grant the gold and type 3 to give only a notice.
     */
    private static Intent giftIntent(int type, int gold) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("gold", gold);
        intent.putExtra("key", "k1");
        return intent;
    }

    @Test
    public void goldFromStartIntentReachesGameOnceItIsReady() {
        controller = Robolectric.buildActivity(XXAndroidActivityBase.class, giftIntent(100, 50)).setup();
        idle(3000);
        // After 3 s of idling with no readiness signal, nothing has been sent, so the grant is
        // held rather than sent early.
        assertTrue("kept until the game is ready", jsCalls(GAIN).isEmpty());
        AndroidAdManager.Notify_cocosInitFinished();
        idle(3000);
        // The grant reaches JS as nativeGainCoin(-1,50,'',-1). The 50 comes from the intent's gold
        // extra, and the other arguments are fixed.
        assertEquals(Collections.singletonList(GAIN + "(-1,50,'',-1);"), jsCalls(GAIN));
    }

    @Test
    public void otherStartTypeIsANoticeAndGivesNoGold() {
        start(giftIntent(3, 50));
        idle(2000);
        // Type 3 comes back to JS as a notice that carries the type as text and the intent's key.
        // No gold is granted, though the intent holds 50.
        assertEquals(Collections.singletonList(NOTIFY + "(" + AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK + ",'3','k1','');"),
                jsCalls(NOTIFY));
        assertTrue(jsCalls(GAIN).isEmpty());
    }

    @Test
    public void giftWhoseTimeHasPassedIsGrantedOnResumeOnce() {
        start(null);
        SharedPreferences prefs = activity.getSharedPreferences("addgold", Context.MODE_PRIVATE);
        // The stored gift time is in seconds, so the clock is cut to seconds before it is compared
        // with atime.
        long now = System.currentTimeMillis() / 1000L;
        // Set an hour ahead, the gift is not yet due at the next resume.
        prefs.edit().putInt("agold", 30).putLong("atime", now + 3600).commit();
        controller.pause().resume();
        idle(0);
        assertTrue("not yet due", jsCalls(GAIN).isEmpty());

        // Moved a minute into the past, the gift is due. Two resumes in a row still give a single
        // grant, not one per resume.
        prefs.edit().putLong("atime", now - 60).commit();
        controller.pause().resume();
        controller.pause().resume();
        idle(0);
        assertEquals(Collections.singletonList(GAIN + "(-1,30,'',-1);"), jsCalls(GAIN));
    }

    @Test
    public void pushDataAndClientIdReachGameAfterTheirDelaysOnlyAfterInit() {
        AndroidAdManager.m_manager.SendGeTuiCid("cid0"); // no activity yet: dropped
        controller = Robolectric.buildActivity(XXAndroidActivityBase.class).setup();
        AndroidAdManager.m_manager.SendGeTuiData("early"); // game not ready: dropped
        AndroidAdManager.m_manager.SendGeTuiCid("cid1");   // kept until the game is ready
        // At 4.5 s the data's 4 s delay has passed, so the empty result shows that cid1 is held
        // until the game is ready, not merely delayed.
        idle(4500);
        assertTrue(jsCalls("cc.NativeBridge.nativeGeTuiGetCid").isEmpty());

        AndroidAdManager.Notify_cocosInitFinished();
        // Data sent after readiness is kept. The cid goes out within 2 s of the signal, but the
        // data goes out only after about 4 s.
        AndroidAdManager.m_manager.SendGeTuiData("data1");
        idle(2000);
        assertEquals(Collections.singletonList("cc.NativeBridge.nativeGeTuiGetCid('cid1');"),
                jsCalls("cc.NativeBridge.nativeGeTuiGetCid"));
        assertTrue("data waits 4 s", jsCalls("cc.NativeBridge.nativeGeTuiData").isEmpty());
        // 2 s plus 2.1 s is 4.1 s since data1 was sent, just past its 4 s wait.
        idle(2100);
        assertEquals(Collections.singletonList("cc.NativeBridge.nativeGeTuiData('data1');"),
                jsCalls("cc.NativeBridge.nativeGeTuiData"));
    }

    @Test
    public void schemeUrlTellsGameHostAndPathWithQuery() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://open/page/detail?q=1")));
        idle(600);
        assertEquals(Collections.singletonList(NOTIFY + "(" + AndroidAdManager.NATIVIE_MSG_OPENURL + ",'open','/page/detail?q=1','');"),
                jsCalls(NOTIFY));

        // A URL that arrives in a new intent while the game runs is reported the same way, as the
        // second notice.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://again/p")));
        idle(0);
        assertEquals(NOTIFY + "(" + AndroidAdManager.NATIVIE_MSG_OPENURL + ",'again','/p','');", jsCalls(NOTIFY).get(1));
    }

    @Test
    public void refusedPermissionOpensSettingsDialogNamingIt() {
        start(null);
        // Shadow grants and denials make checkPermission true only when every listed permission is
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(activity.checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE}));
        assertFalse(activity.checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION}));

        // When every result is granted, no dialog is shown.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertNull("all granted: no dialog", ShadowAlertDialog.getLatestAlertDialog());

        // Only the location permission is refused, yet the expected message names both requested
        // permissions: the location one by its label and CAMERA by its raw name.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("(位置, CAMERA)"));
        // The negative button opens this app's details page in the system settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void pluginSettingsFromJsKeepKeysAndUnbundledPluginsStayUnsupported() {
        start(null);
        // These keys are kept in PluginAction's static fields even though none of the three
        // plugins is bundled, so the isSuppose checks below stay false.
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "wxpaykey");
        PluginAction.InitHuaweiInfo("hwkey");
        PluginAction.InitVivoInfo("vivokey");
        idle(0);
        assertEquals(Arrays.asList("wxkey", "wxsecret", "wxpaykey", "hwkey", "vivokey"),
                Arrays.asList(PluginAction.WECHAT_KEY, PluginAction.WECHAT_SECRET, PluginAction.WECHAT_PAY_KEY,
                        PluginAction.HUAWEI_PAY_KEY, PluginAction.VIVO_PAY_KEY));
        assertFalse(PluginAction.isSupposeWechatPay());
        assertFalse(PluginAction.isSupposeHuaweiPay());
        assertFalse(PluginAction.isSupposeVivoPay());
    }
}
