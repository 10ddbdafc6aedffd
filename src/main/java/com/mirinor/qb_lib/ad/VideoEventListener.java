/*
 * Forwards the video callbacks of one video-pattern template ad to the app and the reporter,
 * reading all request state from the NativeExpressLoadListener that created it. It sets the same
 * loader's reportedEvents and isBack flags, so video completion is reported once per loader. Video
 * errors share the exposure-or-failure flag with exposures and ad failures. Every callback except
 * onVideoReady adds 1 to the shared events list.
 */
package com.mirinor.qb_lib.ad;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;

/**
 * onADLoaded attaches one instance to each video view; it keeps no state of its own.
 */
class VideoEventListener implements NativeExpressMediaListener {
    final NativeExpressLoadListener listener;

    VideoEventListener(NativeExpressLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
        Log.d("Native", "loadNativeExpress_2_onVideoInit");
        listener.events.add(1);
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoStart");
        listener.events.add(1);
    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoPause");
        listener.events.add(1);
    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoLoading");
        listener.events.add(1);
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoPageOpen");
        listener.events.add(1);
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoPageClose");
        listener.events.add(1);
    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoComplete");
        listener.events.add(1);
        // onVideoComplete follows the slot's callback switch, unlike onVideoReady below.
        if (listener.slot.isCallbackEnabled()) {
            listener.config.getFeedListener().onVideoComplete();
        }
        NativeExpressLoader loader = listener.loader;
        // Flag 1 is used only here, so the code-4 report goes out on the first completion this
        // loader sees and never again.
        if (!loader.reportedEvents[1]) {
            loader.reportedEvents[1] = true;
            // The detail string is trail, sdkId and elapsed milliseconds; for example, trail
            // "feed", sdkId 2 and 1200 ms give "feed,2_1200".
            AdReporter.report(listener.activity, listener.positionId, loader.sdkId,
                    "4", "", listener.sessionId, listener.trail + "," + listener.loader.sdkId +
                            "_" + (new Date().getTime() - listener.startTime.getTime()),
                    listener.config.getReportInfo());
        }
    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {
        Log.d("Native", "loadNativeExpress_2_onVideoError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        listener.events.add(1);
        // Same branching as onNoAD: a fallback runs at most once per load and is followed by a
        // code-7 report.
        AdHelper.FallbackCallback callback = listener.fallback;
        if (callback != null) {
            if (!listener.loader.isBack) {
                listener.loader.isBack = true;
                callback.onFallback();
            }
        } else {
            NativeExpressLoader loader = listener.loader;
            // Without a fallback, onFail fires only if no exposure or failure has been recorded
            // yet; the message is passed unchanged, and the early return skips the code-7 report.
            if (!loader.reportedEvents[0]) {
                loader.reportedEvents[0] = true;
                listener.config.getFeedListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                AdReporter.report(listener.activity, listener.positionId, loader.sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), listener.sessionId, listener.trail + "," + listener.loader.sdkId + "_" + (new Date().getTime() - listener.startTime.getTime()), listener.config.getReportInfo());
                return;
            }
        }
        // Unlike onNoAD, no init-state reset or SDK reinit follows.
        AdReporter.report(listener.activity, listener.positionId, listener.loader.sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), listener.sessionId, listener.trail + "," + listener.loader.sdkId + "_" + (new Date().getTime() - listener.startTime.getTime()), listener.config.getReportInfo());
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        Log.d("Native", "loadNativeExpress_2_onVideoReady");
        // Sent without checking isCallbackEnabled and without adding to events.
        listener.config.getFeedListener().onVideoReady();
    }

    @Override
    public void onVideoCached(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onVideoCached");
        listener.events.add(1);
    }
}
