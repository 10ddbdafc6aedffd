/*
 * Turns server JSON into network inits and ad loads. initSdk fetches the init data, saves it in
 * PrefsStore and hands it to restoreInitData, which stores each id and inits only the networks
 * whose id is non-empty. Each public load method packs its arguments into an AdConfig and calls
 * load, which parses the slot list and starts loadSlot at index 0. loadSlot moves forward through
 * FallbackCallback, carrying the trail, session, config and event list to every later slot. It
 * reports to AdReporter itself only when no loadable slot is left.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.utils.TToast;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdErrorReport;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.net.HttpClient;
import com.mirinor.qb_lib.net.ResponseCallback;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.type.AdStyle;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.util.PayloadDecoder;
import com.mirinor.qb_lib.utils.OaidHelper;
import com.mirinor.qb_lib.utils.PrefsStore;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inits the ad networks from the app's init data, and drives each load through its position's
 * waterfall.
 * <p>
 * Init data (JSON): the networks' init ids under CsjInitId, GdtInitId, Gdt2InitId, KsInitId,
 * BdInitId and SigmobInitId, plus android_not_ls and android_sdk_init_error.
 * <p>
 * Position data (JSON): the ordered slots, e.g.
 * [{"sdkId":2,"codeId":"2001","callback":true,"adType":0}], with the SDK ids 1 CSJ, 2 GDT,
 * 3 Baidu, 4 Sigmob, 5 KS, 6 GDT2. The first slot whose network has a loader for the ad kind is
 * loaded; when it fails, its fallback loads the next one. The last slot has no fallback, so its
 * loader tells the app of the failure.
 */
public class AdHelper {

    /**
     * Handed to a slot's loader: called when the slot fails, it loads the next slot.
     */
    public interface FallbackCallback {
        /**
         * Each call runs loadSlot from the next index, so every call starts another load; the
         * Baidu loader guards this with its fallbackUsed flag.
         */
        void onFallback();
    }

    /**
     * Wraps the app listener's onFail so that load and loadSlot can report the final failure
     * without knowing which listener kind is behind it; each load method passes listener::onFail.
     */
    private interface FailListener {
        void onFail(String msg);
    }

