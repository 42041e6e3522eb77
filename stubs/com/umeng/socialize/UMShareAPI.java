// Stand-in for the Umeng share SDK's UMShareAPI (a share and sign-in service, not served by any
// registry): asks the package manager whether a platform's app is installed; there is no sign-in
// service here, so getPlatformInfo reports onError and deleteOauth (nothing kept) reports onComplete,
// both posted on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static final int ACTION_GET_INFO = 1;
    private static final int ACTION_DELETE = 2;

    public static UMShareAPI get(Context context) {
        // Returns a new object on each call, unlike Umeng, which hands back one shared instance;
        // nothing is kept here, so callers see no difference.
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs, unlike Umeng, which passes the result to the QQ or Sina handler so that the
        // pending listener is called.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String appPackage = platform.getAppPackage();
        if (appPackage == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.d(TAG, "getPlatformInfo " + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_GET_INFO, new UnsupportedOperationException("no sign-in service"));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.d(TAG, "deleteOauth " + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }
}
