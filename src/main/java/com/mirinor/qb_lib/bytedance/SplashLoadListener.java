/*
 * Receives the outcome of one splash load request and routes it to the app, the reporter and the
 * fallback. It holds the per-load values passed by SplashLoader.load and writes back into that
 * loader's finished, shownFlags, splashView and splashAd. An error, a null ad, a missing container
 * or finishing activity, and a timeout each follow one pattern. With a fallback, it runs once
 * under loader.finished and "7" is reported. Without one, the first failure calls onFail, appends
 * true to doneFlags and reports "1,7". On success it posts SplashAttachRunnable and sets a
 * SplashInteractionListener, both built from this listener.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

class SplashLoadListener implements TTAdNative.SplashAdListener {

    final SplashLoader loader;
    final List events;
    final AdHelper.FallbackCallback fallback;
    final AdConfig config;
    /**
     * This is the config's flag list passed in by the loader. A true is appended each time a
     * failure is passed to the splash listener.
     */
    final List doneFlags;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    /**
     * This is the load start time. Every report's trace field carries the milliseconds elapsed
     * since then.
     */
    final Date startDate;
    final AdSlot2 slot;

    SplashLoadListener(SplashLoader loader, List events, AdHelper.FallbackCallback fallback, AdConfig config, List doneFlags, Activity activity, String positionId, String sessionId, String trail, Date startDate, AdSlot2 slot) {
        this.loader = loader;
        this.events = events;
        this.fallback = fallback;
        this.config = config;
        this.doneFlags = doneFlags;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startDate = startDate;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("Splash", "loadSplash_1_onError_" + code + ":" + message);
        this.events.add(1);
        if (this.fallback != null) {
            if (!this.loader.finished) {
                this.loader.finished = true;
                this.fallback.onFallback();
            }
        } else if (!this.loader.shownFlags[0]) {
            this.loader.shownFlags[0] = true;
            this.config.getSplashListener().onFail(code + ":" + message);
            this.doneFlags.add(true);
            // The trace field is trail plus "1_" and the elapsed ms since load start. For
            // example, trail "t1" after 350 ms gives "t1,1_350".
            AdReporter.report(this.activity, this.positionId, 1, "1,7", code + ":" + message, this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
            return;
        }
        AdReporter.report(this.activity, this.positionId, 1, "7", code + ":" + message, this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
        AdFactory.reInitOnSdkError(this.activity, code);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d("Splash", "loadSplash_1_onSplashLoad");
        this.events.add(1);
        // A null ad counts as a load failure with a fixed message, on the same fallback-or-onFail
        // pattern as onError but with no SDK re-init.
        if (ad == null) {
            if (this.fallback != null) {
                if (!this.loader.finished) {
                    this.loader.finished = true;
                    this.fallback.onFallback();
                }
            } else if (!this.loader.shownFlags[0]) {
                this.loader.shownFlags[0] = true;
                this.config.getSplashListener().onFail("加载失败:内容为空");
                this.doneFlags.add(true);
                AdReporter.report(this.activity, this.positionId, 1, "1,7", "加载失败:内容为空", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
                return;
            }
            AdReporter.report(this.activity, this.positionId, 1, "7", "加载失败:内容为空", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
        } else {
            // The ad and its view are stored on the shared loader before the attach runnable is
            // posted.
            this.loader.splashView = ad.getSplashView();
            this.loader.splashAd = ad;
            // The ad is shown only if a container exists and the activity is not finishing.
            // Otherwise it is handled as a failure with its own fixed message.
            if (this.config.getContainer() != null && !this.activity.isFinishing()) {
                if (QbManager.handlerMain == null) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new SplashAttachRunnable(this));
                // The interaction listener is set on this thread right after posting, while the
                // attach runs later on the main thread.
                ad.setSplashInteractionListener(new SplashInteractionListener(this));
            } else {
                if (this.fallback != null) {
                    if (!this.loader.finished) {
                        this.loader.finished = true;
                        this.fallback.onFallback();
                    }
                } else if (!this.loader.shownFlags[0]) {
                    this.loader.shownFlags[0] = true;
                    this.config.getSplashListener().onFail("加载失败:容器页面不存在");
                    this.doneFlags.add(true);
                    AdReporter.report(this.activity, this.positionId, 1, "1,7", "加载失败:容器页面不存在", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
                    return;
                }
                AdReporter.report(this.activity, this.positionId, 1, "7", "加载失败:容器页面不存在", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
            }

        }
    }

    @Override
    public void onTimeout() {
        Log.d("Splash", "loadSplash_1_onTimeout");
        this.events.add(1);
        if (this.fallback != null) {
            if (!this.loader.finished) {
                this.loader.finished = true;
                this.fallback.onFallback();
            }
        } else if (!this.loader.shownFlags[0]) {
            this.loader.shownFlags[0] = true;
            this.config.getSplashListener().onFail("加载失败:超时");
            this.doneFlags.add(true);
            AdReporter.report(this.activity, this.positionId, 1, "1,7", "加载失败:超时", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
            return;
        }
        AdReporter.report(this.activity, this.positionId, 1, "7", "加载失败:超时", this.sessionId, this.trail + ",1_" + (new Date().getTime() - this.startDate.getTime()), this.config.getReportInfo());
    }
}
