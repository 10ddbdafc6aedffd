/*
 * Forwards playback events of a loaded reward video to the config's reward listener and to
 * AdReporter. All state is read through the RewardLoadListener it was built with. outer.outer is
 * the RewardVideoLoader whose reported flags and callbackSent are shared with the load listener
 * and the show task, so each once-only report or fallback happens at most once.
 */
package com.mirinor.qb_lib.bytedance;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardLoadListener outer;

    RewardInteractionListener(RewardLoadListener rewardLoadListener) {
        this.outer = rewardLoadListener;
    }

    public void onAdVideoBarClick() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onVideoBarClick");
        this.outer.results.add(1);
        if (this.outer.slot.isCallbackEnabled()) {
            this.outer.config.getRewardVideoListener().onClick();
        }
        // Flag 2 limits the "5" report to the first click, while onClick can fire on every click.
        if (this.outer.outer.reported[2]) {
            return;
        }
        this.outer.outer.reported[2] = true;
        AdReporter.report(this.outer.activity, this.outer.positionId, 1, "5", "", this.outer.sessionId, this.outer.trail + ",1" + '_' + (new Date().getTime() - this.outer.startTime.getTime()), this.outer.config.getReportInfo());
    }

    public void onAdShow() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onShow");
        this.outer.results.add(1);
        if (this.outer.slot.isCallbackEnabled()) {
            this.outer.config.getRewardVideoListener().onExposure(this.outer.sessionId);
        }
        // Flag 0 is shared with RewardLoadListener.onError, so no "1,2,3" show report follows an
        // already reported failure.
        if (this.outer.outer.reported[0]) {
            return;
        }
        this.outer.outer.reported[0] = true;
        AdReporter.report(this.outer.activity, this.outer.positionId, 1, "1,2,3", "", this.outer.sessionId, this.outer.trail + ",1" + '_' + (new Date().getTime() - this.outer.startTime.getTime()), this.outer.config.getReportInfo());
    }

    public void onRewardVerify(boolean verify, int amount, String name, final int code, final String message) {
        this.outer.results.add(1);
        String str = "verify:" + verify + " amount:" + amount + " name:" + name;
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onRewardVerify_" + str);
        // A false verify only logs and counts. The listener is told, and "4,6" reported once, only
        // when verification succeeds.
        if (verify) {
            this.outer.config.getRewardVideoListener().onRewardVerify();
            if (this.outer.outer.reported[1]) {
                return;
            }
            this.outer.outer.reported[1] = true;
            AdReporter.report(this.outer.activity, this.outer.positionId, 1, "4,6", "", this.outer.sessionId, this.outer.trail + ",1" + '_' + (new Date().getTime() - this.outer.startTime.getTime()), this.outer.config.getReportInfo());
        }
    }

    public void onSkippedVideo() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onSkippedVideo");
        this.outer.results.add(1);
        this.outer.config.getRewardVideoListener().onSkippedVideo();
    }

    public void onVideoComplete() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onVideoComplete");
        this.outer.results.add(1);
    }

    public void onVideoError() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onVideoError");
        this.outer.results.add(1);
        // A playback error only triggers the fallback, once per load through the shared
        // callbackSent; with no fallback it is just logged and counted.
        if (this.outer.fallback != null && !this.outer.outer.callbackSent) {
            this.outer.outer.callbackSent = true;
            this.outer.fallback.onFallback();
        }
    }

    @Override
    public void onAdClose() {
        Log.d("RewardVideo", "loadRewardVideo_1_" + "onClose");
        this.outer.results.add(1);
        // Close is forwarded every time, whatever the slot's callback setting.
        this.outer.config.getRewardVideoListener().onClose();
    }
}
