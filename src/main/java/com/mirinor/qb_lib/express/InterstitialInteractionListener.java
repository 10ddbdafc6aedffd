/*
 * Relays interstitial interaction events from the ad SDK to the app's interaction listener and to
 * AdReporter, reading all state from the InterstitialLoadListener that created it. Every callback
 * appends 1 to the shared results list. Clicks and exposure are reported once per loader through
 * flags in the loader's reportedFlags array, which the load listener also checks. Exposure also
 * sets the loader's callbackDone, so a later load error no longer triggers the fallback.
 */
package com.mirinor.qb_lib.express;

import android.util.Log;

import com.kwad.sdk.api.KsInterstitialAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class InterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {
    /**
     * Source of the activity, ids, trail, start time, config, slot and loader that are shared with
     * the load callbacks.
     */
    final InterstitialLoadListener outer;
    InterstitialInteractionListener(InterstitialLoadListener outer){
        this.outer=outer;
    }
    @Override
    public void onAdClicked() {
//                页面显示广告被点击回调
        Log.d("Interaction", "loadInterstitial_5_onClicked");
        outer.results.add(1);
        // The app's click callback runs only when the slot enables callbacks, but the click report
        // below is sent either way.
        if (outer.slot.isCallbackEnabled()) {
            outer.config.getInteractionListener().onClicked();
        }
        // reportedFlags[2] limits the click report to the first click; load() never clears it, so
        // later loads on the same loader send no click report.
        if (!outer.loader.reportedFlags[2]) {
            outer. loader.reportedFlags[2] = true;
            // The elapsed text is trail, then ",5_", then the milliseconds since load start. For
            // example, "s1,5_850" means 850 ms.
            AdReporter.report(outer.activity,outer. positionId, 5, "5", "", outer.sessionId,outer.trail + ",5_" + (new Date().getTime() - outer.startTime.getTime()),outer.config.getReportInfo());
        }
    }

    @Override
    public void onAdClosed() {
        //视频广告关闭回调
        Log.d("Interaction", "loadInterstitial_5_onClosed");
        outer.results.add(1);
        // onDismiss is forwarded from both onAdClosed and onPageDismiss, and neither call checks
        // isCallbackEnabled.
        outer.config.getInteractionListener().onDismiss();
    }

    @Override
    public void onAdShow() {
//                视频广告曝光回调
        Log.d("Interaction", "loadInterstitial_5_onShow");
        outer.results.add(1);
        // Once this is set, an error that arrives later skips the fallback in
        // InterstitialLoadListener.onError.
        outer. loader.callbackDone = true;
        if (outer.slot.isCallbackEnabled()) {
            outer.config.getInteractionListener().onExposure();
        }
        // reportedFlags[0] is shared with the failure paths in the load listener, so this "1,3"
        // report and a "1,7" failure report are never both sent for one loader.
        if (!outer. loader.reportedFlags[0]) {
            outer. loader.reportedFlags[0] = true;
            AdReporter.report(outer.activity,outer. positionId, 5, "1,3", "", outer.sessionId,outer.trail + ",5_" + (new Date().getTime() - outer.startTime.getTime()),outer.config.getReportInfo());
        }
    }

    @Override
    public void onPageDismiss() {
//                广告详情页关闭
        Log.d("Interaction", "loadInterstitial_5_onPageDismiss");
        outer.results.add(1);
        outer.config.getInteractionListener().onDismiss();
    }

    @Override
    public void onSkippedAd() {
        Log.d("Interaction", "loadInterstitial_5_onSkipped");
        outer.results.add(1);
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("Interaction", "loadInterstitial_5_onVideoPlayEnd");
        outer.results.add(1);
        outer. config.getInteractionListener().onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        Log.d("Interaction", "loadInterstitial_5_onVideoPlayError");
        outer.results.add(1);
    }

    @Override
    public void onVideoPlayStart() {
        //视频开始播放
        Log.d("Interaction", "loadInterstitial_5_onVideoPlayStart");
        outer. results.add(1);
        outer.config.getInteractionListener().onVideoReady();
    }
}
