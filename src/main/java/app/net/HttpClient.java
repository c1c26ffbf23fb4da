/*
 * Wraps HttpURLConnection for the app's requests in two steps. send opens the connection, adds the
 * cookie and writes any POST body. The caller may then take cookies from the reply headers before
 * read drains the body and disconnects. download chains the two steps for callers that need only
 * the text. The SERVER property is checked on every send, so setting or clearing it changes where
 * later requests go.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every request of the app goes through here. When the system property SERVER names a scheme and
 * host (for example http://127.0.0.1:8080), each request goes there instead, with its own path and
 * query.
 */
public final class HttpClient {

    /**
     * This is the name of the system property that send reads on every call; AppTest sets it to
     * its local server's url.
     */
    public static final String SERVER = "enhora.server";

    /**
     * Sends a GET when body is null, else a POST of body, with the cookie string when it is not
     * null. The reply is read by the caller.
     */
    public static HttpURLConnection send(URL url, String cookie, String body) throws IOException {
        final String server = System.getProperty(SERVER);
        // An empty value counts as unset. getFile keeps both path and query, so a request for
        // /w/18101-sol?x=1 goes to the property's value followed by /w/18101-sol?x=1.
        if (server != null && !server.isEmpty()) {
            url = new URL(server + url.getFile());
        }
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            connection.setDoOutput(true);
            // Writing the body here commits the request as a POST before the connection is
            // returned, so the caller only reads the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    /** The reply's text. An HTTP error status throws IOException. */
    public static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            // The bytes are gathered whole and decoded once, so a UTF-8 character split across two
            // 8192-byte reads is not broken.
            final ByteArrayOutputStream text = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            return text.toString(StandardCharsets.UTF_8.name());
        } finally {
            // disconnect runs even when reading fails, so every connection passed to read is
            // released.
            connection.disconnect();
        }
    }

    /** The name=value part of each cookie that the reply sets; header names match in any case. */
    public static List<String> cookies(HttpURLConnection connection) throws IOException {
        final Vector<String> cookies = new Vector<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line's entry has a null key, and equalsIgnoreCase(null) is false, so that
            // entry is skipped.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    // Only the part before the first semicolon is kept, so "a=1; Path=/" gives
                    // "a=1". A reply with no Set-Cookie header gives an empty list.
                    cookies.add(cookie.split(";", 2)[0]);
                }
            }
        }
        return cookies;
    }

    public static String download(URL url, String cookie, String body) throws IOException {
        return read(send(url, cookie, body));
    }
}
