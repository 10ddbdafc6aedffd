/*
 * Receives the ad SDK's callbacks for one interstitial load started by InterstitialLoader and
 * forwards them to the app's interaction listener and to AdReporter. Every callback appends 1 to
 * the caller's reports list, so its size counts the events received. Failure and exposure share
 * the loader's reportedFlags[0], so whichever arrives first is the only one reported with a "1,…"
 * code. When a failure has a fallback callback, it is handed that fallback at most once through
 * loader.callbackFired. A successful render shows the ad at once and, for video ads, attaches a
 * VideoListener that reads this object's fields.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

class InterstitialListener implements UnifiedInterstitialADListener {
    /**
     * Owner of the live ad, the sdk id and the one-shot guards; VideoListener reaches the same
     * guards through this reference.
     */
    final InterstitialLoader loader;
    final List reports;
    final AdSlot2 slot;
    final AdConfig config;
    final Activity activity;
    final String codeId;
    final String orderNo;
    final String time;
    /**
     * Load start time; every report suffix is time + "," + sdkId + "_" + elapsed ms, so time "t",
     * sdkId 3 and 1500 ms give "t,3_1500".
     */
    final Date date;
    final AdHelper.FallbackCallback fallback;
    /**
     * True when the slot's ad type is 2; it picks showFullScreenAD over show when the ad renders.
     */
    final boolean fullScreen;

    InterstitialListener(InterstitialLoader loader, List reports, AdSlot2 slot, AdConfig config, Activity activity, String codeId, String orderNo, String time, Date date, AdHelper.FallbackCallback fallback, boolean fullScreen) {
        this.loader = loader;
        this.reports = reports;
        this.slot = slot;
        this.config = config;
        this.activity = activity;
        this.codeId = codeId;
        this.orderNo = orderNo;
        this.time = time;
        this.date = date;
        this.fallback = fallback;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onADReceive() {
        Log.d("Interaction", "loadInterstitial_2_onReceive");
        reports.add(1);
    }

    @Override
    public void onVideoCached() {
        Log.d("Interaction", "loadInterstitial_2_onVideoCached");
        reports.add(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("Interaction", "loadInterstitial_2_onNo_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        reports.add(1);
        // With a fallback, the first failure runs it and later failures do not; either way control
        // falls through to the "7" report, the init-state reset and the re-init.
        if (fallback != null) {
            if (!loader.callbackFired) {
                loader.callbackFired = true;
                fallback.onFallback();
            }
        } else if (!loader.reportedFlags[0]) {
            loader.reportedFlags[0] = true;
            config.getInteractionListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇", ""));
            AdReporter.report(activity, codeId, loader.sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), orderNo, time + "," + loader.sdkId + "_" + (new Date().getTime() - date.getTime()), config.getReportInfo());
            return;
        }
        // Reached for every failure that has a fallback, and for failures without one after the
        // guard is taken; AdFactory re-inits based on the error code.
        AdReporter.report(activity, codeId, loader.sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), orderNo, time + "," + loader.sdkId + "_" + (new Date().getTime() - date.getTime()), config.getReportInfo());
        PrefsStore.setInitState(activity, false);
        AdFactory.reInitOnSdkError(activity, adError.getErrorCode());
    }

    @Override
    public void onADExposure() {
        Log.d("Interaction", "loadInterstitial_2_onExposure");
        reports.add(1);
        // Exposure notifies the app (only when the slot enables callbacks) and reports "1,3" only
        // if no failure or earlier exposure has claimed reportedFlags[0].
        if (!loader.reportedFlags[0]) {
            loader.reportedFlags[0] = true;
            if (slot.isCallbackEnabled()) {
                config.getInteractionListener().onExposure();
            }
            AdReporter.report(activity, codeId, loader.sdkId, "1,3", "", orderNo, time + "," + loader.sdkId + "_" + (new Date().getTime() - date.getTime()), config.getReportInfo());
        }
        PrefsStore.setInitState(activity, false);
    }

    @Override
    public void onADClicked() {
        Log.d("Interaction", "loadInterstitial_2_onClicked");
        reports.add(1);
        if (slot.isCallbackEnabled()) {
            config.getInteractionListener().onClicked();
        }
        // The app hears every click, but the "5" report is sent once per loader through
        // reportedFlags[2].
        if (!loader.reportedFlags[2]) {
            loader.reportedFlags[2] = true;
            AdReporter.report(activity, codeId, loader.sdkId, "5", "", orderNo, time + "," + loader.sdkId + "_" + (new Date().getTime() - date.getTime()), config.getReportInfo());
        }
    }

    @Override
    public void onADClosed() {
        Log.d("Interaction", "loadInterstitial_2_onClosed");
        reports.add(1);
        // onDismiss is called whether or not slot.isCallbackEnabled is set, unlike exposure and
        // click; afterwards the ad held by the loader is destroyed.
        config.getInteractionListener().onDismiss();
        PrefsStore.setInitState(activity, false);
        if (loader.interstitialAd != null) {
            loader.interstitialAd.destroy();
        }
    }

    @Override
    public void onADLeftApplication() {
        Log.d("Interaction", "loadInterstitial_2_onLeftApplication");
        reports.add(1);
    }

    @Override
    public void onADOpened() {
        Log.d("Interaction", "loadInterstitial_2_onOpened");
        reports.add(1);
    }

    @Override
    public void onRenderFail() {
        Log.d("Interaction", "loadInterstitial_2_onRenderFail");
        reports.add(1);
    }

    @Override
    public void onRenderSuccess() {
        Log.d("Interaction", "loadInterstitial_2_onRenderSuccess");
        reports.add(1);
        // Unless direct download is allowed, downloads go through the shared DownloadConfirm
        // listener.
        if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
            loader.interstitialAd.setDownloadConfirmListener(DownloadConfirm.listener);
        }
        // Only native-video ads get a VideoListener, so video events and the "4" report come only
        // from them.
        if (loader.interstitialAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            loader.interstitialAd.setMediaListener(new VideoListener(this));
        }
        // The ad is shown here as soon as it renders, in the mode chosen at load.
        if (fullScreen) loader.interstitialAd.showFullScreenAD(activity);
        else loader.interstitialAd.show();
        PrefsStore.setInitState(activity, false);
    }
}
