/*
 * Requests a full-screen video ad from the ad SDK for a code ID and shows it as soon as it loads.
 * load builds the request and gives the SDK an anonymous listener. That listener attaches a second
 * listener to the loaded ad. Both forward events to the config's interaction listener, append to
 * the caller's results list and report to AdReporter. The two fields are shared by every callback
 * of this loader instance and keep the fallback and the once-only reports from repeating.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

public class InterstitialLoader implements AdLoader {
    /**
     * Once-only report flags: index 0 covers the first reported show or failure and index 2 the
     * first bar click. load does not reset them, so on a reused instance each report is sent at
     * most once across all loads.
     */
    boolean[] reported = new boolean[]{false, false, false};
    /**
     * Set when the fallback has run, so onError calls it at most once per load; load clears it
     * before each request.
     */
    boolean callbackSent = false;

    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity, AdSlot2 slot, final AdConfig config, final AdHelper.FallbackCallback callback, final List<Integer> results) {
        // An empty code ID means no slot is set up. The list gets its entry and the fallback runs
        // straight away, with no SDK request and no report.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Interaction", "loadInterstitial_1_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null)
                callback.onFallback();
            return;
        }
        // Start of the load. Every report adds the milliseconds elapsed since then to the trail;
        // for example, trail "0" after 350 ms becomes "0,1_350".
        final Date startTime = new Date();
        callbackSent = false;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slot.getCodeId())
                .setExpressViewAcceptedSize(config.getWidth(), 0)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNative = ttAdManager.createAdNative(activity.getApplicationContext());
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Interaction", "loadInterstitial_1_" + "onError_" + code + ":" + message);
                results.add(1);
                // With a fallback, the error is handed on once and then still falls through to the
                // plain "7" report and SDK re-init below. Without a fallback, the first error
                // calls onFail and reports "1,7" but returns early, skipping re-init. If flag 0 is
                // already set, the error only reports "7" and re-inits.
                if (callback != null) {
                    if (!callbackSent) {
                        callbackSent = true;
                        callback.onFallback();
                    }
                } else if (!reported[0]) {
                    reported[0] = true;
                    config.getInteractionListener().onFail(code + ":" + message);
                    AdReporter.report(activity, positionId, 1, "1,7", code + ":" + message, sessionId, trail + ",1" + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                    return;
                }
                AdReporter.report(activity, positionId, 1, "7", code + ":" + message, sessionId, trail + ",1" + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                AdFactory.reInitOnSdkError(activity, code);
            }

            //视频广告素材加载到内存后，就会回调该接口
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
                Log.d("Interaction", "loadInterstitial_1_" + "onFullScreenVideoLoad");
                // Each callback appends one entry, so the list length counts the SDK callbacks
                // received for this request.
                results.add(1);
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("Interaction", "loadInterstitial_1_" + "onShow");
                        results.add(1);
                        // onExposure depends on the slot's callback setting, but onVideoReady
                        // below is sent on every show.
                        if (slot.isCallbackEnabled()) {
                            config.getInteractionListener().onExposure();
                        }
                        // Shares flag 0 with onError, so a show is reported as "1,3" only if this
                        // loader has not already reported a failure or show.
                        if (!reported[0]) {
                            reported[0] = true;
                            AdReporter.report(activity, positionId, 1, "1,3", "", sessionId, trail + ",1" + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                        }
                        config.getInteractionListener().onVideoReady();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("Interaction", "loadInterstitial_1_" + "onVideoBarClick");
                        results.add(1);
                        if (slot.isCallbackEnabled()) {
                            config.getInteractionListener().onClicked();
                        }
                        // Only the first click reports "5"; onClicked still fires on each click
                        // when callbacks are enabled.
                        if (!reported[2]) {
                            reported[2] = true;
                            AdReporter.report(activity, positionId, 1, "5", "", sessionId, trail + ",1" + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("Interaction", "loadInterstitial_1_" + "onClose");
                        results.add(1);
                        config.getInteractionListener().onDismiss();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("Interaction", "loadInterstitial_1_" + "onVideoComplete");
                        results.add(1);
                        config.getInteractionListener().onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("Interaction", "loadInterstitial_1_" + "onSkippedVideo");
                        results.add(1);
                    }
                });
                    // The ad is shown right after loading, without waiting for the cached
                    // callbacks.
                    videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            // The caching callbacks only log and count; showing does not depend on them.
            @Override
            public void onFullScreenVideoCached() {
                Log.d("Interaction", "loadInterstitial_1_" + "onFullScreenVideoCached");
                results.add(1);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("Interaction", "loadInterstitial_1_" + "onFullScreenVideoCached");
                results.add(1);
            }
        });
    }
}
