/*
 * Holds one waterfall slot's settings as plain getters and setters. Loaders read codeId to decide
 * whether to call the SDK at all, and callbackEnabled to decide whether click and exposure reach
 * the app.
 */
package com.mirinor.qb_lib.model;

/**
 * One slot of a position's waterfall: the network's SDK id, its code id, whether the app hears
 * the slot's click and exposure callbacks, and GDT's ad type (2 is a full-screen interstitial).
 */
public class AdSlot2 {
    private int sdkId;
    /**
     * Starts as "", which the loaders treat as no code id: they skip the SDK and go to the
     * fallback.
     */
    private String codeId = "";
    private boolean callbackEnabled;
    private int adType;

    public int getSdkId() {
        return sdkId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    public void setCallbackEnabled(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
