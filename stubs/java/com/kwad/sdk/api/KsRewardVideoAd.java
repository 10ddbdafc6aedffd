// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import adstub.AdStub;

/**
 * Shown, the video covers the activity, plays, rewards and is dismissed.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    /**
     * Always true here; the KS SDK reports whether the loaded ad can still be shown.
     */
    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here; the KS SDK applies its orientation and sound settings.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        View cover = AdStub.cover(activity, AdStub.KS, "KS 激励视频");
        cover.setOnClickListener(v -> listener.onAdClicked());
        listener.onVideoPlayStart();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            AdStub.remove(cover);
            listener.onPageDismiss();
        });
    }
}
