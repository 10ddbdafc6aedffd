/*
 * Shows a loaded reward video when the main-thread handler runs it. An exception from the show
 * call is handled like a load error: the fallback runs once, or without a fallback, onFail is
 * called and "7" reported with the elapsed time.
 */
package com.mirinor.qb_lib.bytedance;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class ShowRewardVideoTask implements Runnable {
    final TTRewardVideoAd ad;
    final RewardLoadListener outer;

    ShowRewardVideoTask(RewardLoadListener rewardLoadListener, TTRewardVideoAd tTRewardVideoAd) {
        this.outer = rewardLoadListener;
        this.ad = tTRewardVideoAd;
    }

    @Override
    public void run() {
        try {
            this.ad.showRewardVideoAd(this.outer.activity);
        } catch (Exception ex) {
            // The fallback path returns without reporting, and flag 0 is not checked here.
            if (this.outer.fallback != null) {
                if (!this.outer.outer.callbackSent) {
                    this.outer.outer.callbackSent = true;
                    this.outer.fallback.onFallback();
                }
                return;
            }
            this.outer.config.getRewardVideoListener().onFail(ex.getMessage());
            AdReporter.report(this.outer.activity, this.outer.positionId, 1, "7", ex.getMessage(), this.outer.sessionId, this.outer.trail + ",1" + '_' + (new Date().getTime() - this.outer.startTime.getTime()), this.outer.config.getReportInfo());
        }
    }
}
