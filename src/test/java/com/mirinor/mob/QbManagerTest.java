/*
 * Calls each QbManager ad kind as an app does, with AdTestBase's stub server and network stubs
 * behind it. It checks what the app sees: the callback words in heard, the views put in the
 * container or the activity's content, the ads handed over to show, and the reports awaited
 * through awaitReport. Most tests end with the matching destroy...All call and check that it
 * clears the views and AdFactory's caches. Loads within one test are spaced by advance, because a
 * repeat request made too soon is refused.
 */
package com.mirinor.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirinor.qb_lib.adfactory.AdFactory;
import com.mirinor.qb_lib.type.AdType;
import com.mirinor.qb_lib.utils.PrefsStore;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Test;

import java.util.Arrays;

/**
 * Each ad kind of QbManager, as an app calls it, against the stub server and ad networks.
 */
public class QbManagerTest extends AdTestBase {

    @Test
    public void initStoresTheAppsInitDataOrTellsTheServersError() {
        initApp("demo", true);
        // init is the first word heard. The init data leaves the KS init id and the SDK init error
        // list in PrefsStore, so the store no longer reads as empty.
        assertEquals("init", heard.get(0));
        assertEquals("90001", PrefsStore.getKsInitId(activity));
        assertEquals("40020,3003", PrefsStore.getAndroidSdkInitError(activity));
        assertFalse(PrefsStore.isInitEmpty(activity));

        heard.clear();
        // An app id the server does not know gives initFail with 应用不存在 (app does not exist), and
        // nothing else is heard.
        initApp("nobody", true);
        assertEquals(Arrays.asList("initFail:应用不存在"), heard);
    }

    @Test
    public void splashFallsBackToItsSecondSlotAndRunsItsCourse() {
        initApp("demo", true);
        load("splash", "splash");
        awaitHeard("exposure");
        // The splash view is the container's only child.
        assertEquals(1, container.getChildCount());
        advance(5000);
        // Falling back from the first slot sends no fail callback: heard is exactly these four
        // words, in this order.
        assertEquals(Arrays.asList("init", "exposure", "timeOver", "dismiss"), heard);
        // Two reports arrive, one for each slot tried, and both carry the same trail.
        awaitReport("positionId=splash", "sdkId=2", "events=7", "trail=,2_");
        awaitReport("positionId=splash", "sdkId=1", "events=1,3", "trail=,2_");
    }

