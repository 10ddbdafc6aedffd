/*
 * Builds the request URL from a string resource and the caller's path, then fetches it on a
 * background pool. The body is parsed as JSON, and either the map or an error text is handed back
 * on the main thread. request owns the threading, and get is the blocking fetch it calls.
 * handlerMain on QbManager is shared state, created here on first need.
 */
package com.mirinor.qb_lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET requests to the ad server, whose base address is the string resource qb_server_url (an app
 * overrides it by defining the same name). The request runs on QbManager.threadPool; the callback
 * runs on the main looper.
 */
public class HttpClient {

    public static void request(Context context, final ResponseCallback callback, String pathAndQuery) {
        final String url = context.getString(R.string.qb_server_url) + pathAndQuery;
        QbManager.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> response = null;
                String error = "";
                try {
                    // Any failure to connect, read or parse lands in the catch. String.valueOf
                    // turns a null message into "null", so error is non-empty after every
                    // exception.
                    response = JSON.parseObject(get(url));
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final Map<String, Object> result = response;
                // Only a parse that returns null without throwing leaves both empty, and that case
                // becomes "empty response".
                final String failure = result == null && error.isEmpty() ? "empty response" : error;
                if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onResponse(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Bounds the wait at 5 s to connect and 10 s for each read, so a dead server ends in
        // onFailure instead of holding a pool thread indefinitely.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
