/*
 * Loads a Sigmob reward video for one slot of a waterfall. With no code id it records a result and
 * falls back at once. Otherwise it resets its per-load state, fixes the activity's orientation,
 * reports the request, then builds the ad and starts loading. The outcome arrives later through
 * RewardVideoListener, which is given this loader, the shared results list and the fallback
 * callback.
 */
package com.mirinor.qb_lib.sigmob;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.util.Date;
import java.util.List;

/**
 * Loads a reward video. Its listener uses flags [0] for the load outcome, [1] for the reward and
 * [2] for the click. The loaded ad is kept for showing or caching.
 */
public class SigmobRewardVideoLoader implements AdLoader {
    /**
     * Replaced on every load, so only the latest ad is held. Package access lets the listener
     * reach it.
     */
    WindRewardedVideoAd rewardVideoAd;

    // 代表对应各个事件的Flag，防止事件被重复上报
    boolean[] flags = new boolean[3];
    // 代表是否已经回调了fallback
    boolean callbackDone = false;

    @Override
    public void load(final String trail, final String cacheKey, final String slotKey,
                      final Activity activity, final AdSlot2 slot, final AdConfig config,
                      final AdHelper.FallbackCallback callback, final List<Integer> results) {
        if (slot.getCodeId().isEmpty()) {
            Log.d("RewardVideo", "loadRewardVideo_4_该类型代码位ID没有申请，请联系管理员");
            // 1 is added to results before the fallback, the same mark the splash loader adds in
            // this case.
            results.add(1);
            if (callback != null) {
                callback.onFallback();
            }
            return;
        }
        final Date start = new Date();
        // Reset so each load can fall back once and report its own events.
        callbackDone = false;
        flags[0] = flags[1] = flags[2] = false;
        // The requested orientation is set before loading, from the configured video orientation.
        if(config.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Request number lies in 1..9999; 20005 ms gives 20005 % 9999 + 1 = 8.
        int requestNum = (int) (System.currentTimeMillis() % 9999 + 1);
        // The request is reported before the ad is built or loaded.
        AdReporter.reportRequest(activity, slotKey, slot.getCodeId(), config.getReportInfo(), cacheKey, config.getCustomData());

        // The request number goes in as text, so 8 becomes "8".
        WindRewardAdRequest rewardedVideoAdRequest = new WindRewardAdRequest(slot.getCodeId(), requestNum+"", null);
        rewardVideoAd = new WindRewardedVideoAd(activity, rewardedVideoAdRequest);
        // The listener is set before loadAd, so it is in place for every load callback.
        rewardVideoAd.setWindRewardedVideoAdListener(new RewardVideoListener(this, results, activity, slotKey, cacheKey, trail, start, config, slot, callback));
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd();
        }
    }
}
