// Stand-in for the ad SDK's dislike menu types (an ad service, not served by any registry): only the
// callback the callers implement.
package com.drarelin.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
