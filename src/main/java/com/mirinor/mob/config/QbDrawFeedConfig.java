/*
 * Adds three plain properties to QbAdConfig with no checks: an unset count or viewHigh reads as 0,
 * and an unset container as null. AdHelper.loadDrawFeedAd takes the count and the height as
 * separate ints.
 */
package com.mirinor.mob.config;

import android.view.ViewGroup;

/**
 * A draw-feed request: its container, how many ads, and their height.
 */
public class QbDrawFeedConfig extends QbAdConfig {
    private ViewGroup viewGroup;
    private int count;
    private int viewHigh;

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getViewHigh() {
        return viewHigh;
    }

    public void setViewHigh(int viewHigh) {
        this.viewHigh = viewHigh;
    }
}
