// Stand-in for com.e.a.j.a.d, the request base type of the minified HTTP client com.e.a (see a_2),
// written from this app's callers only.
package com.e.a.j.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request made with java.net.HttpURLConnection. T is the body type the callback gets, R
 * the concrete request type (so params() can return it). execute() sends it on a background
 * thread and reports to the callback on the main thread.
 */
public abstract class d<T, R extends d> {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    protected d(String url) {
        this.url = url;
    }

    /**
     * Adds parameters (kept in the map's order); later values replace earlier ones of the same key.
     */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public void execute(final com.e.a.c.a<T> callback) {
        final d<T, R> request = this;
        com.e.a.b.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.a(request);
            }
        });
        com.e.a.b.runInBackground(new Runnable() {
            @Override
            public void run() {
                com.e.a.i.e<T> response;
                HttpURLConnection connection = null;
                try {
                    connection = connect();
                    response = com.e.a.i.e.success(callback.convertResponse(connection));
                } catch (Throwable t) {
                    response = com.e.a.i.e.error(t);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final com.e.a.i.e<T> result = response;
                com.e.a.b.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result.d() == null) {
                            callback.c(result);
                        } else {
                            callback.b(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The HTTP method, "GET" or "POST".
     */
    protected abstract String method();

    /**
     * The url to open; the GET request adds the query string here.
     */
    protected String requestUrl() throws IOException {
        return url;
    }

    /**
     * The form body to send, or null for none.
     */
    protected byte[] requestBody() throws IOException {
        return null;
    }

    /**
     * "k1=v1&k2=v2", url-encoded as UTF-8.
     */
    protected String encodedParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            String value = entry.getValue();
            builder.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Opens the connection, sends the body, and returns a connection that answered with a 2xx
     * code; anything else is an IOException.
     */
    private HttpURLConnection connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setRequestMethod(method());
        connection.setUseCaches(false);
        byte[] body = requestBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " from " + url);
        }
        return connection;
    }
}
