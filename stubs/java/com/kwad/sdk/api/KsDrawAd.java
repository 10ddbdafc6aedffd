// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * The draw view is shown once on screen and plays its video to the end.
 */
public class KsDrawAd {
    private AdInteractionListener listener;
    private View view;

    KsDrawAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = AdStub.placeholder(context, AdStub.KS, "KS Draw 视频", () -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
                AdStub.later(AdStub.SHOW_MILLIS, () -> listener.onVideoPlayEnd());
            });
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        return view;
    }
}
