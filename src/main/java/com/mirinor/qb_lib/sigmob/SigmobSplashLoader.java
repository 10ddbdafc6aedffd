/*
 * Loads a Sigmob splash for one waterfall slot and shows it straight into the config's container
 * in one SDK call. With no code id it falls back at once. Otherwise it resets callbackSent, queues
 * a clear of the container and starts loadAdAndShow, and every later outcome arrives through the
 * anonymous listener. The listener writes to three places: events counts callbacks; results, the
 * config's flag list, gets true on the first exposure or failure and on each close; the server
 * gets the reports. isShowed is not reset between loads, but callbackSent is.
 */
package com.mirinor.qb_lib.sigmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.Date;
import java.util.List;

/**
 * Loads a Sigmob splash ad and shows it in the config's container. Every SDK callback appends 1 to
 * events. Each isShowed flag lets its report go out once per loader instance.
 */
public class SigmobSplashLoader implements AdLoader {
    /**
     * Guards the fallback, so one load calls onFallback at most once however many failures the SDK
     * sends.
     */
    boolean callbackSent = false;
    /**
     * Kept as a field, so the ad object stays referenced after load returns.
     */
    WindSplashAD splashAd;
    //已上报标识：0 为曝光或失败，2 为点击
    boolean[] isShowed = {false, false, false};

    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity, final AdSlot2 slot, final AdConfig adConfig, final AdHelper.FallbackCallback fallbackCallback, final List<Integer> events) {
        // An empty code ID skips the SDK entirely and goes straight to the fallback, if there is
        // one.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Splash", "loadSplash_4_该类型代码位ID没有申请，请联系管理员");
            events.add(1);
            if (null != fallbackCallback) {
                fallbackCallback.onFallback();
            }
            return;
        }
        // 在这里录制曝光开始起始时间
        final Date startTime = new Date();
        // This is the config's own list, so the true values added below are visible to anyone
        // holding the config.
        final List<Boolean> results = adConfig.getFlagList();
        // Reset on every load, so a reused loader can fall back again.
        callbackSent = false;
        if (QbManager.handlerMain == null) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        // post only queues the clear on the main thread. It is not guaranteed to run before
        // loadAdAndShow below.
        QbManager.handlerMain.post(() -> adConfig.getContainer().removeAllViews());
        WindSplashAdRequest request = new WindSplashAdRequest(slot.getCodeId(), "", null);
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);
        splashAd = new WindSplashAD(activity, request, new WindSplashADListener() {
            @Override
            public void onSplashAdClicked() {
                Log.d("Splash", "loadSplash_4_onSplashAdClicked");
                events.add(1);
                if (slot.isCallbackEnabled()) {
                    // The click reaches the app only when the slot enables callbacks, but the
                    // report below is sent either way.
                    adConfig.getSplashListener().onClicked();
                }
                // Only the first click is reported. The trail gets ",4_" plus the milliseconds
                // since startTime, e.g. trail "a" after 1200 ms becomes "a,4_1200".
                if (!isShowed[2]) {
                    isShowed[2] = true;
                    // report is static, so the call goes through the class and the null local is
                    // never dereferenced.
                    AdReporter adReporter = (AdReporter) null;
                    adReporter
                            .report(activity, positionId, 4, "5", "", sessionId,
                                    trail + ",4_" + (new Date().getTime() - startTime.getTime()), adConfig.getReportInfo());
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError error, String s) {
                Log.d("Splash", "loadSplash_4_onSplashAdFailToLoad_" + error.getErrorCode() + ":" + error.getMessage() + "," + s);
                events.add(1);
                // With a fallback, only the first failure of this load calls onFallback, and the
                // listener is not told. Without one, the first failure calls onFail, adds a
                // result, reports "1,7" and returns. Every other failure reports "7" only.
                if (null != fallbackCallback) {
                    if (!callbackSent) {
                        callbackSent = true;
                        // For example, with a fallback, two failures give one onFallback and two
                        // "7" reports.
                        fallbackCallback.onFallback();
                    }
                } else if (!isShowed[0]) {
                    isShowed[0] = true;
                    // The message joins code and text with ":", so code 5 and "timeout" give
                    // "5:timeout". The same text goes into the report.
                    adConfig.getSplashListener().onFail(error.getErrorCode() + ":" + error.getMessage());
                    results.add(true);
                    AdReporter adReporter = (AdReporter) null;
                    adReporter
                            .report(activity, positionId, 4, "1,7", error.getErrorCode() + ":" + error.getMessage(), sessionId,
                                    trail + ",4_" + (new Date().getTime() - startTime.getTime()), adConfig.getReportInfo());
                    return;
                }
                AdReporter adReporter = (AdReporter) null;
                adReporter
                        .report(activity, positionId, 4, "7", error.getErrorCode() + ":" + error.getMessage(), sessionId,
                                trail + ",4_" + (new Date().getTime() - startTime.getTime()), adConfig.getReportInfo());
            }

            @Override
            public void onSplashClosed() {
                Log.d("Splash", "loadSplash_4_onSplashClosed");
                events.add(1);
                // onDismiss is not gated by isCallbackEnabled, unlike click and exposure.
                adConfig.getSplashListener().onDismiss();
                // Each close adds another true; unlike the reports, this is not guarded by a flag.
                results.add(true);
            }


            @Override
            public void onSplashAdSuccessLoad() {
                Log.d("Splash", "loadSplash_4_onSplashAdSuccessLoad");
                // A successful load only counts an event; nothing is reported or told to the app
                // here.
                events.add(1);
            }

            @Override
            public void onSplashAdSuccessPresent() {
                Log.d("Splash", "loadSplash_4_onSplashAdSuccessPresent");
                events.add(1);
                if (slot.isCallbackEnabled()) {
                    adConfig.getSplashListener().onExposure();
                }
                // Flag 0 is shared with the failure path, so an exposure after a reported failure
                // adds no result and sends no "1,3" report. onExposure above still fires on every
                // call.
                if (!isShowed[0]) {
                    isShowed[0] = true;
                    // Index 0 is shared with failure, so results gets at most one true from
                    // exposure or failure per loader, plus one per close.
                    results.add(true);
                    AdReporter adReporter = (AdReporter) null;
                    adReporter
                            .report(activity, positionId, 4, "1,3", "", sessionId,
                                    trail + ",4_" + (new Date().getTime() - startTime.getTime()), adConfig.getReportInfo());
                }
            }
        });
        // Load and show are one call: the SDK puts the ad into the container itself, and this
        // loader has no separate show step.
        splashAd.loadAdAndShow(adConfig.getContainer());
    }
}
