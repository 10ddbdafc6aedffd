/*
 * Starts an interstitial request with the ad SDK and holds the state that its listeners share: the
 * loaded ad, reportedFlags and callbackDone. An empty code ID or a missing load manager ends the
 * request at once, calling the fallback if one is given and adding one entry to results. Otherwise
 * the SDK receives the scene together with an InterstitialLoadListener.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

public class KsInterstitialLoader implements AdLoader {
    /**
     * Set by InterstitialLoadListener when an ad loads.
     */
    KsInterstitialAd interstitialAd;
    /**
     * The interstitial listeners use index 0 for the show or first-failure report and index 2 for
     * the click report. load() never clears the flags.
     */
    boolean[] reportedFlags = {false, false, false};
    boolean callbackDone = false;

    @Override
    public void load(String trail,
                      final String sessionId,
                      String positionId,
                      Activity activity,
                      AdSlot2 slot,
                      final AdConfig adConfig,
                      final AdHelper.FallbackCallback fallback,
                      final List<Integer> results) {
        // This early fallback is not guarded by callbackDone and sends no report.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Interaction", "loadInterstitial_5_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        final Date startTime = new Date();
        // Cleared on each load so that each request can trigger the fallback once.
        callbackDone = false;
        // The code ID is converted to a long with ValueUtils.getLong to build the scene.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(slot.getCodeId())).build();
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        // A null load manager ends the request after an error report that carries the stored init
        // id.
        if (adManager == null) {
            AdErrorReport report = new AdErrorReport();
            report.setInitId(PrefsStore.getKsInitId(activity.getApplicationContext()));
            AdHelper.reportError(activity.getApplicationContext(), report);
            if (fallback != null) {
                fallback.onFallback();
            }
            results.add(1);
            return;
        }
        adManager.loadInterstitialAd(scene, new InterstitialLoadListener(this, results, fallback, adConfig, activity, positionId, sessionId, trail, startTime, slot));
    }
}
