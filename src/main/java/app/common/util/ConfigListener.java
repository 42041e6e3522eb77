/*
 * Keeps one shared list of EventCallbacks and calls each of them, in the order they were added and
 * on the caller's thread, for every tracked event and every config result. AppContext.receive
 * feeds notifyEvent.
 */
package app.common.util;

import com.drarelin.applog.EventCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the tracked events and the server's configs to the EventCallbacks added through
 * AppLog.addEventCallback: an event goes to onJsonEvent(isInternal, event); a config to
 * onEventWithTag("config" or "ab_config", "changed" or "unchanged", the config's JSON or null).
 */
public final class ConfigListener {
    private static final ConfigListener INSTANCE = new ConfigListener();

    /**
     * Copy-on-write, so addCallback may run while a notify loop is iterating; that loop sees the
     * list as it was when it started. Adding the same callback twice makes it get every call
     * twice.
     */
    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ConfigListener getInstance() {
        return INSTANCE;
    }

    public void addCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public void notifyEvent(boolean isInternal, JSONObject event) {
        for (EventCallback callback : callbacks) {
            callback.onJsonEvent(isInternal, event);
        }
    }

    public void notifyConfig(boolean changed, JSONObject config) {
        tell("config", changed, config);
    }

    public void notifyAbConfig(boolean changed, JSONObject abConfig) {
        tell("ab_config", changed, abConfig);
    }

    /**
     * A null config reaches the callbacks as a null string, so they can tell no config apart from
     * an empty one, which arrives as "{}".
     */
    private void tell(String tag, boolean changed, JSONObject config) {
        for (EventCallback callback : callbacks) {
            callback.onEventWithTag(tag, changed ? "changed" : "unchanged", config != null ? config.toString() : null);
        }
    }
}
