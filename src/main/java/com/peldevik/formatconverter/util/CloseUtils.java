/*
 * Closes any number of streams in one call without throwing an IOException, so callers need no try
 * block around their cleanup.
 */
package com.peldevik.formatconverter.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each stream that is not null; a failure to close one does not stop the others.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
