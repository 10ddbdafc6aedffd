/*
 * Mutable bean with one field per option, each with a plain getter and setter that store and
 * return the value as is; only flagList is final and has no setter. The splash loaders read the
 * container, splash listener, report info and flag list, and none of the other fields.
 */
package com.mirinor.qb_lib.model;

import android.view.ViewGroup;

import com.mirinor.mob.QbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one load request, built by AdHelper from the app's call and read by every loader
 * of the position's waterfall. Only the listener of the request's ad kind is set.
 */
public class AdConfig {
    /**
     * Loaders post removeAllViews and addView on it without a null check, so it must be set before
     * a load.
     */
    private ViewGroup container;
    private int width;
    private int height;
    private int adCount;
    /**
     * BdSplashLoader passes its own fixed 4200 ms timeout and does not read this value.
     */
    private int timeout;
    private String appIdOverride;
    private boolean zoomOut;
    private boolean autoShow;
    private QbManager.Orientation orientation;
    private String rewardName;
    private int rewardAmount;
    /**
     * Defaults to "" so a config that never set it passes an empty string, not null; every
     * AdReporter.report call in the splash loaders passes it as the last argument.
     */
    private String reportInfo = "";
    /**
     * Same empty-string default as reportInfo.
     */
    private String customData = "";
    /**
     * The splash loaders call this listener without a null check on dismiss, failure, skip and
     * time-over, so a splash request must set it; exposure and click reach it only when the slot's
     * callback switch is on.
     */
    private QbManager.ISplashLoadListener splashListener;
    private QbManager.IBannerLoadListener bannerListener;
    private QbManager.IInteractionLoadListener interactionListener;
    private QbManager.IFeedLoadListener feedListener;
    private QbManager.IRewardVideoLoadListener rewardVideoListener;
    private QbManager.IDrawFeedLoadListener drawFeedListener;
    private QbManager.INativeLoadListener nativeListener;
    /**
     * Splash loaders add true here when their splash is done: shown, failed for good, or dismissed.
     */
    private final List<Boolean> flagList = new ArrayList<>();

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getAppIdOverride() {
        return appIdOverride;
    }

    public void setAppIdOverride(String appIdOverride) {
        this.appIdOverride = appIdOverride;
    }

    public boolean isZoomOut() {
        return zoomOut;
    }

    public void setZoomOut(boolean zoomOut) {
        this.zoomOut = zoomOut;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public QbManager.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(QbManager.Orientation orientation) {
        this.orientation = orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public QbManager.ISplashLoadListener getSplashListener() {
        return splashListener;
    }

    public void setSplashListener(QbManager.ISplashLoadListener splashListener) {
        this.splashListener = splashListener;
    }

    public QbManager.IBannerLoadListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(QbManager.IBannerLoadListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public QbManager.IInteractionLoadListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(QbManager.IInteractionLoadListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public QbManager.IFeedLoadListener getFeedListener() {
        return feedListener;
    }

    public void setFeedListener(QbManager.IFeedLoadListener feedListener) {
        this.feedListener = feedListener;
    }

    public QbManager.IRewardVideoLoadListener getRewardVideoListener() {
        return rewardVideoListener;
    }

    public void setRewardVideoListener(QbManager.IRewardVideoLoadListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public QbManager.IDrawFeedLoadListener getDrawFeedListener() {
        return drawFeedListener;
    }

    public void setDrawFeedListener(QbManager.IDrawFeedLoadListener drawFeedListener) {
        this.drawFeedListener = drawFeedListener;
    }

    public QbManager.INativeLoadListener getNativeListener() {
        return nativeListener;
    }

    public void setNativeListener(QbManager.INativeLoadListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /**
     * Returns the field itself, so entries appended by any loader are seen by every holder of this
     * config, and nothing in this class clears it; a Baidu splash that presents and is then
     * dismissed leaves two entries.
     */
    public List<Boolean> getFlagList() {
        return flagList;
    }
}
