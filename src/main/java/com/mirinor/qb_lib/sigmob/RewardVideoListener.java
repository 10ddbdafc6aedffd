/*
 * Turns Sigmob rewarded-video events for one slot request into calls on the configured
 * reward-video listener, and into AdReporter events tagged with the milliseconds since the load
 * began. Three loader flags each limit one report to a single send: flags[0] the load outcome,
 * flags[1] the completed-reward report and flags[2] the click report. callbackDone limits the
 * fallback to one call. A successful load either caches the ad in AdFactory.dataCache or, with
 * auto-show on, posts a ShowRewardVideoTask to the main thread. Every event appends to the shared
 * results list.
 */
package com.mirinor.qb_lib.sigmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.Date;
import java.util.List;

/**
 * Handles reward-video events. It shares flags and callbackDone with its SigmobRewardVideoLoader.
 */
class RewardVideoListener implements WindRewardedVideoAdListener {
    final SigmobRewardVideoLoader rewardAd;
    /**
     * Shared with the loader. Each event appends 1, so its size counts the events received.
     */
    final List results;
    final Activity activity;
    final String slotKey;
    final String cacheKey;
    final String trail;
    final Date startTime;
    final AdConfig config;
    final AdSlot2 slot;
    /**
     * When non-null, load errors go to this fallback instead of to onFail.
     */
    final AdHelper.FallbackCallback fallback;

    RewardVideoListener(SigmobRewardVideoLoader rewardVideoAd, List results, Activity activity, String slotKey, String cacheKey, String trail, Date date, AdConfig adConfig, AdSlot2 adSlot, AdHelper.FallbackCallback fallbackCallback) {
        this.rewardAd = rewardVideoAd;
        this.results = results;
        this.activity = activity;
        this.slotKey = slotKey;
        this.cacheKey = cacheKey;
        this.trail = trail;
        this.startTime = date;
        this.config = adConfig;
        this.slot = adSlot;
        this.fallback = fallbackCallback;
    }

    /**
     * onClick is forwarded on every click when the slot enables callbacks. The click report is
     * sent only for the first click, guarded by flags[2].
     */
    public void onVideoAdClicked(String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdClicked_"+ placementId);
        this.results.add(1);
        if (this.slot.isCallbackEnabled()) {
            this.config.getRewardVideoListener().onClick();
        }
        if (!this.rewardAd.flags[2]) {
            this.rewardAd.flags[2] = true;
            AdReporter.report(this.activity, this.slotKey, 4, "5", "", this.cacheKey, this.trail + ",4_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
        }
    }

    public void onVideoAdClosed(WindRewardInfo info, String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdClosed_"+placementId);
        this.results.add(1);
        // onRewardVerify fires on each completed close. The "4,6" report and reportVerify with the
        // custom data are sent once, via flags[1]. onClose runs whether or not the video
        // completed.
        if (info.isComplete()) {
            this.config.getRewardVideoListener().onRewardVerify();
            if (!this.rewardAd.flags[1]) {
                this.rewardAd.flags[1] = true;
                AdReporter.report(this.activity, this.slotKey, 4, "4,6", "", this.cacheKey, this.trail + ",4_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
                AdReporter.reportVerify(this.activity, this.slotKey, this.config.getReportInfo(), this.cacheKey, this.config.getCustomData());
            }
        }
        this.config.getRewardVideoListener().onClose();
    }

    public void onVideoAdLoadError(WindAdError error, String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdLoadError_"+error.getErrorCode()+":"+error.getMessage()+","+placementId);
        this.results.add(1);
        // Starts as "7" and becomes "1,7" only when this error is the first load outcome and goes
        // to onFail. The report is sent in every case. Example: no fallback and no earlier success
        // gives onFail plus "1,7". If a success already set flags[0], only "7" is reported.
        String trailing = "7";
        if (this.fallback != null) {
            if (!this.rewardAd.callbackDone) {
                this.rewardAd.callbackDone = true;
                this.fallback.onFallback();
            }
        } else if (!this.rewardAd.flags[0]) {
            this.rewardAd.flags[0] = true;
            this.config.getRewardVideoListener().onFail(error.getErrorCode() + ":" + error.getMessage());
            trailing = "1,7";
        }
        AdReporter.report(this.activity, this.slotKey, 4, trailing, error.getErrorCode() + ":" + error.getMessage(), this.cacheKey, this.trail + ",4_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
    }

    public void onVideoAdLoadSuccess(String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdLoadSuccess_"+ placementId);
        this.results.add(1);
        // Claims flags[0], so a later load error without a fallback reports "7" and does not call
        // onFail.
        if (!this.rewardAd.flags[0]) {
            this.rewardAd.flags[0] = true;
            AdReporter.report(this.activity, this.slotKey, 4, "1,2,3", "", this.cacheKey, this.trail + ",4_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
        }
        if (!this.config.isAutoShow()) {
            // Without auto-show, the ad object is stored under cacheKey, replacing any earlier
            // entry. The listener then receives the entry read back from the cache.
            QbData qbData = new QbData();
            qbData.type = AdType.TYPE_SigMob;
            qbData.data = this.rewardAd.rewardVideoAd;
            AdFactory.dataCache.put(this.cacheKey, qbData);
            this.config.getRewardVideoListener().onRewardVideoCached(AdFactory.dataCache.get(this.cacheKey));
            return;
        }
        try {
            // The show task is posted only for a non-null, ready ad. If the ad is not ready,
            // nothing is shown and no callback says so. Exceptions from the check or the post are
            // printed and swallowed.
            if(rewardAd.rewardVideoAd != null && rewardAd.rewardVideoAd.isReady()){
                if (QbManager.handlerMain == null) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new ShowRewardVideoTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onVideoAdPlayEnd(String s) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdPlayEnd_"+s);
        this.results.add(1);
    }

    public void onVideoAdPlayError(WindAdError error, String s) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdLoadError_"+error.getErrorCode()+":"+error.getMessage()+","+s);
        this.results.add(1);
        // Play errors only send a "7" report. They set no flags and call no listener method.
        AdReporter.report(this.activity, this.slotKey, 4, "7", error.getErrorCode()+":"+error.getMessage(), this.cacheKey, this.trail + ",4_" + (new Date().getTime() - this.startTime.getTime()), this.config.getReportInfo());
    }

    public void onVideoAdPlayStart(String s) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdPlayStart_"+s);
        this.results.add(1);
        // Exposure, like clicks, reaches the listener only when the slot enables callbacks, and it
        // sends no report here.
        if (this.slot.isCallbackEnabled()) {
            this.config.getRewardVideoListener().onExposure(this.cacheKey);
        }

    }

    public void onVideoAdPreLoadFail(String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdPreLoadFail_"+ placementId);
        this.results.add(1);
    }

    public void onVideoAdPreLoadSuccess(String placementId) {
        Log.d("RewardVideo", "loadRewardVideo_4_onVideoAdPreLoadSuccess_"+ placementId);
        this.results.add(1);
    }
}
