/*
 * Starts one template feed ad request for each load call. It checks the code ID, sizes the ad,
 * builds a NativeExpressLoadListener that carries the request's state, sets download and video
 * options and asks the SDK for at least one ad. Results arrive later through that listener, which
 * reads and sets this loader's flags.
 */
package com.mirinor.qb_lib.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.adfactory.AdLoader;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;

import java.util.Date;
import java.util.List;

/**
 * 广点通模版信息流
 */
public class NativeExpressLoader implements AdLoader {
    /**
     * Sent in every report and embedded in the elapsed-time detail string.
     */
    int sdkId;
    /**
     * Never reset by load, so each of these events is reported at most once for the life of this
     * loader, across all loads.
     */
    boolean[] reportedEvents = {false, false, false};//依次为曝光或失败、播放完毕、点击
    /**
     * Set by a listener when it first calls the fallback and cleared at each load, so one load
     * hands off to the fallback at most once.
     */
    boolean isBack = false;

    public NativeExpressLoader(int sdkId) {
        this.sdkId = sdkId;
    }

    @Override
    public void load(final String trail, final String sessionId, final String positionId, final Activity activity,
                      final AdSlot2 slot2, final AdConfig config, final AdHelper.FallbackCallback fallback, List<Integer> eventList) {
        // An empty code ID ends the request before any SDK call; the callback is still counted and
        // the fallback, if present, runs directly.
        if (slot2.getCodeId().isEmpty()) {
            Log.d("Native", "loadNativeExpress_2_该类型代码位ID没有申请，请联系管理员");
            eventList.add(1);
            if (fallback != null) fallback.onFallback();
            return;
        }
        final Date startTime = new Date();
        isBack = false;
        int adWidth = config.getWidth();//广告宽度
        // A height of zero or below is replaced by -2, while the width is passed through
        // unchanged.
        int adHeight = config.getHeight() > 0 ? config.getHeight() : -2;//定义广点通广告视图的高度
        ADSize adSize = new ADSize(adWidth, adHeight);
        String codeId = slot2.getCodeId();
        final NativeExpressAD mADManager = new NativeExpressAD(activity, adSize, codeId,
                new NativeExpressLoadListener(this, eventList, slot2, config, activity,
                        positionId, sessionId, trail, startTime, fallback));
        mADManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        mADManager.setVideoOption(videoOption);

        mADManager.setVideoPlayPolicy(1);
        // A count of 0 or below becomes 1; for example, 0 gives 1 and 3 stays 3.
        mADManager.loadAD(Math.max(config.getAdCount(), 1));//至少请求1条广告数据
    }
}
