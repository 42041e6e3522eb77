// Stand-in for the Umeng share SDK's UMImage (a share and sign-in service, not served by any
// registry): an image to share, held as the bitmap it is given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap m_bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        m_bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage " + (m_bitmap != null ? m_bitmap.getWidth() + "x" + m_bitmap.getHeight() : "no bitmap");
    }
}
