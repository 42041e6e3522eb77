/*
 * Receives a single JSON object; AppLog keeps one in jsonListener.
 */
package com.drarelin.applog;

import org.json.JSONObject;

public interface JsonCallback {
    void onJson(JSONObject json);
}
