// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import adstub.AdStub;

/**
 * Shown, the video covers the activity, completes and closes.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        View cover = AdStub.cover(activity, AdStub.CSJ, "CSJ 全屏视频");
        cover.setOnClickListener(v -> listener.onAdVideoBarClick());
        listener.onAdShow();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoComplete();
            AdStub.remove(cover);
            listener.onAdClose();
        });
    }
}
