/*
 * Handles the result of an interstitial load request. On success it takes the first ad, attaches
 * an InterstitialInteractionListener that reads this object's fields, and shows the ad at once
 * with sound off. On an error or an empty list it hands off to the fallback once, guarded by the
 * loader's callbackDone. Without a fallback, the first failure calls the app's onFail and is
 * reported as "1,7", guarded by reportedFlags[0]. All other failures are reported as "7".
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    final KsInterstitialLoader loader;
    /**
     * Each load and interaction callback appends 1 to this list.
     */
    final List results;
    final AdHelper.FallbackCallback fallback;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    /**
     * Set in KsInterstitialLoader.load; the elapsed suffix of every report is measured from it.
     */
    final Date startTime;
    final AdSlot2 slot;
    InterstitialLoadListener(KsInterstitialLoader loader,List results, AdHelper.FallbackCallback fallback, AdConfig config, Activity activity, String positionId, String sessionId, String trail, Date startTime, AdSlot2 slot){
        this.loader=loader;
        this.results=results;
        this.fallback=fallback;
        this.config=config;
        this.activity=activity;
        this.positionId=positionId;
        this.sessionId=sessionId;
        this.trail=trail;
        this.startTime=startTime;
        this.slot=slot;
    }
    @Override
    public void onError(int code, final String msg) {
        Log.d("Interaction", "loadInterstitial_5_onError_" + code + ":" + msg);
        results.add(1);
        // With a fallback, the app's onFail is never called, and the "7" report below still runs
        // even when callbackDone blocks a second fallback.
        if (fallback != null) {
            if (!loader.callbackDone) {
                loader.callbackDone = true;
                fallback.onFallback();
            }
        } else if (!loader.reportedFlags[0]) {
            loader.  reportedFlags[0] = true;
            config.getInteractionListener().onFail(code + ":" + msg);
            AdReporter.report(activity,positionId, 5, "1,7", code + ":" + msg, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
            return;
        }
        AdReporter.report(activity, positionId, 5, "7", code + ":" + msg, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        // Only the SDK error path passes its error code to reInitOnSdkError; the empty-list path
        // below does not.
        AdFactory.reInitOnSdkError(activity,code);
    }


    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        //插屏广告数据请求成功回调
        Log.d("Interaction", "loadInterstitial_5_onInterstitialLoad");
        results.add(1);
        // Only the first ad in the list is used; any others are ignored.
        if (list != null && list.size() > 0) {
            loader.interstitialAd = list.get(0);
            // The interaction listener receives this object so that it can share the loader's
            // flags and the report data.
            loader.interstitialAd.setAdInteractionListener(new InterstitialInteractionListener(this));
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
            loader.interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        } else {
            if (fallback != null) {
                if (!loader.callbackDone) {
                    loader.callbackDone = true;
                    fallback.onFallback();
                }
            } else if (!loader.reportedFlags[0]) {
                loader.reportedFlags[0] = true;
                config.getInteractionListener().onFail("加载失败:告数据为空");
                AdReporter.report(activity, positionId, 5, "1,7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
            AdReporter.report(activity, positionId, 5, "7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        }
    }

    @Override
    public void onRequestResult(int i) {
        Log.d("Interaction", "loadInterstitial_5_onRequestResult");
        results.add(1);
    }
}
