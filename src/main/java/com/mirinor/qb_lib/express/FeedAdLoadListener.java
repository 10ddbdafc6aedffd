/*
 * Handles the result of one native feed ad request made by NativeFeedLoader. A successful load
 * attaches a FeedInteractionListener to each ad and posts its view into the configured container
 * through ShowViewTask. It also caches each ad with its view in AdFactory.nativeViewCache and
 * passes the view to the app's feed listener. A failure goes to the fallback once per load or,
 * with no fallback, to the app's onFail and the reporter, using the loader's flags to avoid
 * duplicate reports. Its package fields are the context that the interaction listener and the view
 * task read.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeView;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * 加载监听
 */
class FeedAdLoadListener implements KsLoadManager.FeedAdListener {

    /**
     * Holds the reportedFlags and callbackSent state shared with FeedInteractionListener.
     */
    final NativeFeedLoader loader;
    final AdHelper.FallbackCallback fallback;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    /**
     * Start of the request, used to compute the elapsed milliseconds appended to the trail in
     * every report.
     */
    final Date startTime;
    final AdSlot2 adSlot;

    FeedAdLoadListener(NativeFeedLoader loader,
                       AdHelper.FallbackCallback fallback, AdConfig config,
                       Activity activity,
                       String positionId,
                       String sessionId,
                       String trail,
                       Date startTime,
                       AdSlot2 adSlot) {
        this.loader = loader;
        this.fallback = fallback;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = startTime;
        this.adSlot = adSlot;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("Native", "loadNativeExpress_" + 5 + "_onError_" + i + ":" + s);
        // With a fallback, only the first failure since load() triggers it. That case and later
        // failures still reach the "7" report and the re-init call below.
        if (fallback != null) {
            if (!loader.callbackSent) {
                loader.callbackSent = true;
                fallback.onFallback();
            }
        } else {
            // Index 0 is shared with the show report in FeedInteractionListener. Once either has
            // fired, a later failure gets only the plain report.
            if (!loader.reportedFlags[0]) {
                loader.reportedFlags[0] = true;
                config.getFeedListener().onFail(i + ":" + s);
                AdReporter.report(activity, positionId, 5, "1,7", i + ":" + s, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
        }
        AdReporter.report(activity, positionId, 5, "7", i + ":" + s, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        // Passes the SDK error code on to the factory. This is skipped only when the first failure
        // without a fallback returned early above.
        AdFactory.reInitOnSdkError(activity, i);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        Log.d("Native", "loadNativeExpress_" + 5 + "_onFeedLoad");
        // A null or empty list is handled like onError, but it returns without re-initialisation.
        if (list == null || list.isEmpty()) {
            if (fallback != null) {
                if (!loader.callbackSent) {
                    loader.callbackSent = true;
                    fallback.onFallback();
                }
            } else {
                if (!loader.reportedFlags[0]) {
                    loader.reportedFlags[0] = true;
                    config.getFeedListener().onFail("加载失败:告数据为空");
                    AdReporter.report(activity, positionId, 5, "1,7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                    return;
                }
            }
            AdReporter.report(activity, positionId, 5, "7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
            return;
        }

        for (KsFeedAd ksFeedAd : list) {
            ksFeedAd.setAdInteractionListener(new FeedInteractionListener(this));

            View drawView = ksFeedAd.getFeedView(activity);

            // Views that already have a parent are neither shown, cached nor passed to onLoad.
            if (drawView != null && drawView.getParent() == null) {
                if (config.getContainer() != null) {
                    // The shared main-thread handler is created on first use, so the container is
                    // always changed on the main looper.
                    if (QbManager.handlerMain == null) {
                        QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    }

                    QbManager.handlerMain.post(new ShowViewTask(this, drawView));
                }

                // Stores the ad object with its view in the factory's shared cache. Every view
                // that passes the parent check gets an entry, even when no container is
                // configured.
                NativeView nativeView = new NativeView();
                nativeView.data = ksFeedAd;
                nativeView.view = drawView;
                AdFactory.nativeViewCache.add(nativeView);

                // onLoad is called immediately, possibly before the posted task has placed the
                // view in the container.
                config.getFeedListener().onLoad(drawView);
            }
        }
    }
}
