/*
 * An EngineTask that queues an internal session_tag event holding its tag. Because lastSuccess
 * starts at 0, it is due at its first check and then every session_interval. It is never disabled
 * and always reports success unless doWork throws.
 */
package lg.sdk.core.impl.engine;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.task.AppContext;
import app.config.task.TaskConstants;
import lg.sdk.core.impl.model.CustomEvent;

/**
 * Runs while a session tag is started (AppLog.setSessionTag): at once and then every
 * session_interval (from the server's config; 30 s without one) it queues an internal
 * "session_tag" event carrying the tag.
 */
public class SessionTask extends EngineTask {
    /**
     * Fixed for the task's life; AppLogTest shows that a second start with a new tag keeps the
     * first task and its tag.
     */
    public final String tag;

    public SessionTask(AppContext appContext, String tag) {
        super(appContext, 0);
        this.tag = tag;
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
        return "session";
    }

    @Override
    public long getFetchInterval() {
        return appContext.state.prefs.getLong("session_interval", 30000);
    }

    @Override
    public boolean doWork() throws JSONException {
        // The event goes through the static AppContext.receive, not through this task's
        // appContext. Its params text is, for example, {"session_tag":"match-1"}.
        AppContext.receive(new CustomEvent("session_tag", true, new JSONObject().put("session_tag", tag).toString()));
        return true;
    }
}
