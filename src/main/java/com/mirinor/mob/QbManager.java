/*
 * Static entry point that initializes the ad SDK and loads seven kinds of ads for a code id
 * supplied by the caller: splash, banner, interaction (interstitial), feed, reward video, draw
 * feed and native. Each loader follows the same path. It applies a one-second throttle for its ad
 * type, checks the activity and, except for splash, whether init data exists. It then loads at
 * once from cached placement data for that code id, if there is any. Finally it fetches
 * /sets/v3/position, and the decoded payload either drives the load (when there was no cache) or
 * only refreshes the cache. Results reach the caller through the listener interfaces below, and
 * the abstract adapter classes give empty defaults for optional callbacks. Loaded reward and
 * native ads are shown later through playRewardVideo and showNative, and the destroy methods
 * release what AdFactory holds.
 */
package com.mirinor.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.QbData;
import com.mirinor.mob.config.QbBannerConfig;
import com.mirinor.mob.config.QbDrawFeedConfig;
import com.mirinor.mob.config.QbFeedConfig;
import com.mirinor.mob.config.QbInitConfig;
import com.mirinor.mob.config.QbInteractionConfig;
import com.mirinor.mob.config.QbNativeConfig;
import com.mirinor.mob.config.QbRewardVideoConfig;
import com.mirinor.mob.config.QbSplashConfig;
import com.mirinor.mob.utils.TToast;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.net.HttpClient;
import com.mirinor.qb_lib.net.ResponseCallback;
import com.mirinor.qb_lib.utils.OaidHelper;
import com.mirinor.qb_lib.util.PayloadDecoder;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class QbManager {
    /**
     * Shared scheduled pool with 18 core threads, created once when the class loads and public for
     * other code to schedule work on.
     */
    public static ScheduledExecutorService threadPool = Executors.newScheduledThreadPool(18);
    /**
     * Handler bound to the main looper that receives the throttle-reset runnables, so the pending
     * flags are cleared on the main thread. The field is public and non-final, so each loader
     * re-creates it if it finds null.
     */
    public static Handler handlerMain = new Handler(Looper.getMainLooper());

    // 每种广告 1 秒内只允许发起一次请求
    private static boolean splashRequestPending = false;
    /**
     * Each flag is set true at the start of its loader and reset by a runnable posted to
     * handlerMain 1000 ms later, whatever the request's outcome. Example: a splash call at t=0
     * proceeds, one at t=400 ms gets onFail at once, and one at t=1100 ms proceeds again. If a
     * loader runs on the main thread, the reset cannot run until that caller returns, because it
     * queues on the same looper.
     */
    private static boolean interactionRequestPending = false;
    private static boolean bannerRequestPending = false;
    private static boolean feedRequestPending = false;
    private static boolean rewardVideoRequestPending = false;
    private static boolean drawFeedRequestPending = false;
    private static boolean nativeRequestPending = false;

    /**
     * 初始化
     */
    public static void init(Context context, QbInitConfig config, final IsInitListener listener) {
        // A null config is accepted. The three flags in PrefsStore and AdHelper are then not
        // written, and initSdk receives a null app id. The loaders use exactly this form,
        // init(appContext, null, null), to re-initialize.
        if (config != null) {
            PrefsStore.setInitAgain(context, config.isInitAgain());
            AdHelper.setDirectDownload(context, config.isDirectDownload());
            AdHelper.setSupportMultiProcess(context, config.isSupportMultiProcess());
        }
        // Init data saved earlier is read through the application context and restored into
        // AdHelper before initSdk runs. restoreInitData gets a null listener, so the caller's
        // listener is handed only to initSdk.
        String initData = PrefsStore.getInitData(context.getApplicationContext());
        if (!TextUtils.isEmpty(initData)) {
            AdHelper.restoreInitData(initData, context, null);
        }
        AdHelper.initSdk(context, config != null ? config.getAppId() : null, listener);
    }

    /**
     * 开屏广告
     */
    public static void loadSplash(final QbSplashConfig config, final Activity activity, final SplashLoadListener listener) {
        // The throttle check comes first, so a rejected call schedules no reset and sends no
        // report; only the listener hears about it.
        if (splashRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        // The reset is scheduled before the flag is raised and before any validation. Calls that
        // fail the checks below therefore still block this ad type for the full second.
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashRequestPending = false;
            }
        }, 1000);

        splashRequestPending = true;

        // A finishing activity ends the request with an empty session id in the report, because
        // none has been generated yet. Unlike the other loaders, splash never checks
        // PrefsStore.isInitEmpty.
        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        // The session id is a random UUID with its four dashes removed, 36 - 4 = 32 hex
        // characters. The same id goes to the load from cache, the load from the network and the
        // failure report, so all of them carry one id for this call.
        final String sessionId = UUID.randomUUID().toString().replace("-", "");

        // 有缓存的配置时先用缓存加载，网络返回后只更新缓存
        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        // Wrapping the package name in commas makes contains() match a whole entry of the
        // comma-separated list. For example, ",com.a.app," is found in ",com.x,com.a.app," but not
        // in ",com.a.app2,". This works only if the stored list has commas at both ends.
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        // Packages named in that list skip the cache: cachedData is null, so only a successful
        // network response can load their ad. For any other package, a non-empty cached payload
        // for this code id starts the splash load at once, without waiting for the network.
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                AdHelper.loadSplashAd(cachedData, sessionId, config.getCodeId(), activity, config.getViewGroup(), config.getClickType(), null, 0, config.isvPlus(), listener);
            }
        } else {
            cachedData = null;
        }

        // The network call runs even when the cache already served the ad; cachedData then decides
        // whether the response loads the ad or only refreshes the stored payload. Example: the
        // first call for a code id has no cache, so the response loads the ad and is saved. The
        // next call loads from that saved payload, and its response just replaces it for the call
        // after that.
        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                // Only code 1 counts as success. The data field is decoded by PayloadDecoder, and
                // that decoded string is what both AdHelper and the cache receive.
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);
                    if (TextUtils.isEmpty(cachedData)) {
                        AdHelper.loadSplashAd(decode, sessionId, config.getCodeId(), activity, config.getViewGroup(), config.getClickType(), null, 0, config.isvPlus(), listener);
                    }
                    // The cache is written on every successful response, keyed by code id. This
                    // includes calls that already loaded from cache and packages in the list, for
                    // which this class never reads the cache back.
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());
                } else {
                    // A server-side error reaches the toast, the listener and the report only when
                    // no load from cache was started; with a cache, the caller sees no failure
                    // from this response.
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures are silent when the cache was used. The error text is
                // dropped, and the listener gets a fixed network-error message instead.
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));

    }

    /**
     * banner 广告
     */
    public static void loadBanner(final QbBannerConfig config, final Activity activity, final BannerLoadListener listener) {
        // Same throttle, reset and activity check as loadSplash, using bannerRequestPending.
        if (bannerRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerRequestPending = false;
            }
        }, 1000);

        bannerRequestPending = true;

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        // Unlike splash, banner refuses to load when PrefsStore reports no init data. It fails the
        // listener, shows a toast and reports, then triggers init with the application context, a
        // null config and no listener. This call still returns without loading anything.
        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", "");
            init(activity.getApplicationContext(), null, null);
            return;
        }

        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        // Cache handling matches loadSplash; the banner load also takes the configured view width
        // and the target view group.
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                int width = config.getViewWidth();
                AdHelper.loadBannerAd(cachedData, sessionId, config.getCodeId(), width, activity, config.getViewGroup(), listener);
            }
        } else {
            cachedData = null;
        }
        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);
                    if (TextUtils.isEmpty(cachedData)) {
                        int width = config.getViewWidth();
                        AdHelper.loadBannerAd(decode, sessionId, config.getCodeId(), width, activity, config.getViewGroup(), listener);
                    }

                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());

                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * 插屏
     */
    public static void loadInteraction(final QbInteractionConfig config, final Activity activity, final InteractionLoadListener listener) {
        if (interactionRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                interactionRequestPending = false;
            }
        }, 1000);

        interactionRequestPending = true;

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", "");
            init(activity.getApplicationContext(), null, null);
            return;
        }
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;

        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                int width = config.getViewWidth();
                // Interaction loads take a width and the activity but no view group.
                AdHelper.loadInteractionAd(cachedData, sessionId, config.getCodeId(), width, activity, listener);
            }
        } else {
            cachedData = null;
        }
        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);

                    if (TextUtils.isEmpty(cachedData)) {
                        int width = config.getViewWidth();
                        AdHelper.loadInteractionAd(decode, sessionId, config.getCodeId(), width, activity, listener);
                    }
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());

                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * 信息流
     */
    public static void loadFeed(final QbFeedConfig config, final Activity activity, final FeedLoadListener listener) {
        if (feedRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedRequestPending = false;
            }
        }, 1000);

        feedRequestPending = true;

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", "");
            init(activity.getApplicationContext(), null, null);
            return;
        }
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                // Feed loads pass the requested ad count plus width and height, the height coming
                // from getViewHigh. The network branch reads the same three values from config
                // again, so both paths use the same sizes.
                int count = config.getCount();
                int width = config.getViewWidth();
                int height = config.getViewHigh();
                AdHelper.loadFeedAd(cachedData, sessionId, config.getCodeId(), count, width, height, activity, config.getViewGroup(), listener);
            }
        } else {
            cachedData = null;
        }
        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);

                    if (TextUtils.isEmpty(cachedData)) {
                        int count = config.getCount();
                        int width = config.getViewWidth();
                        int height = config.getViewHigh();
                        // With no cache, the ad is loaded from the fresh payload under the session
                        // id generated before the request.
                        AdHelper.loadFeedAd(decode, sessionId, config.getCodeId(), count, width, height, activity, config.getViewGroup(), listener);
                    }
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());
                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * 激励视频
     */
    public static void loadRewardVideo(final QbRewardVideoConfig config, final Activity activity, final RewardVideoLoadListener listener) {
        if (rewardVideoRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardVideoRequestPending = false;
            }
        }, 1000);

        rewardVideoRequestPending = true;

        // The user id is checked before the activity and init checks, and the throttle flag stays
        // raised even when the id is empty. Every report from this loader passes
        // config.getUserId() as its last argument, where the other loaders pass an empty string.
        if (TextUtils.isEmpty(config.getUserId())) {
            listener.onFail("userID不能为空");
            Toast.makeText(activity, "userID不能为空", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "userID不能为空", "", ",", config.getUserId());
            return;
        }

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", config.getUserId());
            return;
        }

        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", config.getUserId());
            init(activity.getApplicationContext(), null, null);
            return;
        }
        final String sessionId = UUID.randomUUID().toString().replace("-", "");

        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                // Reward loads carry the playNow choice, user id, extra callback data and
                // orientation. The listener interface offers onRewardVideoCached(QbData), and
                // QbData is the type playRewardVideo takes.
                AdHelper.loadRewardVideoAd(cachedData, sessionId, config.isPlayNow(), config.getCodeId(), config.getUserId(), config.getCallExtraData(), config.getOrientation(), activity, listener);
            }
        } else {
            cachedData = null;
        }

        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);

                    if (TextUtils.isEmpty(cachedData)) {
                        boolean playNow = config.isPlayNow();
                        AdHelper.loadRewardVideoAd(decode, sessionId, playNow, config.getCodeId(), config.getUserId(), config.getCallExtraData(), config.getOrientation(), activity, listener);
                    }
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());
                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", config.getUserId());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * Draw 信息流
     */
    public static void loadDrawFeed(final QbDrawFeedConfig config, final Activity activity, final DrawFeedLoadListener listener) {
        if (drawFeedRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawFeedRequestPending = false;
            }
        }, 1000);

        drawFeedRequestPending = true;

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", "");
            init(activity.getApplicationContext(), null, null);
            return;
        }
        final String sessionId = UUID.randomUUID().toString().replace("-", "");

        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                // Draw feed passes count and height only; no width is read from the config.
                AdHelper.loadDrawFeedAd(cachedData, sessionId, config.getCodeId(), config.getCount(), config.getViewHigh(), activity, config.getViewGroup(), listener);
            }
        } else {
            cachedData = null;
        }

        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);

                    if (TextUtils.isEmpty(cachedData)) {
                        AdHelper.loadDrawFeedAd(decode, sessionId, config.getCodeId(), config.getCount(), config.getViewHigh(), activity, config.getViewGroup(), listener);
                    }
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());

                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * 原生广告
     */
    public static void loadNative(final QbNativeConfig config, final Activity activity, final NativeLoadListener listener) {
        if (nativeRequestPending) {
            listener.onFail("请求频率过快");
            return;
        }

        if (null == handlerMain) {
            handlerMain = new Handler(Looper.getMainLooper());
        }
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeRequestPending = false;
            }
        }, 1000);

        nativeRequestPending = true;

        if (activity.isFinishing()) {
            listener.onFail("请求失败，当前页面已经退出");
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，当前页面已经退出", "", ",", "");
            return;
        }

        boolean initEmpty = PrefsStore.isInitEmpty(activity);
        if (initEmpty) {
            listener.onFail("未初始化");
            Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
            AdReporter.report(activity, config.getCodeId(), 0, "7", "请求失败，未初始化", "", ",", "");
            init(activity.getApplicationContext(), null, null);
            return;
        }

        final String sessionId = UUID.randomUUID().toString().replace("-", "");

        String thisAppNames = PrefsStore.getAndroidNotLs(activity.getApplicationContext());
        String thisPackage = "," + activity.getPackageName() + ",";
        final String cachedData;
        if (!thisAppNames.contains(thisPackage)) {
            cachedData = PrefsStore.getTbData(activity.getApplicationContext(), config.getCodeId());
            if (!TextUtils.isEmpty(cachedData)) {
                // Native loads take only the count and the activity. INativeLoadListener.onLoad
                // delivers a NativeUnifiedADData list and a NativeShowRequest, which are the types
                // showNative expects.
                AdHelper.loadNativeAd(cachedData, sessionId, config.getCodeId(), config.getCount(), activity, listener);
            }
        } else {
            cachedData = null;
        }

        HttpClient.request(activity, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap) {
                if (1 == ValueUtils.getInt(stringObjectMap.get("code"))) {
                    String payload = ValueUtils.getString(stringObjectMap.get("data"));
                    String decode = PayloadDecoder.decode(payload);
                    if (TextUtils.isEmpty(cachedData)) {
                        AdHelper.loadNativeAd(decode, sessionId, config.getCodeId(), config.getCount(), activity, listener);
                    }
                    PrefsStore.putTbData(activity.getApplicationContext(), decode, config.getCodeId());
                } else {
                    if (TextUtils.isEmpty(cachedData)) {
                        String msg = ValueUtils.getString(stringObjectMap.get("msg"));
                        TToast.show(msg);
                        listener.onFail(msg);
                        AdReporter.report(activity, config.getCodeId(), 0, "7", msg, sessionId, ",", "");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (TextUtils.isEmpty(cachedData)) {
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/position?positionId=" + config.getCodeId() + "&os=1&channelNum="
                + config.getChannelNum() + "&channelVersion=" + config.getChannelVersion() + "&imei=" + OaidHelper.getOaid(activity));
    }

    /**
     * 展示激励视频
     */
    public static void playRewardVideo(Activity activity, QbData qbRewardAd) {
        // Returns silently for a finishing activity; no callback tells the caller that the ad was
        // not shown.
        if (activity.isFinishing()) {
            return;
        }
        AdFactory.showRewardVideo(activity, qbRewardAd);

    }

    /**
     * 展示原生广告
     */
    public static void showNative(Activity activity, NativeUnifiedADData adData, NativeShowRequest adRequest, NativeAdContainer
            container, View imgPoster, MediaView mediaView, boolean userVideo, NativeShowListener listener) {
        // Same silent return for a finishing activity. Otherwise AdFactory.bindNativeAd binds the
        // ad data to the container, poster view and media view, with userVideo passed through
        // unchanged.
        if (activity.isFinishing()) {
            return;
        }
        AdFactory.bindNativeAd(activity, adData, adRequest, container, imgPoster, mediaView, userVideo, listener);
    }

    /**
     * The destroy methods are thin delegates to AdFactory and take no arguments, so none of them
     * can target a single code id or activity.
     */
    public static void destroyBannerAll() {
        AdFactory.destroyBanners();
    }

    /**
     * Reward-video teardown delegates to AdFactory.clearDataCache.
     */
    public static void destroyRewardVideoAll() {
        AdFactory.clearDataCache();
    }

    public static void destroyInteractionAll() {
        AdFactory.destroyInteractions();
    }

    public static void destroyNativeAll() {
        AdFactory.destroyNativeViews();
    }

    public static void destroyFeedAll() {
        AdFactory.destroyFeed();
    }

    /**
     * Adapter that leaves only onDismiss and onFail abstract; the exposure, click, skip, tick and
     * time-over callbacks default to doing nothing.
     */
    public static abstract class SplashLoadListener implements ISplashLoadListener {
        @Override
        public void onExposure() {

        }

        @Override
        public void onClicked() {

        }

        @Override
        public void onSkip() {

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onTimeOver() {

        }
    }

    /**
     * Banner adapter: subclasses must still implement onFail and onDismiss.
     */
    public static abstract class BannerLoadListener implements IBannerLoadListener {

        @Override
        public void onExposure() {

        }

        @Override
        public void onClicked() {

        }
    }

    /**
     * Interaction adapter: onDismiss, onFail, onVideoReady and onVideoComplete remain abstract.
     */
    public static abstract class InteractionLoadListener implements IInteractionLoadListener {

        @Override
        public void onExposure() {

        }


        @Override
        public void onClicked() {

        }
    }

    /**
     * Feed adapter: onLoad also gets an empty default, so a subclass that ignores the loaded view
     * still compiles. onDismiss, onFail, onVideoReady and onVideoComplete remain abstract.
     */
    public static abstract class FeedLoadListener implements IFeedLoadListener {

        @Override
        public void onExposure() {

        }

        @Override
        public void onClicked() {

        }

        @Override
        public void onLoad(View view) {

        }
    }

    /**
     * Reward adapter: onFail, onClose, onRewardVerify and onRewardVideoCached remain abstract, so
     * every subclass has to handle the cached QbData.
     */
    public static abstract class RewardVideoLoadListener implements IRewardVideoLoadListener {

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onExposure(String order) {

        }

        @Override
        public void onClick() {

        }
    }

    /**
     * Full-screen adapter: onFail, onClose, onFullScreenVideoCached and onVideoComplete remain
     * abstract.
     */
    public static abstract class FullScreenVideoLoadListener implements IFullScreenVideoLoadListener {

        @Override
        public void onExposure() {

        }

        @Override
        public void onClick() {

        }
    }

    /**
     * Draw-feed adapter: only onFail, getView and onRenderFail remain abstract; the click,
     * video-state and render-success callbacks default to no-ops.
     */
    public static abstract class DrawFeedLoadListener implements IDrawFeedLoadListener {

        @Override
        public void onClicked() {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onRenderSuccess() {

        }

    }

    /**
     * Adds no defaults, so both onFail and onLoad of INativeLoadListener stay abstract.
     */
    public static abstract class NativeLoadListener implements INativeLoadListener {


    }

    /**
     * Every INativeShowListener callback has an empty default. Because the class is abstract, it
     * is used through a subclass, and an empty anonymous subclass is enough.
     */
    public static abstract class NativeShowListener implements INativeShowListener {

        @Override
        public void onExposure() {

        }

        @Override
        public void onClicked() {

        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
        }
    }

    /**
     * Callback contract for init, handed on to AdHelper.initSdk; init passes null here when a
     * loader re-initializes.
     */
    public interface IsInitListener {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Splash callbacks; onTick receives a long named millisUntilFinished.
     */
    public interface ISplashLoadListener {
        void onDismiss();

        void onFail(String msg);

        void onExposure();

        void onClicked();

        void onSkip();

        void onTick(long millisUntilFinished);

        void onTimeOver();
    }

    public interface IBannerLoadListener {
        void onFail(String msg);

        void onExposure();

        void onDismiss();

        void onClicked();


    }

    public interface IInteractionLoadListener {
        void onDismiss();

        void onFail(String msg);

        void onExposure();

        void onClicked();

        void onVideoReady();

        void onVideoComplete();
    }

    public interface IFeedLoadListener {
        void onDismiss();

        void onFail(String msg);

        void onExposure();

        void onClicked();

        void onLoad(View view);

        void onVideoReady();

        void onVideoComplete();
    }

    /**
     * onExposure carries an order string, unlike the other exposure callbacks, and
     * onRewardVideoCached hands over the QbData that playRewardVideo takes.
     */
    public interface IRewardVideoLoadListener {
        void onFail(String msg);

        void onExposure(String order);

        void onClick();

        void onSkippedVideo();

        void onClose();

        void onRewardVerify();

        void onRewardVideoCached(QbData ad);
    }


    public interface IFullScreenVideoLoadListener {
        void onFail(String msg);

        void onExposure();

        void onClick();

        void onClose();

        void onFullScreenVideoCached();

        void onVideoComplete();
    }

    /**
     * getView is a callback despite its name: it receives a View and returns nothing.
     */
    public interface IDrawFeedLoadListener {

        void onFail(String msg);

        void onClicked();

        void getView(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onRenderSuccess();

        void onRenderFail();
    }

    public interface INativeLoadListener {
        void onFail(String msg);

        void onLoad(List<NativeUnifiedADData> nativeUnifiedADDataList, NativeShowRequest adRequest);
    }

    public interface INativeShowListener {
        void onExposure();

        void onClicked();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoLoaded(int videoDuration);
    }

    /**
     * Video orientations, each paired with a Chinese display label (horizontal or vertical video)
     * that getName returns.
     */
    public enum Orientation {
        VIDEO_HORIZONTAL("横版视频"),
        VIDEO_VERTICAL("竖版视频");

        private String name;

        Orientation(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
