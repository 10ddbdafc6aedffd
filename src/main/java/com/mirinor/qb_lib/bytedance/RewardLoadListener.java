/*
 * Receives the SDK's load result for a reward video request started by RewardVideoLoader and
 * decides what happens to the ad. Every request value is kept as a final field so
 * RewardInteractionListener and ShowRewardVideoTask can read it later through this object. A
 * failure goes through the fallback-or-report steps. On success, the ad is either cached under the
 * session id for the caller or handed to ShowRewardVideoTask to be shown on the main thread.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    final String sessionId;
    /**
     * Caller-owned list; each callback here and in RewardInteractionListener appends 1.
     */
    final List results;
    final String positionId;
    final String trail;
    /**
     * Load start time, used for the elapsed milliseconds in each report's trail.
     */
    final Date startTime;
    final AdConfig config;
    final Activity activity;
    /**
     * Loader holding the reported flags and callbackSent shared by all listeners of this load.
     */
    final RewardVideoLoader outer;
    final AdHelper.FallbackCallback fallback;
    final AdSlot2 slot;

    /**
     * The three String parameters are the position id, session id and trail, in that order;
     * swapping them still compiles.
     */
    RewardLoadListener(RewardVideoLoader rewardVideoLoader, List results, AdHelper.FallbackCallback fallbackCallback, AdConfig adConfig, Activity activity, String positionId, String sessionId, String trail, Date date, AdSlot2 adSlot2) {
        this.outer = rewardVideoLoader;
        this.results = results;
        this.fallback = fallbackCallback;
        this.config = adConfig;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = date;
        this.slot = adSlot2;
    }
    @Override
    public void onError(int i, String str) {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onError_" + i + ":" + str);
        this.results.add(1);
        // With a fallback, it runs once and execution still reaches the "7" report and SDK
        // re-init. Without one, the first failure calls onFail, reports "1,7" and returns without
        // re-init. If flag 0 is already set, only "7" is reported and the SDK re-initialised.
        if (this.fallback != null) {
            if (!this.outer.callbackSent) {
                this.outer.callbackSent = true;
                this.fallback.onFallback();
            }
        } else if (this.outer.reported[0]) {
        } else {
            this.outer.reported[0] = true;
            this.config.getRewardVideoListener().onFail(i + ":" + str);
            AdReporter.report(this.activity, this.positionId, 1, "1,7", i + ":" + str, this.sessionId, this.trail + ",1" + '_' + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
            return;
        }
        AdReporter.report(this.activity, this.positionId, 1, "7", i + ":" + str, this.sessionId, this.trail + ",1" + '_' + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
        AdFactory.reInitOnSdkError(this.activity, i);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        String typeName;
        /*
        普通激励视频，type=0
        Playable激励视频，type=1
        纯Playable，type=2
        * */

        this.results.add(1);
        int rewardVideoAdType = ad.getRewardVideoAdType();
        // Types 0, 1 and 2 each pick a log label; any other value gets the unknown label followed
        // by its number, for example 5.
        switch (rewardVideoAdType) {
            case 0:
                typeName = "普通激励视频，type=";
                break;
            case 1:
                typeName = "Playable激励视频，type=";
                break;
            case 2:
                typeName = "纯Playable，type=";
                break;
            default:
                typeName = "未知类型+type=";
                break;
        }
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onRewardVideoLoad_类型:" + typeName + rewardVideoAdType);

        // The interaction listener is attached before either branch, so events are wired whether
        // the ad is cached or shown.
        ad.setRewardAdInteractionListener(new RewardInteractionListener(this));

        // Without auto show, the ad is stored under sessionId for the caller to show later.
        if (!this.config.isAutoShow()) {
            // The cached entry wraps the ad and tags it with AdType.TYPE_CJS.
            QbData qbData = new QbData();
            qbData.type = AdType.TYPE_CJS;
            qbData.data = ad;
            AdFactory.dataCache.put(this.sessionId, qbData);
        } else {
            // The main-thread handler is created on first need and kept in a shared static that
            // later loads reuse. The ad is shown 200 ms after loading, on the main thread.
            if (QbManager.handlerMain == null)
                QbManager.handlerMain = new Handler(Looper.getMainLooper());
            QbManager.handlerMain.postDelayed(new ShowRewardVideoTask(this, ad), 200);
        }
    }

    @Override
    public void onRewardVideoCached() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onRewardVideoCached");
        this.results.add(1);
        // Relies on onRewardVideoAdLoad having stored the ad under sessionId first.
        if (!this.config.isAutoShow()) {
            // With auto show nothing is passed on here, because the ad is shown instead of handed
            // to the caller.
            this.config.getRewardVideoListener().onRewardVideoCached(AdFactory.dataCache.get(this.sessionId));
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd tTRewardVideoAd) {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onRewardVideoCached");
        this.results.add(1);
    }


}
