/*
 * Records a numeric value with a description, optionally with extra JSON.
 */
package com.drarelin.applog;

import org.json.JSONObject;

public interface EventRecorder {
    void record(long value, String description);

    void recordWithExtra(long value, String description, JSONObject extra);
}
