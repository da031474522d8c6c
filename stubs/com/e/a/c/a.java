// Stand-in for com.e.a.c.a, the callback base of the minified HTTP client com.e.a (see a_2),
// written from this app's callers only. The app extends its subclasses d and c_2.
package com.e.a.c;

import android.util.Log;

import java.net.HttpURLConnection;

/**
 * Receives the events of one request, all on the main thread: a(request) before it is sent, then
 * b(progress) while a download runs, then either c(response) on success or b(response) on failure.
 * convertResponse turns the connection into the body and runs on a background thread.
 */
public abstract class a<T> {

    /**
     * Called before the request is sent.
     */
    public void a(com.e.a.j.a.d<T, ? extends com.e.a.j.a.d> request) {
    }

    /**
     * Called with the body when the request succeeded.
     */
    public abstract void c(com.e.a.i.e<T> response);

    /**
     * Called when the request failed; response.d() says why. This base version logs it.
     */
    public void b(com.e.a.i.e<T> response) {
        Log.w("com.e.a", "request failed", response.d());
    }

    /**
     * Called while a download runs.
     */
    public void b(com.e.a.i.d progress) {
    }

    /**
     * Reads the body out of a connection that answered with a 2xx code. Runs on a background
     * thread.
     */
    public abstract T convertResponse(HttpURLConnection connection) throws Exception;
}
