// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import adstub.AdStub;

/**
 * A loaded video expires half an hour after load. Shown, it covers the activity, then completes,
 * rewards with the verification options it was given, and closes.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private DownloadConfirmListener confirmListener;
    private long expireTimestamp;
    private boolean shown;

    /**
     * volumeOn is ignored in this stub, while the GDT SDK uses it to decide whether the video
     * plays with sound.
     */
    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.load(posId, () -> {
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(5004, "优量汇没有匹配的广告")));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        shown = true;
        View cover = AdStub.cover(activity, AdStub.GDT, "GDT 激励视频");
        cover.setOnClickListener(v -> AdStub.gdtClick(activity, confirmListener, listener::onADClick));
        listener.onADShow();
        listener.onADExpose();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (options != null) {
                reward.put("userId", options.userId);
                reward.put("customData", options.customData);
            }
            listener.onReward(reward);
            AdStub.remove(cover);
            listener.onADClose();
        });
    }
}
