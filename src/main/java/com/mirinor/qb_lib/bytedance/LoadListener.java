/*
 * Receives the SDK's banner load result and keeps all context for one request, which
 * ExpressInteractionListener reads later. On error or an empty result, it takes the same three-way
 * path as a render failure: run the fallback once, otherwise report the first failure with onFail
 * and "1,7", otherwise report "7". On success, it takes the first ad, sets a rotation interval,
 * attaches an interaction listener, renders the ad and records it in AdFactory.bannerAds. Every
 * callback appends 1 to events.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * Holds the context of one banner request. adKey is the session id and reportPrefix the
 * trail. Reports use type 1 and a trail of reportPrefix + ",1_" + elapsed ms.
 */
class LoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Back reference that gives access to the loader's shared fallbackUsed and reportedFlags.
     */
    final BannerLoader bannerLoader;
    final List<Integer> events;
    final AdHelper.FallbackCallback fallbackCallback;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String adKey;
    final String reportPrefix;
    /**
     * Taken when the request was built. Every report measures its elapsed milliseconds from here.
     */
    final Date startTime;
    final AdSlot2 slot;

    LoadListener(BannerLoader bannerLoader, List<Integer> events, AdHelper.FallbackCallback fallbackCallback, AdConfig config, Activity activity, String positionId, String adKey, String reportPrefix, Date startTime, AdSlot2 slot) {
        this.bannerLoader = bannerLoader;
        this.events = events;
        this.fallbackCallback = fallbackCallback;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.adKey = adKey;
        this.reportPrefix = reportPrefix;
        this.startTime = startTime;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("Banner", "loadBanner_1_onError_" + code + ":" + message);
        this.events.add(1);
        // The fallback runs at most once per load because fallbackUsed was reset in load. The
        // error is still reported below as "7".
        if (this.fallbackCallback != null) {
            if (!this.bannerLoader.fallbackUsed) {
                this.bannerLoader.fallbackUsed = true;
                this.fallbackCallback.onFallback();
            }
        } else if (!this.bannerLoader.reportedFlags[0]){
            this.bannerLoader.reportedFlags[0] = true;//只上报一次失败
            this.config.getBannerListener().onFail(code + ":" + message);
            long timeInterval = new Date().getTime() - this.startTime.getTime();
            AdReporter.report(
                    this.activity, this.positionId, 1,
                    "1,7", code+":"+message, this.adKey,
                    this.reportPrefix+",1_"+timeInterval, this.config.getReportInfo()
            );
            return;
        }
        long timeInterval = new Date().getTime() - this.startTime.getTime();
        AdReporter.report(
                this.activity, this.positionId, 1,
                "7", code + ":" + message, this.adKey,
                this.reportPrefix + ",1_" + timeInterval, this.config.getReportInfo()
        );
        // Reached only with a fallback present or after a failure was already reported. The SDK
        // error code is passed on for a possible re-initialisation.
        AdFactory.reInitOnSdkError(this.activity, code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("Banner", "loadBanner_1_onNativeExpressLoad");
        this.events.add(1);

        // A null or empty list counts as a failure with a fixed message. Unlike onError, this path
        // never calls reInitOnSdkError.
        if (ads == null || ads.size() == 0) {
            if (this.fallbackCallback != null) {
                if (!this.bannerLoader.fallbackUsed) {
                    this.bannerLoader.fallbackUsed = true;
                    this.fallbackCallback.onFallback();
                }
            } else if (!this.bannerLoader.reportedFlags[0]){
                this.bannerLoader.reportedFlags[0] = true;//只上报一次失败
                this.config.getBannerListener().onFail("加载失败:内容为空");
                long timeInterval = new Date().getTime() - this.startTime.getTime();
                AdReporter.report(
                        this.activity, this.positionId, 1,
                        "1,7", "加载失败:内容为空", this.adKey,
                        this.reportPrefix+",1_"+timeInterval, this.config.getReportInfo()
                );
                return;
            }
            long timeInterval = new Date().getTime() - this.startTime.getTime();
            AdReporter.report(
                    this.activity, this.positionId, 1,
                    "7", "加载失败:内容为空", this.adKey,
                    this.reportPrefix+",1_"+timeInterval, this.config.getReportInfo()
            );
            return;
        }
        // The request asked for one ad, so any further ads in the list are ignored.
        TTNativeExpressAd ad = ads.get(0);
        // 30 * 1000 = 30000 ms, the carousel interval in milliseconds.
        ad.setSlideIntervalTime(30 * 1000);

        // The listener is attached before render, so the render success or failure callbacks reach
        // it.
        ad.setExpressInteractionListener(new ExpressInteractionListener(this));

        ad.render();
        // The ad is kept in the shared static list after render is called, whatever the render
        // outcome.
        AdFactory.bannerAds.add(ad);

    }
}
