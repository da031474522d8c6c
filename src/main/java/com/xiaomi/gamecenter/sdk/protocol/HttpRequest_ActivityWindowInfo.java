/*
 * Fetches the first activity-window entry for an app from the store SDK endpoint.
 * queryActivityWindow adds appId, fuid, the URL-encoded user agent and a fixed channel to the
 * inherited params, builds the query with SignUtils.buildQueryString and sends a GET through
 * HttpUtils. The JSON body is read only when its code is 200, and the first element of "data" is
 * mapped with Gson into ActivityWindowInfo. Every failure path, whether a null response, an
 * exception, another code, an empty array or a parse error, returns null. getActivityWindowInfo is
 * the public entry point.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.wali.basetool.io.HttpUtils;
import cn.com.wali.basetool.io.QHttpRequest;
import cn.com.wali.basetool.io.QHttpResponse;
import cn.com.wali.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.GeneralStatInfo;
import com.xiaomi.gamecenter.sdk.bean.ActivityWindowInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.pay.SDKConfig;
import com.xiaomi.gamecenter.sdk.utils.ClientInfo;
import com.xiaomi.gamecenter.sdk.utils.SignUtils;
import com.xiaomi.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest_ActivityWindowInfo extends CommonHttpRequst {


    /**
     * SDKConfig.DEBUG selects between two endpoints once, when the class loads.
     */
    private static final String activityWindowUrl = SDKConfig.DEBUG ? "http://10.38.162.153:9096/storesdk/activity/window"
            : "https://mias.market.xiaomi.com/storesdk/activity/window";
    private Context context;
    private MiAppEntry appEntry;

    public HttpRequest_ActivityWindowInfo(Context context, MiAppEntry appEntry) {
        // Keeping only the application context avoids holding the caller's activity; a null
        // context leaves the field null.
        if (null != context)
            this.context = context.getApplicationContext();
        this.appEntry = appEntry;
    }

    private ActivityWindowInfo queryActivityWindow(final MiAppEntry appEntry) {

        StringBuilder logTxt = new StringBuilder();
        // Without an app entry the appId parameter is left out instead of being sent empty.
        if (appEntry != null) {
            addParam("appId", appEntry.getNewAppId());
        }
        try {
            // Appending an empty string turns fuid into text whatever its type.
            addParam("fuid", (GeneralStatInfo.getFuid() + ""));
            addParam("uaType",
                    URLEncoder.encode(ClientInfo.userAgent, "UTF-8"));
            addParam("channel", "1");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // params is the inherited collection that every addParam call above fills.
        String query = SignUtils.buildQueryString(params);
        logTxt.append(query);
        String fullUrl;
        fullUrl = activityWindowUrl + "?" + query;
        if (Logger.isDebug)
            Logger.debug("milink request:(>>>>>" + fullUrl + ")\n" + logTxt.toString());
        QHttpRequest request = QHttpRequest.create(fullUrl,
                QHttpRequest.RequestMethod.GET, null, null);
        // The request is prepared before execution.
        request.prepare();

        QHttpResponse response = null;
        try {
            response = HttpUtils.execute(context, request);
            // A null response is treated the same as an exception: no info.
            if (response == null)
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            JSONObject jsonObj = new JSONObject(new String(response.getBody()));
            if (Logger.isVerbose)
                Logger.info("milink response :(" + jsonObj.toString());
            // optInt yields 0 when code is missing, so such a body fails this check and ends in
            // null.
            if (jsonObj.optInt("code") == 200) {
                JSONArray jsonArray = jsonObj.optJSONArray("data");
                if (null != jsonArray && jsonArray.length() > 0) {
                    // Only the first entry is used; any further entries are ignored.
                    JSONObject object = jsonArray.getJSONObject(0);
                    ActivityWindowInfo info = new Gson().fromJson(object.toString(), ActivityWindowInfo.class);
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public final ActivityWindowInfo getActivityWindowInfo() {
        return queryActivityWindow(appEntry);
    }


}
