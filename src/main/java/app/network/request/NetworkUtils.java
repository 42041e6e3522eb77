/*
 * Shared request helpers: URL signing, the JSON post every upload goes through, and dispatch of
 * each server answer's message. post sends through the EventStore from AppLog.getStorage(), hands
 * the parsed answer to ResultDispatcher, and reports success only for the message "success"; any
 * I/O or parse failure is logged and read as failure.
 */
package app.network.request;

import com.drarelin.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import app.common.util.DebugLog;
import app.common.util.JsonArrayUtil;
import lg.sdk.core.common.ResultDispatcher;

public final class NetworkUtils {
    /** Mixed into the URL signature of the config requests. */
    public static final String SALT = "applog-config";

    /** Appends sig=<MD5 hex of url + salt> to the URL. */
    public static String sign(String url, String salt) {
        try {
            // The digest covers the full URL text with the salt appended; the salt itself is not
            // sent.
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + salt).getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, which BigInteger drops; the separator is '?' unless
            // the URL already has a query.
            return url + (url.indexOf('?') < 0 ? '?' : '&') + "sig=" + String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; the unchecked rethrow spares callers a
            // handler.
            throw new IllegalStateException(e);
        }
    }

    /** Tells the ResultListener the answer's "message"; null when it carries none. */
    public static void processResponse(JSONObject response) {
        ResultDispatcher.dispatch(response.optString("message", null));
    }

    /** Posts the JSON body through AppLog.getStorage(); true when the answer's message is "success". */
    public static boolean post(String url, JSONObject body) {
        try {
            String response = AppLog.getStorage().post(url, JsonArrayUtil.toBytes(body.toString()), getHeaders());
            // A null answer, which EventStore gives for a non-200 reply, counts as failure and
            // dispatches nothing.
            if (response == null) {
                return false;
            }
            JSONObject answer = new JSONObject(response);
            // Every parsed answer is dispatched, whether or not it reports success.
            processResponse(answer);
            return "success".equals(answer.optString("message", ""));
        } catch (IOException | JSONException e) {
            DebugLog.log("post failed: " + url, e);
            return false;
        }
    }

    /** The HTTP headers of the JSON posts. */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
