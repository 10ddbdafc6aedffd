/*
 * Requests a Baidu reward video for one waterfall slot and turns the SDK's callbacks into
 * app-listener calls, AdReporter reports and at most one fallback. The anonymous listener built in
 * load closes over that call's arguments and start time. reportedFlags, fallbackUsed and
 * rewardVideoAd are instance state that every callback shares. A load ends in one of three ways:
 * the ad is cached in AdFactory.dataCache for the app, it is posted to the main looper to show, or
 * the failure goes to the fallback or to onFail.
 */
package com.mirinor.qb_lib.baidu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * 百度激励视频加载实现：准备广告与回调上报。
 */
public class BdRewardVideoLoader implements AdLoader {
    /**
     * Index 0 marks that the load outcome (success or final failure) was reported, 1 the reward
     * report, and 2 the click report. A new load call resets fallbackUsed but not these flags, so
     * on a reused instance each report is still sent only once.
     */
    boolean[] reportedFlags = new boolean[3];
    /**
     * Keeps callback.onFallback() to at most one call per load call, even if the SDK fails more
     * than once.
     */
    boolean fallbackUsed = false;
    /**
     * Replaced on each load call; the cache entry made in onAdLoaded stores whatever object this
     * field holds at that moment.
     */
    RewardVideoAd rewardVideoAd;


