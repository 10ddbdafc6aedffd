// Stand-in for the Sigmob ad SDK (stubs/): not the network's code; written from what this library calls.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import adstub.AdStub;

/**
 * Loaded, the splash shows in the container at once and closes after a few seconds.
 */
public class WindSplashAD {
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        AdStub.load(request.placementId, () -> {
            listener.onSplashAdSuccessLoad();
            View view = AdStub.placeholder(activity, AdStub.SIGMOB, "Sigmob 开屏", null);
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            container.addView(view);
            listener.onSplashAdSuccessPresent();
            AdStub.later(AdStub.SHOW_MILLIS, () -> {
                if (!request.disableAutoHideAd) {
                    AdStub.remove(view);
                }
                listener.onSplashClosed();
            });
        }, () -> listener.onSplashAdFailToLoad(new WindAdError(600100, "没有广告填充"), request.placementId));
    }
}
