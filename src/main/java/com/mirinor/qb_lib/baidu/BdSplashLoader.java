/*
 * Requests one Baidu splash ad per load call and drives the rest through an anonymous listener.
 * When the ad loads, it is shown in the config's container. The first presentation or the final
 * failure is reported once, and a dismiss releases the ad. The flag array and the splashAd field
 * are shared between load and every callback. Each callback appends 1 to results, and several also
 * append true to the config's flag list. An empty code id ends the call before any request is
 * made.
 */
package com.mirinor.qb_lib.baidu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * Loads a Baidu splash ad and shows it in the config container as soon as it loads.
 */
public class BdSplashLoader implements AdLoader {

    /**
     * Index 0 marks that the load outcome was reported, and 2 the click. These flags persist
     * across load calls, while fallbackUsed is reset on each call.
     */
    boolean[] reportedFlags = new boolean[3];
    /**
     * Read and set only by onAdFailed, and only when a fallback callback was given.
     */
    boolean fallbackUsed = false;
    /**
     * Holds the current request's ad from construction until dismiss; each load call replaces it.
     */
    SplashAd splashAd;

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 slot, AdConfig config, AdHelper.FallbackCallback callback, List<Integer> results) {


        // Without a code id nothing is requested: one results entry is added and the fallback, if
        // any, runs at once, so no listener callback or report follows.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Splash", "loadSplash_3_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null) {
                callback.onFallback();
            }
            return;
        }

        // Start of the request; every report appends the elapsed milliseconds to the trail, so a
        // trail of "a" reported 1250 ms later becomes "a,3_1250".
        Date time1 = new Date();
        // True is appended here on dismiss, on the first final failure without a fallback, and on
        // the first presentation.
        List<Boolean> tp = config.getFlagList();
        fallbackUsed = false;

        // The container is cleared on the main thread through the shared handler, before the
        // request is made.
        if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                config.getContainer().removeAllViews();
            }
        });


        // The callbacks capture this call's arguments, tp and time1, but read the loader's fields
        // live, so reportedFlags, fallbackUsed and splashAd are shared with any other load on the
        // same instance.
        SplashInteractionListener adListener = new SplashInteractionListener() {

            @Override
            public void onAdDismissed() {
                Log.d("Splash", "loadSplash_3_onAdDismissed");
                // Like every callback here, dismiss appends 1 to results, so the list grows by one
                // entry per SDK event.
                results.add(1);

                // The ad is released on dismiss. The null check keeps a repeated dismiss from
                // calling destroy on a null field.
                if(splashAd != null) {
                    splashAd.destroy();
                    splashAd = null;
                }

                config.getSplashListener().onDismiss();
                tp.add(true);

            }

            @Override
            public void onAdFailed(String s) {
                Log.d("Splash", "loadSplash_3_onAdFailed_" + s);
                results.add(1);

                // Same rule as the reward loader: with a callback, the fallback runs once; without
                // one, the first failure is final and tells the app.
                if (callback != null) {
                    // With a callback, reportedFlags[0] is never set here, so a later presentation
                    // can still send the "1,3" report.
                    if (!fallbackUsed) {
                        fallbackUsed = true;
                        callback.onFallback();
                    }
                } else if (!reportedFlags[0]){
                    reportedFlags[0] = true;//只上报一次失败
                    config.getSplashListener().onFail(s);
                    tp.add(true);
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "1,7", s, sessionId, trail + ",3_" + time, config.getReportInfo()
                            );
                    return;
                }
                // Reached when a callback exists or the failure was already reported; such
                // failures are reported as "7" each time, with no deduplication.
                long time = new Date().getTime() - time1.getTime();
                AdReporter.report(activity, positionId, 3,
                        "7", s, sessionId, trail + ",3_" + time, config.getReportInfo()
                );

            }

            @Override
            public void onAdClick() {
                Log.d("Splash", "loadSplash_3_onAdClick");
                results.add(1);
                // Forwarding the click to the app depends on the slot's switch, but the click
                // report below does not.
                if (slot.isCallbackEnabled())
                config.getSplashListener().onClicked();
                // reportedFlags lives on the loader and is not reset per load, so only the first
                // click across all loads of this instance is reported.
                if (!reportedFlags[2]) {
                    reportedFlags[2] = true;
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "5", "", sessionId, trail + ",3_" + time, config.getReportInfo());
                }
            }


            @Override
            public void onADLoaded() {
                Log.d("Splash", "loadSplash_3_onADLoaded");
                results.add(1);
                // Shown straight away; the load is reported as "1,3" only when onAdPresent fires.
                splashAd.show(config.getContainer());

            }

            @Override
            public void onAdCacheSuccess() {
                Log.d("Splash", "loadSplash_3_onAdCacheSuccess");
                // Like the cache failure and landing-page close below, this only adds a results
                // entry, changing no flag and sending no report.
                results.add(1);
            }

            @Override
            public void onAdCacheFailed() {
                Log.d("Splash", "loadSplash_3_onAdCacheFailed");
                results.add(1);

            }

            @Override
            public void onLpClosed() {
                Log.d("Splash", "loadSplash_3_onLpClosed");
                results.add(1);
            }


            @Override
            public void onAdPresent() {
                Log.d("Splash", "loadSplash_3_onAdPresent");
                results.add(1);
                // As with click, the exposure callback depends on the slot switch, and it fires on
                // every presentation.
                if (slot.isCallbackEnabled())
                config.getSplashListener().onExposure();

                // The first presentation reports success and marks the dismiss flags. This flag is
                // shared with the failure path.
                if (!reportedFlags[0]) {
                    reportedFlags[0] = true;
                    tp.add(true);
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "1,3", "", sessionId, trail + ",3_" + time, config.getReportInfo()
                    );
                }

            }


        };

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Extras are passed as strings, so the timeout is "4200", in milliseconds.
        builder.addExtra("timeout", "4200");// 超时时长，单位毫秒
        builder.addExtra("displayDownloadInfo", "true");
        // 1. 其中displayDownloadInfo为是否在开屏广告上显示下载信息按钮；
        // 2. “region_click”为是否禁止热区点击，true为允许、false为禁止；
        // 3. display_region为同时展示是否进行高亮热区提示，true为高亮、false为不高亮；
        // 4. use_dialog_frame开启landingpage宣传页的dialog页面外框。
        builder.addExtra("region_click", "false");
        builder.addExtra("display_region", "true");
        builder.addExtra("use_dialog_frame", "true");

        // The field is assigned before load() because onADLoaded calls show on splashAd.
        splashAd = new SplashAd(activity, slot.getCodeId(), builder.build(),adListener);
        splashAd.load();


    }
}
