/*
 * Relays one KsSplashScreenAd's display callbacks to the app's splash listener. Request values
 * come from the SplashLoadListener, and the one-time flags and callbackDone come from the loader
 * held in its splashAd field. Every callback appends 1 to results. Start and error share flags[0],
 * so whichever comes first decides between the "1,3" and "1,7" reports. End and skip both dismiss
 * and add to finished.
 */
package com.mirinor.qb_lib.express;

import android.util.Log;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * Forwards splash display events. Reports are deduplicated with the flags on the owning KsSplashLoader.
 */
class SplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final SplashLoadListener listener;

    SplashInteractionListener(SplashLoadListener adSplashLoadListener) {
        this.listener = adSplashLoadListener;
    }

    public void onAdClicked() {
        Log.d("Splash", "loadSplash_5_onClicked");
        this.listener.results.add(1);
        // The user callback fires on every click when enabled, but the "5" click report is sent
        // only once.
        if (this.listener.slot.isCallbackEnabled()) {
            this.listener.config.getSplashListener().onClicked();
        }
        // flags lives on the loader and is not reset by load, so the click report is sent once per
        // loader instance.
        if (!this.listener.splashAd.flags[2]) {
            this.listener.splashAd.flags[2] = true;
            // The elapsed time goes after a "5_" tag matching the network number passed third, so
            // trail "a" and 700 ms give "a,5_700".
            AdReporter.report(this.listener.activity, this.listener.slotKey, 5, "5", "", this.listener.cacheKey, this.listener.trail + ",5_" + (new Date().getTime() - this.listener.startTime.getTime()), this.listener.config.getReportInfo());
        }
    }

    /**
     * A natural end calls onTimeOver before onDismiss and marks the splash finished.
     */
    public void onAdShowEnd() {
        Log.d("Splash", "loadSplash_5_onShowEnd");
        this.listener.results.add(1);
        this.listener.config.getSplashListener().onTimeOver();
        this.listener.config.getSplashListener().onDismiss();
        // After a reported show start, a natural end adds a second true to finished.
        this.listener.finished.add(true);
    }

    /**
     * Fallback-or-fail as in the load error path, without the SDK re-init.
     */
    public void onAdShowError(int i, String str) {
        Log.d("Splash", "loadSplash_5_onShowError_" + i + ":" + str);
        this.listener.results.add(1);
        // With a callback, the first show error triggers the fallback and later ones are only
        // reported; flags[0] stays unset either way.
        if (this.listener.callback != null) {
            if (!this.listener.splashAd.callbackDone) {
                this.listener.splashAd.callbackDone = true;
                this.listener.callback.onFallback();
            }
        } else if (!this.listener.splashAd.flags[0]) {
            this.listener.splashAd.flags[0] = true;
            // Code and message are joined with a colon, so code 2 with "timeout" becomes
            // "2:timeout" in both onFail and the report.
            this.listener.config.getSplashListener().onFail(i + ":" + str);
            this.listener.finished.add(true);
            AdReporter.report(this.listener.activity, this.listener.slotKey, 5, "1,7", i + ":" + str, this.listener.cacheKey, this.listener.trail + ",5_" + (new Date().getTime() - this.listener.startTime.getTime()), this.listener.config.getReportInfo());
            return;
        }
        // Reached with a callback present or after the failure was already reported; each such
        // error is reported as "7" with no deduplication.
        AdReporter.report(this.listener.activity, this.listener.slotKey, 5, "7", i + ":" + str, this.listener.cacheKey, this.listener.trail + ",5_" + (new Date().getTime() - this.listener.startTime.getTime()), this.listener.config.getReportInfo());
    }

    public void onAdShowStart() {
        Log.d("Splash", "loadSplash_5_onShowStart");
        this.listener.results.add(1);
        // Exposure goes to the user on every start when enabled.
        if (this.listener.slot.isCallbackEnabled()) {
            this.listener.config.getSplashListener().onExposure();
        }
        // The "1,3" report and finished entry happen only if no failure or earlier show already
        // set flags[0].
        if (!this.listener.splashAd.flags[0]) {
            this.listener.splashAd.flags[0] = true;
            this.listener.finished.add(true);
            AdReporter.report(this.listener.activity, this.listener.slotKey, 5, "1,3", "", this.listener.cacheKey, this.listener.trail + ",5_" + (new Date().getTime() - this.listener.startTime.getTime()), this.listener.config.getReportInfo());
        }
    }

    /**
     * A skip calls onSkip before onDismiss, so listeners see the cause first.
     */
    public void onSkippedAd() {
        Log.d("Splash", "loadSplash_5_onSkipped");
        this.listener.results.add(1);
        this.listener.config.getSplashListener().onSkip();
        this.listener.config.getSplashListener().onDismiss();
        this.listener.finished.add(true);
    }
}