    /**
     * Requests a Baidu reward video. Every SDK callback appends 1 to results, and so does the empty
     * code-id exit.
     */
    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 slot, AdConfig config, AdHelper.FallbackCallback callback, List<Integer> results) {


        // With no code id no request is made. The fallback runs if a callback is given; otherwise
        // nothing is reported and the app listener is not told.
        if (slot.getCodeId().isEmpty()) {
            // This log line is the only trace of the exit, though results still gains 1 so the
            // event list records the attempt.
            Log.d("RewardVideo", "loadRewardVideo_3_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null) {
                callback.onFallback();
            }
            return;
        }

        // Start time for the elapsed milliseconds in each report trail. For example, trail "a"
        // reported after 1500 ms gives "a,3_1500".
        Date time1 = new Date();
        // Cleared only past the empty-code-id check, which calls the fallback without reading or
        // setting this flag.
        fallbackUsed = false;

        // The orientation is applied to the caller's activity before the request is made.
        if (config.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL) {//横
            // This changes the activity that was passed in, and nothing in this class sets the
            // orientation back afterwards.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { //竖
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Yields a value from 1 to 9999. If currentTimeMillis were 12345, the result would be
        // 12345 % 9999 + 1 = 2347.
        int userId = (int) (System.currentTimeMillis() % 9999 + 1);


        // The result is set on the ad as extra info below, and config.getCustomData() also goes
        // separately into reportVerify.
        String extra = AdReporter.buildCustomData(activity, positionId, slot.getCodeId(),
                config.getReportInfo(), sessionId, config.getCustomData());

        RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdShow");
                results.add(1);
                // Exposure goes only to the app listener, and only when reporting is enabled;
                // AdReporter is not called here.
                if (slot.isCallbackEnabled())
                config.getRewardVideoListener().onExposure(sessionId);
            }

            @Override
            public void onAdClick() {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdClick");
                results.add(1);
                if (slot.isCallbackEnabled())
                config.getRewardVideoListener().onClick();
                // The app hears every click when reporting is enabled, but AdReporter gets only
                // the first click.
                if (!reportedFlags[2]) {
                    reportedFlags[2] = true;
                    long time = new Date().getTime() - time1.getTime();
                    // 3 is this loader's SDK id in AdHelper's numbering; it appears both as the
                    // report's network argument and in the trail entry ",3_ms".
                    AdReporter.report(activity, positionId, 3,
                            "5", "", sessionId, trail + ",3_" + time, config.getReportInfo());
                }
            }

            @Override
            public void onAdClose(float v) {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdClose");
                results.add(1);
                // Close is passed to the app whether or not the slot's callback flag is set,
                // unlike exposure and click.
                config.getRewardVideoListener().onClose();
            }

            @Override
            public void onAdFailed(String s) {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdFailed_" + s);
                results.add(1);
                // With a callback, the first failure triggers the fallback and every failure
                // reports "7". Without one, the first failure tells the app and reports "1,7", and
                // later failures report "7" only.
                if (callback != null) {
                    if (!fallbackUsed) {
                        fallbackUsed = true;
                        // The fallback runs synchronously inside this SDK callback, so the next
                        // slot's load starts before this failure's "7" report below is sent.
                        callback.onFallback();
                    }
                } else if (!reportedFlags[0]){
                    reportedFlags[0] = true;//只上报一次失败
                    // The SDK's failure text reaches the app unchanged; when a fallback exists,
                    // the app hears nothing from this slot.
                    config.getRewardVideoListener().onFail(s);
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "1,7", s, sessionId, trail + ",3_" + time, config.getReportInfo()
                            );
                    return;
                }
                long time = new Date().getTime() - time1.getTime();
                AdReporter.report(activity, positionId, 3,
                        "7", s, sessionId, trail + ",3_" + time, config.getReportInfo()
                );

            }

            @Override
            public void onAdLoaded() {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdLoaded");
                results.add(1);
                // This flag is shared with the failure path, so once either a load or a failure
                // has been reported, the other is not reported.
                if (!reportedFlags[0]) {
                    reportedFlags[0] = true;
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "1,2,3", "", sessionId, trail + ",3_" + time, config.getReportInfo()
                    );
                }

                // When not showing directly, the ad is cached under sessionId, replacing any earlier
                // entry for that key, and the app gets that entry back.
                if (!config.isAutoShow()) {
                    // TYPE_BD marks data as this loader's RewardVideoAd for whoever reads the
                    // cache.
                    QbData tp = new QbData();
                    tp.type = AdType.TYPE_BD;
                    tp.data = rewardVideoAd;
                    AdFactory.dataCache.put(sessionId, tp);
                    // A cached ad is not shown here; it waits for the app to play it.
                    config.getRewardVideoListener().onRewardVideoCached(AdFactory.dataCache.get(sessionId));

                } else {
                    // The shared main-thread handler is created lazily, so the show always runs on
                    // the main looper.
                    if (QbManager.handlerMain == null) QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    QbManager.handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when the runnable runs, so it shows whichever ad
                            // the field holds at that moment.
                            if (rewardVideoAd != null) {
                                rewardVideoAd.setUseRewardCountdown(true);
                                rewardVideoAd.show();
                            }
                        }
                    });

                }


            }

            @Override
            public void onAdSkip(float v) {
                Log.d("RewardVideo", "loadRewardVideo_3_onAdSkip");
                results.add(1);
                // A skip is also passed to the app as a close.
                config.getRewardVideoListener().onSkippedVideo();
                // The app therefore sees onSkippedVideo and then onClose, and it would see onClose
                // again if the SDK also called onAdClose after a skip.
                config.getRewardVideoListener().onClose();
            }

            @Override
            public void onRewardVerify(boolean b) {
                Log.d("RewardVideo", "loadRewardVideo_3_onRewardVerify");
                results.add(1);
                // An unverified reward is neither passed to the app nor reported.
                if (!b) {
                    return;
                }
                // Unlike exposure and click, the reward reaches the app regardless of the slot's
                // callback flag.
                config.getRewardVideoListener().onRewardVerify();
                // The reward is reported once, together with a separate verify report that carries
                // the extra info fields.
                if (!reportedFlags[1]) {
                    reportedFlags[1] = true;
                    long time = new Date().getTime() - time1.getTime();
                    AdReporter.report(activity, positionId, 3,
                            "4,6", "", sessionId, trail + ",3_" + time, config.getReportInfo()
                    );
                    // reportVerify takes the report info and the app's custom data directly,
                    // alongside the extra string the ad already carries.
                    AdReporter.reportVerify(
                            activity, positionId, config.getReportInfo(),
                            sessionId, config.getCustomData()
                    );
                }
            }

            // Download results are only logged and counted; neither of them changes reports or
            // listener calls.
            @Override
            public void onVideoDownloadFailed() {
                Log.d("RewardVideo", "loadRewardVideo_3_onVideoDownloadFailed");
                results.add(1);
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.d("RewardVideo", "loadRewardVideo_3_onVideoDownloadSuccess");
                results.add(1);

            }

            @Override
            public void playCompletion() {
                Log.d("RewardVideo", "loadRewardVideo_3_playCompletion");
                results.add(1);
            }
        };
        // The field is assigned before load() because onAdLoaded reads rewardVideoAd instead of a
        // local variable.
        rewardVideoAd = new RewardVideoAd(activity, slot.getCodeId(), adListener);
        // The id sent to the SDK is the time-derived number computed above, as text.
        rewardVideoAd.setUserId(String.valueOf(userId));//userId是用户id，可选--用于激励信息校验用，不建议不传
        rewardVideoAd.setExtraInfo(extra);//extra是用户扩展信息，可选--用于激励信息校验用，不建议不传
        // Nothing runs after this call in the method, so all further work happens in the listener
        // callbacks.
        rewardVideoAd.load();

    }
}
