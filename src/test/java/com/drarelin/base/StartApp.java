/*
 * Starts whatever activity the manifest's launcher intent names and lets the main looper run for
 * 1.5 s. It then prints the window's view tree and every message logged under the JS bridge's tag.
 * Only in Robolectric's native graphics mode does it lay the window out at 480 by 800 px, draw it
 * to a bitmap and write the PNG. Otherwise it returns after printing.
 */
package com.drarelin.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the game as Android's launcher does, under Robolectric, and shows what came up.
 * Run with {@code mvn -q test -Dtest=StartApp}; where Robolectric's native graphics runs (x86_64, see
 * the pom's start-picture profile) the window is also saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name the launch intent resolves to, so this follows the
        // manifest instead of naming an activity. With no launcher entry, launch is null and this
        // line throws.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Idling 1.5 s runs the start-up work posted to the main looper before the tree is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        View window = activity.getWindow().getDecorView();
        System.out.println("Started " + main.getName() + "; its window:");
        print(window, "  ");
        System.out.println("JS calls:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("  " + item.msg);
        }

        // Other graphics modes do no real drawing, so the picture step is skipped.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("No picture: Robolectric's native graphics is not served for this machine.");
            return;
        }
        // The window is measured and laid out by hand at the bitmap's own 480 by 800 px, so draw
        // has a size to paint into.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view, depth first, indenting each level two more spaces. Any view not
     * VISIBLE, whether INVISIBLE or GONE, is marked hidden.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
