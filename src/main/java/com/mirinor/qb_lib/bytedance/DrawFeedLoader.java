/*
 * Loads express draw-feed video ads through the TTAdSdk native ad API. It passes the SDK's load,
 * video-playback and interaction callbacks to the configured draw-feed listener, an optional
 * fallback callback and AdReporter. load builds an AdSlot and hands the SDK a DrawFeedAdListener
 * that carries the whole call context. When ads arrive, each one gets a video listener and an
 * interaction listener and is then rendered. Every listener created from one loader shares its
 * callbackDone flag and reported array, so the fallback fires once per load and the load outcome
 * and the first click are each reported once. Every SDK callback appends 1 to the caller's results
 * list.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

public class DrawFeedLoader implements AdLoader {
    // [0]: load result reported, [2]: click reported
    boolean[] reported = {false, false, false};
    // fallback callback already triggered for this load
    boolean callbackDone = false;

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 adSlot2, AdConfig config, AdHelper.FallbackCallback callback, List<Integer> results) {
        // An empty code id ends the call at once. One entry is added to results and the fallback
        // is invoked directly, without the callbackDone guard, and nothing is reported.
        if (adSlot2.getCodeId().isEmpty()) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null)
                callback.onFallback();
            return;
        }
        // Reference point for the elapsed milliseconds that every later report appends to the
        // trail.
        Date startTime = new java.util.Date();
        // Cleared so that the first failure of this load can trigger the fallback again.
        callbackDone = false;
        // A configured height of 0 or less falls back to the screen height, so height 0 on a
        // 1920-pixel-tall screen requests 1920.
        float height=(config.getHeight()>0)?config.getHeight(): ScreenUtils.getScreenHeight(activity);
        // Width is always the full screen width, and the ad count is at least 1, so an adCount of
        // 0 or -3 asks for one ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlot2.getCodeId())
                .setSupportDeepLink(true)
                .setIsAutoPlay(true)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(activity), height)
                .setAdCount(Math.max(config.getAdCount(), 1))
                .build();
        // The application context is passed to the SDK rather than the activity; the activity
        // itself is kept only for reporting.
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext())
                .loadExpressDrawFeedAd(adSlot, new DrawFeedAdListener(this, results, callback, config, activity, positionId, sessionId, trail, startTime, adSlot2));
    }

    /**
     * Carries every argument of load because the SDK calls it after load has returned.
     */
    class DrawFeedAdListener implements TTAdNative.NativeExpressAdListener {
        final List results;
        final AdHelper.FallbackCallback callback;
        final AdConfig config;
        final Activity activity;
        final String positionId;
        final String sessionId;
        final String trail;
        final Date startTime;
        final AdSlot2 adSlot2;
        final DrawFeedLoader loader;

        DrawFeedAdListener(DrawFeedLoader loader, List results, AdHelper.FallbackCallback callback, AdConfig config, Activity activity, String positionId, String sessionId, String trail, Date startTime, AdSlot2 adSlot2) {
            this.loader = loader;
            this.results = results;
            this.callback = callback;
            this.config = config;
            this.activity = activity;
            this.positionId = positionId;
            this.sessionId = sessionId;
            this.trail = trail;
            this.startTime = startTime;
            this.adSlot2 = adSlot2;
        }

        /**
         * With a fallback callback, the first error triggers the fallback, and every error is then
         * reported with code "7" and passed to reInitOnSdkError. Without one, the first error goes
         * to the listener's onFail and is reported as "1,7", then returns early, skipping
         * reInitOnSdkError. Later errors fall through to the "7" report and re-init.
         */
        @Override
        public void onError(int i, String s) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onError_" + i + ":" + s);
            results.add(1);
            if (callback != null ) {
                if (!loader.callbackDone) {
                    loader.callbackDone = true;
                    callback.onFallback();
                }
            }else {
                if (!loader.reported[0]) {
                    loader.reported[0] = true;
                    config.getDrawFeedListener().onFail(i + ":" + s);
                    // The elapsed milliseconds since load are appended to the trail, so trail "t"
                    // after 420 ms becomes "t,1_420".
                    AdReporter.report(activity, positionId, 1, "1,7", i + ":" + s, sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                    return;
                }
            }
            AdReporter.report(activity, positionId, 1, "7", i + ":" + s, sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
            AdFactory.reInitOnSdkError(activity,i);
        }

        /**
         * A null or empty list is handled like an error, with the same fallback-or-onFail
         * branching, but without calling reInitOnSdkError.
         */
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onNativeExpressLoad");
            results.add(1);
            if (list == null || list.isEmpty()) {
                if (callback != null ) {
                    if (!loader.callbackDone) {
                        loader.callbackDone = true;
                        callback.onFallback();
                    }
                }else {
                    if (!loader.reported[0]) {
                        loader.reported[0] = true;
                        config.getDrawFeedListener().onFail("加载失败:内容为空");
                        AdReporter.report(activity, positionId, 1, "1,7", "加载失败:内容为空", sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                        return;
                    }
                }
                AdReporter.report(activity, positionId, 1, "7", "加载失败:内容为空", sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
            // Each ad renders on its own, so with several ads onRenderSuccess or onRenderFail can
            // run once per ad, and reported[0] keeps the outcome report to the first of them.
            for (TTNativeExpressAd ad : list) {
                ad.setVideoAdListener(new DrawVideoListener(this));
                ad.setCanInterruptVideoPlay(true);
                ad.setExpressInteractionListener(new DrawInteractionListener(this));
                ad.render();
            }
        }

        /**
         * Forwards playback events to the draw-feed listener. Only a video error can trigger the
         * fallback, and only when a callback was given; it is never reported.
         */
        class DrawVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
            final DrawFeedAdListener parent;

            DrawVideoListener(DrawFeedAdListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClickRetry() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onClickRetry");
                parent.results.add(1);
            }

            @Override
            public void onProgressUpdate(long l, long l1) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onProgressUpdate");
                parent.results.add(1);
            }

            @Override
            public void onVideoAdComplete() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoComplete");
                parent.results.add(1);
                parent.config.getDrawFeedListener().onVideoCompleted();
            }

            @Override
            public void onVideoAdContinuePlay() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoContinuePlay");
                parent.results.add(1);
                parent.config.getDrawFeedListener().onVideoResume();
            }

            @Override
            public void onVideoAdPaused() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoPaused");
                parent.results.add(1);
                parent.config.getDrawFeedListener().onVideoPause();
            }

            @Override
            public void onVideoAdStartPlay() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoStartPlay");
                parent.results.add(1);
                parent.config.getDrawFeedListener().onVideoStart();
            }

            @Override
            public void onVideoError(int i, int i1) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoError_" + i + ":" + i1);
                parent.results.add(1);
                if (parent.callback != null) {
                    if (!parent.loader.callbackDone) {
                        parent.loader.callbackDone = true;
                        parent.callback.onFallback();
                    }
                }
            }

            @Override
            public void onVideoLoad() {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onVideoLoad");
                parent.results.add(1);
            }
        }

        /**
         * Handles click, show and render events for one rendered ad, reaching the shared context
         * through parent.
         */
        class DrawInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
            final DrawFeedAdListener parent;

            DrawInteractionListener(DrawFeedAdListener parent) {
                this.parent = parent;
            }

            /**
             * onClicked reaches the host only when the slot enables callbacks, while the "5" click
             * report is sent only for the first click on any ad of this loader.
             */
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onClicked");
                parent.results.add(1);
                if(parent.adSlot2.isCallbackEnabled()) {
                    parent.config.getDrawFeedListener().onClicked();
                }
                if (!parent.loader.reported[2]) {
                    parent.loader.reported[2] = true;
                    AdReporter.report(parent.activity, parent.positionId, 1, "5","", parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onShow");
                parent.results.add(1);
            }

            /**
             * The listener's onRenderFail is always notified first, even when a fallback callback
             * takes over the failure. The rest of the branching matches onError, but without
             * re-init.
             */
            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onRenderFail_" + i + ":" + s);
                parent.results.add(1);
                parent.config.getDrawFeedListener().onRenderFail();
                if (parent.callback != null ) {
                    if (!parent.loader.callbackDone) {
                        parent.loader.callbackDone = true;
                        parent.callback.onFallback();
                    }
                }else {
                    if (!parent.loader.reported[0]) {
                        parent.loader.reported[0] = true;
                        parent.config.getDrawFeedListener().onFail(i + ":" + s);
                        AdReporter.report(parent.activity, parent.positionId, 1, "1,7",i + ":" + s, parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                        return;
                    }
                }
                AdReporter.report(parent.activity, parent.positionId, 1,"7", i + ":" + s, parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
            }

            /**
             * Render success is the point where a load counts as successful, not
             * onNativeExpressAdLoad.
             */
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_1_onRenderSuccess");
                parent.results.add(1);
                if (parent.config.getContainer() != null) {
                    // The shared main-thread handler is created lazily, so the addView in
                    // AddViewTask runs on the main thread, where Android requires view changes to
                    // happen.
                    if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    QbManager.handlerMain.post(new AddViewTask(this, view));
                }
                // The rendered view is handed to the listener whether or not a container is
                // configured.
                parent.config.getDrawFeedListener().getView( view);
                if(parent.adSlot2.isCallbackEnabled()) {
                    parent.config.getDrawFeedListener().onRenderSuccess();
                }
                // The first successful render reports "1,3". If a failure was already reported for
                // this loader, no success report follows.
                if (!parent.loader.reported[0]) {
                    parent.loader.reported[0] = true;
                    AdReporter.report(parent.activity, parent.positionId, 1,"1,3", "", parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                }
            }

            /**
             * Runs on the main thread and reads the container from the config again when it
             * executes, not when it was posted.
             */
            class AddViewTask implements Runnable {
                final DrawInteractionListener parent;
                final View view;

                AddViewTask(DrawInteractionListener parent, View view) {
                    this.parent = parent;
                    this.view = view;
                }
                @Override
                public void run() {
                    parent.parent.config.getContainer().addView(view);
                }
            }
        }
    }

}
