/*
 * Starts a draw-feed ad request for one slot and hands the result to a DrawAdLoadListener. It
 * checks the slot's code ID, builds the request scene from the config, and falls back when the SDK
 * load manager is unavailable. The instance carries the dedup flags that its listeners update.
 * callbackSent is reset on each load, while reportedFlags keeps its values across loads of the
 * same instance.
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
import com.mirinor.qb_lib.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

public class ExpressDrawFeedLoader implements AdLoader {
    //上报去重标记: [0] 展示或失败, [2] 点击
    boolean[] reportedFlags = new boolean[]{false, false, false};
    boolean callbackSent = false;

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 adSlot, AdConfig config, AdHelper.FallbackCallback fallbackCallback, List<Integer> results) {
        // With an empty code ID the request ends at once: it adds to results and falls back, with
        // no timestamp and no report.
        if (adSlot.getCodeId().isEmpty()) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_" + 5 + "_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallbackCallback != null) fallbackCallback.onFallback();
            return;
        }

        Date startTime = new Date();
        callbackSent = false; // 重置回调标志位
        // adNum is at least 1, so 0 or a negative count becomes 1. Height uses the screen height
        // when the config height is 0 or less, for example 0 becomes the screen height.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(adSlot.getCodeId()))
                .adNum(Math.max(config.getAdCount(), 1))
                .height(config.getHeight() > 0 ? config.getHeight() : (int) ScreenUtils.getScreenHeight(activity))
                .build();

        KsLoadManager manager = KsAdSDK.getLoadManager();
        // Without a load manager, the stored SDK init id is reported as an error, the fallback
        // runs without checking callbackSent, and results gains one entry.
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

        manager.loadDrawAd(scene, new DrawAdLoadListener(
                this, results, fallbackCallback, config, activity, positionId, sessionId, trail, startTime, adSlot
        ));
    }
}
