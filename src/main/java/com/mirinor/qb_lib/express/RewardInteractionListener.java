/*
 * Forwards rewarded-video playback events to the app's reward video listener and to AdReporter,
 * reading state from the RewardLoadListener that created it. Every callback appends 1 to results.
 * Clicks and reward verification are each reported once per loader, through reportedFlags[2] and
 * reportedFlags[1]. A playback error triggers the fallback once through callbackDone; without a
 * fallback, nothing about it reaches the app.
 */
package com.mirinor.qb_lib.express;

import android.util.Log;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    final RewardLoadListener reward;

    RewardInteractionListener(RewardLoadListener outer) {
        this.reward = outer;
    }

    @Override
    public void onAdClicked() {
        Log.d("RewardVideo", "loadRewardVideo_5_onClicked");
        reward.results.add(1);
        // Only the click and exposure callbacks depend on isCallbackEnabled; close and reward
        // verification always reach the app.
        if (reward.slot.isCallbackEnabled()) {
            reward.config.getRewardVideoListener().onClick();
        }
        if (!reward.loader.reportedFlags[2]) {
            reward. loader.reportedFlags[2] = true;
            AdReporter.report(reward. activity, reward. positionId, 5, "5", "", reward. sessionId,reward. trail + ",5_" + (new Date().getTime() - reward. startTime.getTime()), reward.config.getReportInfo());
        }
    }

    @Override
    public void onPageDismiss() {
        Log.d("RewardVideo", "loadRewardVideo_5_onPageDismiss");
        reward.results.add(1);
        reward.config.getRewardVideoListener().onClose();
    }

    @Override
    public void onRewardVerify() {
//                视频广告激励验证回调
        Log.d("RewardVideo", "loadRewardVideo_5_onRewardVerify");
        reward.results.add(1);
        reward.config.getRewardVideoListener().onRewardVerify();
        // The app hears every verification, but the "4,6" report and reportVerify are sent only
        // for the first one on this loader.
        if (!reward. loader.reportedFlags[1]) {
            reward. loader.reportedFlags[1] = true;
            AdReporter.report(reward. activity, reward. positionId, 5, "4,6", "", reward. sessionId,reward. trail + ",5_" + (new Date().getTime() - reward. startTime.getTime()), reward.config.getReportInfo());
            AdReporter.reportVerify(reward. activity, reward. positionId, reward. config.getReportInfo(), reward. sessionId, reward. config.getCustomData());
        }
    }

    @Override
    public void onVideoPlayEnd() {
        //视频广告播放结束回调
        Log.d("RewardVideo", "loadRewardVideo_5_onVideoPlayEnd");
        reward.results.add(1);
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        //视频广告播放错误回调
        Log.d("RewardVideo", "loadRewardVideo_5_onVideoPlayError_" + i + ":" + i1);
        reward.results.add(1);
        // With no fallback, a playback error is only logged and counted, and onFail is not called.
        if (reward.fallback != null) {
            // callbackDone is shared with RewardLoadListener, so a fallback already run by a load
            // failure blocks this one.
            if (!reward. loader.callbackDone) {
                reward. loader.callbackDone = true;
                reward.fallback.onFallback();
            }
        }
    }

    @Override
    public void onVideoPlayStart() {
//                视频开始播放
        Log.d("RewardVideo", "loadRewardVideo_5_onVideoPlayStart");
        reward.results.add(1);
        if (reward.slot.isCallbackEnabled()) {
            // The exposure callback receives the sessionId. No exposure report is sent here
            // because the "1,2,3" report is sent at load time.
            reward.config.getRewardVideoListener().onExposure(reward.sessionId);
        }
    }
}
