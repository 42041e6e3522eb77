/*
 * Tracks events either by category, label and numeric fields, or by name with a JSON property
 * object.
 */
package com.drarelin.applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventTracker {

    void track(@NonNull String eventCategory, @NonNull String eventLabel,
                       String extra, long value, long extValue, String jsonString);

    void trackJson(@NonNull String eventName, @Nullable JSONObject property);
}
