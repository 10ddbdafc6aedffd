/*
 * Adds four plain properties to QbAdConfig with no checks. playNow defaults to false, which in
 * AdHelper.loadRewardVideoAd means the ad comes back cached instead of playing. An unset
 * orientation is null, and the Baidu loader treats anything but VIDEO_HORIZONTAL, null included,
 * as portrait.
 */
package com.mirinor.mob.config;

import com.mirinor.mob.QbManager;

/**
 * A reward-video request: the user to reward, extra data for the server's check, whether to play
 * as soon as loaded, and the orientation.
 */
public class QbRewardVideoConfig extends QbAdConfig {
    private String userId;
    private boolean playNow;
    private String callExtraData;
    private QbManager.Orientation orientation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public void setPlayNow(boolean playNow) {
        this.playNow = playNow;
    }

    public String getCallExtraData() {
        return callExtraData;
    }

    public void setCallExtraData(String callExtraData) {
        this.callExtraData = callExtraData;
    }

    public QbManager.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(QbManager.Orientation orientation) {
        this.orientation = orientation;
    }
}
