/*
 * Base for the engine tasks that call the activation and config URLs; it only passes the
 * AppContext and a last-success time on to EngineTask.
 */
package app.config.task;

import lg.sdk.core.impl.engine.EngineTask;

/**
 * An engine task that talks to the server's activation and config URLs.
 */
public abstract class ConfigTask extends EngineTask {
    /**
     * Same as the two-argument constructor with lastSuccess 0.
     */
    protected ConfigTask(AppContext appContext) {
        super(appContext, 0);
    }

    /** lastSuccess: when the work last succeeded, so the interval counts from it. */
    protected ConfigTask(AppContext appContext, long lastSuccess) {
        super(appContext, lastSuccess);
    }
}
