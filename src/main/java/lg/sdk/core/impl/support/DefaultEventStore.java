/*
 * Sends an upload as one POST and returns the response body as UTF-8 text, or null for any status
 * other than 200. Network errors reach the caller as IOException. The Content-Type overload builds
 * a one-header map and passes it to the header overload.
 */
package lg.sdk.core.impl.support;

import com.drarelin.applog.storage.EventStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The EventStore used when AppConfig sets none: posts over HTTP(S).
 */
public class DefaultEventStore implements EventStore {

    @Override
    public String post(String url, byte[] data, String contentType) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        return post(url, data, headers);
    }

    @Override
    public String post(String url, byte[] data, HashMap<String, String> headers) throws IOException {
        // openConnection runs before the try, so a malformed URL throws before there is any
        // connection to disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering it, so exactly data.length bytes must be written.
            connection.setFixedLengthStreamingMode(data.length);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            // getResponseCode completes the request; a 201 or 204 also returns null, the same as a
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads until read returns -1, and the body is decoded as UTF-8 whatever charset
                // the server names.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the early null return.
            connection.disconnect();
        }
    }
}
