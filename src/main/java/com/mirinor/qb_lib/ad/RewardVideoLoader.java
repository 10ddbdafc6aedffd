/*
 * Loads one rewarded video through the SDK for a code id and hands its events to a RewardListener
 * that shares this loader's state. An empty code id skips the SDK and goes straight to the
 * fallback. Otherwise load sets the screen orientation, builds server-side verification options,
 * creates and loads the ad, and, when auto show is off, caches it for the caller to show.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

/**
 * 激励视频
 */
public class RewardVideoLoader implements AdLoader {
    /**
     * One once-only flag per report: index 0 for exposure or the first failure, 1 for reward, 2
     * for click; RewardListener sets them and load does not reset them.
     */
    boolean[] reported = new boolean[3];
    /**
     * Reset on each load so that the new load's fallback can run once.
     */
    boolean fallbackCalled = false;
    int sdkId;

    public RewardVideoLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    RewardVideoAD rewardVideoAD = null;
    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity, final AdSlot2 adSlot2, final AdConfig adConfig, final AdHelper.FallbackCallback fallback, final List<Integer> results) {
        // An empty code id adds one result and calls the fallback directly, without the
        // fallbackCalled guard; with no fallback nothing is reported.
        if (adSlot2.getCodeId().isEmpty()) {
            Log.d("RewardVideo", "loadRewardVideo_2_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (fallback != null) {
                fallback.onFallback();
            }
            return;
        }
        final Date date = new Date();
        //重置
        fallbackCalled = false;

        //设置播放广告时的横竖屏
        if (adConfig.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //创建服务端验证参数
        int userid = (int) (System.currentTimeMillis() % 9999 + 1);
        String customData = AdReporter.buildCustomData(activity, positionId, adSlot2.getCodeId(), adConfig.getReportInfo(), sessionId, adConfig.getCustomData());
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        builder.setCustomData(customData);
        builder.setUserId(String.valueOf(userid));
        ServerSideVerificationOptions options = builder.build();

        // The listener gets the date taken above as its start time, so report delays include SDK
        // creation and loading.
        rewardVideoAD = new RewardVideoAD(activity, adSlot2.getCodeId(), new RewardListener(this, results, adSlot2, adConfig, activity, positionId, sessionId, trail, date, fallback), true);
        rewardVideoAD.loadAD();

        //设置 ServerSideVerificationOptions 增加在加载之后
        rewardVideoAD.setServerSideVerificationOptions(options);

        // When shown manually, the ad is cached under sessionId, the key onVideoCached looks up. Only
        // sdkId 2 and 6 set a type.
        if (!adConfig.isAutoShow()) {
            QbData qbData = new QbData();
            if (sdkId == 2) {
                qbData.type = AdType.TYPE_GDT;
            } else if (sdkId == 6) {
                qbData.type = AdType.TYPE_GDT2;
            }
            qbData.data = rewardVideoAD;
            AdFactory.dataCache.put(sessionId, qbData);
        }
    }


}
