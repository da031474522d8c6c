/*
 * Supplies the XUpdate library's HTTP calls by forwarding them to the com.e.a request builder.
 * Each method converts the parameters to strings, starts the request, and relays the overridden
 * callbacks to the matching IUpdateHttpService callback: success data to onSuccess, failure to
 * onError, and for downloads the start and progress events too.
 */
package com.peldevik.formatconverter.util;

import android.support.annotation.NonNull;

import com.zalrotia.adcommon.util.LogUtil;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 自定义封装网络请求
 *
 */
public class XUpdateNetwork implements IUpdateHttpService {

    private boolean verbose;

    public XUpdateNetwork() {
        this(false);
    }

    public XUpdateNetwork(boolean verbose) {
        this.verbose = verbose;
    }
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final IUpdateHttpService.Callback callback) {
        // GET requests go through a_2.a; the override c passes response.c() to onSuccess after
        // logging it, and the override b calls super before passing response.d() to onError.
        com.e.a.a_2.<String>a(url)
                .params(convertParams(params))
                .execute(new com.e.a.c.d() {

                    @Override
                    public void c(com.e.a.i.e<String> response) {
                        String data = response.c();
                        LogUtil.log("data-->",data + "--->"+"get");
                        callback.onSuccess(data);
                    }

                    @Override
                    public void b(com.e.a.i.e<String> response) {
                        super.b(response);
                        callback.onError(response.d());
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final IUpdateHttpService.Callback callback) {
        // POST uses a_2.b and relays results the same way as asyncGet, but without logging.
        com.e.a.a_2.<String>b(url)
                .params(convertParams(params))
                .execute(new com.e.a.c.d() {
                    @Override
                    public void c(com.e.a.i.e<String> response) {
                        String data = response.c();
                        callback.onSuccess(data);
                    }
                    @Override
                    public void b(com.e.a.i.e<String> response) {
                        super.b(response);
                        callback.onError(response.d());
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String filePath, @NonNull String fileName, @NonNull final IUpdateHttpService.DownloadCallback callback) {
        // The target folder and file name go to the c_2 constructor; the overrides forward to
        // onStart, onError and onProgress, the last with progress.fraction and progress.totalSize.
        com.e.a.a_2.<File>a(url).execute(new com.e.a.c.c_2(filePath, fileName) {
            @Override
            public void c(com.e.a.i.e<File> response) {
                callback.onSuccess(response.c());
            }

            @Override
            public void a(com.e.a.j.a.d<File, ? extends com.e.a.j.a.d> request) {
                super.a(request);
                callback.onStart();
            }

            @Override
            public void b(com.e.a.i.e<File> response) {
                super.b(response);
                callback.onError(response.d());
            }

            @Override
            public void b(com.e.a.i.d progress) {
                super.b(progress);
                callback.onProgress(progress.fraction, progress.totalSize);
            }
        });
    }

    @Override
    public void cancelDownload(@NonNull String url) {
    }

    /**
     * 转换参数
     *
     * @param params 参数
     */
    private Map<String, String> convertParams(Map<String, Object> params) {
        // TreeMap orders the keys; each value becomes its toString, so a version of 3 becomes "3",
        // and a null value throws NullPointerException.
        Map<String, String> newParams = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            newParams.put(entry.getKey(), entry.getValue().toString());
        }
        return newParams;
    }
}
