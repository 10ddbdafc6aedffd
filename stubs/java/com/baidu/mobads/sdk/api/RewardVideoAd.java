// Stand-in for the Baidu ad SDK (stubs/): not the network's code; written from what this library calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * Shown, the video covers the activity it was made with, plays, rewards and closes. The reward of an
 * ad place id ending in 9 is not verified.
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    /**
     * These setters are empty here, while Baidu's ad keeps the user id and extra info for its
     * server-side reward check.
     */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setUseRewardCountdown(boolean useRewardCountdown) {
    }

    public void load() {
        AdStub.load(adPlaceId, () -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed("没有填充广告"));
    }

    public void show() {
        View cover = AdStub.cover((Activity) context, AdStub.BAIDU, "百度 激励视频");
        cover.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
        AdStub.later(AdStub.SHOW_MILLIS, () -> {
            listener.playCompletion();
            listener.onRewardVerify(!adPlaceId.endsWith("9"));
            AdStub.remove(cover);
            listener.onAdClose(1);
        });
    }
}
