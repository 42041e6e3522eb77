/*
 * Calls the shell's device-facing entry points on AndroidAdManager and checks what follows through
 * Robolectric shadows: scheduled alarms, started services and activities, posted notifications,
 * download requests, dialogs and toasts, plus the bridge calls the game hears. The @Before starts
 * the activity, advances 600 ms so that the delayed init has run, and empties the queue of started
 * activities. As a result, getNextStartedActivity in a test sees only intents that the test itself
 * caused. Several tests play the outside side of a job, such as an alarm firing, a location fix or
 * download progress, and then run the looper so that the shell's reaction reaches the bridge.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The device jobs the game asks of the shell: notifications, location, other apps, downloads, message box, exit. */
public class DeviceJobsTest extends GameTestBase {
    @Before
    public void startGame() {
        start(null);
        idle(600); // past the delayed init, which cancels old alarms
        // Drops the intents started by the launch itself, so that the first getNextStartedActivity
        // in a test returns that test's own intent.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Picks scheduled alarms by the action of the intent saved in each one's PendingIntent, so
     * that alarms for different notify keys can be told apart.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(String action) {
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarm).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                found.add(a);
            }
        }
        return found;
    }

    @Test
    public void notificationAlarmPostsNotificationWhoseTapTellsTheGameItsKey() throws Exception {
        // The actions are built from the package name, and the test expects the salary key's alarm
        // under the first action and the mail key's alarm under the second.
        String salary = "android.intent.salary." + activity.getPackageName();
        String mail = "android.intent.mail." + activity.getPackageName();
        AndroidAdManager.Notify_OpenNotify("SALARY_NOTIFY_KEY", "Payday", "Your salary is ready", "gold", 120, 30, 1);
        AndroidAdManager.Notify_OpenNotify("MAIL_NOTIFY_KEY", "Mail", "A letter came", "", 0, 60, 2);
        // One alarm per action: scheduling the mail key did not replace the salary key's alarm.
        assertEquals(1, alarmsFor(mail).size());

        // the alarm fires: Android starts the service it names, which posts the notification
        alarmsFor(salary).get(0).operation.send();
        // Under Robolectric, send() only records the service start, so the test builds the service
        // from the recorded intent and runs one start command itself.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        ServiceController<XXNotifyService> service = Robolectric.buildService(XXNotifyService.class, started).create();
        service.startCommand(0, 1);
        // The service stops itself after a single command.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Payday", shadowOf(posted).getContentTitle());
        assertEquals("Your salary is ready", shadowOf(posted).getContentText());

        // its tap opens the game, which hears the key and, as the alarm's time has come, gets the gold
        activity.getSharedPreferences("addgold", Context.MODE_PRIVATE).edit().putLong("atime", 1).commit();
        posted.contentIntent.send();
        Intent tap = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(XXAndroidActivityBase.class.getName(), tap.getComponent().getClassName());
        // newIntent hands the tap to the already running activity, which passes
        // NATIVIE_MSG_NOTIFY_CALLBACK and the tapped key to the game.
        controller.newIntent(tap);
        idle(0);
        assertEquals(Arrays.asList("cc.NativeBridge.nativeNotifyResult(" + AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK
                + ",'0','SALARY_NOTIFY_KEY','');"),
                jsCalls("cc.NativeBridge.nativeNotifyResult"));
        assertEquals(1, jsCalls("cc.NativeBridge.nativeGainCoin").size());

        // Cancelling by key removes only that key's alarm; the salary alarm stays scheduled.
        AndroidAdManager.Notify_cancelNotify("MAIL_NOTIFY_KEY");
        assertTrue(alarmsFor(mail).isEmpty());
        assertEquals(1, alarmsFor(salary).size());
    }

    @Test
    public void locationFixAndDisabledProviderReachTheGame() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // With the permission granted and GPS enabled, the request answers 1.
        assertEquals(1, AndroidAdManager.Notify_GetLocationPos());
        idle(0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        // simulateLocation delivers the fix to the registered listener, and the game gets 0 and
        // then latitude and longitude as doubles.
        shadowOf(lm).simulateLocation(fix);
        idle(0);
        assertEquals(Arrays.asList("cc.NativeBridge.nativeLocalPosUpdate(0,30.5,120.25);"),
                jsCalls("cc.NativeBridge.nativeLocalPosUpdate"));

        AndroidAdManager.Notify_GetLocationPos();
        idle(0);
        // A second request whose provider is switched off is reported as position 0.0,0.0, with
        // the same leading 0, as the second location call.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(0);
        assertEquals("cc.NativeBridge.nativeLocalPosUpdate(0,0.0,0.0);",
                jsCalls("cc.NativeBridge.nativeLocalPosUpdate").get(1));
    }

    @Test
    public void urlOtherAppAndStorePageAreOpened() {
        AndroidAdManager.Notify_OpenUrl("http://127.0.0.1/news");
        idle(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        // A plain url opens as ACTION_VIEW with the url as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());

        // with a parameter: the other app's StartupActivity, given the parameter
        assertTrue(AndroidAdManager.Notify_OpenApp("com.example.other", "level=3"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.other", "com.drarelin.base.StartupActivity"), app.getComponent());
        assertEquals("level=3", app.getStringExtra("para"));

        // without: the app's launch intent; an app that has none answers false
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        // The shadow package manager resolves a launch intent only for an activity with a
        // MAIN/LAUNCHER filter, so both are added here.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertTrue(AndroidAdManager.Notify_OpenApp("com.example.other", ""));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // No launch intent is found for an unknown package, so the answer is false and no activity
        // starts.
        assertFalse(AndroidAdManager.Notify_OpenApp("com.example.absent", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());

        AndroidAdManager.Notify_gotoComment("com.example.game");
        // A comment request opens the store page of the given package through the market: scheme.
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // own ads: a url opens as a download would, a package id on its store page
        assertEquals(-1, AndroidAdManager.openXXSelfAd(1, "http://127.0.0.1/self"));
        assertEquals("http://127.0.0.1/self", shadowOf(activity).getNextStartedActivity().getDataString());
        // A package name in place of a url opens that package's store page instead.
        AndroidAdManager.openXXSelfAd(1, "com.example.self");
        assertEquals("market://details?id=com.example.self", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void apkDownloadReportsProgressOtherUrlsOpenAndAppsGoToStore() {
        // Answers 1, and an .apk url goes to DownloadManager as one request rather than to the
        // browser.
        assertEquals(1, AndroidAdManager.Notify_downFile("http://127.0.0.1/files/game.apk", "game", ""));
        idle(0);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        assertEquals(1, sdm.getRequestCount());
        assertNull("no browser for an .apk", shadowOf(activity).getNextStartedActivity());
        DownloadManager.Request request = sdm.getRequest(0);
        assertEquals("http://127.0.0.1/files/game.apk", shadowOf(request).getUri().toString());
        assertEquals("game", shadowOf(request).getTitle().toString());

        // Progress is set on the shadow request. 50 of 200 bytes is reported as 50 * 100 / 200 =
        // 25.0, a double.
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // The progress report arrives within one second of looper time.
        idle(1000);
        assertEquals(Arrays.asList("cc.NativeBridge.nativeTellDownloadPercent(25.0);"),
                jsCalls("cc.NativeBridge.nativeTellDownloadPercent"));
        shadowOf(request).setBytesSoFar(200);
        // Success reports 100.0 and starts an activity for the file with the package-archive MIME
        // type.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idle(1000);
        assertEquals("cc.NativeBridge.nativeTellDownloadPercent(100.0);",
                jsCalls("cc.NativeBridge.nativeTellDownloadPercent").get(1));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        // Three more seconds bring no third report, so the polling ended with the success.
        idle(3000);
        assertEquals("no reports once done", 2, jsCalls("cc.NativeBridge.nativeTellDownloadPercent").size());

        // A non-.apk url opens in the browser, and the request count stays 1.
        AndroidAdManager.Notify_downFile("http://127.0.0.1/files/page.html", "page", "");
        idle(0);
        assertEquals("http://127.0.0.1/files/page.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, sdm.getRequestCount());

        // With an empty url, a package name sends the player to that package's store page.
        AndroidAdManager.Notify_downApps("", "other", "com.example.other");
        idle(0);
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageBoxClickTellsTheGameWhichButton() {
        // The id comes back with the button pressed: the negative button answers 1 and the
        // positive answers 0.
        AndroidAdManager.Notify_MessageBox("Title", "Buy it?", "Yes", "No", 7);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);

        AndroidAdManager.Notify_MessageBox("Title", "Done", "OK", "", 8);
        box = ShadowAlertDialog.getLatestAlertDialog();
        // A box with an empty second label has its negative button hidden.
        assertEquals(View.GONE, box.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("cc.NativeBridge.nativeMessageBoxResult(7,1);",
                "cc.NativeBridge.nativeMessageBoxResult(8,0);"), jsCalls("cc.NativeBridge.nativeMessageBoxResult"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        AndroidAdManager.setAndroidPara(3, "-1");
        // The first press only shows the toast. GameTestBase reset mExitTime to 0, so this press
        // never counts as a second one.
        AndroidAdManager.Notify_onBackKeyDown();
        idle(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Click again quit this app", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(jsCalls("cc.NativeBridge.nativeGameExit").isEmpty());

        // idle(0) advances no time, so this press falls within two seconds of the first: the game
        // hears nativeGameExit(0) and the activity finishes.
        AndroidAdManager.Notify_onBackKeyDown();
        idle(0);
        assertEquals(Arrays.asList("cc.NativeBridge.nativeGameExit(0);"), jsCalls("cc.NativeBridge.nativeGameExit"));
        assertTrue(activity.isFinishing());
    }
}
