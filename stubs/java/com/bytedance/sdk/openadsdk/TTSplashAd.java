// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * The splash view is shown once on screen and times over after a few seconds.
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = AdStub.placeholder(context, AdStub.CSJ, "CSJ 开屏", this::shown);
        view.setOnClickListener(v -> listener.onAdClicked(view, 1));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void shown() {
        listener.onAdShow(view, 1);
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            AdStub.remove(view);
            listener.onAdTimeOver();
        });
    }
}
