/*
 * Handles the result of a rewarded video load. A usable first ad gets a RewardInteractionListener
 * and a single "1,2,3" report. It is then either shown after 200 ms on the main thread or stored
 * in AdFactory.dataCache under sessionId for the app to show later. An SDK error, or a null, empty
 * or disabled result, calls the fallback once through callbackDone. Without a fallback, the first
 * failure calls onFail with a "1,7" report, and all others are reported as "7".
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {
    final KsRewardVideoLoader loader;
    /**
     * Each load and interaction callback appends 1 to this list.
     */
    final List results;
    final AdHelper.FallbackCallback fallback;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    final Date startTime;
    final AdSlot2 slot;

    RewardLoadListener(KsRewardVideoLoader loader, List results, AdHelper.FallbackCallback fallback, AdConfig config, Activity activity, String positionId, String sessionId, String trail, Date startTime, AdSlot2 slot) {
        this.loader = loader;
        this.results = results;
        this.fallback = fallback;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = startTime;
        this.slot = slot;
    }

    @Override
    public void onError(int code, final String msg) {
        Log.d("RewardVideo", "loadRewardVideo_5_onError_" + code + ":" + msg);
        results.add(1);
        // With a fallback, onFail is never called, and the "7" report below runs even when
        // callbackDone blocks a repeated fallback.
        if (fallback != null) {
            if (!loader.callbackDone) {
                loader.callbackDone = true;
                fallback.onFallback();
            }
        } else if (!loader.reportedFlags[0]) {
            loader.reportedFlags[0] = true;
            config.getRewardVideoListener().onFail(code + ":" + msg);
            AdReporter.report(activity,
                    positionId,
                    5,
                    "1,7",
                    code + ":" + msg,
                    sessionId,
                    trail + ",5_" + (new Date().getTime() - startTime.getTime()),
                    config.getReportInfo());
            return;
        }
        AdReporter.report(activity,
                positionId,
                5,
                "7",
                code + ":" + msg,
                sessionId,
                trail + ",5_" + (new Date().getTime() - startTime.getTime()),
                config.getReportInfo());
        // Only the SDK error path calls reInitOnSdkError, passing the SDK's code; the no-ad path
        // does not.
        AdFactory.reInitOnSdkError(activity,code);

    }

    @Override
    public void onRequestResult(int i) {
        //请求广告数据回调
        Log.d("RewardVideo", "loadRewardVideo_5_onRequestResult_" + i);
        results.add(1);

    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        //激励视频广告加载回调
        Log.d("RewardVideo", "loadRewardVideo_5_onRewardVideoLoad");
        results.add(1);
        // For a null or empty list, the else branch calls this method again with a one-element
        // list holding null. results therefore gets a second 1, and the null-ad failure path runs.
        if (list != null && list.size() > 0) {
            KsRewardVideoAd rewardVideoAd = list.get(0);
            // An ad that isAdEnable reports as unusable is handled the same way as a missing one.
            if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
                Log.d("RewardVideo", "loadRewardVideo_5_onRewardVideoLoad_暂⽆可⽤激励视频，请等待缓存加载或者重新刷新");
                if (fallback != null) {
                    if (!loader.callbackDone) {
                        loader.callbackDone = true;
                        fallback.onFallback();
                    }
                } else if (!loader.reportedFlags[0]) {
                    loader.reportedFlags[0] = true;
                    config.getRewardVideoListener().onFail("加载失败:暂⽆可⽤激励视频，请等待缓存加载或者重新刷新");
                    AdReporter.report(activity,
                            positionId,
                            5,
                            "1,7",
                            "加载失败:暂⽆可⽤激励视频，请等待缓存加载或者重新刷新",
                            sessionId,
                            trail + ",5_" + (new Date().getTime() - startTime.getTime()),
                            config.getReportInfo());
                    return;
                }
                // Reached when a fallback exists, whether or not it ran, or when reportedFlags[0]
                // was already set.
                AdReporter.report(activity,
                        positionId,
                        5,
                        "7",
                        "加载失败:暂⽆可⽤激励视频，请等待缓存加载或者重新刷新",
                        sessionId,
                        trail + ",5_" + (new Date().getTime() - startTime.getTime()),
                        config.getReportInfo());
            } else {
                rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
                // reportedFlags[0] is shared with the failure paths. The load is reported here,
                // before any show, and a later failure on this loader goes to "7".
                if (!loader.reportedFlags[0]) {
                    loader.reportedFlags[0] = true;
                    AdReporter.report(activity, positionId, 5, "1,2,3", "", sessionId, trail + ",5_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                }
//                ⼴告实际展示时候调⽤showRewardVideoAd

                if (config.isAutoShow()) {
                    // The main-thread Handler is created lazily in a static field on QbManager and
                    // reused, so the show task always runs on the main looper.
                    if (QbManager.handlerMain == null)
                        QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    QbManager.handlerMain.postDelayed(new RewardShowTask(this, rewardVideoAd), 200);
                } else {
                    // Without auto-show, the ad is stored under sessionId. The app is handed the
                    // entry read back from the cache and shows it later.
                    QbData cache = new QbData();
                    cache.type= AdType.TYPE_KS;
                    cache.data=rewardVideoAd;
                    // An earlier cached entry with the same sessionId is replaced.
                    AdFactory.dataCache.put(sessionId,cache);
                    config.getRewardVideoListener().onRewardVideoCached(AdFactory.dataCache.get(sessionId));
                }
            }
        } else {
            // A null or empty list fails as a null ad does.
            onRewardVideoAdLoad(Collections.<KsRewardVideoAd>singletonList(null));
        }
    }

}
