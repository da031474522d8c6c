// Stand-in for SiliCompressor's video compression progress listener, under the minified name the
// app calls (com.iceteck.silicompressorr.videocompression.a), written from this app's callers only.
package com.iceteck.silicompressorr.videocompression;

public interface a {
    /** Percent done, 0 to 100, on the compressing thread. */
    void a(float percent);
}
