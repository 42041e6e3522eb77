/*
 * Drives ads through the static AndroidAdManager entry points that the game's JS calls, then
 * checks two things: the "AD" placeholder views found by a recursive walk of the manager's parent
 * layout, and the bridge calls logged under the engine's tag, read through GameTestBase.jsCalls.
 * Each test first calls start, which builds the activity and reports the engine ready. It then
 * advances the main looper with idle, so that delayed loads and callbacks have run before anything
 * is asserted. call builds the exact string an expected bridge call logs, so expected and actual
 * lists are compared whole, with order and count included.
 */
package com.drarelin.base;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.ad.ADBannerManager;
import com.drarelin.base.banner.AdBannerToutiao;
import com.drarelin.base.plugin.BaseADInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Banner and full-screen ads, reopen, as the game's JS drives them through AndroidAdManager. */
public class AdsTest extends GameTestBase {
    /**
     * The app key given to every ad request; the tests pass an empty code instead of CODE wherever
     * the load has to be refused.
     */
    private static final String APP = "5001";
    private static final String CODE = "9001";

    @Test
    public void bottomBannerShowsHidesClicksAndCloses() {
        bannerJob(BaseADInfo.AD_SHOW_TYPE_TOUTIAO);
    }

    @Test
    public void expressBannerShowsHidesClicksAndCloses() {
        bannerJob(BaseADInfo.AD_SHOW_TYPE_TOUTIAO_NATIVE);
    }

    /**
     * Runs a banner's whole life for one ad type, so the two banner tests differ only in the type.
     * The first argument 0 of the start call is the same 0 that the show reports, hide, unhide,
     * click and close carry.
     */
    private void bannerJob(int type) {
        start(null);
        // Set before the start call, so the bottomMargin of 30 asserted below comes from this
        // value.
        AndroidAdManager.Notify_InitPara(String.valueOf(type), "30", ""); // this type's offset from its edge
        int id = AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, type, APP, CODE, "main", 0, 0);
        // Runs main-looper work due within 100 ms, delayed messages included, so the load has
        // answered before the layout is searched.
        idle(100);
        List<View> ads = adViews();
        assertEquals(1, ads.size());
        View ad = ads.get(0);
        assertTrue(ad.isShown());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        // A bottom banner is anchored in the manager's RelativeLayout by the ALIGN_PARENT_BOTTOM
        // rule, whose set value is RelativeLayout.TRUE.
        assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(30, place.bottomMargin);
        // call joins its arguments with commas, so id 4 and type 5 would give
        // cc.NativeBridge.nativeadShowSucc(4,0,5,0);. singletonList also requires that the success
        // was reported exactly once.
        assertEquals(singletonList(call("nativeadShowSucc", id, 0, type, 0)), jsCalls("cc.NativeBridge.nativeadShowSucc"));

        // Hide and unhide go by type and the 0, not by id, and they keep the same View attached:
        // only isShown turns false and back to true.
        AndroidAdManager.Notify_HideAd(type, 0);
        idle(0);
        assertFalse(ad.isShown());
        AndroidAdManager.Notify_UnHideAd(type, 0);
        idle(0);
        assertTrue(ad.isShown());

        // performClick runs the view's click listener; the game must hear nativeADClick(0) once.
        ad.performClick();
        idle(0);
        assertEquals(singletonList("cc.NativeBridge.nativeADClick(0);"), jsCalls("cc.NativeBridge.nativeADClick"));

        // Closing by id takes the view out of the layout, so the recursive search finds nothing.
        AndroidAdManager.Notify_CloseAd(0, id);
        idle(0);
        assertTrue(adViews().isEmpty());

