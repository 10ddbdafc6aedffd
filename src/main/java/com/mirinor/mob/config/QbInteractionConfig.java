/*
 * Adds one plain int to QbAdConfig. Left unset, it reads as 0, and AdHelper.loadInteractionAd
 * takes it as the width.
 */
package com.mirinor.mob.config;

/**
 * An interstitial request: its width.
 */
public class QbInteractionConfig extends QbAdConfig {
    private int viewWidth;

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
