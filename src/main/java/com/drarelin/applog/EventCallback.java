/*
 * Receives tracked events in several shapes: plain category strings, tagged, network-style fields
 * or JSON objects with an internal flag.
 */
package com.drarelin.applog;

import org.json.JSONObject;

public interface EventCallback {
    void onEvent(String category, String jsonString);

    void onEventWithTag(String tag, String category, String jsonString);

    void onNetworkEvent(boolean isInternal, String eventName, String category, String label, String value, String extValue, String extraJson);

    void onJsonEvent(boolean isInternal, JSONObject event);

    void onJsonEventAlt(boolean isInternal, JSONObject event);
}
