// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (not served by any registry): a
// GLSurfaceView with no renderer, as nothing draws the game here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
