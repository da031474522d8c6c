// Stand-in for com.e.a.i.d, the download progress object of the minified HTTP client com.e.a (see
// a_2), written from this app's callers only.
package com.e.a.i;

/**
 * A snapshot of a download's progress.
 */
public class d {
    /**
     * Part done, 0 to 1 (stays 0 until the end when the total size is unknown).
     */
    public final float fraction;
    /**
     * Total size in bytes, or -1 while unknown.
     */
    public final long totalSize;

    public d(float fraction, long totalSize) {
        this.fraction = fraction;
        this.totalSize = totalSize;
    }
}
