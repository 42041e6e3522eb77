/*
 * Shared Robolectric base for the shell tests. resetManager replaces the static manager and clears
 * the log; start builds the activity and plays the game's ready signal; idle advances the main
 * looper's clock; jsCalls reads back the JS strings the bridge logged under its tag. JUnit runs
 * this @Before ahead of any subclass @Before, so a subclass that calls start there already runs
 * against the fresh m_manager.
 */
package com.drarelin.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game activity as Android does and reads the JS calls that reach the engine's bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<XXAndroidActivityBase> controller;
    protected XXAndroidActivityBase activity;

    @Before
    public void resetManager() {
        // The manager is a static singleton: each test gets a fresh one, as a new process would,
        // with no back press recorded.
        AndroidAdManager.m_manager = new AndroidAdManager();
        // Set with a double through reflection, so that the first back press of a test is never
        // taken as the second press of an earlier one.
        ReflectionHelpers.setStaticField(AndroidAdManager.class, "mExitTime", 0d);
        // jsCalls reads from ShadowLog, so clearing it leaves each test only its own calls.
        ShadowLog.clear();
    }

    /** Starts the activity with the given start intent (null: the launcher's), lets the game allow
     *  ads and permission requests through the bridge and report that it is ready, as the JS does after loading. */
    protected XXAndroidActivityBase start(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(XXAndroidActivityBase.class, intent).setup();
        activity = controller.get();
        AndroidAdManager.setCanRequestPermission(true);
        AndroidAdManager.Notify_cocosInitFinished();
        idle(0);
        return activity;
    }

    /** Runs the main looper for the given time, delayed messages included. */
    protected static void idle(long millis) {
        // Advances the looper's clock by the given time and runs everything due within it; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The JS calls the engine's bridge was given, in order. */
    protected static List<String> jsCalls() {
        List<String> calls = new ArrayList<>();
        // Each message logged under this tag is one whole call string, such as
        // cc.NativeBridge.nativeGameExit(0);.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The JS calls that start with the given function name. */
    protected static List<String> jsCalls(String function) {
        List<String> calls = new ArrayList<>();
        for (String call : jsCalls()) {
            // The "(" after the name keeps a name from matching a longer one, so nativeadShow does
            // not pick up nativeadShowSucc calls.
            if (call.startsWith(function + "(")) {
                calls.add(call);
            }
        }
        return calls;
    }
}
