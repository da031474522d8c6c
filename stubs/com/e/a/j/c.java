// Stand-in for the POST request type of the minified HTTP client com.e.a (see a_2), written from
// this app's callers only. The app never names this class; it only chains on what a_2.b returns.
package com.e.a.j;

import java.io.IOException;

/**
 * A POST request: params are sent as an application/x-www-form-urlencoded body.
 */
public class c<T> extends com.e.a.j.a.d<T, c<T>> {

    public c(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected byte[] requestBody() throws IOException {
        return encodedParams().getBytes("UTF-8");
    }
}
