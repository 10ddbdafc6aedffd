/*
 * Starts one express banner request through the ByteDance ad SDK and hands the outcome to a
 * LoadListener. An empty code id skips the SDK and goes straight to the fallback. Otherwise the
 * container is cleared on the main thread and a one-ad request is sent. Both listeners read and
 * set this loader's two fields through a back reference, so fallback and one-time reports are
 * deduplicated per instance.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;

import java.util.Date;
import java.util.List;

public class BannerLoader implements AdLoader {

    /**
     * Slot 0 is set once a failure or first render has been reported, and slot 2 once a click has
     * been reported; load never clears them.
     */
    boolean[] reportedFlags = new boolean[3];
    boolean fallbackUsed = false;

    @Override
    public void load(String trail, String sessionId, String positionId, final Activity activity, final AdSlot2 slot, final AdConfig config, AdHelper.FallbackCallback callback, List<Integer> events) {

        if (slot.getCodeId().isEmpty()) {
            Log.d("Banner", "loadBanner_1_该类型代码位ID没有申请，请联系管理员");
            events.add(1);
            if (callback != null) {
                callback.onFallback();
            }
            return;
        }

        Date time = new Date();
        // Reset on each request so every load may trigger its own fallback once.
        fallbackUsed = false;

        // The shared main handler is created lazily.
        if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the clearing runs on the UI thread and may finish after the request
                // below has already been sent.
                config.getContainer().removeAllViews();
            }
        });

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getWidth(), 0)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // sessionId becomes the listener's adKey and trail becomes its reportPrefix.
        mTTAdNative.loadBannerExpressAd(adSlot, new LoadListener(this, events, callback, config, activity, positionId, sessionId, trail, time, slot));
    }
}
