/*
 * Starts a reward video request. It checks the slot, sets the activity's orientation and builds
 * the SDK ad slot with reward details, a time-based user ID and reporting data. It then hands a
 * RewardLoadListener to the SDK. The reported flags and callbackSent live here so every listener
 * and task of one load shares them.
 */
package com.mirinor.qb_lib.bytedance;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

public class RewardVideoLoader implements AdLoader {
    /**
     * Index 0 guards the show-or-failure report, 1 the reward report and 2 the click report. load
     * does not clear them, so on a reused loader each is sent at most once.
     */
    boolean[] reported = new boolean[]{false, false, false};
    boolean callbackSent = false;

    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity, AdSlot2 slot, final AdConfig config, final AdHelper.FallbackCallback callback, final List<Integer> results) {
        if (slot.getCodeId().isEmpty()) {
            Log.d("RewardVideo", "loadRewardVideo_1_该类型代码位ID没有申请，请联系管理员");
            results.add(1);
            if (callback != null)
                callback.onFallback();
            return;
        }
        final Date startTime = new Date();
        // Cleared on each load so a new request can fall back again, unlike reported.
        callbackSent = false;
        int orientation;
        // The activity's requested orientation is changed before the request to match the video
        // orientation; any value other than VIDEO_HORIZONTAL means portrait.
        if (config.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = TTAdConstant.HORIZONTAL;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = TTAdConstant.VERTICAL;
        }

        // 用户ID取自当前时间，范围 1 到 9999
        int rand = (int) (System.currentTimeMillis() % 9999 + 1);
        String userID = String.valueOf(rand);

        // Sends the position id, code ID, extra info, session id and custom data along with the request.
        String mediaExtra =  AdReporter.buildCustomData(activity, positionId, slot.getCodeId(), config.getReportInfo(), sessionId, config.getCustomData());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(true)
                .setRewardName(config.getRewardName()) // 奖励的名称
                .setRewardAmount(config.getRewardAmount())  //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID(userID)//用户id
                .setMediaExtra(mediaExtra) //附加参数
                .setOrientation(orientation) // 期望视频的播放方向
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNative = ttAdManager.createAdNative(activity.getApplicationContext());
        // The listener takes positionId, sessionId and trail in that order, matching its
        // constructor.
        adNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this,results,callback,config,activity,positionId,sessionId,trail,startTime,slot));
    }
}
