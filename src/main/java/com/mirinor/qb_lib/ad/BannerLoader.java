/*
 * Loads one banner ad into the container held by the config and reports what happens to it. load
 * checks the slot's code id, clears the container on the main thread and builds a
 * UnifiedBannerView with an anonymous listener. It adds the view to AdFactory.bannerAds, posts a
 * runnable that attaches it at screen width, then starts loadAD. Listener callbacks append to
 * events, forward to the config's banner listener and send reports. shownFlags stops repeat
 * reports for this loader, and finished lets the fallback run only once per load.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;
import com.mirinor.qb_lib.adfactory.AdFactory;

import java.util.Date;
import java.util.List;

/**
 * Loads one banner ad. sdkId (2 GDT, 6 GDT2) is the network id in reports and the prefix of the
 * elapsed-time suffix in the trace field.
 */
public class BannerLoader implements AdLoader {
    public BannerLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    /**
     * Index 0 guards the exposure report and the first no-fallback failure, and index 2 guards the
     * click report. load never resets these flags, so each report fires once for the life of this
     * loader.
     */
    final boolean[] shownFlags = new boolean[]{false, false, false};
    /**
     * Reset at the start of each load and set by onNoAD before it calls the fallback, so one load
     * triggers the fallback only once.
     */
    boolean finished = false;

    final int sdkId;

    /**
     * onADReceive reads this field, not a local, so it sees the view from the most recent load.
     */
    UnifiedBannerView bannerView;

    /**
     * Takes the full display width and a height of width / 6.4 rounded. For example, a 1080 px
     * wide display gives 1080 / 6.4 = 168.75, which rounds to a height of 169.
     */
    private FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4F));
    }

    @Override
    public void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 slot, AdConfig config, AdHelper.FallbackCallback fallback, List<Integer> events) {
        // With no code id, no view is created and nothing is reported. The event is recorded and
        // the fallback, if any, runs at once.
        if (slot.getCodeId().isEmpty()) {
            Log.d("Banner", "loadBanner_2_该类型代码位ID没有申请，请联系管理员");
            events.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        Date startDate = new Date();
        finished = false;
        // The shared static handler is created lazily on the main looper so that container changes
        // run on the UI thread.
        if (QbManager.handlerMain == null) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                config.getContainer().removeAllViews();

            }
        });
        String posId = slot.getCodeId();
        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
                Log.d("Banner", "loadBanner_2_onClicked");
                events.add(1);
                // isCallbackEnabled only gates the app callback. The click report below is sent
                // either way.
                if (slot.isCallbackEnabled()) {
                    config.getBannerListener().onClicked();
                }
                if (!shownFlags[2]) {
                    shownFlags[2] = true;
                    // The trace field is trail, sdkId and elapsed ms. For example, "t1" with
                    // sdkId 2 after 800 ms gives "t1,2_800".
                    AdReporter.report(activity, positionId, sdkId, "5", "", sessionId, trail + "," + sdkId + "_" + (new Date().getTime() - startDate.getTime()), config.getReportInfo());
                }
            }

            @Override
            public void onADCloseOverlay() {
                Log.d("Banner", "loadBanner_2_onCloseOverlay");
                events.add(1);
                // A closed overlay and a closed banner are handled the same way. Both dismiss
                // through the banner listener and set the stored init state to false.
                config.getBannerListener().onDismiss();
                PrefsStore.setInitState(activity, false);
            }

            @Override
            public void onADClosed() {
                Log.d("Banner", "loadBanner_2_onClosed");
                events.add(1);
                config.getBannerListener().onDismiss();
                PrefsStore.setInitState(activity, false);
            }

            @Override
            public void onADExposure() {
                Log.d("Banner", "loadBanner_2_onExposure");
                events.add(1);
                if (slot.isCallbackEnabled()) {
                    config.getBannerListener().onExposure();
                }
                if (!shownFlags[0]) {
                    shownFlags[0] = true;
                    // Event code "1,3" is reported on the first exposure only, and the init state
                    // is cleared on every exposure.
                    AdReporter.report(activity, positionId, sdkId, "1,3", "", sessionId, trail + "," + sdkId + "_" + (new Date().getTime() - startDate.getTime()), config.getReportInfo());
                }
                PrefsStore.setInitState(activity, false);
            }

            @Override
            public void onADLeftApplication() {
                Log.d("Banner", "loadBanner_2_onLeftApplication");
                events.add(1);
            }

            @Override
            public void onADOpenOverlay() {
                Log.d("Banner", "loadBanner_2_onOpenOverlay");
                events.add(1);
            }

            @Override
            public void onADReceive() {
                Log.d("Banner", "loadBanner_2_onReceive");
                events.add(1);
                try {
                    // When direct download is off, the view gets the shared download-confirm
                    // listener. Any exception is only logged, so onADReceive still returns
                    // normally.
                    if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
                        bannerView.setDownloadConfirmListener(DownloadConfirm.listener);
                    }
                } catch (Exception ex) {
                    Log.d("Banner", "loadBanner_2_onReceive_" + ex.getMessage());
                }

            }


            @Override
            public void onNoAD(AdError error) {
                Log.d("Banner", "loadBanner_2_onNo_" + error.getErrorCode() + ":" + error.getErrorMsg());
                events.add(1);
                // With a fallback, the first failure runs it, then flow falls through to the "7"
                // report, the init-state reset and the SDK re-init. With no fallback, the first
                // failure calls onFail with a fixed substring removed from the message, reports
                // "1,7" and returns before any re-init. Later failures with no fallback take the
                // "7" path.
                if (fallback != null) {
                    if (!finished) {
                        finished = true;
                        fallback.onFallback();
                    }
                } else if (!shownFlags[0]) {
                    shownFlags[0] = true;
                    config.getBannerListener().onFail(error.getErrorCode() + ":" + error.getErrorMsg().replace("优量汇","") );
                    AdReporter.report(activity, positionId, sdkId, "1,7", error.getErrorCode() + ":" + error.getErrorMsg(), sessionId, trail + "," + sdkId + "_" + (new Date().getTime() - startDate.getTime()), config.getReportInfo());
                    return;
                }
                AdReporter.report(activity, positionId, sdkId, "7", error.getErrorCode() + ":" + error.getErrorMsg(), sessionId, trail + "," + sdkId + "_" + (new Date().getTime() - startDate.getTime()), config.getReportInfo());
                PrefsStore.setInitState(activity, false);
                AdFactory.reInitOnSdkError(activity, error.getErrorCode());
            }
        };
        bannerView = new UnifiedBannerView(activity, posId, unifiedBannerADListener);
        // The view is registered in the factory's shared list before any result can arrive.
        AdFactory.bannerAds.add(bannerView);
        if (QbManager.handlerMain == null) {
            QbManager.handlerMain = new Handler(Looper.getMainLooper());
        }
        // Runnables on the same main-looper handler run in post order, so this attach comes after
        // the earlier clear. Its own removeAllViews drops anything added in between.
        QbManager.handlerMain.post(new Runnable() {
            @Override
            public void run() {
                config.getContainer().removeAllViews();
                config.getContainer().addView(bannerView, createLayoutParams(activity));
            }
        });
        // The request starts on the calling thread right after posting, so loading can begin
        // before the view is in the container.
        bannerView.loadAD();
    }
}
