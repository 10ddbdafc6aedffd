/*
 * Picks an ad loader for a given ad network type and format style, and keeps app-wide static
 * registries of shown ads so they can be torn down later. createAd makes sure QbManager's shared
 * thread pool and main-thread handler exist, may re-initialize the chosen network's SDK depending
 * on PrefsStore, and then returns a new loader or null. bindNativeAd wires an already loaded
 * unified native ad into a container and forwards its events to the caller's listener and to
 * AdReporter. showRewardVideo takes a loaded ad held in QbData and posts the matching network's
 * show call to the main thread. The destroy methods each destroy what they can and then empty
 * their collection.
 */
package com.mirinor.qb_lib.adfactory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.NativeView;
import com.mirinor.mob.bean.QbData;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.baidu.BdRewardVideoLoader;
import com.mirinor.qb_lib.baidu.BdSplashLoader;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.bytedance.BannerLoader;
import com.mirinor.qb_lib.bytedance.DrawFeedLoader;
import com.mirinor.qb_lib.bytedance.InterstitialLoader;
import com.mirinor.qb_lib.bytedance.NativeExpressLoader;
import com.mirinor.qb_lib.bytedance.RewardVideoLoader;
import com.mirinor.qb_lib.bytedance.SplashLoader;
import com.mirinor.qb_lib.express.ExpressDrawFeedLoader;
import com.mirinor.qb_lib.express.KsInterstitialLoader;
import com.mirinor.qb_lib.express.KsRewardVideoLoader;
import com.mirinor.qb_lib.express.KsSplashLoader;
import com.mirinor.qb_lib.express.NativeFeedLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.sigmob.SigmobRewardVideoLoader;
import com.mirinor.qb_lib.sigmob.SigmobSplashLoader;
import com.mirinor.qb_lib.type.AdStyle;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.utils.PrefsStore;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AdFactory {

    /**
     * The banners that loadBanner put up (GDT's UnifiedBannerView, CSJ's express ad), handed over
     * by the banner loaders, and the GDT interstitials, which can be destroyed.
     */
    public static final List<Object> bannerAds = new ArrayList<>();
    public static final List<UnifiedInterstitialAD> interstitialAds = new ArrayList<>();

    /**
     * Destroys every banner that loadBanner put up.
     */
    public static void destroyBanners() {
        // Entries of any other type get no destroy call, but the clear below still drops them.
        for (Object ad : bannerAds) {
            if (ad instanceof UnifiedBannerView) {
                ((UnifiedBannerView) ad).destroy();
            } else if (ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) ad).destroy();
            }
        }
        // Clearing after the loop keeps a later call from destroying the same banner a second
        // time.
        bannerAds.clear();
    }

    /**
     * Returns a new loader for the type and style pair, or null when that pair is not supported,
     * such as TYPE_BD with TYPE_banner or TYPE_KS with TYPE_native. For some types it also checks
     * whether that network's SDK needs initializing again.
     */
    public static AdLoader createAd(final Activity activity, AdType type, AdStyle style) {
        // The pool and the main handler are created on first use because the deferred re-init
        // checks below need both of them. The pool of 18 threads is then kept and reused.
        if (null == QbManager.threadPool) {
            QbManager.threadPool = Executors.newScheduledThreadPool(18);
        }
        if (null == QbManager.handlerMain) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        // For TYPE_CJS the pool delays the re-init check by 1000 ms and then posts it, so the
        // PrefsStore check and reInitCsj run on the main thread. The loader is returned at once,
        // so loading begins before any re-init, and the check is scheduled even when the style
        // yields no loader.
        if (AdType.TYPE_CJS == type) {
            QbManager.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    QbManager.handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            // The closure holds the activity for that second, and only its
                            // application context is used.
                            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                                AdErrorReport adErrorReport = new AdErrorReport();
                                adErrorReport.setInitId(PrefsStore.getCsjInitId(activity.getApplicationContext()));
                                AdHelper.reInitCsj(activity.getApplicationContext(), adErrorReport);
                            }
                        }
                    });
                }
            }, 1000, TimeUnit.MILLISECONDS);
            // TYPE_CJS supports six styles. TYPE_native matches no branch here, and because the
            // later type checks fail it ends at the null return.
            if (AdStyle.TYPE_splash == style) {
                return new SplashLoader();
            } else if (AdStyle.TYPE_interaction == style) {
                return new InterstitialLoader();
            } else if (AdStyle.TYPE_banner == style) {
                return new BannerLoader();
            } else if (AdStyle.TYPE_Feed == style) {
                return new NativeExpressLoader();
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new RewardVideoLoader();
            } else if (AdStyle.TYPE_drawFeed == style) {
                return new DrawFeedLoader();
            }
        }
        // TYPE_GDT works differently: it sets the init state to true and runs any re-init right
        // away on the caller's thread, before the loader is built.
        if (AdType.TYPE_GDT == type) {
            PrefsStore.setInitState(activity, true);
            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                AdErrorReport adErrorReport = new AdErrorReport();
                adErrorReport.setInitId(PrefsStore.getGdtInitId(activity.getApplicationContext()));
                AdHelper.reInitGdt(activity.getApplicationContext(), adErrorReport);
            }
            // GDT and GDT2 share the qb_lib.ad loaders. Only the constructor argument tells them
            // apart: 2 here and 6 for TYPE_GDT2.
            if (AdStyle.TYPE_splash == style) {
                return new com.mirinor.qb_lib.ad.SplashLoader(2);
            } else if (AdStyle.TYPE_interaction == style) {
                return new com.mirinor.qb_lib.ad.InterstitialLoader(2);
            } else if (AdStyle.TYPE_banner == style) {
                return new com.mirinor.qb_lib.ad.BannerLoader(2);
            } else if (AdStyle.TYPE_Feed == style) {
                return new com.mirinor.qb_lib.ad.NativeExpressLoader(2);
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new com.mirinor.qb_lib.ad.RewardVideoLoader(2);
            } else if (AdStyle.TYPE_drawFeed == style) {
                return new com.mirinor.qb_lib.ad.ExpressDrawFeedLoader(2);
            } else if (AdStyle.TYPE_native == style) {
                return new com.mirinor.qb_lib.ad.NativeLoader(2);
            }
        }
        // TYPE_KS uses the same delayed main-thread re-init as TYPE_CJS, with the KS init id. It
        // has no banner loader and no native loader.
        if (AdType.TYPE_KS == type) {
            QbManager.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    QbManager.handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                                AdErrorReport adErrorReport = new AdErrorReport();
                                adErrorReport.setInitId(PrefsStore.getKsInitId(activity.getApplicationContext()));
                                AdHelper.reInitKs(activity.getApplicationContext(), adErrorReport);
                            }
                        }
                    });
                }
            }, 1000, TimeUnit.MILLISECONDS);
            if (AdStyle.TYPE_splash == style) {
                return new KsSplashLoader();
            } else if (AdStyle.TYPE_interaction == style) {
                return new KsInterstitialLoader();
            } else if (AdStyle.TYPE_Feed == style) {
                return new NativeFeedLoader();
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new KsRewardVideoLoader();
            } else if (AdStyle.TYPE_drawFeed == style) {
                return new ExpressDrawFeedLoader();
            }
        }
        // TYPE_GDT2 follows TYPE_GDT step for step, with its own init id and its own re-init call.
        if (AdType.TYPE_GDT2 == type) {
            PrefsStore.setInitState(activity, true);
            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                AdErrorReport adErrorReport = new AdErrorReport();
                adErrorReport.setInitId(PrefsStore.getGdt2InitId(activity.getApplicationContext()));
                AdHelper.reInitGdt2(activity.getApplicationContext(), adErrorReport);
            }
            if (AdStyle.TYPE_splash == style) {
                return new com.mirinor.qb_lib.ad.SplashLoader(6);
            } else if (AdStyle.TYPE_interaction == style) {
                return new com.mirinor.qb_lib.ad.InterstitialLoader(6);
            } else if (AdStyle.TYPE_banner == style) {
                return new com.mirinor.qb_lib.ad.BannerLoader(6);
            } else if (AdStyle.TYPE_Feed == style) {
                return new com.mirinor.qb_lib.ad.NativeExpressLoader(6);
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new com.mirinor.qb_lib.ad.RewardVideoLoader(6);
            } else if (AdStyle.TYPE_drawFeed == style) {
                return new com.mirinor.qb_lib.ad.ExpressDrawFeedLoader(6);
            } else if (AdStyle.TYPE_native == style) {
                return new com.mirinor.qb_lib.ad.NativeLoader(6);
            }
        }
        // TYPE_BD, and TYPE_SigMob below, support only splash and reward video. Any other style
        // still schedules the re-init check and then gets null.
        if (AdType.TYPE_BD == type) {
            QbManager.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    QbManager.handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                                AdErrorReport adErrorReport = new AdErrorReport();
                                adErrorReport.setInitId(PrefsStore.getBdInitId(activity.getApplicationContext()));
                                AdHelper.reInitBd(activity.getApplicationContext(), adErrorReport);
                            }
                        }
                    });
                }
            }, 1000, TimeUnit.MILLISECONDS);
            if (AdStyle.TYPE_splash == style) {
                return new BdSplashLoader();
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new BdRewardVideoLoader();
            }
        }
        if (AdType.TYPE_SigMob == type) {
            QbManager.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    QbManager.handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PrefsStore.isInitAgain(activity.getApplicationContext())) {
                                AdErrorReport adErrorReport = new AdErrorReport();
                                adErrorReport.setInitId(PrefsStore.getSigmobInitId(activity.getApplicationContext()));
                                AdHelper.reInitSigmob(activity.getApplicationContext(), adErrorReport);
                            }
                        }
                    });
                }
            }, 1000, TimeUnit.MILLISECONDS);
            if (AdStyle.TYPE_splash == style) {
                return new SigmobSplashLoader();
            } else if (AdStyle.TYPE_rewardVideo == style) {
                return new SigmobRewardVideoLoader();
            }
        }

        // This is reached for an unknown type or an unsupported style, so callers must handle a
        // null loader.
        return null;

    }

    /**
     * Sets listeners on an already loaded unified native ad and binds it to the container,
     * registering only the clickable view. The request supplies the ids and the start time used in
     * every report, so date_1 must be non-null or each report throws.
     */
    public static void bindNativeAd(final Activity activity, final NativeUnifiedADData data, final NativeShowRequest request, NativeAdContainer container, View clickable, MediaView videoView, boolean setAutoPlayMuted, final QbManager.INativeShowListener listener) {
        final int sdkId = request.sdkId;
        final String codeId = request.myCodeId;
        final String orderNo = request.orderNo;
        final String time = request.time;
        final Date date_1 = request.date_1;
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                Log.d("Native2", "loadNative_2_onClicked");
                listener.onClicked();
                // Each report carries time + "," + sdkId + "_" + the milliseconds since date_1.
                // For example, with time "t1", sdkId 2 and a click 1500 ms after date_1, the value
                // is "t1,2_1500".
                AdReporter.report(activity, codeId, sdkId, "5", "", orderNo, time + "," + sdkId + "_" + (new Date().getTime() - date_1.getTime()), "");
            }

            @Override
            public void onADError(AdError error) {
                Log.d("Native2", "loadNative_2_onError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                // Errors are only logged and reported and never reach the listener, so the caller
                // gets no callback when the ad fails.
                AdReporter.report(activity, codeId, sdkId, "7", error.getErrorCode() + ":" + error.getErrorMsg(), orderNo, time + "," + sdkId + "_" + (new Date().getTime() - date_1.getTime()), "");
            }

            @Override
            public void onADExposed() {
                Log.d("Native2", "loadNative_2_onExposed");
                listener.onExposure();
                // An exposure produces one report call that carries the combined code "1,3".
                AdReporter.report(activity, codeId, sdkId, "1,3", "", orderNo, time + "," + sdkId + "_" + (new Date().getTime() - date_1.getTime()), "");
            }

            @Override
            public void onADStatusChanged() {
                Log.d("Native2", "loadNative_2_onStatusChanged");
            }
        });
        List<View> views = new ArrayList<>();
        views.add(clickable);
        // The third argument is null, and the single clickable view is the only click target
        // passed in.
        data.bindAdToView(activity, container, null, views);

        // Media is bound only for ads with the video pattern and a non-null MediaView. For image
        // ads, or when videoView is null, none of the video callbacks below ever reach the
        // listener.
        if (AdPatternType.NATIVE_VIDEO == data.getAdPatternType() && null != videoView) {
            data.bindMediaView(videoView, new VideoOption.Builder()
                            .setAutoPlayMuted(setAutoPlayMuted)
                            .build(),
                    new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Log.d("Native2", "loadNative_2_onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.d("Native2", "loadNative_2_onVideoLoading");
                        }

                        @Override
                        public void onVideoReady() {
                            Log.d("Native2", "loadNative_2_onVideoReady");
                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            Log.d("Native2", "loadNative_2_onVideoLoaded_" + "videoDuration=" + videoDuration);
                            // Only loaded, start, pause, resume and completed events are forwarded
                            // to the listener. Init, loading, ready, error, stop and click events
                            // are only logged.
                            listener.onVideoLoaded(videoDuration);
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.d("Native2", "loadNative_2_onVideoError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d("Native2", "loadNative_2_onVideoStart");
                            listener.onVideoStart();
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d("Native2", "loadNative_2_onVideoPause");
                            listener.onVideoPause();
                        }

                        @Override
                        public void onVideoResume() {
                            Log.d("Native2", "loadNative_2_onVideoResume");
                            listener.onVideoResume();
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.d("Native2", "loadNative_2_onVideoCompleted");
                            listener.onVideoCompleted();
                        }

                        @Override
                        public void onVideoStop() {
                            Log.d("Native2", "loadNative_2_onVideoStop");
                        }

                        @Override
                        public void onVideoClicked() {
                            Log.d("Native2", "loadNative_2_onVideoClicked");
                        }
                    });
        }
    }

    /**
     * Runs a full QbManager.init only when sdkError appears in the stored comma-separated code
     * list. With the list "40020,3003" and sdkError 3003 it re-inits once. An empty or missing
     * list does nothing.
     */
    public static void reInitOnSdkError(Context context, int sdkError) {
        String androidSdkInitError = PrefsStore.getAndroidSdkInitError(context.getApplicationContext());
        if (TextUtils.isEmpty(androidSdkInitError)) {
            return;
        }
        String[] strings = androidSdkInitError.split(",");
        for (String key : strings) {
            if (sdkError == ValueUtils.getInt(key)) {
                Log.d("PositionFactory", "android_sdk_init_error_reInit=" + sdkError);
                // Runs a full init with the application context and null for the other two
                // arguments.
                QbManager.init(context.getApplicationContext(), null, null);
                // Returning here means the re-init happens once, even if the code appears more
                // than once in the list.
                return;
            }
        }
    }

    /**
     * Feed ads waiting to be torn down by destroyFeed. clearNativeViewCache empties this list
     * without destroying anything, and nothing in this class adds to it.
     */
    public static final List<NativeView> nativeViewCache = new ArrayList<>();
    /**
     * Native views in use. destroyNativeViews destroys the NativeUnifiedADData entries and then
     * empties the list.
     */
    public static final List<NativeView> activeNativeViews = new ArrayList<>();
    /**
     * Loaded ad data keyed by string. The only thing in this class that empties it is
     * clearDataCache.
     */
    public static final Map<String, QbData> dataCache = new HashMap<>();

    public static void clearNativeViewCache() {
        nativeViewCache.clear();
    }

    /**
     * Destroys every interstitial that can be destroyed (GDT's).
     */
    public static void destroyInteractions() {
        for (UnifiedInterstitialAD ad : interstitialAds) {
            ad.destroy();
        }
        interstitialAds.clear();
    }

    /**
     * Destroys each cached feed ad whose network lets it be destroyed (GDT's and CSJ's; KS feed
     * ads have no destroy), then clears the cache.
     */
    public static void destroyFeed() {
        // Each destroy has its own try, so one failing ad does not stop the others or keep the
        // cache from being cleared.
        for (NativeView nativeView : nativeViewCache) {
            try {
                if (nativeView.data instanceof NativeExpressADView) {
                    ((NativeExpressADView) nativeView.data).destroy();
                } else if (nativeView.data instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) nativeView.data).destroy();
                }
            } catch (Exception e) {
                Log.e("Feed", e.getMessage());
            }
        }
        nativeViewCache.clear();
    }

    public static void destroyNativeViews() {
        // When the list is empty, both the loop and the clear are skipped.
        if (activeNativeViews.size() == 0) {
            return;
        }
        for (NativeView activeNativeView : activeNativeViews) {
            try {
                // Entries holding any other kind of data get no destroy call and are simply
                // dropped by the clear.
                if (activeNativeView.data instanceof NativeUnifiedADData) {
                    NativeUnifiedADData data = (NativeUnifiedADData) activeNativeView.data;
                    data.destroy();
                }
            } catch (Exception e) {
                Log.e("Native", e.getMessage());
            }
        }
        activeNativeViews.clear();
    }

    /**
     * The play config passed to every TYPE_KS reward video show. It stays null unless something
     * outside this class sets it.
     */
    public static KsVideoPlayConfig ksPlayConfig = null;

    /**
     * Shows the reward video held in qbData, choosing the SDK call from qbData.type. If
     * qbData.data is not that network's reward ad class, the method returns without doing
     * anything, and an unmatched type does nothing either.
     */
    public static void showRewardVideo(final Activity activity, final QbData qbData) {
        try {
            if (qbData.type == AdType.TYPE_CJS) {
                if (!(qbData.data instanceof TTRewardVideoAd)) {
                    return;
                }
                // The handler is created here as well, so this method works even if createAd has
                // never run.
                if (null == QbManager.handlerMain) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                // The show call is posted rather than run directly, so it runs later on the main
                // thread. An exception thrown inside the posted runnable is outside the
                // surrounding try.
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TTRewardVideoAd) qbData.data).showRewardVideoAd(activity);
                    }
                });
            } else if (qbData.type == AdType.TYPE_GDT || qbData.type == AdType.TYPE_GDT2) {
                if (!(qbData.data instanceof RewardVideoAD)) {
                    return;
                }
                if (null == QbManager.handlerMain) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoAD ad = (RewardVideoAD) qbData.data;
                        // An ad that has already been shown is skipped, so a second call shows
                        // nothing.
                        if (ad.hasShown()) {
                            return;
                        }
                        long expireTimestamp = ad.getExpireTimestamp();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The ad is shown only while at least 1000 ms remain before expiry on the
                        // elapsedRealtime clock. With an expiry of 50000, it shows at 48500, but
                        // not at 49500 because 49500 is not below 49000. When it is skipped, no
                        // callback is made.
                        if (elapsedRealtime < expireTimestamp - 1000) {
                            ad.showAD(activity);
                        }
                    }
                });
            } else if (qbData.type == AdType.TYPE_KS) {
                if (!(qbData.data instanceof KsRewardVideoAd)) {
                    return;
                }
                if (null == QbManager.handlerMain) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        ((KsRewardVideoAd) qbData.data).showRewardVideoAd(activity, ksPlayConfig);
                    }
                });
            } else if (qbData.type == AdType.TYPE_BD) {
                if (!(qbData.data instanceof RewardVideoAd)) {
                    return;
                }
                if (null == QbManager.handlerMain) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoAd rewardVideoAd = (RewardVideoAd) qbData.data;
                        // The reward countdown is switched on before every show.
                        rewardVideoAd.setUseRewardCountdown(true);
                        rewardVideoAd.show();
                    }
                });
            } else if (qbData.type == AdType.TYPE_SigMob) {
                if (!(qbData.data instanceof WindRewardedVideoAd)) {
                    return;
                }
                if (null == QbManager.handlerMain) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        WindRewardedVideoAd windRewardedVideoAd = (WindRewardedVideoAd) qbData.data;
                        // An ad that is not ready is skipped without any callback. When it is
                        // ready, show gets null as its second argument.
                        if (windRewardedVideoAd.isReady()) {
                            windRewardedVideoAd.show(activity, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only failures thrown while dispatching land here, such as a null qbData. The toast
            // is skipped when the activity is already finishing.
            e.printStackTrace();
            if (!activity.isFinishing()) {
                Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static void clearDataCache() {
        dataCache.clear();
    }
}
