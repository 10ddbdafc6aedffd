/*
 * Receives rewarded-video SDK events for one load started by RewardVideoLoader and forwards them
 * to the config's reward listener, the reporter and the fallback. It reads and writes the loader's
 * reported flags and its fallbackCalled flag, so every callback of one loader shares one set of
 * once-only guards. On load with auto show it posts a ShowTask to the main handler. On error it
 * either calls the fallback or, lacking one, fails the caller the first time; the other paths then
 * report code 7 and pass the error code to the factory's reinit.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;
import java.util.Map;

class RewardListener implements RewardVideoADListener {
    final AdSlot2 slot;
    final AdConfig config;
    final Activity activity;
    /**
     * The position id.
     */
    final String positionId;
    /**
     * The session id, which is also the cache key and the slot passed to callbacks.
     */
    final String sessionId;
    /**
     * The trail. It prefixes every report key, e.g. trail "t", sdkId 2 and 350 ms after load
     * give "t,2_350".
     */
    final String trail;
    /**
     * Taken by the loader just before the SDK ad is created; each report subtracts it from the
     * current time to get elapsed milliseconds.
     */
    final Date startTime;
    /**
     * When non-null, errors hand control to it instead of calling onFail on the caller's listener.
     */
    final AdHelper.FallbackCallback fallback;
    /**
     * Passed in by load's caller; every callback below appends one entry to it, so its size grows
     * with each SDK event seen for this load.
     */
    final List results;
    /**
     * Holds the SDK ad object and the reported and fallbackCalled flags that these callbacks and
     * ShowTask check and set.
     */
    final RewardVideoLoader loader;

    RewardListener(RewardVideoLoader loader, List results, AdSlot2 slot, AdConfig config, Activity activity, String positionId, String sessionId, String trail, Date startTime, AdHelper.FallbackCallback fallback) {
        this.loader = loader;
        this.results = results;
        this.slot = slot;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = startTime;
        this.fallback = fallback;
    }

    /**
     * 激励视频广告加载成功
     */
    @Override
    public void onADLoad() {
        Log.d("RewardVideo", "loadRewardVideo_2_onLoad");
        results.add(1);

        //设置二次确认下载弹窗监听器
        if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
            try {
                loader.rewardVideoAD.setDownloadConfirmListener(DownloadConfirm.listener);
            } catch (Exception e) {
                Log.d("RewardVideo", "loadRewardVideo_2_onLoaded_" + e.getMessage());
            }
        }

        // Auto show waits 200 ms on the main thread through the shared handler, which is created
        // on the main looper on first use; ShowTask then calls showAD and handles its failure.
        if (config.isAutoShow()) {
            if(QbManager.handlerMain == null)   QbManager.handlerMain = new Handler(Looper.getMainLooper());
            QbManager.handlerMain.postDelayed(new ShowTask(this),200);
        }
        PrefsStore.setInitState(activity, false);

    }

    /**
     * 视频素材缓存成功
     */
    @Override
    public void onVideoCached() {
        Log.d("RewardVideo", "loadRewardVideo_2_onVideoCached");
        results.add(1);
        // With auto show the caller never receives the cached object; otherwise it gets the QbData
        // the loader stored under sessionId.
        if (!config.isAutoShow()) {
            config.getRewardVideoListener().onRewardVideoCached(AdFactory.dataCache.get(sessionId));
        }
    }

    /**
     * 激励视频广告页面展示
     */
    @Override
    public void onADShow() {
        Log.d("RewardVideo", "loadRewardVideo_2_onShow");
        results.add(1);
    }

    /**
     * 激励视频广告曝光
     */
    @Override
    public void onADExpose() {
        Log.d("RewardVideo", "loadRewardVideo_2_onExpose");
        results.add(1);
        if (slot.isCallbackEnabled()) {
            config.getRewardVideoListener().onExposure(sessionId);
        }
        // reported[0] is shared with onError, so once exposure is reported, a later error without
        // a fallback no longer calls onFail.
        if (loader.reported[0] == false) {
            loader.reported[0] = true;
            AdReporter.report(activity, positionId, loader.sdkId, "1,2,3", "", sessionId, trail + "," + loader.sdkId + "_" + ((new Date()).getTime() - startTime.getTime()), config.getReportInfo());
        }
        PrefsStore.setInitState(activity, false);
    }

    /**
     * 激励视频触发激励
     */
    @Override
    public void onReward(Map<String, Object> map) {
        Log.d("RewardVideo", "loadRewardVideo_2_onReward");
        results.add(1);
        // onRewardVerify runs on every reward callback; only the report is guarded by reported[1].
        config.getRewardVideoListener().onRewardVerify();
        if (loader.reported[1] == false) {
            loader.reported[1] = true;
            AdReporter.report(activity, positionId, loader.sdkId, "4,6", "", sessionId, trail + "," + loader.sdkId + "_" + ((new Date()).getTime() - startTime.getTime()), config.getReportInfo());
        }
    }

    /**
     * 激励视频播放完毕
     */
    @Override
    public void onVideoComplete() {
        Log.d("RewardVideo", "loadRewardVideo_2_onVideoComplete");
        results.add(1);
    }

    /**
     * 激励视频广告被点击
     */
    @Override
    public void onADClick() {
        Log.d("RewardVideo", "loadRewardVideo_2_onClick");
        results.add(1);
        if (slot.isCallbackEnabled()) {
            config.getRewardVideoListener().onClick();
        }
        if (loader.reported[2] == false) {
            loader.reported[2] = true;
            AdReporter.report(activity, positionId, loader.sdkId, "5", "", sessionId, trail + "," + loader.sdkId + "_" + ((new Date()).getTime() - startTime.getTime()), config.getReportInfo());
        }
    }

    /**
     * 激励视频广告被关闭
     */
    @Override
    public void onADClose() {
        Log.d("RewardVideo", "loadRewardVideo_2_onClose");
        results.add(1);
        config.getRewardVideoListener().onClose();
        PrefsStore.setInitState(activity, false);
    }

    /**
     * 广告流程出错
     */
    @Override
    public void onError(AdError error) {
        Log.d("RewardVideo", "loadRewardVideo_2_onError_" + error.getErrorCode() + ":" + error.getErrorMsg());
        results.add(1);
        // With a fallback, fallbackCalled (reset by each load and shared with ShowTask) keeps it
        // from running twice, and control then goes on to the code 7 report and reinit below.
        if (fallback != null) {
            if (!loader.fallbackCalled) {
                loader.fallbackCalled = true;
                fallback.onFallback();
            }
        } else if (!loader.reported[0]) {
            loader.reported[0] = true;
            config.getRewardVideoListener().onFail(error.getErrorCode() + ":" + error.getErrorMsg().replace("优量汇", ""));
            AdReporter.report(activity, positionId, loader.sdkId, "1,7", error.getErrorCode() + ":" + error.getErrorMsg(), sessionId, trail + "," + loader.sdkId + "_" + ((new Date()).getTime() - startTime.getTime()), config.getReportInfo());
            return;
        }
        AdReporter.report(activity, positionId, loader.sdkId, "7", error.getErrorCode() + ":" + error.getErrorMsg(), sessionId, trail + "," + loader.sdkId + "_" + ((new Date()).getTime() - startTime.getTime()), config.getReportInfo());
        PrefsStore.setInitState(activity, false);
        AdFactory.reInitOnSdkError(activity, error.getErrorCode());
    }
}
