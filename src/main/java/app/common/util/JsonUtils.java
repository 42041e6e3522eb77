/*
 * Reads and compares JSONObjects without failing on missing keys or null objects.
 */
package app.common.util;

import org.json.JSONObject;

public final class JsonUtils {
    /** The value under key, or fallback when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T opt(JSONObject json, String key, T fallback) {
        Object value = json.opt(key);
        // The cast is unchecked, so a value of a type other than T only fails where the caller
        // uses it, with a ClassCastException.
        return value != null ? (T) value : fallback;
    }

    /** True when both are null or both print the same JSON. */
    public static boolean isSame(JSONObject a, JSONObject b) {
        // Compares printed text, so two objects count as the same only when they print
        // identically.
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }
}
