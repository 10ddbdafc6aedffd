// Stand-in for the Sigmob ad SDK (stubs/): not the network's code; written from what this library calls.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import adstub.AdStub;

/**
 * Ready once loaded and until shown. Shown, the video covers the activity, plays to its end and
 * closes with a completed reward.
 */
public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        AdStub.load(id, () -> {
            ready = true;
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        }, () -> listener.onVideoAdLoadError(new WindAdError(600100, "没有广告填充"), id));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String id = request.placementId;
        ready = false;
        View cover = AdStub.cover(activity, AdStub.SIGMOB, "Sigmob 激励视频");
        cover.setOnClickListener(v -> listener.onVideoAdClicked(id));
        listener.onVideoAdPlayStart(id);
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.onVideoAdPlayEnd(id);
            AdStub.remove(cover);
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
    }
}
