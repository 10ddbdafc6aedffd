// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import adstub.AdStub;

/**
 * Shown, the video covers the activity, completes, rewards the name and amount it was asked for,
 * and closes.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int code, String message);

        void onSkippedVideo();
    }

    /**
     * 0: a plain reward video.
     */
    public int getRewardVideoAdType() {
        // Always 0 in this stub; the CSJ SDK reports the loaded ad's real type.
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View cover = AdStub.cover(activity, AdStub.CSJ, "CSJ 激励视频");
        cover.setOnClickListener(v -> listener.onAdVideoBarClick());
        listener.onAdShow();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
            AdStub.remove(cover);
            listener.onAdClose();
        });
    }
}
