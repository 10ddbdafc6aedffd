/*
 * Starts a rewarded video request with the ad SDK. Before loading, it locks the activity's
 * orientation and stores a matching play config in AdFactory.ksPlayConfig, which RewardShowTask
 * reads when the ad is shown. The scene carries reward callback extra data: a derived user id and
 * a custom data string built by AdReporter. Early failures follow the same pattern as the
 * interstitial loader. Otherwise RewardLoadListener receives the result and shares reportedFlags
 * and callbackDone with RewardInteractionListener.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoLoader implements AdLoader {
    /**
     * The reward listeners use index 0 for the load or first-failure report, index 1 for reward
     * verification and index 2 for clicks. load() never clears the flags.
     */
    boolean[] reportedFlags = {false, false, false};
    boolean callbackDone = false;

    @Override
    public void load(String trail,
                      final String sessionId,
                      String positionId,
                      Activity activity,
                      AdSlot2 slot,
                      AdConfig adConfig,
                      final AdHelper.FallbackCallback fallback,
                      final List<Integer> results) {
        if (slot.getCodeId().isEmpty()) {
            Log.d("RewardVideo", "loadRewardVideo_5_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        final Date startTime = new Date();
        // Cleared on each load so that each request can trigger the fallback once.
        callbackDone = false;
        // Horizontal orientation gives landscape, and every other value gives portrait; sound is
        // enabled in both cases.
        if (adConfig.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The field is static and RewardShowTask reads it when the task runs, so whichever
            // load set it last decides the config of a show that is still pending.
            AdFactory.ksPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(true).videoSoundEnable(true).build();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AdFactory.ksPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(true).build();
        }
        // Yields 1 to 9999 from the current milliseconds; for example, 20005 % 9999 is 7, which
        // gives 8.
        final int toutiaoUserId = (int) (System.currentTimeMillis() % 9999 + 1);
        KsScene.Builder builder = new KsScene.Builder(ValueUtils.getLong(slot.getCodeId()));
        final String extraData = AdReporter.buildCustomData(activity, positionId, slot.getCodeId(), adConfig.getReportInfo(), sessionId, adConfig.getCustomData());

        // Both values are strings and reach the SDK through rewardCallbackExtraData.
        Map extraMap = new HashMap();
        extraMap.put("thirdUserId", String.valueOf(toutiaoUserId));
        extraMap.put("extraData", extraData);
        builder.rewardCallbackExtraData(extraMap);

        // The scene orientation is set to 0 whichever branch above ran.
        builder.screenOrientation(0);
        final KsScene scene = builder.build();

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
        adManager.loadRewardVideoAd(scene, new RewardLoadListener(this, results, fallback, adConfig, activity, positionId, sessionId, trail, startTime, slot));
    }
}
