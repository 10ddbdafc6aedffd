/*
 * Loads full-screen native feed ads through the ad SDK's NativeUnifiedAD, builds one inflated view
 * per returned ad and hands it to the configured draw-feed listener and, when one is set, to a
 * container. load checks the slot's code ID, resets the per-request fallback flag and starts the
 * request with an ExpressUnifiedListener that carries that request's context. The listener fills
 * each view through setAdData and updateAdAction, binds click, exposure, status and video
 * callbacks, and forwards them to the listener and AdReporter. Failure paths either trigger the
 * caller's fallback once per request or report the error, using flags kept on the loader so
 * repeated callbacks do not report twice.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.R;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each load creates a fresh SDK ad object and listener, but the flags below stay on the loader
 * instance and are shared by every listener it has created.
 */
public class ExpressDrawFeedLoader implements AdLoader {

    /**
     * Index 0 is shared by the one-time exposure report and the one-time failure report, so
     * whichever fires first blocks the other. Index 2 guards the click report. None of these flags
     * are reset in load, so each one reports only once for the life of this loader.
     */
    boolean[] g_reportFlag_Fail_Sdk_Click = new boolean[]{false, false, false};
    /**
     * Reset at the start of every load, so the fallback runs at most once per request even if
     * both onNoAD and onADError fire.
     */
    boolean g_callbackCalled = false;
    /**
     * Identifies this ad source in every AdReporter call and in the elapsed-time suffix of the
     * trail string.
     */
    int sdkId;

