package com.iceteck.silicompressorr.videocompression;

/**
 * Stand-in for SiliCompressor's progress listener, under the name the app calls: the percent done.
 */
public interface a {
    void a(float percent);
}
