/*
 * Base for the engine's periodic jobs. A subclass supplies the work and its timing, and runIfDue
 * decides when to run it, counts failures in a row and picks the next due time from the retry
 * delays or the interval. The returned time tells the caller when to call runIfDue again.
 */
package lg.sdk.core.impl.engine;

import org.json.JSONException;

import app.common.util.DebugLog;
import app.config.task.AppContext;

/**
 * A job the engine (AppContext) runs on its worker thread.
 */
public abstract class EngineTask {
    public final AppContext appContext;
    /** Set from outside (AppLog, when a session tag stops): the task is not run again. */
    public volatile boolean stopped;
    /** Set by the task itself once its work is over for good. */
    public boolean done;

    /**
     * Time of the last successful run. At construction it marks the start of the first interval,
     * so 0 means the task is due at once.
     */
    private long lastSuccess;
    /**
     * Number of failures in a row; it picks the next trigger delay and is reset by a success.
     */
    private int failures;
    /**
     * Absolute time of the next retry, used only while failures is above 0.
     */
    private long retryAt;

    protected EngineTask(AppContext appContext, long lastSuccess) {
        this.appContext = appContext;
        this.lastSuccess = lastSuccess;
    }

    public abstract boolean isEnabled();

    /** Delays in ms before the retries after the first, second, ... failure in a row. */
    public abstract long[] getTriggers();

    public abstract String getName();

    public abstract long getFetchInterval();

    /** Returns true on success. */
    public abstract boolean doWork() throws JSONException;

    /**
     * Runs doWork() if the task is due: getFetchInterval() after its last success, or after a
     * failure the next delay of getTriggers() (once they are used up, getFetchInterval()).
     * Returns the time it is next due, Long.MAX_VALUE once done, stopped or disabled.
     */
    public long runIfDue(long now) {
        if (done || stopped || !isEnabled()) {
            return Long.MAX_VALUE;
        }
        // For example, lastSuccess 0 with a 30000 ms interval gives a due time of 30000 ms after
        // the epoch, which is long past, so the task runs on its first check.
        long due = failures > 0 ? retryAt : lastSuccess + getFetchInterval();
        if (now >= due) {
            boolean success;
            try {
                success = doWork();
            } catch (Exception e) {
                DebugLog.log(getName() + " failed", e);
                success = false;
            }
            // The time is read again after doWork, so the next due time is counted from when a
            // slow run ended.
            now = System.currentTimeMillis();
            if (success) {
                lastSuccess = now;
                failures = 0;
                due = now + getFetchInterval();
            } else {
                long[] triggers = getTriggers();
                // For example, with triggers {5000, 15000}, the first failure waits 5000 ms, the
                // second 15000 ms, and the third and later ones wait the fetch interval.
                retryAt = now + (failures < triggers.length ? triggers[failures] : getFetchInterval());
                failures++;
                due = retryAt;
            }
        }
        // Checked again because doWork may set done, or another thread may set stopped, while the
        // work ran.
        return done || stopped ? Long.MAX_VALUE : due;
    }
}