    public ExpressDrawFeedLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    //更新/刷新广点通按钮文案
    private void updateAdAction(Button button, NativeUnifiedADData data) {
        // Non-app ads always show the browse label. App ads pick a label from getAppStatus, and
        // any status not listed also falls back to browse. It is called once after binding and
        // again on each onADStatusChanged, so the button follows the download state.
        if (!data.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (data.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                // Shows the current progress as a percentage; for example, a progress of 45 gives
                // 45%.
                button.setText(data.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    //更新模板广点通广告信息。
    private void setAdData(NativeUnifiedADData ad, View container) {
        // All lookups are scoped to native_container inside the inflated layout, so the view IDs
        // below must exist under that node.
        AQuery aq = new AQuery(container.findViewById(R.id.native_container));
        // Video and two-image ads share the logo, poster, title and description slots, and the
        // three-image type uses its own image and text IDs. Any other pattern leaves the layout
        // untouched.
        switch (ad.getAdPatternType()) {
            case AdPatternType.NATIVE_VIDEO:
            case AdPatternType.NATIVE_2IMAGE_2TEXT:
                aq.id(R.id.img_logo).image(ad.getIconUrl(), false, true);
                aq.id(R.id.img_poster).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                    // Sets the bitmap only while the poster is visible. The video branch in
                    // onADLoaded hides the poster, so a bitmap that arrives after that is dropped
                    // rather than shown.
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                });
                aq.id(R.id.text_title).text(ad.getTitle());
                aq.id(R.id.text_desc).text(ad.getDesc());
                break;
            case AdPatternType.NATIVE_3IMAGE:
                // Reads the first three entries of the image list, one per image slot.
                aq.id(R.id.img_1).image(ad.getImgList().get(0), false, true);
                aq.id(R.id.img_2).image(ad.getImgList().get(1), false, true);
                aq.id(R.id.img_3).image(ad.getImgList().get(2), false, true);
                aq.id(R.id.native_3img_title).text(ad.getTitle());
                aq.id(R.id.native_3img_desc).text(ad.getDesc());
                break;
            case AdPatternType.NATIVE_1IMAGE_2TEXT:
                // This pattern puts its single image in the logo slot and clears the poster, so
                // the poster shows no image.
                aq.id(R.id.img_logo).image(ad.getImgUrl(), false, true);
                aq.id(R.id.img_poster).clear();
                aq.id(R.id.text_title).text(ad.getTitle());
                aq.id(R.id.text_desc).text(ad.getDesc());
                break;
            default:
                break;
        }
    }

    /**
     * The listener gets every argument it needs, because the SDK calls it back after load has
     * returned.
     */
    @Override
    public void load(final String trail,
                      final String sessionId,
                      final String positionId,
                      final Activity activity, //广告需要activity
                      final AdSlot2 slot,
                      final AdConfig config,
                      final AdHelper.FallbackCallback fcallback,
                      final List<Integer> reported) {
        // An empty code ID means no ad unit is set up for this slot. The method then appends to
        // reported and calls the fallback if one was given, with no request and no report.
        if (slot.getCodeId().isEmpty()) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_该类型代码位ID没有申请，请联系管理员");
            reported.add(1);

            if (fcallback != null) {
                fcallback.onFallback();
            }
            return;
        }


        // Used to report elapsed time in milliseconds. For example, trail "a1", sdkId 2 and
        // 850 ms give "a1,2_850".
        final Date reqDate = new Date();
        // This flag must be cleared before the new request starts. Otherwise a fallback consumed
        // by an earlier request would suppress this one's.
        g_callbackCalled = false;

        //调用信息流广告拉取接口加载广告
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(activity, slot.getCodeId(), new ExpressUnifiedListener(this, reported, activity, slot, config, positionId, sessionId, trail, reqDate, fcallback));
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Requests at least one ad: an ad count of 0 or less becomes 1, while 3 stays 3.
        nativeAd.loadData(Math.max(config.getAdCount(), 1));
    }

    /**
     * Carries one request's context from load to the SDK callbacks and builds the ad views there.
     * It writes shared flags through that, so listeners from overlapping requests on the same
     * loader see each other's flags.
     */
    class ExpressUnifiedListener implements NativeADUnifiedListener {
        /**
         * The owning loader, used for its report flags, its fallback flag, its sdkId and its view
         * helpers.
         */
        final ExpressDrawFeedLoader that;
        final List<Integer> reported;
        final Activity activity;
        final AdSlot2 slot;
        final AdConfig config;
        final String positionId;
        final String sessionId;
        final String trail;
        final Date reqDate;
        final AdHelper.FallbackCallback fcallback;

        ExpressUnifiedListener(ExpressDrawFeedLoader that, List<Integer> reported, Activity activity, AdSlot2 slot, AdConfig config, String positionId, String sessionId, String trail, Date reqDate, AdHelper.FallbackCallback fcallback) {
            this.that = that;
            this.reported = reported;
            this.activity = activity;
            this.slot = slot;
            this.config = config;
            this.positionId = positionId;
            this.sessionId = sessionId;
            this.trail = trail;
            this.reqDate = reqDate;
            this.fcallback = fcallback;
        }

        /**
         * Each ad in the list gets its own inflated view, bindings and listeners.
         * setInitState(false) runs after the loop even when the list is null or empty.
         */
        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onLoaded");
            // Every callback in this listener appends one entry to reported, so its size grows
            // with each SDK event for this request.
            reported.add(1);
            if (list != null && list.size() > 0) {
                for (NativeUnifiedADData ad : list) {
                    // When direct download is not allowed for this context, downloads go through
                    // the shared confirm listener.
                    if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
                        ad.setDownloadConfirmListener(DownloadConfirm.listener);
                    }
                    final View expressAdView = LayoutInflater.from(activity).inflate(R.layout.activity_native_unified_full_screen, null);
                    final MediaView mediaView = expressAdView.findViewById(R.id.gdt_media_view);

                    // The view starts in the image layout, with the poster shown and the media
                    // view hidden. The video branch below swaps them.
                    final ImageView imgPoster = expressAdView.findViewById(R.id.img_poster);
                    imgPoster.setVisibility(View.VISIBLE);

                    mediaView.setVisibility(View.GONE);

                    final RelativeLayout infoContainer = expressAdView.findViewById(R.id.info_container);

                    final Button downloadBtn = expressAdView.findViewById(R.id.btn_download);

                    NativeAdContainer container = (NativeAdContainer) expressAdView.findViewById(R.id.native_container);
                    final TextView timeText = expressAdView.findViewById(R.id.time_text);
                    // Text and images are filled in before binding, so the bound view already
                    // shows the ad's content.
                    that.setAdData(ad, expressAdView);

                    // The download button is always a custom view. Two-image and one-image ads
                    // make the poster clickable, and every other non-video pattern makes the
                    // three-image container clickable. Video ads register no clickable view here.
                    List<View> clickableViews = new ArrayList<>();
                    List<View> customViews = new ArrayList<>();
                    customViews.add(downloadBtn);
                    if (ad.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT || ad.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
                        clickableViews.add(imgPoster);
                    } else if (ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
                        clickableViews.add(expressAdView.findViewById(R.id.native_3img_container));
                    }
                    ad.bindAdToView(activity, container, null, clickableViews, customViews);

                    // These callbacks use the loader's flags, so a flag set by one ad blocks the
                    // same report for every other ad from this loader.
                    ad.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onExposed");
                            reported.add(1);
                            if (slot.isCallbackEnabled()) {
                                //渲染成功回调
                                config.getDrawFeedListener().onRenderSuccess();
                            }
                            // Exposure is reported once per loader and also claims the failure
                            // slot. A later error on this loader therefore skips the onFail call
                            // and the 1,7 report and falls through to the 7 report.
                            if (!that.g_reportFlag_Fail_Sdk_Click[0]) {
                                that.g_reportFlag_Fail_Sdk_Click[0] = true;
                                AdReporter.report(
                                        activity,
                                        positionId,
                                        that.sdkId,
                                        "1,3",
                                        "",
                                        sessionId,
                                        trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()),
                                        config.getReportInfo());
                            }
                        }

                        @Override
                        public void onADClicked() {
                            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onClicked");
                            reported.add(1);
                            if (slot.isCallbackEnabled()) {
                                //点击回调
                                config.getDrawFeedListener().onClicked();
                            }
                            // Only the first click on any ad from this loader is reported. Later
                            // clicks still reach the listener when slot callbacks are enabled.
                            if (!that.g_reportFlag_Fail_Sdk_Click[2]) {
                                that.g_reportFlag_Fail_Sdk_Click[2] = true;
                                AdReporter.report(activity, positionId, that.sdkId, "5", "", sessionId, trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()), config.getReportInfo());
                            }
                        }

