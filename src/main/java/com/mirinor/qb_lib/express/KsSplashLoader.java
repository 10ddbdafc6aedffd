/*
 * Starts one splash request per load call after two early exits: an empty code id and a missing
 * load manager, both of which add a results entry and run the fallback. Otherwise it clears the
 * container on the main thread and hands a new SplashLoadListener to loadSplashScreenAd.
 * Everything after that runs in the listeners, which read and write this loader's flags and
 * callbackDone.
 */
package com.mirinor.qb_lib.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

/**
 * Loads a splash ad and hands every outcome to SplashLoadListener. flags guard one-time reports:
 * [0] the first fail or show, [2] the first click. callbackDone makes the fallback fire at most
 * once per load.
 */
public class KsSplashLoader implements AdLoader {
    // 各事件的上报标记，防止重复上报
    boolean[] flags = new boolean[3];
    // 是否已经回调了fallback
    boolean callbackDone = false;

    @Override
    public void load(final String trail, final String sessionId, final String positionId,
                      final Activity activity, final AdSlot2 slot, AdConfig config,
                      final AdHelper.FallbackCallback callback, final List<Integer> results) {
        // With no slot id, still add one entry to results and fall back, so the caller sees this
        // attempt end.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Splash", "loadSplash_5_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null) {
                callback.onFallback();
            }
            return;
        }
        // Reference time for the elapsed milliseconds that each report appends to the trail.
        final Date start = new Date();

        // The config's live list, passed to the listener, which appends true as the splash
        // finishes.
        final List<Boolean> finished = config.getFlagList();
        // Reset so each load can fall back once. The flags are not reset here.
        callbackDone = false;
        // The shared main-thread handler is created on demand and reused by the show path.
        if (QbManager.handlerMain == null) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        // Views must be touched on the UI thread, so clearing the container is posted, not done
        // inline.
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                config.getContainer().removeAllViews();
            }
        });

        // The slot's string code id is converted to a long to build the scene.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(slot.getCodeId())).build();
        KsLoadManager adLoadManager = KsAdSDK.getLoadManager();
        // Without a load manager nothing can be requested. Report the stored init id, then fall
        // back.
        if (adLoadManager == null) {
            // This exit sends an error report but no AdReporter report, and never calls the app's
            // onFail, even without a callback.
            AdErrorReport errorReport = new AdErrorReport();
            errorReport.setInitId(PrefsStore.getKsInitId(activity.getApplicationContext()));
            AdHelper.reportError(activity.getApplicationContext(), errorReport);
            if (callback != null) {
                callback.onFallback();
            }
            // Unlike the empty-id exit, the results entry here is added after the fallback runs.
            results.add(1);
            return;
        }
        // Besides the request values, the listener gets this loader, whose flags and callbackDone
        // are shared with every listener this instance creates, and start for elapsed times.
        adLoadManager.loadSplashScreenAd(scene, new SplashLoadListener(this, results, callback, config, finished, activity, positionId, sessionId, trail, start, slot));

    }
}
