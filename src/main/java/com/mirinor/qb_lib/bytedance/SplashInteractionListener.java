/*
 * Relays TTSplashAd interaction callbacks to the app's splash listener. All state is reached
 * through the SplashLoadListener it was built with: the events list, doneFlags, slot, config,
 * timing values and the loader. Every callback appends 1 to events. Skip and time-over end the
 * splash the same way and differ only in the first app callback.
 */
package com.mirinor.qb_lib.bytedance;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * Forwards splash interactions. It shares the loader's flags, so exposure and click are each
 * reported at most once per loader.
 */
class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    /**
     * Source of every value used here; the loader it holds is where shownFlags and the ad
     * references live.
     */
    final SplashLoadListener listener;

    SplashInteractionListener(SplashLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("Splash", "loadSplash_1_onClicked");
        this.listener.events.add(1);
        // Click and exposure callbacks reach the host only when the slot's callback switch is on.
        // Skip and time-over are always forwarded.
        if (this.listener.slot.isCallbackEnabled()) {
            this.listener.config.getSplashListener().onClicked();
        }

        // Elapsed time is measured from the listener's startDate, so a trail "a" with a click 900
        // ms later is sent as "a,1_900".
        if (!this.listener.loader.shownFlags[2]) {
            this.listener.loader.shownFlags[2] = true;
            AdReporter.report(this.listener.activity, this.listener.positionId, 1, "5", "", this.listener.sessionId, this.listener.trail + ",1_" + (new Date().getTime() - this.listener.startDate.getTime()), this.listener.config.getReportInfo());
        }

    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("Splash", "loadSplash_1_onShow");
        this.listener.events.add(1);
        // Exposure reaches the app on every show when enabled, even when the report below is
        // skipped.
        if (this.listener.slot.isCallbackEnabled()) {
            this.listener.config.getSplashListener().onExposure();
        }

        // A failure path also sets shownFlags[0]. After a reported failure, an exposure is
        // therefore neither reported nor added to doneFlags.
        if (!this.listener.loader.shownFlags[0]) {
            this.listener.loader.shownFlags[0] = true;
            this.listener.doneFlags.add(true);
            AdReporter.report(this.listener.activity, this.listener.positionId, 1, "1,3", "", this.listener.sessionId, this.listener.trail + ",1_" + (new Date().getTime() - this.listener.startDate.getTime()), this.listener.config.getReportInfo());
        }

    }

    @Override
    public void onAdSkip() {
        Log.d("Splash", "loadSplash_1_onSkip");
        this.listener.events.add(1);
        // onSkip is called before onDismiss, and the stored ad references are dropped once the
        // splash ends. Time-over does the same.
        this.listener.config.getSplashListener().onSkip();
        this.listener.config.getSplashListener().onDismiss();
        // A splash that was shown and then skipped adds two true entries, one from onAdShow and
        // one here.
        this.listener.doneFlags.add(true);
        // Clearing both fields drops the loader's references to the ended ad and its view.
        this.listener.loader.splashAd = null;
        this.listener.loader.splashView = null;
    }

    @Override
    public void onAdTimeOver() {
        Log.d("Splash", "loadSplash_1_onTimeOver");
        this.listener.events.add(1);
        this.listener.config.getSplashListener().onTimeOver();
        this.listener.config.getSplashListener().onDismiss();
        this.listener.doneFlags.add(true);
        this.listener.loader.splashAd = null;
        this.listener.loader.splashView = null;
    }
}
