// Stand-in for the GET request type of the minified HTTP client com.e.a (see a_2), written from
// this app's callers only. The app never names this class; it only chains on what a_2.a returns.
package com.e.a.j;

import java.io.IOException;

/**
 * A GET request: params are appended to the url as a query string.
 */
public class b<T> extends com.e.a.j.a.d<T, b<T>> {

    public b(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected String requestUrl() throws IOException {
        String query = encodedParams();
        if (query.isEmpty()) {
            return url;
        }
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&"))
                ? "" : "&";
        return url + separator + query;
    }
}
