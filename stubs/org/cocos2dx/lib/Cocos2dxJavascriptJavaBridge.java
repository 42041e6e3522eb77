// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge (not served by any registry):
// there is no JS engine here, so evalString logs the script it is given and answers 1.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.d(TAG, value);
        return 1;
    }
}
