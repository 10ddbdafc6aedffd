// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstub.AdStub;

/**
 * Every load answers on the main looper: it fills unless the position id ends in 0. An interstitial or
 * reward video position id ending in 9 answers with a list that holds no ad.
 */
public class KsLoadManager {
    /**
     * Every no-fill answers with this one fixed code and message, where the real SDK passes on the
     * error its server or the network gave.
     */
    private static final int NO_AD = 40003;
    private static final String NO_AD_MSG = "没有广告";

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onDrawAdLoad(List<KsDrawAd> ads);

        void onError(int code, String msg);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdStub.load(String.valueOf(scene.posId), () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdStub.load(String.valueOf(scene.posId), () -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(String.valueOf(scene.posId).endsWith("9")
                    ? Collections.<KsInterstitialAd>emptyList() : Collections.singletonList(new KsInterstitialAd()));
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdStub.load(String.valueOf(scene.posId), () -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(String.valueOf(scene.posId).endsWith("9")
                    ? Collections.<KsRewardVideoAd>emptyList() : Collections.singletonList(new KsRewardVideoAd()));
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdStub.load(String.valueOf(scene.posId), () -> {
            List<KsFeedAd> ads = new ArrayList<>();
            // Builds exactly adNum ads, so an adNum of 0 or less gives an empty list; the real SDK
            // can answer with fewer ads than asked.
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        AdStub.load(String.valueOf(scene.posId), () -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsDrawAd());
            }
            listener.onDrawAdLoad(ads);
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }
}
