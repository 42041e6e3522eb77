// Stand-in for the ad SDK's ad views (an ad service, not served by any registry): every ad shows a
// plain solid placeholder marked "AD" and opens no page or download when clicked.
package com.drarelin.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class AdPlaceholder {
    /** Interaction type of every stand-in ad: a page, never a download (which the callers take as 4). */
    static final int INTERACTION_TYPE_PAGE = 3;

    private AdPlaceholder() {
    }

    static TextView newView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /**
     * Runs onShow once, on the main looper after the view is attached to a window (so a listener set
     * right after adding the view still hears it), and only if it is still attached then.
     */
    static void onFirstShow(final View view, final Runnable onShow) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean mShown;

            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mShown && view.isAttachedToWindow()) {
                            mShown = true;
                            onShow.run();
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
