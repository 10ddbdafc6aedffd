/*
 * Receives interaction events for each loaded draw-feed ad and passes them to the app's draw-feed
 * listener and to the reporter. Every callback adds an entry to the shared results list. It reads
 * all its context (config, slot, session, timing) from the DrawAdLoadListener that created it.
 * Show and click reports are deduplicated through flags on the owning ExpressDrawFeedLoader, so
 * each is sent at most once per loader even when several ads or repeated events fire. A playback
 * error goes to the fallback callback instead, guarded by the loader's callbackSent flag.
 */
package com.mirinor.qb_lib.express;

import android.util.Log;

import com.kwad.sdk.api.KsDrawAd;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * 交互监听器
 */
class DrawAdInteractionListener implements KsDrawAd.AdInteractionListener{

    final DrawAdLoadListener drawAdLoadListener;

    DrawAdInteractionListener(DrawAdLoadListener drawAdLoadListener) {
        this.drawAdLoadListener = drawAdLoadListener;
    }

    @Override
    public void onAdClicked() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onClicked");
        // Appends 1 to the list shared with the loader and its caller, as every callback in this
        // class does.
        drawAdLoadListener.results.add(1);
        if (drawAdLoadListener.adSlot.isCallbackEnabled()) {
            drawAdLoadListener.config.getDrawFeedListener().onClicked();
        }
        // Flag index 2 is shared by all ads of this loader, so only the first click across them is
        // reported. Later clicks still reach the app callback above.
        if (!drawAdLoadListener.loader.reportedFlags[2]) {
            drawAdLoadListener.loader.reportedFlags[2] = true;
            // The trail argument gets the elapsed milliseconds since the load started appended to
            // it. For example, trail "a" after 1200 ms becomes "a,5_1200".
            AdReporter.report(drawAdLoadListener.activity, drawAdLoadListener.positionId, 5, "5", "", drawAdLoadListener.sessionId, drawAdLoadListener.trail + ",5_" + (new Date().getTime() - drawAdLoadListener.startTime.getTime()), drawAdLoadListener.config.getReportInfo());
        }
    }

    @Override
    public void onAdShow() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onShow");
        drawAdLoadListener.results.add(1);
        if (drawAdLoadListener.adSlot.isCallbackEnabled()) {
            drawAdLoadListener.config.getDrawFeedListener().onRenderSuccess();
        }
        // Index 0 is also set by DrawAdLoadListener when it reports a failure without a fallback,
        // so once either report has been sent the other is skipped.
        if (!drawAdLoadListener.loader.reportedFlags[0]) {
            drawAdLoadListener.loader.reportedFlags[0] = true;
            AdReporter.report(drawAdLoadListener.activity, drawAdLoadListener.positionId, 5, "1,3", "", drawAdLoadListener.sessionId, drawAdLoadListener.trail + ",5_" + (new Date().getTime() - drawAdLoadListener.startTime.getTime()), drawAdLoadListener.config.getReportInfo());
        }
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onVideoPlayEnd");
        drawAdLoadListener.results.add(1);
        drawAdLoadListener.config.getDrawFeedListener().onVideoCompleted();
    }

    @Override
    public void onVideoPlayError() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onVideoPlayError");
        drawAdLoadListener.results.add(1);
        // Without a fallback the error is only logged and counted. With one, the fallback runs at
        // most once per load, because callbackSent is reset only in the loader's load().
        if (drawAdLoadListener.fallback != null) {
            if (!drawAdLoadListener.loader.callbackSent) {
                drawAdLoadListener.loader.callbackSent = true;
                drawAdLoadListener.fallback.onFallback();
            }
        }
    }

    @Override
    public void onVideoPlayPause() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onVideoPlayPause");
        drawAdLoadListener.results.add(1);
        drawAdLoadListener.config.getDrawFeedListener().onVideoPause();
    }

    @Override
    public void onVideoPlayResume() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onVideoPlayResume");
        drawAdLoadListener.results.add(1);
        drawAdLoadListener.config.getDrawFeedListener().onVideoResume();
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_onVideoPlayStart");
        drawAdLoadListener.results.add(1);
        drawAdLoadListener.config.getDrawFeedListener().onVideoStart();
    }
}
