// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

/**
 * A shown interstitial covers the activity; a full-screen one is a video. It completes and closes
 * by itself; destroy takes it down at once.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private DownloadConfirmListener confirmListener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean fullScreen;
    private boolean destroyed;
    private View cover;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        this.fullScreen = fullScreen;
        AdStub.load(posId, () -> {
            listener.onADReceive();
            if (fullScreen) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        }, () -> listener.onNoAD(new AdError(5004, "优量汇没有匹配的广告")));
    }

    public int getAdPatternType() {
        return fullScreen ? AdPatternType.NATIVE_VIDEO : AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void show() {
        open();
    }

    /**
     * The activity argument is ignored; the cover goes on the constructor's activity, unlike the
     * GDT SDK, which shows on the one passed.
     */
    public void showFullScreenAD(Activity activity) {
        open();
    }

    private void open() {
        cover = AdStub.cover(activity, AdStub.GDT, fullScreen ? "GDT 全屏视频插屏" : "GDT 插屏");
        cover.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, listener::onADClicked));
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoReady(AdStub.SHOW_MILLIS);
            mediaListener.onVideoStart();
        }
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            if (destroyed) {
                return;
            }
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            AdStub.remove(cover);
            listener.onADClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        AdStub.remove(cover);
    }
}
