// Stand-in for the ad SDK's template (express) ad (an ad service, not served by any registry):
// render() reports onRenderSuccess with the "AD" placeholder and the accepted size from the slot;
// the view reports onAdShow once it is attached to a window and onAdClicked when clicked. After
// destroy() no callback is made.
package com.drarelin.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View mView;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private TTAppDownloadListener mDownloadListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /** Width and height in dp. */
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(final View view, float width, float height) {
        mView = view;
        mWidth = width;
        mHeight = height;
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

    public void render() {
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mWidth, mHeight);
        }
    }

    public void destroy() {
        mListener = null;
        mDislikeCallback = null;
        mDownloadListener = null;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /** Kept only: the placeholder offers no dislike menu. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public int getInteractionType() {
        return AdPlaceholder.INTERACTION_TYPE_PAGE;
    }

    /** Kept only: the stand-in's ads are never downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
