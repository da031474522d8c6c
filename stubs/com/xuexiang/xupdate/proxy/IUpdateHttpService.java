// Stand-in for com.xuexiang.xupdate.proxy.IUpdateHttpService (the XUpdate library), written from
// this app's callers only (util/XUpdateNetwork implements it).
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/**
 * The network layer the update library uses: checking for an update and downloading the apk.
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callback);

    void asyncPost(String url, Map<String, Object> params, Callback callback);

    /**
     * @param path     directory to save into
     * @param fileName name of the saved file
     */
    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    /**
     * Result of asyncGet / asyncPost.
     */
    interface Callback {

        void onSuccess(String result);

        void onError(Throwable error);
    }

    /**
     * Events of a download.
     */
    interface DownloadCallback {

        void onStart();

        /**
         * @param progress fraction done, 0 to 1
         * @param total    total size in bytes
         */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
