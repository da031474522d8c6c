// Stand-in for com.e.a.a_2, the entry point of the minified HTTP client the app bundles (an
// OkGo-style request factory), written from this app's callers only (util/XUpdateNetwork).
package com.e.a;

/**
 * Makes requests: a(url) a GET, b(url) a POST. Add params, then execute(callback).
 */
public class a_2 {

    private a_2() {
    }

    /**
     * A GET request; params go into the query string.
     */
    public static <T> com.e.a.j.b<T> a(String url) {
        return new com.e.a.j.b<T>(url);
    }

    /**
     * A POST request; params are sent as an application/x-www-form-urlencoded body.
     */
    public static <T> com.e.a.j.c<T> b(String url) {
        return new com.e.a.j.c<T>(url);
    }
}