    /**
     * Stores the app id (null keeps the stored one), fetches the app's init data, saves and
     * applies it, then tells the listener, which may be null.
     */
    public static void initSdk(Context context, String appId, final QbManager.IsInitListener listener) {
        // The application context is used throughout, so the callbacks and stored values do not
        // hold on to the caller's activity.
        final Context app = context.getApplicationContext();
        TToast.init(app);
        // The id is stored before the request because the URL reads it back from PrefsStore, so a
        // null argument sends the id stored earlier.
        if (appId != null) {
            PrefsStore.setAppId(app, appId);
        }
        HttpClient.request(app, new ResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> response) {
                // Only code 1 counts as success. A missing code reads as 0 through ValueUtils and
                // goes to onFail with the msg field, or with "" when msg is absent.
                if (1 == ValueUtils.getInt(response.get("code"))) {
                    String data = PayloadDecoder.decode(ValueUtils.getString(response.get("data")));
                    // The data is saved first, so the decoded data is stored even if parsing it or
                    // a network init then throws.
                    PrefsStore.saveInitData(app, data);
                    restoreInitData(data, app, listener);
                } else if (listener != null) {
                    listener.onFail(ValueUtils.getString(response.get("msg")));
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    // A transport failure gives the listener a fixed message instead of the error
                    // text.
                    listener.onFail("网络错误");
                }
            }
        }, "/sets/v3/init?appId=" + PrefsStore.getAppId(app) + "&os=1&imei=" + OaidHelper.getOaid(app));
    }

    /**
     * Stores the init data's values, inits each network whose id is set, then tells the listener,
     * which may be null.
     */
    public static void restoreInitData(String data, Context context, QbManager.IsInitListener listener) {
        // Reads only its arguments and PrefsStore, so it can also be called with init data saved
        // earlier, without a new fetch.
        Context app = context.getApplicationContext();
        // data must be a JSON object string; each getString below gives null for a key that is
        // absent.
        JSONObject values = JSON.parseObject(data);
        // Each id is stored first, and the checks below read it back from PrefsStore, not from
        // values.
        PrefsStore.setCsjInitId(app, values.getString("CsjInitId"));
        PrefsStore.setGdtInitId(app, values.getString("GdtInitId"));
        PrefsStore.setGdt2InitId(app, values.getString("Gdt2InitId"));
        PrefsStore.setKsInitId(app, values.getString("KsInitId"));
        PrefsStore.setBdInitId(app, values.getString("BdInitId"));
        PrefsStore.setSigmobInitId(app, values.getString("SigmobInitId"));
        PrefsStore.setAndroidNotLs(app, values.getString("android_not_ls"));
        PrefsStore.setAndroidSdkInitError(app, values.getString("android_sdk_init_error"));
        // A network is inited only when its stored id is non-empty, so data that sets GdtInitId
        // alone inits only GDT.
        if (!TextUtils.isEmpty(PrefsStore.getCsjInitId(app))) reInitCsj(app, initReport(PrefsStore.getCsjInitId(app)));
        if (!TextUtils.isEmpty(PrefsStore.getGdtInitId(app))) reInitGdt(app, initReport(PrefsStore.getGdtInitId(app)));
        if (!TextUtils.isEmpty(PrefsStore.getGdt2InitId(app))) reInitGdt2(app, initReport(PrefsStore.getGdt2InitId(app)));
        if (!TextUtils.isEmpty(PrefsStore.getKsInitId(app))) reInitKs(app, initReport(PrefsStore.getKsInitId(app)));
        if (!TextUtils.isEmpty(PrefsStore.getBdInitId(app))) reInitBd(app, initReport(PrefsStore.getBdInitId(app)));
        if (!TextUtils.isEmpty(PrefsStore.getSigmobInitId(app))) reInitSigmob(app, initReport(PrefsStore.getSigmobInitId(app)));
        // Success is reported as soon as the init calls have returned, whatever each network does
        // afterwards.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Gives the reInit methods their id in the same AdErrorReport type that reportError takes;
     * nothing else is set on it.
     */
    private static AdErrorReport initReport(String initId) {
        AdErrorReport report = new AdErrorReport();
        report.setInitId(initId);
        return report;
    }

    public static void reInitCsj(Context context, AdErrorReport report) {
        // Reads the multi-process flag from PrefsStore at init time, so setSupportMultiProcess
        // must run before this call for the flag to take effect.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(report.getInitId())
                .supportMultiProcess(PrefsStore.isSupportMultiProcess(context))
                .build());
    }

    public static void reInitGdt(Context context, AdErrorReport report) {
        GDTAdSdk.init(context, report.getInitId());
    }

    public static void reInitGdt2(Context context, AdErrorReport report) {
        GDTAdSdk.init(context, report.getInitId());
    }

    public static void reInitKs(Context context, AdErrorReport report) {
        KsAdSDK.init(context, new SdkConfig.Builder().appId(report.getInitId()).build());
    }

    public static void reInitBd(Context context, AdErrorReport report) {
        new BDAdConfig.Builder().setAppsid(report.getInitId()).build(context).init();
    }

    public static void reInitSigmob(Context context, AdErrorReport report) {
        WindAds.sharedAds().startWithOptions(context, new WindAdOptions(report.getInitId(), ""));
    }

    /**
     * Tells the server that a network could not be used with the given init id.
     */
    public static void reportError(Context context, AdErrorReport report) {
        // There is no ad request here, so the position id, session id and report info are empty
        // and the network number is 0; the event is "7", with a fixed prefix before the init id.
        AdReporter.report(context, "", 0, "7", "SDK未初始化:" + report.getInitId(), "", ",", "");
    }

    /**
     * Only stores the flag in PrefsStore, and isDirectDownload reads it back from there.
     */
    public static void setDirectDownload(Context context, boolean directDownload) {
        PrefsStore.setDirectDownload(context, directDownload);
    }

    /**
     * When false, GDT asks through DownloadConfirm before an app download starts.
     */
    public static boolean isDirectDownload(Context context) {
        return PrefsStore.isDirectDownload(context);
    }

    /**
     * Stored for reInitCsj, which reads it when it builds the CSJ config.
     */
    public static void setSupportMultiProcess(Context context, boolean supportMultiProcess) {
        PrefsStore.setSupportMultiProcess(context, supportMultiProcess);
    }

    /**
     * Each load method fills only the AdConfig fields its ad kind uses. It puts the listener into
     * the config and also passes the listener's onFail to load for the case where no slot is left.
     */
    public static void loadSplashAd(String data, String sessionId, String codeId, Activity activity, ViewGroup container, int clickType, String appIdOverride, int timeout, boolean zoomOut, QbManager.ISplashLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setContainer(container);
        config.setAppIdOverride(appIdOverride);
        config.setTimeout(timeout);
        config.setZoomOut(zoomOut);
        config.setSplashListener(listener);
        // listener::onFail evaluates listener right here, so a null listener throws before any
        // slot is tried.
        load(data, sessionId, codeId, activity, AdStyle.TYPE_splash, config, listener::onFail);
    }

    public static void loadBannerAd(String data, String sessionId, String codeId, int width, Activity activity, ViewGroup container, QbManager.IBannerLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setWidth(width);
        config.setContainer(container);
        config.setBannerListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_banner, config, listener::onFail);
    }

    public static void loadInteractionAd(String data, String sessionId, String codeId, int width, Activity activity, QbManager.IInteractionLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setWidth(width);
        config.setInteractionListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_interaction, config, listener::onFail);
    }

    public static void loadFeedAd(String data, String sessionId, String codeId, int count, int width, int height, Activity activity, ViewGroup container, QbManager.IFeedLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setAdCount(count);
        config.setWidth(width);
        config.setHeight(height);
        config.setContainer(container);
        config.setFeedListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_Feed, config, listener::onFail);
    }

    /**
     * The user id goes into every report and the reward's check, the extra data into the check
     * only. With playNow the video plays as soon as it loads; otherwise the app gets it cached.
     */
    public static void loadRewardVideoAd(String data, String sessionId, boolean playNow, String codeId, String userId, String extraData, QbManager.Orientation orientation, Activity activity, QbManager.IRewardVideoLoadListener listener) {
        AdConfig config = new AdConfig();
        // playNow becomes autoShow, which the loader checks once the ad loads to decide between
        // showing it and caching it.
        config.setAutoShow(playNow);
        // The user id is stored as the config's report info, which every AdReporter call for this
        // load carries.
        config.setReportInfo(userId);
        config.setCustomData(extraData);
        config.setOrientation(orientation);
        config.setRewardVideoListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_rewardVideo, config, listener::onFail);
    }

    public static void loadDrawFeedAd(String data, String sessionId, String codeId, int count, int height, Activity activity, ViewGroup container, QbManager.IDrawFeedLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setAdCount(count);
        config.setHeight(height);
        config.setContainer(container);
        config.setDrawFeedListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_drawFeed, config, listener::onFail);
    }

    public static void loadNativeAd(String data, String sessionId, String codeId, int count, Activity activity, QbManager.INativeLoadListener listener) {
        AdConfig config = new AdConfig();
        config.setAdCount(count);
        config.setNativeListener(listener);
        load(data, sessionId, codeId, activity, AdStyle.TYPE_native, config, listener::onFail);
    }

    /**
     * Every load starts at slot 0 with an empty trail and a new event list that all slots of this
     * load share.
     */
    private static void load(String data, String sessionId, String codeId, Activity activity, AdStyle style, AdConfig config, FailListener fail) {
        loadSlot(parseSlots(data), 0, "", sessionId, codeId, activity, style, config, fail, new ArrayList<Integer>());
    }

    /**
     * Loads the first slot from index on whose network has a loader for the style. The trail
     * gains the failed slot's ",sdkId_ms" before the next one loads.
     */
    private static void loadSlot(final List<AdSlot2> slots, int index, final String trail, final String sessionId, final String codeId,
                                 final Activity activity, final AdStyle style, final AdConfig config, final FailListener fail, final List<Integer> events) {
        // Slots whose sdkId maps to no network, or whose network has no loader for this style, are
        // skipped without a trail entry. For example, with sdkIds [7,2,5] and a style GDT
        // supports, slot 0 is skipped, slot 1 loads, and slot 2 becomes its fallback.
        for (int i = index; i < slots.size(); i++) {
            final AdSlot2 slot = slots.get(i);
            AdType network = network(slot.getSdkId());
            AdLoader loader = network == null ? null : AdFactory.createAd(activity, network, style);
            if (loader == null) {
                continue;
            }
            final int next = i + 1;
            // The start time is taken just before the loader runs, so the elapsed time in the
            // trail covers only this slot.
            final long start = System.currentTimeMillis();
            // Only the last slot gets a null fallback, and its loader then tells the app itself.
            // Skipped slots still count toward the end of the list. With sdkIds [2,7], slot 0 gets
            // a fallback, and that fallback finds nothing loadable at index 1 and ends in the
            // no-slot failure below.
            FallbackCallback fallback = next == slots.size() ? null : new FallbackCallback() {
                @Override
                public void onFallback() {
                    // For example, a slot with sdkId 2 failing after 850 ms turns trail "" into
                    // ",2_850" for the next slot.
                    String attempt = "," + slot.getSdkId() + "_" + (System.currentTimeMillis() - start);
                    loadSlot(slots, next, trail + attempt, sessionId, codeId, activity, style, config, fail, events);
                }
            };
            loader.load(trail, sessionId, codeId, activity, slot, config, fallback, events);
            // Returns after the first loadable slot; later slots run only through the fallback.
            return;
        }
        // Reached when the list is empty or unparsable, or has no loadable slot from index on. The
        // app hears a fixed message, and AdReporter gets event "7" with the trail built so far.
        fail.onFail("加载失败:没有可用的广告位");
        AdReporter.report(activity, codeId, 0, "7", "加载失败:没有可用的广告位", sessionId, trail, config.getReportInfo());
    }

    /**
     * Malformed JSON yields an empty list, and a null array is treated as empty too, so load then
     * fails through the no-slot path.
     */
    private static List<AdSlot2> parseSlots(String data) {
        List<AdSlot2> slots = new ArrayList<>();
        JSONArray array;
        try {
            array = JSON.parseArray(data);
        } catch (RuntimeException e) {
            return slots;
        }
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject values = array.getJSONObject(i);
            AdSlot2 slot = new AdSlot2();
            // Missing keys read as 0 or false through getIntValue and getBooleanValue, and a
            // missing codeId reads as "" through ValueUtils; sdkId 0 maps to no network, so such a
            // slot is skipped.
            slot.setSdkId(values.getIntValue("sdkId"));
            slot.setCodeId(ValueUtils.getString(values.get("codeId")));
            // With callback false, loaders such as the Baidu one do not pass exposures and clicks
            // to the app.
            slot.setCallbackEnabled(values.getBooleanValue("callback"));
            slot.setAdType(values.getIntValue("adType"));
            slots.add(slot);
        }
        return slots;
    }

    /**
     * Maps the server's SDK ids to AdType; any other id gives null, which loadSlot skips.
     */
    private static AdType network(int sdkId) {
        switch (sdkId) {
            case 1:
                return AdType.TYPE_CJS;
            case 2:
                return AdType.TYPE_GDT;
            case 3:
                return AdType.TYPE_BD;
            case 4:
                return AdType.TYPE_SigMob;
            case 5:
                return AdType.TYPE_KS;
            case 6:
                return AdType.TYPE_GDT2;
            default:
                return null;
        }
    }
}
