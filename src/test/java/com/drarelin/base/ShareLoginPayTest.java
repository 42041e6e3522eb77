/*
 * Drives share, login and pay requests through AndroidAdManager and PluginAction and checks the
 * answers: nativeNotifyResult and nativeAliPayFinish calls on the bridge, or the status handed to
 * a SocialCallBackInterface. Each test first runs startGame, which starts the activity, waits out
 * the delayed init and clears the log, so that only the test's own calls are compared. Share
 * images are real PNG files written to the cache dir with ImageIO. The bitmap shadow rejects
 * invalid data, so a missing path fails to decode as it would on a device.
 */
package com.drarelin.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.SocialCallBackInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/** Share, login and pay as the game asks for them; only the QQ share plugin is bundled. */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the bitmap shadow below; runs on Arm and x86 alike
public class ShareLoginPayTest extends GameTestBase {
    private static final String RESULT = "cc.NativeBridge.nativeNotifyResult";
    private static final String PAY_FINISH = "cc.NativeBridge.nativeAliPayFinish";
    /**
     * The result the tests expect before a pay's own finish call.
     */
    private static final String CLICK_GO_BACK = RESULT + "(5,'0','1','');";
    private static final int SHARE_TYPE_QQ = 7;
    private static final int LOGIN_TYPE_QQ = 2;

    @Before
    public void freshPlugins() {
        // a new process: the activity's start creates the share plugin again
        PluginAction.m_umengQQSdk = null;
        // as on a device, a missing file or one that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    private void startGame() {
        start(null);
        idle(600); // past the delayed init
        // Cleared after the delayed init so that the init's own bridge calls are not counted.
        ShadowLog.clear();
    }

    private File imageFile() throws Exception {
        File file = new File(activity.getCacheDir(), "share.png");
        // A 64x48 RGB PNG, real image data that the bitmap decoder accepts.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void pay(String type) {
        // Every pay uses the same order: 6 and 60 come back in the finish call as 6.0 and 60, and
        // "def" comes back as its last, quoted argument.
        AndroidAdManager.Notify_PayCoin(type, "coins60", "60 coins", "a bag of coins", "6", 60, "def", 1);
    }

    @Test
    public void webShareToQqTellsGameTheResult() throws Exception {
        startGame();
        String image = imageFile().getPath();
        AndroidAdManager.Notify_sendWebDataReq("http://localhost/game", "title", "desc", image, SHARE_TYPE_QQ);
        idle(0);
        AndroidAdManager.Notify_sendWebDataReq("http://localhost/game", "title", "desc", image + ".gone", SHARE_TYPE_QQ);
        idle(0);
        // an image inside the apk is not read from disk: the app icon is the thumbnail
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
                new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        AndroidAdManager.Notify_sendWebDataReq("http://localhost/game", "title", "desc", "assets/res/share.png", SHARE_TYPE_QQ);
        idle(0);

        // One result per share: the real file succeeds with '1', the path with ".gone" appended
        // fails to decode with '0', and the asset path succeeds using the icon. The 7 is the share
        // type echoed back.
        assertEquals(asList(RESULT + "(1,'1','7','');", RESULT + "(1,'0','7','');", RESULT + "(1,'1','7','');"),
                jsCalls(RESULT));
    }

    @Test
    public void imageShareToQqNeedsStoragePermission() throws Exception {
        startGame();
        String image = imageFile().getPath();
        final List<Integer> results = new ArrayList<>();
        SocialCallBackInterface callback = new SocialCallBackInterface() {
            @Override
            public void ShareComplete(int status) {
                results.add(status);
            }
        };
        // With storage denied, the callback gets 0 and the permission is requested from the
        // activity; once it is granted, the same call gives 1.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginAction.sendImgData(activity, SHARE_TYPE_QQ, "look at this", image, callback);
        idle(0);
        assertEquals(asList(0), results);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginAction.sendImgData(activity, SHARE_TYPE_QQ, "look at this", image, callback);
        idle(0);
        assertEquals(asList(0, 1), results);
    }

    @Test
    public void sharesNoPluginServesReportFailure() {
        startGame();
        AndroidAdManager.Notify_shareTextData("text ~~", SHARE_TYPE_QQ);
        // mini-programs go only to a WeChat friend (1); 2 is the WeChat circle
        AndroidAdManager.Notify_sendMiniProgramData("gh_user", "pages/index", "title", "desc", "", "http://localhost/game", 2);
        AndroidAdManager.Notify_sendMusicData("http://localhost/m", "http://localhost/m.mp3", "title", "desc", "", SHARE_TYPE_QQ);
        AndroidAdManager.Notify_sendSpecialWebDataReq("http://localhost/game", "title", "desc", "", SHARE_TYPE_QQ);
        idle(0);

        // Each of the four shares answers '0' with its own share type, so the mini-program share
        // echoes 2.
        assertEquals(asList(RESULT + "(1,'0','7','');", RESULT + "(1,'0','2','');", RESULT + "(1,'0','7','');",
                RESULT + "(1,'0','7','');"), jsCalls(RESULT));
    }

