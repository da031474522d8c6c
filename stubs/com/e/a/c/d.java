// Stand-in for com.e.a.c.d, the string callback of the minified HTTP client com.e.a (see a_2),
// written from this app's callers only.
package com.e.a.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Delivers the response body as a String, decoded as UTF-8. Subclasses implement c(response).
 */
public abstract class d extends a<String> {

    @Override
    public String convertResponse(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = connection.getInputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
