/*
 * Starts a splash ad request and hands the result to a SplashLoadListener. load checks the code
 * id, resets finished, clears the container on the main thread and builds an AdSlot with the code
 * id, deep-link support and a 1080x1920 accepted image size. Results arrive only through the
 * listener, which writes splashAd, splashView, shownFlags and finished on this loader.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;

import java.util.Date;
import java.util.List;

public class SplashLoader implements AdLoader {
    /**
     * The listener sets index 0 on the first failure passed to onFail. Nothing here resets it
     * between loads.
     */
    boolean[] shownFlags = new boolean[]{false, false, false};
    boolean finished = false;

    /**
     * Both stay unset until the listener receives a non-null ad.
     */
    TTSplashAd splashAd;
    View splashView;


    @Override
    public void load(String trail,String sessionId, String positionId, Activity activity, AdSlot2 slot, AdConfig config, AdHelper.FallbackCallback fallback, List<Integer> events) {
        // An empty code id skips the request and any report, and it calls the fallback at once
        // when one is given.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Splash", "loadSplash_1_该类型代码位ID没有申请，请联系管理员");
            events.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        Date startDate = new Date();
        // This list comes from the config, and the listener appends true to it on reported
        // failures.
        List<Boolean> doneFlags = config.getFlagList();
        finished = false;

        /**
         * 创建广告请求参数AdSlot
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();


        /**
         * 加载开屏广告，加载成功后注意要在主线程展示广告。
         */
        if (QbManager.handlerMain == null) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                config.getContainer().removeAllViews();
            }
        });
        // The ad native object is created from the application context, while the activity itself
        // is passed on for reports and display checks.
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadSplashAd(adSlot,
                new SplashLoadListener(SplashLoader.this, events, fallback, config, doneFlags,
                        activity, positionId, sessionId, trail, startDate, slot));

    }
}
