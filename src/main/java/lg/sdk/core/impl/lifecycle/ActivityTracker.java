/*
 * Registered as activity lifecycle callbacks, it keeps a count of started activities and reports
 * moves to the front and to the back to a ToggleListener. The other lifecycle callbacks are
 * ignored.
 */
package lg.sdk.core.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drarelin.applog.ToggleListener;

/**
 * Counts the started activities and tells the listener onToggle(true) when the app comes to the
 * front (first one started) and onToggle(false) when it goes to the back (last one stopped).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final ToggleListener listener;
    private int started;

    public ActivityTracker(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so a count of 0 before this start means the
        // app has just come to the front.
        if (started++ == 0 && listener != null) {
            listener.onToggle(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new count. When moving between two activities, Android
        // starts the next one before stopping the last, so the count stays above zero and no
        // toggle fires.
        if (--started == 0 && listener != null) {
            listener.onToggle(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
