/*
 * Appends header values as query parameters to a base URL.
 */
package app.network.request;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public final class UrlBuilder {
    private static final String[] APP_KEYS = {"aid", "app_version", "version_code", "channel", "os_version"};
    private static final String[] ID_KEYS = {"udid", "openudid", "clientudid"};

    /**
     * Appends the app's query parameters from the header (with withIds, the device ids too) and the
     * device's language to url.
     */
    public static String build(Context context, JSONObject header, StringBuilder url, boolean withIds) {
        append(url, header, APP_KEYS);
        if (withIds) {
            append(url, header, ID_KEYS);
        }
        url.append(url.indexOf("?") < 0 ? '?' : '&').append("language=")
                .append(context.getResources().getConfiguration().locale.getLanguage());
        return url.toString();
    }

    private static void append(StringBuilder url, JSONObject header, String[] keys) {
        for (String key : keys) {
            // Absent keys are skipped; values are percent-encoded and follow the key order of the
            // array.
            String value = header.optString(key, null);
            if (value != null) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(Uri.encode(value));
            }
        }
    }
}
