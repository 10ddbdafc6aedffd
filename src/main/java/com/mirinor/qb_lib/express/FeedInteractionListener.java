/*
 * Forwards a feed ad's click, show and dislike events to the app's feed listener and sends click
 * and show reports. All context comes from the FeedAdLoadListener that attached it. Reports are
 * sent at most once per loader through the loader's reportedFlags.
 */
package com.mirinor.qb_lib.express;

import android.util.Log;

import com.kwad.sdk.api.KsFeedAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * 交互监听器
 */
class FeedInteractionListener implements KsFeedAd.AdInteractionListener {

    final FeedAdLoadListener feedAdLoadListener;

    FeedInteractionListener(FeedAdLoadListener feedAdLoadListener) {
        this.feedAdLoadListener = feedAdLoadListener;
    }

    @Override
    public void onAdClicked() {
        Log.d("Native", "loadNativeExpress_" + 5 + "_onClicked");
        // App click and exposure callbacks are sent only when the slot enables callbacks. The
        // reports below do not depend on that setting.
        if (feedAdLoadListener.adSlot.isCallbackEnabled()) {
            feedAdLoadListener.config.getFeedListener().onClicked();
        }
        // Index 2 is shared by every ad of the loader, so only the first click across them is
        // reported.
        if (!feedAdLoadListener.loader.reportedFlags[2]) {
            feedAdLoadListener.loader.reportedFlags[2] = true;
            AdReporter.report(feedAdLoadListener.activity, feedAdLoadListener.positionId, 5, "5", "", feedAdLoadListener.sessionId, feedAdLoadListener.trail + ",5_" + (new Date().getTime() - feedAdLoadListener.startTime.getTime()), feedAdLoadListener.config.getReportInfo());
        }
    }

    @Override
    public void onAdShow() {
        Log.d("Native", "loadNativeExpress_" + 5 + "_onShow");
        if (feedAdLoadListener.adSlot.isCallbackEnabled()) {
            feedAdLoadListener.config.getFeedListener().onExposure();
        }
        // Index 0 is also set by a failure without a fallback in FeedAdLoadListener, so a show
        // after that is not reported.
        if (!feedAdLoadListener.loader.reportedFlags[0]) {
            feedAdLoadListener.loader.reportedFlags[0] = true;
            AdReporter.report(feedAdLoadListener.activity, feedAdLoadListener.positionId, 5, "1,3", "", feedAdLoadListener.sessionId, feedAdLoadListener.trail + ",5_" + (new Date().getTime() - feedAdLoadListener.startTime.getTime()), feedAdLoadListener.config.getReportInfo());
        }
    }

    @Override
    public void onDislikeClicked() {
        Log.d("Native", "loadNativeExpress_" + 5 + "_onDislikeClicked");
        // Dislike sends no report and calls onDismiss regardless of isCallbackEnabled.
        feedAdLoadListener.config.getFeedListener().onDismiss();
    }
}
