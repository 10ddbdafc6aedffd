// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

/**
 * A filled banner shows its block inside this view and is exposed once the block is on screen. It
 * stays until destroyed.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Activity activity;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener confirmListener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void loadAD() {
        AdStub.load(posId, () -> {
            if (!destroyed) {
                listener.onADReceive();
                View block = AdStub.placeholder(activity, AdStub.GDT, "GDT 横幅", listener::onADExposure);
                block.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, listener::onADClicked));
                addView(block, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }, () -> listener.onNoAD(new AdError(5004, "优量汇没有匹配的广告")));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        AdStub.remove(this);
    }
}
