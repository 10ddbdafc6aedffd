/*
 * Handles the outcome of one draw-feed ad request. On success it attaches an interaction listener
 * to each returned ad and hands each view to the app. On failure it either triggers the fallback
 * or reports the failure to the app. It holds the request context passed in by
 * ExpressDrawFeedLoader as package fields, which DrawAdInteractionListener and DrawShowViewTask
 * read. The dedup flags live on the loader rather than here, so they are shared by every listener
 * created from the same loader instance.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * 加载监听器
 */
class DrawAdLoadListener implements KsLoadManager.DrawAdListener {

    /**
     * Owner of reportedFlags and callbackSent, shared with every interaction listener this class
     * creates.
     */
    final ExpressDrawFeedLoader loader;
    final List<Integer> results;
    final AdHelper.FallbackCallback fallback;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    /**
     * Time the request started. Every report subtracts it from the current time to get the elapsed
     * milliseconds.
     */
    final Date startTime;
    final AdSlot2 adSlot;

    DrawAdLoadListener(ExpressDrawFeedLoader loader,
                       List<Integer> results,
                       AdHelper.FallbackCallback fallback,
                       AdConfig config,
                       Activity activity,
                       String positionId,
                       String sessionId,
                       String trail,
                       Date startTime,
                       AdSlot2 adSlot) {
        this.loader = loader;
        this.results = results;
        this.fallback = fallback;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = startTime;
        this.adSlot = adSlot;
    }

    //-------------------广告成功回调-----------------------
    @Override
    public void onDrawAdLoad(List<KsDrawAd> adList) {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onDrawLoad");
        results.add(1);
        // A null or empty list is treated as a failure and takes the same branches as onError,
        // except that no SDK re-initialisation follows.
        if (adList == null || adList.isEmpty()) {
            if (fallback != null) {
                if (!loader.callbackSent) {
                    loader.callbackSent = true;
                    fallback.onFallback();
                }
            } else {
                // Without a fallback, the first failure calls onFail, sends one report with "1,7"
                // and returns. If index 0 was already set, control falls through to the plain "7"
                // report.
                if (!loader.reportedFlags[0]) {
                    loader.reportedFlags[0] = true;
                    config.getDrawFeedListener().onFail("加载失败:告数据为空");
                    AdReporter.report(activity, positionId, 5, "1,7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                    return;
                }
            }
            // Reached after the fallback branch, whether or not it fired, or after a repeated
            // failure.
            AdReporter.report(activity, positionId, 5, "7", "加载失败:告数据为空", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
            return;
        }

        for (KsDrawAd ad : adList) {
            // Each ad gets its own interaction listener, but all of them share this listener's
            // context and the loader's flags.
            ad.setAdInteractionListener(new DrawAdInteractionListener(this));

            View drawView = ad.getDrawView(activity);

            // A view that already has a parent is skipped entirely: it is neither added to the
            // container nor passed to getView.
            if (drawView != null && drawView.getParent() == null) {
                if (config.getContainer() != null) {
                    // The main-thread handler is created lazily and stored in QbManager. Posting
                    // to it keeps container changes on the main looper, whichever thread delivers
                    // this callback.
                    if (QbManager.handlerMain == null) {
                        QbManager.handlerMain = new Handler(Looper.getMainLooper());

                    }
                    QbManager.handlerMain.post(new DrawShowViewTask(this, drawView));
                }
                // getView is called right away, before the posted task has necessarily added the
                // view to the container.
                config.getDrawFeedListener().getView(drawView);
            }
        }
    }

    //-------------------广告失败回调-----------------------
    @Override
    public void onError(int code, String msg) {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onError_" + code + ":" + msg);
        results.add(1);
        if (fallback != null) {
            if (!loader.callbackSent) {
                loader.callbackSent = true;
                fallback.onFallback();
            }
        } else {
            if (!loader.reportedFlags[0]) {
                loader.reportedFlags[0] = true;
                config.getDrawFeedListener().onFail(code + ":" + msg);
                AdReporter.report(activity, positionId, 5, "1,7", code + ":" + msg, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
        }
        AdReporter.report(activity, positionId, 5, "7", code + ":" + msg, sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        // Passes the SDK error code on to the factory. This runs after the fallback branch and
        // after a repeated failure, but not after the first reported failure, which returns early.
        AdFactory.reInitOnSdkError(activity, code);
    }
}