    @Test
    public void qqLoginFailsWithoutSignInServiceAndInstallFollowsPackage() {
        startGame();
        final List<String> logins = new ArrayList<>();
        PluginAction.login(LOGIN_TYPE_QQ, new SocialCallBackInterface() {
            @Override
            public void onComplete(boolean success, String uid, String token) {
                logins.add(success + "," + uid);
            }
        });
        idle(0);
        PluginAction.logout(LOGIN_TYPE_QQ, new SocialCallBackInterface() {
            @Override
            public void onComplete(boolean success, String uid, String token) {
                logins.add("logout " + success);
            }
        });
        idle(0);
        // Login reports false with uid 1, and logout reports false as well.
        assertEquals(asList("false,1", "logout false"), logins);

        // The plugin counts as present while checkInstall follows the package manager, and
        // installing a package of this name is enough to turn it true.
        assertTrue(PluginAction.checkHasSdk(LOGIN_TYPE_QQ));
        assertFalse(PluginAction.checkInstall(LOGIN_TYPE_QQ));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        assertTrue(PluginAction.checkInstall(LOGIN_TYPE_QQ));
    }

    @Test
    public void payWithoutPayPluginAnswersUnpaidWithItsPayType() {
        startGame();
        pay("ali");
        idle(0);
        // Without a pay plugin the finish call carries -1, the price as a float, the amount, a pay
        // type number and the extra string.
        assertEquals(asList(CLICK_GO_BACK, PAY_FINISH + "(-1,6.0,60,5,'def');"), jsCalls());

        pay("wechat");
        pay("huawei");
        pay("paypal");
        idle(0);
        // Only the pay type number differs between the four requests: 5, 9, 11 and 5, in the order
        // they were made.
        assertEquals(asList(PAY_FINISH + "(-1,6.0,60,5,'def');", PAY_FINISH + "(-1,6.0,60,9,'def');",
                PAY_FINISH + "(-1,6.0,60,11,'def');", PAY_FINISH + "(-1,6.0,60,5,'def');"), jsCalls(PAY_FINISH));

        // by pay type, as the game's own pay screen asks; unfinished orders: none without a plugin
        ShadowLog.clear();
        AndroidAdManager.payCoins(XXPurchaseInfo.PAY_BY_VIVO, "coins60", "60 coins", "a bag of coins", "6", 60, "def", 1);
        AndroidAdManager.checkWechatAndAliPay();
        AndroidAdManager.checkWechatAndAliUnFinishOrder();
        idle(0);
        // payCoins takes the pay type directly, and the two checks add no call, which leaves
        // exactly these two entries.
        assertEquals(asList(CLICK_GO_BACK, PAY_FINISH + "(-1,6.0,60,12,'def');"), jsCalls());
    }

    @Test
    public void mmPayIsHeldUntilMmInitOnceMmPayInfoIsStored() {
        startGame();
        // without MM pay info (type 100 only) "mm" goes to the MM order at once
        AndroidAdManager.Notify_Call3String(101, "mm-appid", "mm-secret", "mm-extra");
        idle(0);
        // Type 101 stores the strings but does not make isSupposeMMPay true.
        assertFalse(XXAndroidDevice.isSupposeMMPay());
        pay("mm");
        idle(0);
        assertEquals(asList(CLICK_GO_BACK), jsCalls());

        ShadowLog.clear();
        AndroidAdManager.Notify_Call3String(100, "mm-appid", "mm-secret", "mm-extra");
        idle(0);
        // Type 100 stores the MM pay info, which makes isSupposeMMPay true.
        assertTrue(XXAndroidDevice.isSupposeMMPay());
        pay("mm");
        idle(2000);
        // Until MMInitFinish, the pay is held: two seconds of looper time pass without a single
        // bridge call.
        assertEquals(Collections.emptyList(), jsCalls());
        AndroidAdManager.MMInitFinish();
        AndroidAdManager.MMInitFinish(); // nothing left to pay
        idle(0);
        // the MM order (no MM service bundled) answers nothing; no other pay way is taken
        assertEquals(asList(CLICK_GO_BACK), jsCalls());
    }
}
