// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;

import adstub.AdStub;

/**
 * render() fills the view with its block; once on screen it is exposed and, as a video ad, plays
 * to its end.
 */
public class NativeExpressADView extends FrameLayout {
    private final Activity activity;
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final boolean video;
    private DownloadConfirmListener confirmListener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener, boolean video) {
        super(activity);
        this.activity = activity;
        this.size = size;
        this.listener = listener;
        this.video = video;
    }

    /**
     * The ad's data; here the view answers for it.
     */
    public NativeExpressADView getBoundData() {
        return this;
    }

    public int getAdPatternType() {
        return video ? AdPatternType.NATIVE_VIDEO : AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public void render() {
        AdStub.post(() -> {
            if (destroyed) {
                return;
            }
            View block = AdStub.placeholder(activity, AdStub.GDT, "GDT 信息流", this::shown);
            block.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, () -> listener.onADClicked(this)));
            float density = getResources().getDisplayMetrics().density;
            addView(block, new LayoutParams(size.width > 0 ? (int) (size.width * density) : LayoutParams.MATCH_PARENT,
                    size.height > 0 ? (int) (size.height * density) : LayoutParams.WRAP_CONTENT));
            listener.onRenderSuccess(this);
        });
    }

    private void shown() {
        if (destroyed) {
            return;
        }
        listener.onADExposure(this);
        // The media callbacks run whenever a media listener is set, even when the ad is not a
        // video, and fire back to back with SHOW_MILLIS as the duration, where the real SDK
        // reports them as a real video plays.
        if (mediaListener != null) {
            mediaListener.onVideoInit(this);
            mediaListener.onVideoLoading(this);
            mediaListener.onVideoCached(this);
            mediaListener.onVideoReady(this, AdStub.SHOW_MILLIS);
            mediaListener.onVideoStart(this);
            AdStub.later(AdStub.SHOW_MILLIS, () -> {
                if (!destroyed) {
                    mediaListener.onVideoComplete(this);
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        AdStub.remove(this);
    }
}
