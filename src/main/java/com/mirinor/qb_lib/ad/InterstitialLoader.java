/*
 * Starts one interstitial load per call by building a UnifiedInterstitialAD whose
 * InterstitialListener points back to this loader. That listener and its VideoListener read and
 * write this object's interstitialAd, sdkId, callbackFired and reportedFlags, so one loader's
 * state spans the whole life of its latest ad.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;

import java.util.Date;
import java.util.List;

public class InterstitialLoader implements AdLoader {
    /**
     * Latest ad built by load; each load replaces it, and the listener destroys it when the ad is
     * closed.
     */
    UnifiedInterstitialAD interstitialAd;
    int sdkId;
    /**
     * Keeps the fallback to one run per load; it is reset at the start of each load.
     */
    boolean callbackFired;
    // One-shot report guards: [0] exposure or failure, [1] video complete, [2] click
    boolean[] reportedFlags = new boolean[3];

    public InterstitialLoader(int sdkId) {
        interstitialAd = null;
        callbackFired = false;
        this.reportedFlags[0] = reportedFlags[1] = reportedFlags[2] = false;
        this.sdkId = sdkId;
    }

    @Override
    public void load(final String time, final String orderNo, String codeId, final Activity activity, final AdSlot2 adSlot, final AdConfig adConfig, final AdHelper.FallbackCallback fallbackCallback, final List<Integer> reports) {
        // An empty code id loads nothing: it logs, counts one event and goes straight to the
        // fallback if there is one, with no report.
        if (adSlot.getCodeId().isEmpty()) {
            Log.d("Interaction", "loadInterstitial_2_该类型代码位ID没有申请，请联系管理员");
            reports.add(1);
            if (fallbackCallback != null) fallbackCallback.onFallback();
        } else {
            final Date loadDate = new Date();
            // Ad type 2 selects full-screen loading here and full-screen showing in the listener.
            boolean fullscreen = adSlot.getAdType() == 2;
            callbackFired = false;
            UnifiedInterstitialAD newAd = new UnifiedInterstitialAD(activity, adSlot.getCodeId(),
                    new InterstitialListener(this, reports, adSlot, adConfig, activity, codeId, orderNo, time, loadDate, fallbackCallback, fullscreen));
            interstitialAd = newAd;
            // Every ad created is also kept in AdFactory.interstitialAds.
            AdFactory.interstitialAds.add(newAd);
            if (fullscreen) interstitialAd.loadFullScreenAD();
            else interstitialAd.loadAD();
        }
    }

}
