/*
 * Static helpers shared by the plugins: debug logging, building a JavaScript call string from Java
 * values, reading the channel and package name through PluginAction, loading a class by name
 * without throwing, and a blocking HTTP GET that reports failure as null. httpGet and addSafeUrl
 * do their network work on the calling thread, and on Android's main thread the platform refuses
 * such access.
 */
package com.drarelin.base.plugin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XXUtils {

    private static String TAGNAME = "XXUtils";

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Builds one JS call: joinJsCallParams("fn", 1, 2.5, "text") gives "fn(1,2.5,'text');".
     * Strings become single-quoted JS literals with their special characters escaped, anything
     * else is written as it is; no arguments give "fn();".
     */
    public static String joinJsCallParams(String fn, Object... args) {
        // fn is appended unchanged, so it must already be a valid JS expression such as a function
        // name.
        StringBuilder sb = new StringBuilder(fn);
        sb.append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null argument is not a String, so it falls to the else branch, where StringBuilder
            // writes the text null, which JS reads as null.
            if (args[i] instanceof String) {
                appendJsString(sb, (String) args[i]);
            } else {
                sb.append(args[i]);
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Wraps s in single quotes and escapes backslashes, both kinds of quote and line-breaking
     * characters. For example, it's followed by a newline becomes 'it\'s\n', with the newline
     * written as a backslash and n.
     */
    private static void appendJsString(StringBuilder sb, String s) {
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // U+2028 and U+2029 end a line inside older JS string literals, so they are
                // escaped along with \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        sb.append('\'');
    }

    /**
     * The channel named by the manifest meta-data "UMENG_CHANNEL" (colon rule of
     * PluginAction.getDrarelinColonConf).
     */
    public static String getUmengChannel() {
        return PluginAction.getDrarelinColonConf("UMENG_CHANNEL");
    }

    /**
     * The package name, or "" before PluginAction.Init.
     */
    public static String getAppid() {
        return PluginAction.getAppid();
    }

    /**
     * Returns the class when it is on the class path, else null.
     */
    public static Class<?> createClassByName(String className) {
        // Class.forName also initialises the class. Only ClassNotFoundException is caught, so
        // errors raised while linking or initialising still propagate to the caller.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogD(TAGNAME, "createClassByName " + className + " not found");
            return null;
        }
    }

    /**
     * GETs the url and returns the response body, or null when the request fails.
     */
    public static byte[] httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is ten seconds, and the read timeout of ten seconds applies to
            // each read, so a slow body can take longer than that in total.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getInputStream throws an IOException for HTTP error statuses such as 404, so those
            // also return null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogD(TAGNAME, "httpGet " + url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs whether the read succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reports to the url with one GET; the answer is only logged.
     */
    public static void addSafeUrl(String url) {
        // Blocks for the whole request, so the caller must not be on the main thread.
        byte[] ret = httpGet(url);
        LogD(TAGNAME, "addSafeUrl " + url + (ret == null ? " failed" : " done"));
    }
}
