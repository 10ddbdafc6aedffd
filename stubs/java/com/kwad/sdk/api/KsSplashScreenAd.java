// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * The splash view starts showing once on screen and ends after a few seconds.
 */
public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View[] view = new View[1];
        view[0] = AdStub.placeholder(context, AdStub.KS, "KS 开屏", () -> {
            listener.onAdShowStart();
            AdStub.later(AdStub.SHOW_MILLIS, () -> {
                AdStub.remove(view[0]);
                listener.onAdShowEnd();
            });
        });
        view[0].setOnClickListener(v -> listener.onAdClicked());
        return view[0];
    }
}
