/*
 * Reads a video's displayed width or height with the platform MediaMetadataRetriever, swapping the
 * stored dimensions when the rotation tag is "90" or "270". Each call opens its own retriever and
 * releases it, and any failure is rethrown unchecked through sneakyThrow.
 */
package com.peldevik.formatconverter.util;

import android.media.MediaMetadataRetriever;

public class VideoMetadata {
    public static int getVideoWidth(String filePath) {

       try {
           MediaMetadataRetriever mmr = new MediaMetadataRetriever();
           try {
               mmr.setDataSource(filePath);
           } catch (Throwable t) {
               // A file that can't be read still frees the retriever.
               mmr.release();
               throw t;
           }
           String sWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
           String sHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
           String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
           // A 1920x1080 stream tagged with rotation 90 reports width 1080 and height 1920.
           if ("90".equals(rotation) || "270".equals(rotation)) {
               String temp = sWidth;
               sWidth = sHeight;
               sHeight = temp;
           }
           mmr.release();
           // A missing tag gives 0; a non-numeric one makes parseInt throw, and the catch passes
           // that on.
           return sWidth == null ? 0 : Integer.parseInt(sWidth);
       }catch (Throwable t){
           // sneakyThrow never returns; writing throw in front only tells the compiler that this
           // branch ends.
           throw sneakyThrow(t);
       }
    }

    public static int getVideoHeight(String filePath) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(filePath);
            } catch (Throwable t) {
                // A file that can't be read still frees the retriever.
                mmr.release();
                throw t;
            }
            String sWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String sHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                String temp = sWidth;
                sWidth = sHeight;
                sHeight = temp;
            }
            mmr.release();
            // Height uses the same swap, so it matches the displayed orientation reported by
            // getVideoWidth.
            return sHeight == null ? 0 : Integer.parseInt(sHeight);
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so a checked exception leaves without
        // a throws clause at the call sites.
        throw (T) thrown;
    }
}
