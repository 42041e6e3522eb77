/*
 * Two small helpers: an emptiness test for JSON arrays that answers false on null, and the UTF-8
 * encoding NetworkUtils.post uses for its bodies.
 */
package app.common.util;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

public final class JsonArrayUtil {
    public static boolean isNonEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /** The request body: the JSON text as UTF-8, neither compressed nor encrypted. */
    public static byte[] toBytes(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
