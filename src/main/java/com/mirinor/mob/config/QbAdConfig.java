/*
 * Plain getters and setters over three strings, with no checks, so a value never set reads back as
 * null. Each ad-kind config extends this class, so these properties travel with every request's
 * own fields.
 */
package com.mirinor.mob.config;

/**
 * What every ad request names: the position (code) id and the app's channel. The app sets each value
 * with its setter before handing the config to QbManager.
 */
public class QbAdConfig {
    private String codeId;
    private String channelNum;
    private String channelVersion;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
}
