/*
 * Sends one GET to the app/update path under RetrofitClient's base URL and reads the data object
 * of the reply. If its versionCode is above the installed one, offer shows a dialog whose confirm
 * opens the downloadUrl with a view intent.
 */
package com.peldevik.formatconverter.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.HashMap;

/**
 * Asks the backend for the latest version and offers a newer one for download. With manual, a
 * check that finds nothing newer, or fails, is told to the user too.
 */
public class UpdateChecker {

    public static void checkForUpdate(final Activity activity, final boolean manual) {
        String baseUrl = RetrofitClient.getBaseUrl();
        new XUpdateNetwork().asyncGet(baseUrl + "app/update", new HashMap<String, Object>(), new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                JsonObject data = new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("data");
                // Strictly greater: a reply of 12 against an installed 12 offers nothing. A
                // missing data object or versionCode also counts as nothing newer.
                if (data != null && data.has("versionCode") && data.get("versionCode").getAsInt() > versionCode(activity)) {
                    offer(activity, data);
                } else if (manual) {
                    ToastUtils.show("已是最新版本");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (manual) {
                    ToastUtils.show("网络连接失败,请稍后重试");
                }
            }
        });
    }

    private static int versionCode(Activity activity) {
        try {
            // A failed lookup gives 0, so any positive versionCode from the server counts as
            // newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void offer(final Activity activity, final JsonObject data) {
        // The reply can arrive after the user has left the screen; a finishing activity gets no
        // dialog.
        if (activity.isFinishing()) {
            return;
        }
        new ConfirmDialog(activity, data.get("content").getAsString(), "以后再说", "立即更新",
                "发现新版本 " + data.get("versionName").getAsString())
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The link opens in whatever app handles the URL; this class downloads
                        // nothing itself.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("downloadUrl").getAsString())));
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }
}
