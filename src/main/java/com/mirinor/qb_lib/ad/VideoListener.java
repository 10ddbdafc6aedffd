/*
 * Handles media events for a native-video interstitial; InterstitialListener attaches it after
 * rendering. It keeps no state of its own and reads the outer listener's config, slot and report
 * context. It shares the loader's callbackFired and reportedFlags, so its video errors and
 * completions are deduplicated together with the outer listener's failures and exposures.
 */
package com.mirinor.qb_lib.ad;

import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class VideoListener implements UnifiedInterstitialMediaListener {
    /**
     * Supplies the reports list, config, slot, report context and the loader whose guards are
     * shared.
     */
    private final InterstitialListener outer;

    VideoListener(InterstitialListener outer) {
        this.outer = outer;
    }

    @Override
    public void onVideoInit() {
        Log.d("Interaction", "loadInterstitial_2_onVideoInit");
        outer.reports.add(1);
    }

    @Override
    public void onVideoLoading() {
        Log.d("Interaction", "loadInterstitial_2_onVideoLoading");
        outer.reports.add(1);
    }

    @Override
    public void onVideoReady(long l) {
        Log.d("Interaction", "loadInterstitial_2_onVideoReady");
        outer.reports.add(1);
        // Video ready is forwarded without checking slot.isCallbackEnabled.
        outer.config.getInteractionListener().onVideoReady();
    }

    @Override
    public void onVideoStart() {
        Log.d("Interaction", "loadInterstitial_2_onVideoStart");
        outer.reports.add(1);
    }

    @Override
    public void onVideoError(AdError adError) {
        Log.d("Interaction", "loadInterstitial_2_onVideoError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        outer.reports.add(1);
        // As in onNoAD, a fallback runs at most once per load through loader.callbackFired; video
        // errors and SDK failures compete for the same guard.
        if (outer.fallback != null) {
            if(!outer.loader.callbackFired){
                outer.loader.callbackFired = true;
                outer.fallback.onFallback();
            }
        } else if (!outer.loader.reportedFlags[0]) {
            outer.loader.reportedFlags[0] = true;
            outer.config.getInteractionListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
            AdReporter.report(outer.activity, outer.codeId, outer.loader.sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), outer.orderNo, outer.time + "," + outer.loader.sdkId + "_" + (new Date().getTime() - outer.date.getTime()), outer.config.getReportInfo());
            return;
        }
        // Unlike onNoAD, this report is followed by no init-state reset and no SDK re-init.
        AdReporter.report(outer.activity, outer.codeId, outer.loader.sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), outer.orderNo, outer.time + "," + outer.loader.sdkId + "_" + (new Date().getTime() - outer.date.getTime()), outer.config.getReportInfo());
    }

    @Override
    public void onVideoPageOpen() {
        Log.d("Interaction", "loadInterstitial_2_onVideoPageOpen");
        outer.reports.add(1);
    }

    @Override
    public void onVideoPageClose() {
        Log.d("Interaction", "loadInterstitial_2_onVideoPageClose");
        outer.reports.add(1);
    }

    @Override
    public void onVideoComplete() {
        Log.d("Interaction", "loadInterstitial_2_onVideoComplete");
        outer.reports.add(1);
        // The app hears every completion when callbacks are enabled, but the "4" report is sent
        // once per loader through reportedFlags[1].
        if (outer.slot.isCallbackEnabled()) {
            outer.config.getInteractionListener().onVideoComplete();
        }
        if (!outer.loader.reportedFlags[1]) {
            outer.loader.reportedFlags[1] = true;
            AdReporter.report(outer.activity, outer.codeId, outer.loader.sdkId, "4", "", outer.orderNo, outer.time + "," + outer.loader.sdkId + "_" + (new Date().getTime() - outer.date.getTime()), outer.config.getReportInfo());
        }
    }

    @Override
    public void onVideoPause() {
        Log.d("Interaction", "loadInterstitial_2_onVideoPause");
        outer.reports.add(1);
    }
}
