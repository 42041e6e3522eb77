// Stand-in for the ad SDK's ad client (an ad service, not served by any registry): every request
// with a code id is answered, posted to the main looper, with one ad whose view is a plain
// placeholder marked "AD"; a request without a code id fails through onError.
package com.drarelin.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 1;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        Log.d("TTAdNative", "loadBannerAd " + slot);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "no code id");
                } else {
                    listener.onBannerAdLoad(new TTBannerAd(AdPlaceholder.newView(mContext)));
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        Log.d("TTAdNative", "loadInteractionAd " + slot);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "no code id");
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                }
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        Log.d("TTAdNative", "loadBannerExpressAd " + slot);
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        Log.d("TTAdNative", "loadInteractionExpressAd " + slot);
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "no code id");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                ads.add(new TTNativeExpressAd(AdPlaceholder.newView(mContext), slot.getExpressWidth(),
                        slot.getExpressHeight()));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
