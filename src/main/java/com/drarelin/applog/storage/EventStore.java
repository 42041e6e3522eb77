/*
 * The transport the caller plugs in: NetworkUtils.post uses the variant with a header map; the
 * other takes a bare content type.
 */
package com.drarelin.applog.storage;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends the library's requests. Each post answers the response body, or null when the server
 * does not answer HTTP 200.
 */
public interface EventStore {
    String post(String url, byte[] data, String contentType) throws IOException;

    String post(String url, byte[] data, HashMap<String, String> headers) throws IOException;
}
