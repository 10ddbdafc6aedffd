/*
 * Adds two plain properties to QbAdConfig and checks neither of them, so an unset width reads as 0
 * and an unset container as null.
 */
package com.mirinor.mob.config;

import android.view.ViewGroup;

/**
 * A banner request: its container and width.
 */
public class QbBannerConfig extends QbAdConfig {
    private ViewGroup viewGroup;
    private int viewWidth;

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
