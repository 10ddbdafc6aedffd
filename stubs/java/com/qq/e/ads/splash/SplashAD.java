// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

/**
 * A filled splash shows in the container and ticks each second down to 0; then it ends, or, when
 * its listener supports zoom-out, zooms out and ends a while after the zoom-out animation.
 */
public class SplashAD {
    private final Activity activity;
    private final String codeId;
    private final SplashADZoomOutListener listener;
    private DownloadConfirmListener confirmListener;
    private View view;

    public SplashAD(Activity activity, String codeId, SplashADZoomOutListener listener, int fetchDelay) {
        this(activity, null, codeId, listener, fetchDelay);
    }

    /**
     * fetchDelay and appId are ignored in this stub, while the GDT SDK takes fetchDelay as its
     * time limit for fetching the splash.
     */
    public SplashAD(Activity activity, String appId, String codeId, SplashADZoomOutListener listener, int fetchDelay) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStub.load(codeId, () -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            view = AdStub.placeholder(activity, AdStub.GDT, "GDT 开屏", null);
            view.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, listener::onADClicked));
            container.addView(view);
            listener.onADPresent();
            listener.onADExposure();
            tick(AdStub.SHOW_MILLIS);
        }, () -> listener.onNoAD(new AdError(5004, "优量汇没有匹配的广告")));
    }

    private void tick(long remaining) {
        listener.onADTick(remaining);
        if (remaining > 0) {
            AdStub.later(1000, () -> tick(remaining - 1000));
        } else if (listener.isSupportZoomOut()) {
            listener.onZoomOut();
        } else {
            dismiss();
        }
    }

    /**
     * The app's zoom-out animation is over: the small window stays a while, then closes.
     */
    public void zoomOutAnimationFinish() {
        listener.onZoomOutPlayFinish();
        AdStub.later(AdStub.SHOW_MILLIS, this::dismiss);
    }

    private void dismiss() {
        AdStub.remove(view);
        listener.onADDismissed();
    }
}
