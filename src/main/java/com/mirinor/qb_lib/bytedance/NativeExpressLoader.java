/*
 * Loads express native feed ads through the TTAdSdk native ad API and passes the SDK's load and
 * interaction callbacks to the configured feed listener, an optional fallback callback and
 * AdReporter. load builds an AdSlot from the configured size and registers a NativeLoadListener
 * holding the call context. Each loaded ad gets its own interaction listener and is rendered. Each
 * rendered ad is stored in AdFactory.nativeViewCache together with its view. The callbackDone flag
 * and reported array on the loader are shared by all of its listeners, so the fallback and the
 * outcome and click reports each fire once.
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
import com.mirinor.mob.bean.NativeView;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

public class NativeExpressLoader implements AdLoader {
    // [0]: load result reported, [2]: click reported
    boolean[] reported = {false, false, false};
    // fallback callback already triggered for this load
    boolean callbackDone = false;

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 adSlot2, AdConfig config, AdHelper.FallbackCallback callback, List<Integer> results) {
        // An empty code id adds one result, calls the fallback directly without the callbackDone
        // guard, and sends no report.
        if (adSlot2.getCodeId().isEmpty()) {
            Log.d("Native", "loadNativeExpress_1_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null)
                callback.onFallback();
            return;
        }
        // Reference time for the elapsed milliseconds appended to each report trail.
        Date startTime = new java.util.Date();
        callbackDone = false;
        // Width and height come straight from the config with no screen-size fallback. The ad
        // count is raised to at least 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlot2.getCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(config.getWidth(), config.getHeight())
                .setAdCount(Math.max(config.getAdCount(), 1))
                .build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext())
                .loadNativeExpressAd(adSlot, new NativeLoadListener(this, results, callback, config, activity, positionId, sessionId, trail, startTime, adSlot2));
    }

    /**
     * Keeps every load argument because the SDK invokes it after load has returned.
     */
    class NativeLoadListener implements TTAdNative.NativeExpressAdListener {
        final List results;
        final AdHelper.FallbackCallback callback;
        final AdConfig config;
        final Activity activity;
        final String positionId;
        final String sessionId;
        final String trail;
        final Date startTime;
        final AdSlot2 adSlot2;
        final NativeExpressLoader loader;

        NativeLoadListener(NativeExpressLoader loader, List results, AdHelper.FallbackCallback callback, AdConfig config, Activity activity, String positionId, String sessionId, String trail, Date startTime, AdSlot2 adSlot2) {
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
         * A given fallback fires once, and each error is then reported as "7" and triggers
         * reInitOnSdkError. Without a fallback, the first error calls onFail, reports "1,7" and
         * returns before re-init.
         */
        @Override
        public void onError(int i, String s) {
            Log.d("Native", "loadNativeExpress_1_onError_" + i + ":" + s);
            results.add(1);
            if (callback != null) {
                if (!loader.callbackDone) {
                    loader.callbackDone = true;
                    callback.onFallback();
                }
            } else {
                if (!loader.reported[0]) {
                    loader.reported[0] = true;
                    config.getFeedListener().onFail(i + ":" + s);
                    // Elapsed time is appended to the trail, so "t" after 420 ms becomes
                    // "t,1_420".
                    AdReporter.report(activity, positionId, 1, "1,7", i + ":" + s, sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                    return;
                }
            }
            AdReporter.report(activity, positionId, 1, "7", i + ":" + s, sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
            AdFactory.reInitOnSdkError(activity, i);
        }

        /**
         * A null or empty list follows the same branching as onError but never calls
         * reInitOnSdkError.
         */
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            Log.d("Native", "loadNativeExpress_1_onNativeExpressLoad");
            results.add(1);
            if (list == null || list.size() == 0) {
                if (callback != null) {
                    if (!loader.callbackDone) {
                        loader.callbackDone = true;
                        callback.onFallback();
                    }
                } else {
                    if (!loader.reported[0]) {
                        loader.reported[0] = true;
                        config.getFeedListener().onFail("加载失败:内容为空");
                        AdReporter.report(activity, positionId, 1, "1,7", "加载失败:内容为空", sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                        return;
                    }
                }
                AdReporter.report(activity, positionId, 1, "7", "加载失败:内容为空", sessionId, trail + ",1_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
            // No video listener is attached here. Each ad gets its own interaction listener and
            // then renders independently.
            for (TTNativeExpressAd ad : list) {
                ad.setExpressInteractionListener(new NativeInteractionListener(this, ad));
                ad.render();
            }
        }

        /**
         * Holds its ad so that a successful render can pair the SDK ad object with its view in the
         * cache.
         */
        class NativeInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
            final NativeLoadListener parent;
            final TTNativeExpressAd ad;

            NativeInteractionListener(NativeLoadListener parent, TTNativeExpressAd ad) {
                this.parent = parent;
                this.ad = ad;
            }

            /**
             * onClicked is forwarded only when the slot enables callbacks. The "5" report is sent
             * only for the first click across this loader's ads.
             */
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("Native", "loadNativeExpress_1_onClicked");
                parent.results.add(1);
                if (parent.adSlot2.isCallbackEnabled()) {
                    parent.config.getFeedListener().onClicked();
                }
                if (!parent.loader.reported[2]) {
                    parent.loader.reported[2] = true;
                    AdReporter.report(parent.activity, parent.positionId, 1, "5", "", parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("Native", "loadNativeExpress_1_onShow");
                parent.results.add(1);
            }

            /**
             * The feed listener hears of a render failure only through onFail, and only when no
             * fallback callback was given.
             */
            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("Native", "loadNativeExpress_1_onRenderFail_" + i + ":" + s);
                parent.results.add(1);
                if (parent.callback != null) {
                    if (!parent.loader.callbackDone) {
                        parent.loader.callbackDone = true;
                        parent.callback.onFallback();
                    }
                } else {
                    if (!parent.loader.reported[0]) {
                        parent.loader.reported[0] = true;
                        parent.config.getFeedListener().onFail(i + ":" + s);
                        AdReporter.report(parent.activity, parent.positionId, 1, "1,7", i + ":" + s, parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                        return;
                    }
                }
                AdReporter.report(parent.activity, parent.positionId, 1, "7", i + ":" + s, parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
            }

            /**
             * Every successful render adds a NativeView to the shared cache and calls onLoad. With
             * several ads, only the first render sends the "1,3" report.
             */
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("Native", "loadNativeExpress_1_onRenderSuccess");
                parent.results.add(1);
                NativeView nativeView = new NativeView();
                if (parent.config.getContainer() != null) {
                    // Lazily creates the shared main-thread handler so the container is changed on
                    // the main thread.
                    if (QbManager.handlerMain == null)
                        QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    QbManager.handlerMain.post(new AddViewTask(this, view));
                }
                // The cache entry links the SDK ad object to its rendered view.
                nativeView.data = ad;
                nativeView.view = view;
                AdFactory.nativeViewCache.add(nativeView);
                parent.config.getFeedListener().onLoad(view);
                if (parent.adSlot2.isCallbackEnabled()) {
                    parent.config.getFeedListener().onExposure();
                }
                if (!parent.loader.reported[0]) {
                    parent.loader.reported[0] = true;
                    AdReporter.report(parent.activity, parent.positionId, 1, "1,3", "", parent.sessionId, parent.trail + ",1_" + (new Date().getTime() - parent.startTime.getTime()), parent.config.getReportInfo());
                }
            }

            /**
             * Reads the container from the config again when it runs on the main thread.
             */
            class AddViewTask implements Runnable {
                final NativeInteractionListener parent;
                final View view;

                AddViewTask(NativeInteractionListener parent, View view) {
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
