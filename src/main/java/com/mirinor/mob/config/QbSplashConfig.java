/*
 * Adds three plain properties to QbAdConfig with no checks. clickType is an int that defaults to
 * 0. The vPlus accessors are spelled isvPlus and setvPlus with a lower-case v, so callers must use
 * that exact spelling.
 */
package com.mirinor.mob.config;

import android.view.ViewGroup;

/**
 * A splash request: the container it shows in, and whether it zooms out when done (V+).
 */
public class QbSplashConfig extends QbAdConfig {
    private ViewGroup viewGroup;
    private int clickType;
    private boolean vPlus;

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public boolean isvPlus() {
        return vPlus;
    }

    public void setvPlus(boolean vPlus) {
        this.vPlus = vPlus;
    }
}
