/*
 * An always-enabled EngineTask that flushes the queued events. Its interval is read from
 * preferences on every due check, so a new server value takes effect at the next scheduling.
 */
package lg.sdk.core.impl.engine;

import app.config.task.AppContext;
import app.config.task.TaskConstants;

/**
 * Uploads the queued events (AppContext.flush) every batch_event_interval (from the server's
 * config; 60 s without one), the first time one interval after the engine starts.
 */
public class BatchTask extends EngineTask {
    public BatchTask(AppContext appContext) {
        // Starting lastSuccess at construction time delays the first flush by one interval instead
        // of running it at once.
        super(appContext, System.currentTimeMillis());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long[] getTriggers() {
        return TaskConstants.DEFAULT_TRIGGERS;
    }

    @Override
    public String getName() {
        return "batch";
    }

    @Override
    public long getFetchInterval() {
        // Read on every runIfDue call, so a changed pref moves the next due time.
        return appContext.state.prefs.getLong("batch_event_interval", 60000);
    }

    @Override
    public boolean doWork() {
        appContext.flush("batch_event_interval", false);
        // Success is reported whatever flush does, so this task never uses the trigger delays.
        return true;
    }
}
