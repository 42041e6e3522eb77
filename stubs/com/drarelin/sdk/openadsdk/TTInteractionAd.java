// Stand-in for the ad SDK's interaction (pop-up) ad (an ad service, not served by any registry):
// showInteractionAd shows the "AD" placeholder in a dialog, which reports onAdShow when shown,
// onAdClicked when the placeholder is clicked and onAdDismiss when the dialog is closed.
package com.drarelin.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class TTInteractionAd {
    private AdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    TTInteractionAd() {
    }

    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View view = AdPlaceholder.newView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public int getInteractionType() {
        return AdPlaceholder.INTERACTION_TYPE_PAGE;
    }

    /** Kept only: the stand-in's ads are never downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
