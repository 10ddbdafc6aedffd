/*
 * Carries one init id, empty rather than null until set; KsSplashLoader fills it from PrefsStore
 * before passing it to AdHelper.reportError.
 */
package com.mirinor.qb_lib.model;

/**
 * Sent to the server when a network could not be used; carries the init id that was tried.
 */
public class AdErrorReport {
    private String initId = "";

    public String getInitId() {
        return initId;
    }

    public void setInitId(String initId) {
        this.initId = initId;
    }
}
