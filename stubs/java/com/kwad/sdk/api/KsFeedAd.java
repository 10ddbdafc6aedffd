// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * The feed view is shown once on screen.
 */
public class KsFeedAd {
    private AdInteractionListener listener;
    private View view;

    KsFeedAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = AdStub.placeholder(context, AdStub.KS, "KS 信息流", () -> listener.onAdShow());
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        return view;
    }
}
