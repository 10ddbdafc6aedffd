// Stand-in for the Baidu ad SDK (stubs/): not the network's code; written from what this library calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * Shown in a container, the splash presents at once and is dismissed after a few seconds.
 */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private View view;
    private boolean destroyed;

    /**
     * The request parameters are dropped here, while Baidu's splash applies them to its request.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdStub.load(adPlaceId, () -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("没有填充广告"));
    }

    public void show(ViewGroup container) {
        view = AdStub.placeholder(context, AdStub.BAIDU, "百度 开屏", null);
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view);
        listener.onAdPresent();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            if (!destroyed) {
                listener.onAdDismissed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdStub.remove(view);
    }
}
