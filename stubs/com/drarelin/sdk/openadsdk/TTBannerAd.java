// Stand-in for the ad SDK's banner ad (an ad service, not served by any registry): its view is the
// "AD" placeholder, which reports onAdShow once it is attached to a window and onAdClicked when
// clicked. With one placeholder there is nothing to slide, so the slide interval is only kept.
package com.drarelin.sdk.openadsdk;

import android.view.View;

public class TTBannerAd {
    private final View mView;
    private int mSlideIntervalTime;
    private AdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTBannerAd(final View view) {
        mView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE_PAGE);
                }
            }
        });
        AdPlaceholder.onFirstShow(view, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow(view, AdPlaceholder.INTERACTION_TYPE_PAGE);
                }
            }
        });
    }

    public View getBannerView() {
        return mView;
    }

    /** Milliseconds between banner slides. */
    public void setSlideIntervalTime(int intervalTime) {
        mSlideIntervalTime = intervalTime;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /** Kept only: the stand-in's ads are never downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
