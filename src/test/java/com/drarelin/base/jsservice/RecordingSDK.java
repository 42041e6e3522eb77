/*
 * Implements SDKInterface by appending each method's name to the static CALLS list, in call order,
 * ignoring every argument. The list is static and never cleared here, so a test must clear it
 * before use and then read it in order, as StartTest does.
 */
package com.drarelin.base.jsservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A channel SDK that records the calls it is handed. */
public class RecordingSDK implements SDKInterface {
    /**
     * This is a plain ArrayList shared by all instances. It holds the calls of every RecordingSDK
     * created since it was last cleared.
     */
    public static final List<String> CALLS = new ArrayList<>();

    public void init(Context activity) { CALLS.add("init"); }
    public void onPause() { CALLS.add("onPause"); }
    public void onResume() { CALLS.add("onResume"); }
    public void onDestroy() { CALLS.add("onDestroy"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { CALLS.add("onActivityResult"); }
    public void onRestart() { CALLS.add("onRestart"); }
    public void onStart() { CALLS.add("onStart"); }
    public void onStop() { CALLS.add("onStop"); }
    public void onSaveInstanceState(Bundle outState) { CALLS.add("onSaveInstanceState"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { CALLS.add("onRestoreInstanceState"); }
    public void onConfigurationChanged(Configuration newConfig) { CALLS.add("onConfigurationChanged"); }
    public void onBackPressed() { CALLS.add("onBackPressed"); }
    public void onNewIntent(Intent intent) { CALLS.add("onNewIntent"); }
    public void setGLSurfaceView(GLSurfaceView view) { CALLS.add("setGLSurfaceView"); }
}
