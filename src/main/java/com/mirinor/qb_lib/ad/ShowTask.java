/*
 * Runs on the main handler 200 ms after an auto-show load and calls showAD on the loader's ad. If
 * showing throws, it calls the fallback unless fallbackCalled is already set, or, without a
 * fallback, fails the caller with the exception message and reports code 7.
 */
package com.mirinor.qb_lib.ad;

import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

class ShowTask implements Runnable {
    final RewardListener listener;

    ShowTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.loader.rewardVideoAD.showAD(listener.activity);
        } catch (Exception e) {
            if (listener.fallback != null) {
                if (!listener.loader.fallbackCalled) {
                    listener.loader.fallbackCalled = true;
                    listener.fallback.onFallback();
                }
            } else {
                listener.config.getRewardVideoListener().onFail(e.getMessage());
                AdReporter.report(listener.activity, listener.positionId, listener.loader.sdkId, "7", e.getMessage(), listener.sessionId, listener.trail + "," + listener.loader.sdkId + "_" + ((new Date()).getTime() - listener.startTime.getTime()), listener.config.getReportInfo());
            }
        }
    }
}
