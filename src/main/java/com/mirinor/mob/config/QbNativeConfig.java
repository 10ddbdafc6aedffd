/*
 * Adds one plain int to QbAdConfig. Left unset, it reads as 0; AdHelper.loadNativeAd takes it as
 * the ad count.
 */
package com.mirinor.mob.config;

/**
 * A native request: how many ads.
 */
public class QbNativeConfig extends QbAdConfig {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
