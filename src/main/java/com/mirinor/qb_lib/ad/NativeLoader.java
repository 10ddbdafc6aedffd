/*
 * Requests native ads from the ad SDK and passes the loaded items to the app's native listener,
 * together with a NativeShowRequest describing this load. Failures are handled as on the
 * interstitial path: a fallback callback runs at most once, otherwise the first failure notifies
 * onFail and reports "1,7". Later failures report "7" and trigger an SDK re-init. The once-only
 * guards are static, so all NativeLoader instances share them, and every load resets them.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.NativeView;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;
import com.mirinor.qb_lib.utils.DownloadConfirm;
import com.mirinor.qb_lib.utils.PrefsStore;

import java.util.Date;
import java.util.List;

public class NativeLoader implements AdLoader {
    /**
     * Static, so a load on any instance resets it; it keeps the fallback to one run per load.
     */
    private static boolean callbackFired;
    /**
     * Public and static; this class uses only index 0, which marks that a failure without a
     * fallback has already been reported.
     */
    public static boolean[] reportedFlags;

    static {
        callbackFired = false;
        reportedFlags = new boolean[3];
        reportedFlags[0] = reportedFlags[1] = reportedFlags[2] = false;
    }

    int sdkId;

    public NativeLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    @Override
    public void load(String time, String orderNo, String codeId, Activity activity, AdSlot2 adSlot, AdConfig adConfig, AdHelper.FallbackCallback fallbackCallback, List<Integer> reports) {
        // An empty code id skips the SDK: one event is counted and the fallback, if any, runs
        // without a report.
        if (adSlot.getCodeId().isEmpty()) {
            Log.d("Native2", "loadNative_2_该类型代码位ID没有申请，请联系管理员");
            reports.add(1);
            if (fallbackCallback != null) fallbackCallback.onFallback();
        } else {
            final Date loadDate = new Date();
            // Resets the shared guards so that this load can fire its fallback and its
            // first-failure report once.
            callbackFired = false;
            reportedFlags[0] = reportedFlags[1] = reportedFlags[2] = false;
            NativeUnifiedAD nativeAd = new NativeUnifiedAD(activity, adSlot.getCodeId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> nativeData) {
                    Log.d("Native2", "loadNative_2_onLoaded");
                    reports.add(1);
                    // Each item gets the DownloadConfirm listener unless direct download is
                    // allowed. It is then kept in AdFactory.activeNativeViews, wrapped in a
                    // NativeView whose view is still null.
                    for (NativeUnifiedADData data : nativeData) {
                        if (!AdHelper.isDirectDownload(activity.getApplicationContext())) {
                            data.setDownloadConfirmListener(DownloadConfirm.listener);
                        }
                        int type = data.getAdPatternType();
                        data.getTitle();
                        data.getDesc();
                        if (AdPatternType.NATIVE_2IMAGE_2TEXT == type) {
                            data.getIconUrl();
                            data.getImgUrl();
                        } else if (AdPatternType.NATIVE_3IMAGE == type) {
                            data.getImgList();
                        } else if (AdPatternType.NATIVE_1IMAGE_2TEXT == type) {
                            data.getImgUrl();
                        }
                        NativeView nativeView = new NativeView();
                        nativeView.data = data;
                        nativeView.view = null;
                        AdFactory.activeNativeViews.add(nativeView);
                    }

                    // The request carries this load's sdk id, caller code id, order number, time
                    // and load date, the same values this class uses in its own reports.
                    NativeShowRequest request = new NativeShowRequest();
                    request.sdkId = sdkId;
                    request.myCodeId = codeId;
                    request.orderNo = orderNo;
                    request.time = time;
                    request.date_1 = loadDate;
                    adConfig.getNativeListener().onLoad(nativeData, request);
                    // The init state is set false only after the listener has received the items.
                    PrefsStore.setInitState(activity, false);
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.d("Native2", "loadNative_2_onNo_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    reports.add(1);
                    // With a fallback, only the first failure runs it; every failure still falls
                    // through to the "7" report and the re-init.
                    if (fallbackCallback != null) {
                        if (!callbackFired) {
                            callbackFired = true;
                            fallbackCallback.onFallback();
                        }
                    } else if (!reportedFlags[0]) {
                        reportedFlags[0] = true;
                        adConfig.getNativeListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇", ""));
                        AdReporter.report(activity, codeId, sdkId, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), orderNo, time + "," + sdkId + "_" + (new Date().getTime() - loadDate.getTime()), adConfig.getReportInfo());
                        return;
                    }
                    // Suffix example: time "t", sdkId 3, and 800 ms after loadDate give "t,3_800".
                    AdReporter.report(activity, codeId, sdkId, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), orderNo, time + "," + sdkId + "_" + (new Date().getTime() - loadDate.getTime()), adConfig.getReportInfo());
                    PrefsStore.setInitState(activity, false);
                    AdFactory.reInitOnSdkError(activity, adError.getErrorCode());
                }
            });
            nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            // Requests at least one ad: an ad count of 0 or less becomes 1, while 3 stays 3.
            nativeAd.loadData(Math.max(adConfig.getAdCount(), 1));
        }
    }
}
