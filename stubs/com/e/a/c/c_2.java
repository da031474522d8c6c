// Stand-in for com.e.a.c.c_2, the file (download) callback of the minified HTTP client com.e.a
// (see a_2), written from this app's callers only.
package com.e.a.c;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Saves the response body to dir/name and delivers that File. Progress is reported through
 * b(progress) after each read and once at the end.
 */
public abstract class c_2 extends a<File> {
    private final String dir;
    private final String name;

    /**
     * @param dir  directory to save into (created if missing)
     * @param name file name; when empty the last segment of the url is used
     */
    public c_2(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File convertResponse(HttpURLConnection connection) throws Exception {
        if (TextUtils.isEmpty(dir)) {
            throw new IOException("no directory to download into");
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create directory " + folder);
        }
        File file = new File(folder, TextUtils.isEmpty(name) ? nameFromUrl(connection) : name);
        long total = contentLength(connection);
        long done = 0;
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                float fraction = total > 0 ? Math.min(1f, (float) done / total) : 0f;
                postProgress(new com.e.a.i.d(fraction, total));
            }
        } finally {
            in.close();
            out.close();
        }
        postProgress(new com.e.a.i.d(1f, total > 0 ? total : done));
        return file;
    }

    private void postProgress(final com.e.a.i.d progress) {
        com.e.a.b.postToMain(new Runnable() {
            @Override
            public void run() {
                b(progress);
            }
        });
    }

    private static long contentLength(HttpURLConnection connection) {
        String header = connection.getHeaderField("Content-Length");
        if (header != null) {
            try {
                return Long.parseLong(header.trim());
            } catch (NumberFormatException ignored) {
                // unknown size
            }
        }
        return -1;
    }

    private static String nameFromUrl(HttpURLConnection connection) {
        String path = connection.getURL().getPath();
        String last = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? "download" : last;
    }
}
