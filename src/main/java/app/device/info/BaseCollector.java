/*
 * Base for the collectors JsonParams runs while it builds the header; the required flag and the
 * collected result together decide whether the header is usable.
 */
package app.device.info;

import org.json.JSONObject;

/**
 * Adds a group of fields to the header when JsonParams builds it.
 */
public abstract class BaseCollector {
    /** Without this collector's fields the header is not ready: JsonParams.getHeader() answers null. */
    public final boolean required;
    /** Whether collectDeviceInfo has succeeded. */
    public boolean collected;

    protected BaseCollector(boolean required, boolean collected) {
        this.required = required;
        this.collected = collected;
    }

    public abstract boolean collectDeviceInfo(JSONObject deviceInfo);
}
