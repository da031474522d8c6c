// Stand-in for com.e.a.i.e, the response wrapper of the minified HTTP client com.e.a (see a_2),
// written from this app's callers only.
package com.e.a.i;

/**
 * The outcome of a request: a body on success, a throwable on failure.
 */
public class e<T> {
    private final T body;
    private final Throwable throwable;

    private e(T body, Throwable throwable) {
        this.body = body;
        this.throwable = throwable;
    }

    public static <T> e<T> success(T body) {
        return new e<T>(body, null);
    }

    public static <T> e<T> error(Throwable throwable) {
        return new e<T>(null, throwable);
    }

    /**
     * The body (null on failure).
     */
    public T c() {
        return body;
    }

    /**
     * What went wrong (null on success).
     */
    public Throwable d() {
        return throwable;
    }
}
