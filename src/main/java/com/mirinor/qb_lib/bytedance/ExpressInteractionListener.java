/*
 * Receives click, show and render callbacks for the single banner ad that LoadListener accepted,
 * and reaches all request state through that listener. Every callback appends 1 to the shared
 * events list. Render success posts the view to the main thread, fires exposure and makes the
 * first outcome report. Render failure either runs the fallback once or, without a fallback,
 * notifies onFail once before later failures are only reported. Clicks are reported once per
 * loader.
 */
package com.mirinor.qb_lib.bytedance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * A listener is created per loaded ad but shares the loader's flags, so one-time reports hold
 * across ads from the same loader.
 */
class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final LoadListener loadListener;

    ExpressInteractionListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("Banner", "loadBanner_1_onClicked");
        this.loadListener.events.add(1);
        // Click and exposure notifications are gated on isCallbackEnabled. onFail in the failure
        // path below is not gated.
        if (this.loadListener.slot.isCallbackEnabled())
        this.loadListener.config.getBannerListener().onClicked();
        // Only the first click is reported. The elapsed time runs from the request start, so with
        // reportPrefix "t" and 1500 ms the trail is "t,1_1500".
        if (!this.loadListener.bannerLoader.reportedFlags[2]) {
            this.loadListener.bannerLoader.reportedFlags[2] = true;
            long time1 = new Date().getTime() - this.loadListener.startTime.getTime();
            AdReporter.report(this.loadListener.activity, this.loadListener.positionId, 1,
                    "5", "", this.loadListener.adKey,
                    this.loadListener.reportPrefix + ",1_" + time1, this.loadListener.config.getReportInfo());
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("Banner", "loadBanner_1_onShow");
        this.loadListener.events.add(1);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d("Banner", "loadBanner_1_onRenderFail_" + code + ":" + msg);
        this.loadListener.events.add(1);

        // With a fallback, the first failure runs it and every failure falls through to a "7"
        // report. Without one, the first unreported outcome calls onFail, reports "1,7" and
        // returns. Later failures only report "7".
        if (loadListener.fallbackCallback != null) {
            if (!loadListener.bannerLoader.fallbackUsed) {
                loadListener.bannerLoader.fallbackUsed = true;
                loadListener.fallbackCallback.onFallback();
            }
        } else if (!this.loadListener.bannerLoader.reportedFlags[0]){
            this.loadListener.bannerLoader.reportedFlags[0] = true;//只上报一次失败
            this.loadListener.config.getBannerListener().onFail(code+":"+msg);
            long time1 = new Date().getTime() - this.loadListener.startTime.getTime();
            AdReporter.report(
                    loadListener.activity, loadListener.positionId, 1,
                    "1,7",
                    code+":"+msg, loadListener.adKey, loadListener.reportPrefix+",1_"+time1, loadListener.config.getReportInfo()
            );
            return;
        }
        long time1 = new Date().getTime() - loadListener.startTime.getTime();
        AdReporter.report(
                loadListener.activity, loadListener.positionId, 1,
                "7", code + ":" + msg, loadListener.adKey,
                loadListener.reportPrefix + ",1_" + time1, loadListener.config.getReportInfo()
        );
    }

    @Override
    public void onRenderSuccess(final View view, float width, float height) {
        Log.d("Banner", "loadBanner_1_onRenderSuccess");
        this.loadListener.events.add(1);

        if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
        // RenderRunnable gets the rendered view on the main thread, because the SDK callback
        // thread is not assumed to be the UI thread.
        QbManager.handlerMain.post(new RenderRunnable(this, view));

        if (this.loadListener.slot.isCallbackEnabled())
        this.loadListener.config.getBannerListener().onExposure();
        // Slot 0 is shared with the failure paths, so a success after a reported failure is not
        // reported, and a first success stops later failures from calling onFail.
        if (!this.loadListener.bannerLoader.reportedFlags[0]) {
            this.loadListener.bannerLoader.reportedFlags[0] = true;
            long time1 = new Date().getTime() - this.loadListener.startTime.getTime();
            AdReporter.report(
                    this.loadListener.activity, this.loadListener.positionId, 1,
                    "1,3",
                    "", this.loadListener.adKey,
                    this.loadListener.reportPrefix + ",1_" + time1, this.loadListener.config.getReportInfo()
            );
        }
    }
}
