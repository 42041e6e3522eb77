/*
 * Immutable record of one event, timestamped when it is built, which toJson turns into the shape
 * used for upload.
 */
package lg.sdk.core.impl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event: its name, whether the library made it itself, its properties as JSON text
 * (or null) and when it happened.
 */
public class CustomEvent {
    public final String name;
    public final boolean isInternal;
    public final String params;
    public final long time;

    public CustomEvent(String name, boolean isInternal, String params) {
        this.name = name;
        this.isInternal = isInternal;
        this.params = params;
        // The time is when the object is built, not when it is sent.
        this.time = System.currentTimeMillis();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event", name);
        // params is parsed back into an object, so text that is not a JSON object makes toJson
        // throw. Putting null removes the key, so an event without params has no params entry.
        json.put("params", params != null ? new JSONObject(params) : null);
        json.put("is_internal", isInternal);
        json.put("local_time_ms", time);
        return json;
    }
}
