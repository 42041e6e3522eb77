// Stand-in for the ad SDK's AdSlot (an ad service, not served by any registry): the request for an
// ad placement, built with AdSlot.Builder from the code id and the sizes the caller accepts.
package com.drarelin.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mImageWidth;
    private int mImageHeight;
    private int mAdCount = 1;
    private float mExpressWidth;
    private float mExpressHeight;

    private AdSlot() {
    }

    String getCodeId() {
        return mCodeId;
    }

    float getExpressWidth() {
        return mExpressWidth;
    }

    float getExpressHeight() {
        return mExpressHeight;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + mCodeId + ", deepLink=" + mSupportDeepLink + ", image=" + mImageWidth + "x"
                + mImageHeight + ", count=" + mAdCount + ", express=" + mExpressWidth + "x" + mExpressHeight + "}";
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        /** Image size in px. */
        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImageWidth = width;
            mSlot.mImageHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        /** Template view size in dp; a height of 0 leaves the height to the ad. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
