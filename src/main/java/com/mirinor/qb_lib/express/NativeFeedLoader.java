/*
 * Starts a native feed ad request for one slot and hands the result to a FeedAdLoadListener. It
 * checks the code ID, builds a scene with size and count from the config, and falls back when the
 * SDK load manager is missing. The results list is appended to only on these early-exit paths; it
 * is not passed to the listener.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

public class NativeFeedLoader implements AdLoader {
    //上报去重标记: [0] 展示或失败, [2] 点击
    boolean[] reportedFlags = new boolean[]{false, false, false};

    /**
     * Guards the fallback so the listener triggers it at most once per load.
     */
    boolean callbackSent = false;

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 adSlot, AdConfig config, AdHelper.FallbackCallback fallbackCallback, List<Integer> results) {
        // An empty code ID ends the request immediately, with one result entry and the fallback if
        // one is given.
        if (adSlot.getCodeId().isEmpty()) {
            Log.d("Native", "loadNativeExpress_" + 5 + "_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallbackCallback != null) fallbackCallback.onFallback();
            return;
        }

        Date startTime = new Date();
        callbackSent = false; // 重置回调标志位
        // Width and height are passed as configured, with no screen-size substitute. adNum is
        // raised to at least 1, for example 0 becomes 1 and 3 stays 3.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(adSlot.getCodeId()))
                .width(config.getWidth())
                .height(config.getHeight())
                .adNum(Math.max(config.getAdCount(), 1))
                .build();

        KsLoadManager manager = KsAdSDK.getLoadManager();
        // Reports the stored SDK init id, runs the fallback without checking callbackSent, and
        // records one result.
        if(manager == null){
            // 快手SDK未正确初始化,触发报错回调
            AdErrorReport report = new AdErrorReport();
            report.setInitId(PrefsStore.getKsInitId(activity.getApplicationContext()));
            AdHelper.reportError(activity.getApplicationContext(), report);

            if (fallbackCallback != null) {
                fallbackCallback.onFallback();
            }
            results.add(1);
            return;
        }

        manager.loadConfigFeedAd(scene, new FeedAdLoadListener(
                this, fallbackCallback, config, activity, positionId, sessionId, trail, startTime, adSlot
        ));
    }
}
