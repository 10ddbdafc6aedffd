/*
 * Handles each callback of one template feed ad request. It logs the callback, counts it in
 * events, forwards some callbacks to the config's feed listener and sends reports through
 * AdReporter, each tagged with the time elapsed since the load began. The loader's reportedEvents
 * flags keep some reports to one per loader, and its isBack flag keeps the fallback to one call
 * per load, so every listener built by the same loader shares that state. onADLoaded attaches a
 * VideoEventListener to each video ad, renders every view and hands it to the app.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeView;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

/**
 * Receives SDK callbacks for one load request and holds the request state that VideoEventListener
 * also reads. Every callback appends 1 to events, the caller's list, so its size counts the
 * callbacks received.
 */
class NativeExpressLoadListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * The loader whose sdkId, reportedEvents and isBack this listener reads and sets; listeners
     * from successive loads of one loader share it.
     */
    final NativeExpressLoader loader;
    final List events;
    final AdSlot2 slot;
    final AdConfig config;
    final Activity activity;
    final String positionId;
    final String sessionId;
    final String trail;
    /**
     * Taken when the load began; each report subtracts it from the current time to get the elapsed
     * milliseconds.
     */
    final Date startTime;
    /**
     * May be null; onNoAD then sends the failure to the feed listener instead of handing off to
     * the fallback.
     */
    final AdHelper.FallbackCallback fallback;
    NativeExpressLoadListener(NativeExpressLoader loader, List events, AdSlot2 slot, AdConfig config,
                              Activity activity, String positionId, String sessionId, String trail,
                              Date startTime, AdHelper.FallbackCallback fallback) {
        this.loader = loader;
        this.events = events;
        this.slot = slot;
        this.config = config;
        this.activity = activity;
        this.positionId = positionId;
        this.sessionId = sessionId;
        this.trail = trail;
        this.startTime = startTime;
        this.fallback = fallback;
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onClicked");
        events.add(1);
        NativeExpressLoader loader = this.loader;
        if (slot.isCallbackEnabled()) {
            config.getFeedListener().onClicked();
        }
        // The report goes out once per loader, while onClicked follows isCallbackEnabled and can
        // fire on every click.
        if (!loader.reportedEvents[2]) {
            loader.reportedEvents[2] = true;
            // Code "5" is sent only for clicks here. The detail is trail, sdkId and elapsed
            // milliseconds: trail "list", sdkId 3 and 450 ms give "list,3_450".
            AdReporter.report(activity, positionId, loader.sdkId, "5", "", sessionId, trail + "," + loader.sdkId + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onClosed");
        events.add(1);
        // Both a close and an overlay close send onDismiss to the feed listener.
        config.getFeedListener().onDismiss();
        PrefsStore.setInitState(activity, false);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        Log.d("Native", "loadNativeExpress_2_onLoaded");// 广告加载成功回调
        events.add(1);
        // Each view is handled on its own; an empty list only counts the callback.
        for (NativeExpressADView adView : views) {
            //下载应用二次确认
            if(!AdHelper.isDirectDownload(activity.getApplicationContext())){
                adView.setDownloadConfirmListener(DownloadConfirm.listener);
            }
            // Only video-pattern ads get a VideoEventListener, which reports completion and video
            // errors using this listener's state.
            if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                //绑定视频状态监听
                adView.setMediaListener(new VideoEventListener(this));
            }
            // Rendering starts for every view, whether or not a container is configured.
            adView.render();
            if (config.getContainer() != null) {
                // The shared handler is created on the main looper when absent, and the render
                // task is posted only when a container exists.
                if (QbManager.handlerMain == null) {
                    QbManager.handlerMain = new Handler(Looper.getMainLooper());
                }
                QbManager.handlerMain.post(new RenderTask(this, adView));
            }

            //将视图对象返回给集成放用
            NativeView nv = new NativeView();
            nv.data = adView;
            nv.view = adView;
            AdFactory.nativeViewCache.add(nv);
            config.getFeedListener().onLoad(adView);
            PrefsStore.setInitState(activity, false);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onOpenOverlay");
        events.add(1);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onExposure");
        events.add(1);
        NativeExpressLoader loader = this.loader;
        if (slot.isCallbackEnabled()) {
            config.getFeedListener().onExposure();
        }
        // Exposures and failures share flag 0, so after an exposure has been reported, a later
        // failure without a fallback no longer reaches onFail.
        if (!loader.reportedEvents[0]) {
            loader.reportedEvents[0] = true;
            AdReporter.report(activity, positionId, loader.sdkId, "1,3", "", sessionId, trail + "," + loader.sdkId + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        }
        PrefsStore.setInitState(activity, false);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("Native", "loadNativeExpress_2_onNo_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        events.add(1);
        // With a fallback, it runs at most once per load because load clears isBack, and control
        // still falls through to the code-7 report and the SDK reinit.
        AdHelper.FallbackCallback callback = fallback;
        if (callback != null) {
            if (!loader.isBack) {
                loader.isBack = true;
                callback.onFallback();
            }
        } else {
            NativeExpressLoader loader = this.loader;
            // Without a fallback, the first exposure or failure for this loader calls onFail with
            // a fixed phrase removed from the message, reports "1,7" and returns early, skipping
            // the init-state reset and the reinit.
            if (!loader.reportedEvents[0]) {
                loader.reportedEvents[0] = true;
                config.getFeedListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇", ""));
                AdReporter.report(activity, positionId, loader.sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), sessionId, trail + "," + loader.sdkId + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
                return;
            }
        }
        // Reached after a fallback handoff or when flag 0 was already set; it reports code 7
        // alone.
        AdReporter.report(activity, positionId, loader.sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), sessionId, trail + "," + loader.sdkId + "_" + (new Date().getTime() - startTime.getTime()), config.getReportInfo());
        PrefsStore.setInitState(activity, false);
        AdFactory.reInitOnSdkError(activity, adError.getErrorCode());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onCloseOverlay");
        events.add(1);
        config.getFeedListener().onDismiss();
        PrefsStore.setInitState(activity, false);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onLeftApplication");
        events.add(1);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onRenderSuccess");
        events.add(1);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.d("Native", "loadNativeExpress_2_onRenderFail");
        events.add(1);
    }
}
