// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import adstub.AdStub;

/**
 * Shown, the interstitial covers the activity, plays its video and closes.
 */
public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here; the KS SDK applies its settings to playback.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        View cover = AdStub.cover(activity, AdStub.KS, "KS 插屏");
        cover.setOnClickListener(v -> listener.onAdClicked());
        listener.onAdShow();
        listener.onVideoPlayStart();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoPlayEnd();
            AdStub.remove(cover);
            listener.onAdClosed();
        });
    }
}
