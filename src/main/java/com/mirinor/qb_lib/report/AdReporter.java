/*
 * Builds query strings for the server's report, request and verify endpoints and sends them
 * through HttpClient with a callback that drops the result. send appends appId, imei and os=1
 * after the caller's query, so every path passed to it must already contain "?". buildCustomData
 * makes the JSON text that reportRequest and reportVerify URL-encode into the data parameter.
 */
package com.mirinor.qb_lib.report;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mirinor.qb_lib.net.HttpClient;
import com.mirinor.qb_lib.net.ResponseCallback;
import com.mirinor.qb_lib.utils.OaidHelper;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends ad events and reward checks to the ad server. Fire and forget: the answer, or a failure
 * to get one, never reaches the app. Every request carries the app id and the device id.
 */
public class AdReporter {

    private static final ResponseCallback IGNORED = new ResponseCallback() {
        @Override
        public void onResponse(Map<String, Object> response) {
        }

        @Override
        public void onFailure(String error) {
        }
    };

    /**
     * One event of a request: events holds its comma-separated event codes, trail the request's
     * attempts, each ",sdkId_ms".
     */
    public static void report(Context context, String positionId, int sdkId, String events, String message, String sessionId, String trail, String reportInfo) {
        // Every text value goes through encode, so commas in events and trail survive: "1,3" is
        // sent as "1%2C3". sdkId is an int and goes in raw.
        send(context, "/sets/v3/report?positionId=" + encode(positionId) + "&sdkId=" + sdkId + "&events=" + encode(events)
                + "&msg=" + encode(message) + "&orderNo=" + encode(sessionId) + "&trail=" + encode(trail) + "&info=" + encode(reportInfo));
    }

    /**
     * What a reward video carries for the server's check: a JSON text with the app, device,
     * position, slot, user (reportInfo), session and the app's extra data.
     */
    public static String buildCustomData(Context context, String positionId, String codeId, String reportInfo, String sessionId, String customData) {
        // LinkedHashMap keeps the keys in insertion order in the JSON text, so appId comes first
        // and extra last.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appId", PrefsStore.getAppId(context.getApplicationContext()));
        data.put("imei", OaidHelper.getOaid(context));
        data.put("positionId", positionId);
        data.put("codeId", codeId);
        data.put("userId", reportInfo);
        data.put("orderNo", sessionId);
        data.put("extra", customData);
        return JSON.toJSONString(data);
    }

    /**
     * Asks the server to grant a reward the network has verified.
     */
    public static void reportVerify(Context context, String positionId, String reportInfo, String sessionId, String customData) {
        // A verify names no slot, so codeId is always "" here.
        send(context, "/sets/v3/verify?data=" + encode(buildCustomData(context, positionId, "", reportInfo, sessionId, customData)));
    }

    /**
     * Tells the server a reward video is being requested, with the data its check will carry.
     */
    public static void reportRequest(Context context, String positionId, String codeId, String reportInfo, String sessionId, String customData) {
        send(context, "/sets/v3/request?data=" + encode(buildCustomData(context, positionId, codeId, reportInfo, sessionId, customData)));
    }

    private static void send(Context context, String pathAndQuery) {
        // appId and imei are added to the query here even though the verify and request JSON data
        // already hold them.
        HttpClient.request(context, IGNORED, pathAndQuery + "&appId=" + encode(PrefsStore.getAppId(context.getApplicationContext()))
                + "&imei=" + encode(OaidHelper.getOaid(context)) + "&os=1");
    }

    private static String encode(String value) {
        try {
            // null becomes "", so a missing value sends an empty parameter. Spaces become "+", so
            // "a b" gives "a+b".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch cannot be reached in
            // practice. Rethrowing unchecked keeps callers free of the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