    @Test
    public void bannersShowUntilDestroyBannerAll() {
        initApp("demo", true);
        FrameLayout gdt = container;
        load("banner", "gdt_banner");
        awaitHeard("exposure");
        advance(1000);
        // A second container placed beside the first gives the CSJ banner its own parent, so the
        // GDT banner can be checked to still be in place.
        container = new FrameLayout(activity);
        ((ViewGroup) gdt.getParent()).addView(container);
        load("banner", "csj_banner");
        await(() -> heard.stream().filter("exposure"::equals).count() == 2);
        assertEquals(1, gdt.getChildCount());
        assertEquals(1, container.getChildCount());

        // destroyBannerAll empties both containers at once, not only the latest one.
        QbManager.destroyBannerAll();
        assertEquals(0, gdt.getChildCount());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialCoversTheActivityUntilItClosesOrIsDestroyed() {
        initApp("demo", true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        load("interaction", "gdt_interaction");
        awaitHeard("exposure");
        // While the interstitial shows, content goes from one child to two.
        assertEquals(2, content.getChildCount());
        // Once destroyed before its end, the GDT interstitial never sends dismiss, even after 5000
        // ms.
        QbManager.destroyInteractionAll();
        assertEquals(1, content.getChildCount());
        advance(5000);
        assertFalse(heard.contains("dismiss"));

        load("interaction", "csj_interaction");
        await(() -> heard.stream().filter("exposure"::equals).count() == 2);
        advance(5000);
        assertTrue(heard.contains("videoComplete"));
        // The CSJ interstitial plays to videoComplete, dismiss comes last, and its cover has been
        // taken out of content.
        assertEquals("dismiss", heard.get(heard.size() - 1));
        assertEquals(1, content.getChildCount());

        // A KS load whose list holds no ad tells the app.
        advance(1500);
        load("interaction", "ks_empty");
        awaitHeard("fail:加载失败:告数据为空");
        awaitReport("positionId=ks_empty", "events=1,7");
    }

    @Test
    public void feedViewsShowUntilDestroyFeedAll() {
        initApp("demo", true);
        load("feed", "gdt_feed");
        await(() -> heard.contains("exposure") && heard.contains("videoReady"));
        // Two views reach the app, and the second is the one shown in the container.
        assertEquals(2, views.size());
        assertSame(views.get(1), container.getChildAt(0));
        advance(5000);
        assertTrue(heard.contains("videoComplete"));

        QbManager.destroyFeedAll();
        assertEquals(0, container.getChildCount());
        // destroyFeedAll also empties AdFactory.nativeViewCache, not just the container.
        assertTrue(AdFactory.nativeViewCache.isEmpty());
    }

    @Test
    public void rewardVideoIsCachedThenPlaysToItsReward() {
        initApp("demo", true);
        load("reward", "reward");
        awaitHeard("cached");
        // KS fills the position "reward", as cached.type shows; the app then plays the cached ad
        // itself.
        assertEquals(AdType.TYPE_KS, cached.type);
        QbManager.playRewardVideo(activity, cached);
        awaitHeard("exposure");
        advance(5000);
        assertEquals(Arrays.asList("init", "cached", "exposure", "reward", "close"), heard);
        // The reward verify report carries userId user-1 and extra coins.
        awaitReport("verify", "\"userId\":\"user-1\"", "\"extra\":\"coins\"");

        // A KS load whose list holds no ad tells the app.
        advance(1500);
        heard.clear();
        load("reward", "ks_empty");
        awaitHeard("fail:加载失败:暂⽆可⽤激励视频，请等待缓存加载或者重新刷新");
        awaitReport("positionId=ks_empty", "events=1,7");

        // A Baidu reward that the network does not verify is not granted.
        advance(1500);
        heard.clear();
        // The Baidu stub passes false to onRewardVerify for an ad place id ending in 9, so the ad
        // closes without a reward word being heard.
        load("reward", "bd_reward_unverified");
        awaitHeard("cached");
        QbManager.playRewardVideo(activity, cached);
        advance(5000);
        awaitHeard("close");
        assertFalse(heard.contains("reward"));
    }

    @Test
    public void drawFeedHandsTheAppItsInflatedView() {
        initApp("demo", true);
        load("draw", "gdt_draw");
        await(() -> heard.contains("exposure") && heard.contains("videoStart"));
        View view = views.get(0);
        // The draw view handed to the app is the same one placed in the container.
        assertSame(view, container.getChildAt(0));
        // The inflated layout shows a 下载 (download) button and the info container, and hides the
        // poster.
        assertEquals("下载", ((Button) view.findViewById(R.id.btn_download)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.info_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.img_poster).getVisibility());
    }

    @Test
    public void nativeAdsAreHandedToTheAppToShow() {
        initApp("demo", true);
        load("native", "gdt_native");
        awaitHeard("load");
        // Two native ads reach the app, together with the request they came from, which names
        // sdkId 2 and the position id.
        assertEquals(2, nativeAds.size());
        assertEquals(2, nativeRequest.sdkId);
        assertEquals("gdt_native", nativeRequest.myCodeId);

        // The app builds its own NativeAdContainer to hold the poster and MediaView that
        // showNative is given.
        NativeAdContainer adContainer = new NativeAdContainer(activity);
        ImageView poster = new ImageView(activity);
        MediaView mediaView = new MediaView(activity);
        adContainer.addView(poster);
        adContainer.addView(mediaView);
        container.addView(adContainer);
        QbManager.showNative(activity, nativeAds.get(0), nativeRequest, adContainer, poster, mediaView, true, new QbManager.NativeShowListener() {
            @Override
            public void onExposure() {
                heard.add("exposure");
            }

            @Override
            public void onClicked() {
                heard.add("click");
            }
        });
        awaitHeard("exposure");
        // A click on the poster is told through the NativeShowListener.
        poster.performClick();
        assertTrue(heard.contains("click"));
        awaitReport("positionId=gdt_native", "events=5", "trail=,2_");
        QbManager.destroyNativeAll();
        // destroyNativeAll empties AdFactory.activeNativeViews.
        assertTrue(AdFactory.activeNativeViews.isEmpty());

        // Each native load without fill tells the app, not only the first in the process.
        for (String positionId : Arrays.asList("gdt_native_nofill", "gdt2_native_nofill")) {
            // Spacing the loads by 1500 ms keeps each one from being refused as too soon after the
            // one before.
            advance(1500);
            heard.clear();
            load("native", positionId);
            awaitHeard("fail:5004:没有匹配的广告");
            awaitReport("positionId=" + positionId, "events=1,7");
        }
    }
}
