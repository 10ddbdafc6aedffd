/*
 * Holds an app id and three flags behind plain accessors; the flags default to false and the id to
 * null. AdHelper.initSdk keeps the stored app id when it is handed null. AdHelper also has
 * separate setters that store the direct-download and multi-process flags, and reInitCsj reads the
 * multi-process flag back when it inits that network.
 */
package com.mirinor.mob.config;

/**
 * The values QbManager.init reads, set by the app with the setters.
 */
public class QbInitConfig {
    private String appId;
    private boolean initAgain;
    private boolean directDownload;
    private boolean supportMultiProcess;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isInitAgain() {
        return initAgain;
    }

    public void setInitAgain(boolean initAgain) {
        this.initAgain = initAgain;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }
}