                        @Override
                        public void onADError(AdError error) {
                            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                            reported.add(1);
                            //渲染失败回调
                            config.getDrawFeedListener().onRenderFail();
                            // onRenderFail above is always sent, even when slot callbacks are
                            // disabled. With a fallback, the fallback runs at most once per
                            // request and the code then falls through to the 7 report. Without
                            // one, the first failure on this loader calls onFail, reports 1,7 and
                            // returns.
                            if (fcallback != null) {
                                if (!that.g_callbackCalled) {
                                    that.g_callbackCalled = true;
                                    fcallback.onFallback();
                                }
                            }
                            else {
                                //是否已经上报了sdk失败
                                if (!that.g_reportFlag_Fail_Sdk_Click[0]) {
                                    that.g_reportFlag_Fail_Sdk_Click[0] = true;
                                    config.getDrawFeedListener().onFail(error.getErrorCode() + ":" + error.getErrorMsg());

                                    //SDK返回错误
                                    AdReporter.report(activity, positionId, that.sdkId, "1,7", error.getErrorCode() + ":" + error.getErrorMsg(),
                                            sessionId, trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()), config.getReportInfo());
                                    return;
                                }
                            }
                            // Reached after a fallback, or when the failure slot was already taken
                            // by an exposure or an earlier failure; it reports the error code and
                            // message under 7.
                            AdReporter.report(activity, positionId, that.sdkId, "7", error.getErrorCode() + ":" + error.getErrorMsg(),
                                    sessionId, trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()), config.getReportInfo());
                            // Runs only on the fall-through path; the early return after the 1,7
                            // report skips it.
                            PrefsStore.setInitState(activity, false);
                        }

                        @Override
                        public void onADStatusChanged() {
                            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onStatusChanged");
                            reported.add(1);
                            // Refreshes the button label, for example from the download label to a
                            // progress percentage while a download runs.
                            that.updateAdAction(downloadBtn, ad);
                        }
                    });
                    // Video ads show the media view over a transparent info area instead of the
                    // poster. Unlike the other patterns, the info container is made visible only
                    // in onVideoStart.
                    if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        infoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                        imgPoster.setVisibility(View.GONE);
                        mediaView.setVisibility(View.VISIBLE);
                        // The autoplay policy value 1 is passed as given. Playback is unmuted and
                        // no cover image is requested.
                        VideoOption option = new VideoOption.Builder()
                                .setAutoPlayPolicy(1)
                                .setAutoPlayMuted(false)
                                .setNeedCoverImage(false)
                                .build();
                        ad.bindMediaView(mediaView, option, new NativeADMediaListener() {

                            // Completion, error and stop all call this, so the time text is hidden
                            // once playback ends. Pause and resume leave it shown.
                            private void removeTimeText() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_removeTimeText");
                                reported.add(1);
                                timeText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onVideoInit() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoInit");
                                reported.add(1);
                            }

                            @Override
                            public void onVideoLoading() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoLoading");
                                reported.add(1);
                            }

                            @Override
                            public void onVideoReady() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoReady");
                                reported.add(1);
                            }

                            @Override
                            public void onVideoLoaded(int i) {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoLoaded_videoDuration=" + i);
                                reported.add(1);
                            }

                            @Override
                            public void onVideoStart() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoStart");
                                reported.add(1);
                                // The info overlay appears only once playback starts. Until then
                                // it keeps whatever visibility the layout declares.
                                infoContainer.setVisibility(View.VISIBLE);
                                //视频开始回调
                                config.getDrawFeedListener().onVideoStart();
                            }

                            @Override
                            public void onVideoPause() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoPause");
                                reported.add(1);
                                //视频暂停回调
                                config.getDrawFeedListener().onVideoPause();
                            }

                            @Override
                            public void onVideoResume() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoResume");
                                reported.add(1);
                                //视频恢复回调
                                config.getDrawFeedListener().onVideoResume();
                            }

                            @Override
                            public void onVideoCompleted() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoCompleted");
                                reported.add(1);
                                //播放结束回调
                                config.getDrawFeedListener().onVideoCompleted();
                                removeTimeText();
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoError");
                                reported.add(1);
                                removeTimeText();
                            }

                            @Override
                            public void onVideoClicked() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoClicked");
                                reported.add(1);
                            }

                            @Override
                            public void onVideoStop() {
                                Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onVideoStop");
                                reported.add(1);
                                removeTimeText();
                            }
                        });
                    } else {
                        // Non-video ads show the info container at once on a gray background,
                        // because no playback start will reveal it.
                        infoContainer.setVisibility(View.VISIBLE);
                        infoContainer.setBackgroundColor(Color.parseColor("#999999"));
                    }

                    // Sets the initial label before the view is shown; later changes come from
                    // onADStatusChanged.
                    that.updateAdAction(downloadBtn, ad);
                    // The view always goes to getView below. The container is filled as well only
                    // when one is configured.
                    if (config.getContainer() != null) {
                        class AddViewRunnable implements Runnable {
                            @Override
                            public void run() {
                                // Clears the container first, so when several ads load, only the
                                // view posted last stays in it.
                                config.getContainer().removeAllViews();
                                config.getContainer().addView(expressAdView);
                            }
                        }
                        // Posting to the main looper keeps the view change on the UI thread,
                        // whatever thread calls onADLoaded. The shared handler is created on first
                        // use.
                        if (QbManager.handlerMain == null) {
                            QbManager.handlerMain = new Handler(Looper.getMainLooper());
                        }
                        QbManager.handlerMain.post(new AddViewRunnable());

                    }
                    // Called directly on the callback's thread, so the posted add to the container
                    // may not have run yet.
                    config.getDrawFeedListener().getView(expressAdView);
                }
            }
            PrefsStore.setInitState(activity, false);
        }

        /**
         * Follows the same decision as onADError. With a fallback, it runs once per request.
         * Without one, the first failure on this loader calls onFail and reports 1,7. The message
         * passed to onFail has a fixed substring removed, while the report keeps the full SDK
         * message.
         */
        @Override
        public void onNoAD(com.qq.e.comm.util.AdError adError) {
            Log.d("ExpressDrawFeed", "loadExpressDrawFeed_2_onNo_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
            reported.add(1);

            if (fcallback != null) {
                if (!that.g_callbackCalled) {
                    that.g_callbackCalled = true;
                    fcallback.onFallback();
                }
            }
            else {
                //是否非重复上报了sdk错误
                if (!that.g_reportFlag_Fail_Sdk_Click[0]) {
                    that.g_reportFlag_Fail_Sdk_Click[0] = true;
                    config.getDrawFeedListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇", ""));

                    //SDK返回错误
                    AdReporter.report(activity, positionId, that.sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), sessionId, trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()), config.getReportInfo());
                    return;
                }
            }

            AdReporter.report(activity, positionId, that.sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(),
                    sessionId, trail + "," + that.sdkId + "_" + (new Date().getTime() - reqDate.getTime()), config.getReportInfo());
            // Only the fall-through path resets the init state and asks AdFactory to re-initialize
            // based on the SDK error code. The early return above skips both.
            PrefsStore.setInitState(activity, false);
            AdFactory.reInitOnSdkError(activity, adError.getErrorCode());
        }
    }
}
