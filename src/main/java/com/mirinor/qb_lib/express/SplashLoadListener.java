/*
 * Handles the result of a KsLoadManager splash load for one slot request. On an error, or when the
 * activity is already finishing, it either calls the fallback once or, if there is no fallback,
 * reports one failure to the configured splash listener. A loaded ad has its view built and a
 * ShowSplashTask posted to the main thread. Every callback appends to the shared results list. The
 * loader's flags[0] and callbackDone make sure failure handling is delivered only once.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * Receives the splash load result. It shares flags and callbackDone with the KsSplashLoader that
 * started the load.
 */
class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
    /**
     * Loader that owns flags and callbackDone. Every failure branch below reads and sets them, so
     * fallback or onFail runs at most once across callbacks.
     */
    final KsSplashLoader splashAd;
    /**
     * Shared with the loader. Each callback appends 1, so the list's size counts the callbacks
     * received.
     */
    final List results;
    final AdHelper.FallbackCallback callback;
    final AdConfig config;
    /**
     * Gets true appended only when a failure is delivered to the splash listener, never on the
     * fallback path.
     */
    final List finished;
    final Activity activity;
    final String slotKey;
    final String cacheKey;
    final String trail;
    /**
     * Start of the load. Each report appends the elapsed milliseconds to trail, e.g. 320 ms later
     * the trail sent is trail + ",5_320".
     */
    final Date startTime;
    final AdSlot2 slot;

    SplashLoadListener(KsSplashLoader splashAd, List results, AdHelper.FallbackCallback fallbackCallback, AdConfig adConfig, List finished, Activity activity, String slotKey, String cacheKey, String trail, Date date, AdSlot2 adSlot) {
        this.splashAd = splashAd;
        this.results = results;
        this.callback = fallbackCallback;
        this.config = adConfig;
        this.finished = finished;
        this.activity = activity;
        this.slotKey = slotKey;
        this.cacheKey = cacheKey;
        this.trail = trail;
        this.startTime = date;
        this.slot = adSlot;
    }

    /**
     * With a fallback, it calls the fallback at most once, then always reports "7" and re-inits
     * the SDK with the error code. Without one, the first failure claims flags[0], calls onFail,
     * marks finished, reports "1,7" and returns with no re-init. Later failures fall through to
     * the "7" report and the re-init.
     */
    public void onError(int i, String str) {
        Log.d("Splash", "loadSplash_5_onError_" + i + ":" + str);
        this.results.add(1);
        if (this.callback != null) {
            if (!this.splashAd.callbackDone) {
                this.splashAd.callbackDone = true;
                this.callback.onFallback();
            }
        } else if (!this.splashAd.flags[0]) {
            this.splashAd.flags[0] = true;
            this.config.getSplashListener().onFail(i + ":" + str);
            this.finished.add(true);
            AdReporter.report(this.activity, this.slotKey, 5, "1,7", i + ":" + str, this.cacheKey, this.trail + ",5_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
            return;
        }
        AdReporter.report(this.activity, this.slotKey, 5, "7", i + ":" + str, this.cacheKey, this.trail + ",5_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
        AdFactory.reInitOnSdkError(this.activity, i);
    }

    public void onRequestResult(int i) {
        Log.d("Splash", "loadSplash_5_onRequestResult_" + i);
        this.results.add(1);
    }

    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        Log.d("Splash", "loadSplash_5_onSplashScreenLoad");
        this.results.add(1);
        // The view is built before the activity check, with an interaction listener holding a
        // reference back to this listener.
        View view = ksSplashScreenAd.getView(this.activity, new SplashInteractionListener(this));
        if (!this.activity.isFinishing()) {
            // The shared main-thread handler is created lazily, so the show task runs on the UI
            // thread whichever thread delivered this callback.
            if (QbManager.handlerMain == null) {
                QbManager.handlerMain = new Handler(Looper.getMainLooper());
            }
            QbManager.handlerMain.post(new ShowSplashTask(this, view));
            return;
        }
        // Same fallback-or-fail pattern as onError, but there is no SDK re-init.
        if (this.callback != null) {
            if (!this.splashAd.callbackDone) {
                this.splashAd.callbackDone = true;
                this.callback.onFallback();
            }
        } else if (!this.splashAd.flags[0]) {
            this.splashAd.flags[0] = true;
            this.config.getSplashListener().onFail("加载失败:容器页面不存在");
            this.finished.add(true);
            AdReporter.report(this.activity, this.slotKey, 5, "1,7", "加载失败:容器页面不存在", this.cacheKey, this.trail + ",5_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
            return;
        }
        AdReporter.report(this.activity, this.slotKey, 5, "7", "加载失败:容器页面不存在", this.cacheKey, this.trail + ",5_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
    }
}
