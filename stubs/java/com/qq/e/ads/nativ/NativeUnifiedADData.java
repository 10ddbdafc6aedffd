// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

/**
 * A native video app ad with no images. Binding it to views exposes it and makes those views
 * click it; its video plays to the end in the media view it is bound to.
 */
public class NativeUnifiedADData {
    private final Activity activity;
    private final int number;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener confirmListener;
    private boolean destroyed;

    NativeUnifiedADData(Activity activity, int number) {
        this.activity = activity;
        this.number = number;
    }

    public String getTitle() {
        return "GDT 原生广告 " + number;
    }

    public String getDesc() {
        return "GDT 原生视频广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public int getAdPatternType() {
        return AdPatternType.NATIVE_VIDEO;
    }

    public boolean isAppAd() {
        return true;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        bindAdToView(context, container, params, clickableViews, null);
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews, List<View> customViews) {
        List<View> views = new ArrayList<>(clickableViews);
        if (customViews != null) {
            views.addAll(customViews);
        }
        for (View view : views) {
            view.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, () -> {
                if (!destroyed && eventListener != null) {
                    eventListener.onADClicked();
                }
            }));
        }
        AdStub.post(() -> {
            if (!destroyed && eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    /**
     * VideoOption is ignored in this stub, while the GDT SDK takes autoplay and mute settings from
     * it.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(AdStub.placeholder(activity, AdStub.GDT, "GDT 原生视频", null));
        AdStub.post(() -> {
            listener.onVideoInit();
            listener.onVideoLoading();
            listener.onVideoReady();
            listener.onVideoLoaded((int) AdStub.SHOW_MILLIS);
            listener.onVideoStart();
            AdStub.later(AdStub.SHOW_MILLIS, () -> {
                if (!destroyed) {
                    listener.onVideoCompleted();
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
