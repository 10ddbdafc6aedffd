/*
 * Fetches a splash ad from the SDK and shows it in the config's container, turning SDK callbacks
 * into calls on the config's splash listener, reports and the fallback. load clears the container,
 * then builds an anonymous listener that closes over load's arguments and this loader's reported,
 * fallbackCalled and tickMillis fields. It then picks a fetch timeout, creates the SplashAD and
 * posts fetchAndShowIn to the main thread. In zoom-out mode the ad view is handed to ZoomAnimator
 * when the splash ends.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;
import com.mirinor.qb_lib.util.ZoomAnimator;

import java.util.Date;
import java.util.List;

/**
 * 开屏
 */
public class SplashLoader implements AdLoader {
    SplashAD splashAD;
    /**
     * Once-only report guards: index 0 for exposure or the first failure, 2 for click, 1 unused
     * here; load does not reset them.
     */
    boolean[] reported = new boolean[3];
    /**
     * Reset by each load so that load's fallback runs at most once.
     */
    boolean fallbackCalled = false;
    /**
     * Last remaining-time value from onADTick, in ms; onADDismissed uses it to tell a timeout from
     * a skip. It starts at 0 and load does not reset it.
     */
    long tickMillis = 0;
    int sdkId;

    public SplashLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity, final AdSlot2 adSlot2, final AdConfig adConfig, final AdHelper.FallbackCallback fallback, final List<Integer> results) {
        // An empty code id falls back at once without the fallbackCalled guard, and without a
        // fallback it ends silently after adding one result.
        if (adSlot2.getCodeId().isEmpty()) {
            Log.d("Splash", "loadSplash_2_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        final Date date = new Date();
        // Exposure, the first no-ad failure and dismissal each append TRUE to this list from the
        // config.
        final List flags = adConfig.getFlagList();
        //重置
        fallbackCalled = false;

        //清空广告容器
        if(QbManager.handlerMain == null)   QbManager.handlerMain = new Handler(Looper.getMainLooper());
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                adConfig.getContainer().removeAllViews();
            }
        });

        // 创建监听器
        SplashADZoomOutListener listener = new SplashADZoomOutListener() {

            /**
             * 开屏广告成功展示
             */
            @Override
            public void onADExposure() {
                Log.d("Splash", "loadSplash_2_onExposure");
                results.add(1);
                if (adSlot2.isCallbackEnabled()) {
                    adConfig.getSplashListener().onExposure();
                }

                // reported[0] is also set by the first no-ad failure without a fallback, so only
                // the first of the two is reported and marked in flags.
                if (reported[0] == false) {
                    reported[0] = true;
                    flags.add(Boolean.TRUE);
                    AdReporter.report(activity, positionId, sdkId, "1,3", "", sessionId, trail + "," + sdkId + "_" + ((new Date()).getTime() - date.getTime()), adConfig.getReportInfo());
                }
                PrefsStore.setInitState(activity, false);
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.d("Splash", "loadSplash_2_onLoaded");
                results.add(1);
                //广告将在此时间戳后变为不可用，请在此之前展示
                long nearExpirationTime = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000;
                long nearMin = nearExpirationTime / 60;
                long nearRemainSecond = nearExpirationTime - 60 * nearMin;
                Log.d("Splash", "loadSplash_2_onLoaded_加载成功," + "内容将在:" + nearMin + "分" + nearRemainSecond + "秒后过期，请在此之前展示(show)");

                try {
                    // The confirm dialog listener is set only when direct download is off;
                    // failures are only logged, so the init state below is still cleared.
                    if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
                        splashAD.setDownloadConfirmListener(DownloadConfirm.listener);
                    }
                } catch (Exception e) {
                    Log.d("Splash", "loadSplash_2_onLoaded_" + e.getMessage());
                }
                PrefsStore.setInitState(activity, false);
            }

            /**
             * 广告被点击
             */
            @Override
            public void onADClicked() {
                Log.d("Splash", "loadSplash_2_onClicked");
                results.add(1);
                if (adSlot2.isCallbackEnabled()) {
                    adConfig.getSplashListener().onClicked();
                }
                if (reported[2] == false) {
                    reported[2] = true;
                    AdReporter.report(activity, positionId, sdkId, "5", "", sessionId, trail + "," + sdkId + "_" + ((new Date()).getTime() - date.getTime()), adConfig.getReportInfo());
                }
            }

            /**
             * 广告展示结束，即将开始缩小动画
             */
            @Override
            public void onZoomOut() {
                Log.d("Splash", "loadSplash_2_onZoomOut");
                results.add(1);
                if(QbManager.handlerMain == null)   QbManager.handlerMain = new Handler(Looper.getMainLooper());
                // On the main thread the container's first child is animated into the content view
                // and the container is hidden; when the animation ends, the SDK is told through
                // zoomOutAnimationFinish.
                QbManager.handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        ZoomAnimator animator = ZoomAnimator.getInstance();
                        ViewGroup decorView = activity.findViewById(android.R.id.content);
                        animator.zoomOut(adConfig.getContainer().getChildAt(0), decorView, decorView, new ZoomAnimator.Listener() {
                            @Override
                            public void onAnimationEnd() {
                                splashAD.zoomOutAnimationFinish();
                                Log.d("Splash", "loadSplash_2_onZoomOut_animationEnd");
                            }

                            @Override
                            public void onAnimationStart(int i) {
                                Log.d("Splash", "loadSplash_2_onZoomOut_animationStart");
                            }
                        });
                        adConfig.getContainer().setVisibility(View.GONE);
                    }
                });
            }

            /**
             * 广告不可展示
             *
             * @param adError 广告错误信息
             */
            @Override
            public void onNoAD(AdError adError) {
                Log.d("Splash", "loadSplash_2_onNo_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                results.add(1);
                // With a fallback, it runs once per load and the error is still reported as code 7
                // with a reinit request; without one, only the first failure calls onFail, and it
                // returns early.
                if (fallback != null) {
                    if (!fallbackCalled) {
                        fallbackCalled = true;
                        fallback.onFallback();
                    }
                } else if (!reported[0]) {
                    reported[0] = true;
                    adConfig.getSplashListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇", ""));
                    flags.add(Boolean.TRUE);
                    AdReporter.report(activity, positionId, sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), sessionId, trail + "," + sdkId + "_" + ((new Date()).getTime() - date.getTime()), adConfig.getReportInfo());
                    return;
                }
                AdReporter.report(activity, positionId, sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), sessionId, trail + "," + sdkId + "_" + ((new Date()).getTime() - date.getTime()), adConfig.getReportInfo());
                PrefsStore.setInitState(activity, false);
                AdFactory.reInitOnSdkError(activity, adError.getErrorCode());
            }

            /**
             * 展示结束
             */
            @Override
            public void onADDismissed() {
                Log.d("Splash", "loadSplash_2_onDismissed");
                results.add(1);
                QbManager.ISplashLoadListener splashListener = adConfig.getSplashListener();
                // Ticks give the time left, so under 700 ms means the countdown ran out: a last
                // tick of 400 calls onTimeOver and 3200 calls onSkip. If no tick arrived, the
                // previous value is used, 0 on a new loader.
                if (tickMillis < 700) {
                    splashListener.onTimeOver();
                } else {
                    splashListener.onSkip();
                }
                // onDismiss follows either onTimeOver or onSkip on every dismissal.
                adConfig.getSplashListener().onDismiss();
                flags.add(Boolean.TRUE);
                PrefsStore.setInitState(activity, false);
            }

            /**
             * 广告展示
             */
            @Override
            public void onADPresent() {
                Log.d("Splash", "loadSplash_2_onPresent");
                results.add(1);
            }

            /**
             * 倒计时回调，返回广告还将被展示的剩余时间
             */
            @Override
            public void onADTick(long l) {
                Log.d("Splash", "loadSplash_2_onTick_" + l);
                results.add(1);
                tickMillis = l;
                adConfig.getSplashListener().onTick(l);
            }

            /** 是否支持缩小展示 */
            @Override
            public boolean isSupportZoomOut() {
                // The SDK asks this to decide on zoom-out support; the answer is the same
                // isZoomOut flag that sets the fetch timeout to 0 below.
                Log.d("Splash", "loadSplash_2_isSupportZoomOut_isZoomOut=" + adConfig.isZoomOut());
                results.add(1);
                return adConfig.isZoomOut();
            }

            /** 开屏广告缩小展示结束后的动画播放已完成 */
            @Override
            public void onZoomOutPlayFinish() {
                Log.d("Splash", "loadSplash_2_onZoomOutPlayFinish");
                results.add(1);
            }
        };

        //拉取广告
        int timeout = 0;
        // Zoom-out mode passes 0; otherwise a timeout of 0 or less becomes 5000 ms, e.g. -1 gives
        // 5000 and 3000 stays 3000.
        if (adConfig.isZoomOut()) {
            //如果是全屏缩小模式 fetchTime=0
            timeout = 0;
        } else {
            if (adConfig.getTimeout() <= 0) {
                timeout = 5000;
            } else {
                timeout = adConfig.getTimeout();
            }
        }

        // A null app id override uses the constructor without an app id; otherwise the override is
        // passed along with the code id.
        if(adConfig.getAppIdOverride() == null) splashAD = new SplashAD(activity, adSlot2.getCodeId(), listener, timeout);
        else splashAD = new SplashAD(activity, adConfig.getAppIdOverride(), adSlot2.getCodeId(), listener, timeout);
        if(QbManager.handlerMain == null)   QbManager.handlerMain = new Handler(Looper.getMainLooper());
        // Both posts go through the same main handler, so fetchAndShowIn runs after removeAllViews
        // and the container is empty before the ad is placed in it.
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                splashAD.fetchAndShowIn(adConfig.getContainer());
            }
        });



    }
}