        // no code id: the SDK refuses it and the game hears of the failure once; closing drops its id
        int failed = AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, type, APP, "", "main", 0, 0);
        // A full second, longer than a success needs, gives the refused load time to report, and
        // the single-element list proves the failure is not repeated within that time.
        idle(1000);
        assertTrue(adViews().isEmpty());
        assertEquals(singletonList(call("nativeadShowFail", failed, 0, type, 0)), jsCalls("cc.NativeBridge.nativeadShowFail"));
        AndroidAdManager.Notify_CloseAd(0, failed);
        idle(0);
        // Once the failed id is closed, reopen finds nothing and answers 0, while a known id is
        // answered with itself (see the reopen test).
        assertEquals("no such id to reopen", 0, AndroidAdManager.Notify_reOpenAd(failed, type, APP, CODE));
    }

    @Test
    public void bannerClosedWhileLoadingNeverShows() {
        start(null);
        // Both banner types, each with a working and an empty code, make four starts in all. Each
        // is closed before any looper time passes, so every close precedes the load's answer, and
        // neither a view nor a success or failure report may reach the game.
        for (int type : new int[] {BaseADInfo.AD_SHOW_TYPE_TOUTIAO, BaseADInfo.AD_SHOW_TYPE_TOUTIAO_NATIVE}) {
            for (String code : new String[] {CODE, ""}) {
                int id = AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, type, APP, code, "main", 0, 0);
                AndroidAdManager.Notify_CloseAd(0, id); // the game leaves before the SDK answers
                idle(1000);
            }
        }
        assertTrue(adViews().isEmpty());
        // adShowCalls matches nativeadShowSucc and nativeadShowFail alike, so a late failure for
        // the empty code would also break this test.
        assertTrue(adShowCalls().isEmpty());
    }

    @Test
    public void fullScreenAdLoadsShowsAndCloses() {
        // This type shows in a Dialog: the shown ad is the latest dialog, and dismissing it is how
        // the close is made.
        final int type = BaseADInfo.AD_SHOW_TYPE_TOUTIAO_2019;
        int initId = fullJob(type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle(0);
        // The close report carries the id from Notify_InitAd, not the id of the show call,
        // followed by 2 and the type.
        assertEquals(singletonList(call("nativeADClose", initId, 2, type)), jsCalls("cc.NativeBridge.nativeADClose"));
    }

    @Test
    public void expressFullScreenAdLoadsShowsAndClosesOnClick() {
        // Here this type is loaded full-screen and appears as an AD view in the layout rather than
        // as a dialog; one click both reports nativeADClick(2) and closes it.
        final int type = BaseADInfo.AD_SHOW_TYPE_TOUTIAO;
        int initId = fullJob(type);
        List<View> ads = adViews();
        assertEquals(1, ads.size());
        assertTrue(ads.get(0).isShown());
        ads.get(0).performClick();
        idle(0);
        assertEquals(singletonList("cc.NativeBridge.nativeADClick(2);"), jsCalls("cc.NativeBridge.nativeADClick"));
        assertEquals(singletonList(call("nativeADClose", initId, 2, type)), jsCalls("cc.NativeBridge.nativeADClose"));
    }

    /** Loads a full-screen ad with Notify_InitAd, checks readiness and shows it; returns the init's id. */
    private int fullJob(int type) {
        start(null);
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(2, type, ""));
        int initId = AndroidAdManager.Notify_InitAd(2, 0, type, APP, CODE, "full");
        // Still 0 right after Notify_InitAd, because the load only runs when the looper does;
        // after 100 ms the same query answers 1.
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(2, type, ""));
        idle(100);
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(2, type, ""));
        assertTrue("loaded, not shown", jsCalls("cc.NativeBridge.nativeNotifyResult").isEmpty());

        // The show uses the start call with 2 first and direction 0. Its returned id is ignored,
        // because the close report carries the init id.
        AndroidAdManager.Notify_StartAdByDirection(2, 0, type, APP, CODE, "full", 0, 0);
        idle(100);
        // The expected name is built with BaseADInfo.adName for the type and "_f" appended, in the
        // same way the result is expected to be built.
        assertEquals(singletonList("cc.NativeBridge.nativeNotifyResult(" + AndroidAdManager.NATIVIE_MSG_FULL_SUCC + ",'"
                + BaseADInfo.adName(type) + "_f','','');"), jsCalls("cc.NativeBridge.nativeNotifyResult"));
        return initId;
    }

    @Test
    public void reopenKeepsIdCountsRetriesAndDropsTheOldAd() {
        start(null);
        // With an empty code this first banner fails, which gives the one nativeadShowFail that
        // opens the expected list below.
        int id = AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, APP, "", "main", 0, 0);
        idle(100);
        // Reopening with AD_SHOW_TYPE_NONE answers 0 and shows nothing, even after a second of
        // looper time.
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(id, BaseADInfo.AD_SHOW_TYPE_NONE, APP, CODE));
        idle(1000);
        assertTrue(adViews().isEmpty());

        // With a real type, reopen keeps the id and returns it.
        assertEquals(id, AndroidAdManager.Notify_reOpenAd(id, BaseADInfo.AD_SHOW_TYPE_TOUTIAO_NATIVE, APP, CODE));
        shadowOf(Looper.getMainLooper()).runOneTask(); // opens it; its load is now on its way
        // replaced while that load is pending: the late ad must not reach the game
        assertEquals(id, AndroidAdManager.Notify_reOpenAd(id, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, APP, CODE));
        idle(100);
        // Only the last replacement's view is in the layout. Its success report ends in 2 rather
        // than the 0 of a first show, and the native load still pending when it was replaced adds
        // no report at all.
        assertEquals(1, adViews().size());
        assertEquals(asList(call("nativeadShowFail", id, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, 0),
                call("nativeadShowSucc", id, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, 2)), adShowCalls());
    }

    @Test
    public void typeOneRetryIsNotReportedOnceTheReplacementShows() {
        start(null);
        int id = AndroidAdManager.Notify_StartAdByDirection(0, BaseADInfo.AD_DIRECTION_BOTTOM, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, APP, "", "main", 0, 0);
        idle(100);
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(id, BaseADInfo.AD_SHOW_TYPE_NONE, APP, CODE)); // retried in two minutes
        assertEquals(id, AndroidAdManager.Notify_reOpenAd(id, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, APP, CODE));
        // 121000 ms is one second past the two-minute retry. The expected list holds the first
        // failure and one success ending in 1, with no further failure from the retry once the
        // replacement has shown.
        idle(121000);
        assertEquals(asList(call("nativeadShowFail", id, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, 0),
                call("nativeadShowSucc", id, 0, BaseADInfo.AD_SHOW_TYPE_TOUTIAO, 1)), adShowCalls());
    }

    @Test
    public void bannerSetUpAgainKeepsOneContainerWithItsCloseButton() {
        start(null);
        RelativeLayout top = AndroidAdManager.m_manager.m_parentLayput;
        // The layout's child count before the banner, so the container it adds is found at index
        // layers.
        int layers = top.getChildCount();
        AdBannerToutiao banner = new AdBannerToutiao();
        ADBannerManager manager = new ADBannerManager();
        RelativeLayout.LayoutParams place = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        banner.setDelegateAndKey(activity, top, bannerInfo(APP, CODE), manager, place);
        banner.openAd();
        idle(100);
        // A second set-up with new keys on the same banner object and layout; the asserts below
        // require that only one container is added in all and that one ad view shows.
        banner.setDelegateAndKey(activity, top, bannerInfo("5002", "9002"), manager, place);
        banner.openAd();
        idle(100);
        assertEquals(layers + 1, top.getChildCount());
        ViewGroup container = (ViewGroup) top.getChildAt(layers);
        assertEquals(1, adViews().size());
        assertTrue(adViews().get(0).isShown());
        // The container holds the ad view and, second, an ImageButton: the close button that
        // bannerInfo's settings ask for.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof ImageButton);
    }

    /** A bottom banner with a clickable close button. */
    private static BaseADInfo bannerInfo(String key1, String key2) {
        BaseADInfo info = new BaseADInfo();
        info.m_ad_type = BaseADInfo.AD_SHOW_TYPE_TOUTIAO;
        info.m_ad_show_direction = BaseADInfo.AD_DIRECTION_BOTTOM;
        info.m_key1 = key1;
        info.m_key2 = key2;
        info.m_adctype = 1;
        return info;
    }

    /**
     * The nativeadShow prefix matches both the success and the failure reports and keeps their
     * relative order.
     */
    private static List<String> adShowCalls() {
        List<String> calls = new ArrayList<>();
        for (String c : jsCalls()) {
            if (c.startsWith("cc.NativeBridge.nativeadShow")) {
                calls.add(c);
            }
        }
        return calls;
    }

    /**
     * Formats the string the bridge logs for a call, with no spaces and each argument appended
     * with String.valueOf. For example, call("nativeADClose", 3, 2, 7) gives
     * cc.NativeBridge.nativeADClose(3,2,7);. String arguments get no quotes, so this only fits
     * calls whose arguments are all numbers.
     */
    static String call(String fn, Object... args) {
        StringBuilder sb = new StringBuilder("cc.NativeBridge.").append(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? "," : "").append(args[i]);
        }
        return sb.append(");").toString();
    }

    /** The stand-in SDK's "AD" placeholders in the ad layer. */
    static List<View> adViews() {
        List<View> found = new ArrayList<>();
        collect(AndroidAdManager.m_manager.m_parentLayput, found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // contentEquals compares against any CharSequence, so a Spanned text matches as well as a
        // String. Every view is both checked and descended into, so the views are found in
        // depth-first layout order.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
