/*
 * Base for Robolectric tests that run the library end to end against a local ad server. Each test
 * gets a fresh activity whose content is a FrameLayout, inits the library, loads a position
 * through QbManager as an app would, then waits with await, awaitHeard or awaitReport. Waiting
 * steps the main looper's clock, which runs posted callbacks, while background request threads
 * finish in real time. heard, views, cached, nativeAds and nativeRequest are filled by the
 * listeners built here and read by the tests.
 */
package com.mirinor.mob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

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
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Runs the stub ad server on stubs/data and an activity with a container for the ads, and drives
 * the main looper as the Android host would. Every callback the listeners hear goes into heard,
 * as "name" or "name:detail".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Static, so one server serves every test class in the JVM; its received list is cleared
     * before each test.
     */
    protected static AdServer server;
    protected Activity activity;
    protected FrameLayout container;
    /**
     * JUnit makes a new instance for each test, so these start empty every time.
     */
    protected final List<String> heard = new ArrayList<>();
    protected final List<View> views = new ArrayList<>();
    protected QbData cached;
    protected List<NativeUnifiedADData> nativeAds;
    protected NativeShowRequest nativeRequest;

    /**
     * The server starts with the first test and runs until the JVM ends.
     */
    protected static void startServer() throws IOException {
        if (server == null) {
            // Serves files under stubs/data, relative to the working directory, on port 8787.
            server = new AdServer(Paths.get("stubs/data")).start(8787);
        }
    }

    @Before
    public void startActivity() throws IOException {
        startServer();
        // setup() takes the activity through create, start and resume, so it is ready to host
        // views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Clearing after startup keeps requests from earlier tests out of awaitReport.
        server.received.clear();
    }

    /**
     * Lets QbManager's one-second request throttle reopen before the next test.
     */
    @After
    public void reopenThrottle() {
        // 1500 ms is half a second beyond the one-second throttle.
        advance(1500);
    }

    protected void initApp(String appId, boolean directDownload) {
        QbInitConfig config = new QbInitConfig();
        config.setAppId(appId);
        // Passing true means GDT ads get no download-confirm dialog.
        config.setDirectDownload(directDownload);
        QbManager.init(activity, config, new QbManager.IsInitListener() {
            @Override
            public void onSuccess() {
                heard.add("init");
            }

            @Override
            public void onFail(String msg) {
                heard.add("initFail:" + msg);
            }
        });
        // The wait ends on success or on any entry starting with "initFail", so a failed init
        // stops it at once and the test can assert on the message.
        await(() -> heard.contains("init") || failed("initFail"));
    }

    /**
     * Loads the position as an app does for the given kind: splash, banner, interaction, feed,
     * reward, playNowReward, draw or native.
     */
    protected void load(String kind, String positionId) {
        // Each kind builds its own config with the position as codeId. Views go into container,
        // except for interaction and native, which get none.
        switch (kind) {
            case "splash":
                QbSplashConfig splash = new QbSplashConfig();
                splash.setCodeId(positionId);
                splash.setViewGroup(container);
                QbManager.loadSplash(splash, activity, splashListener());
                break;
            case "banner":
                QbBannerConfig banner = new QbBannerConfig();
                banner.setCodeId(positionId);
                banner.setViewGroup(container);
                banner.setViewWidth(320);
                QbManager.loadBanner(banner, activity, bannerListener());
                break;
            case "interaction":
                QbInteractionConfig interaction = new QbInteractionConfig();
                interaction.setCodeId(positionId);
                QbManager.loadInteraction(interaction, activity, interactionListener());
                break;
            case "feed":
                QbFeedConfig feed = new QbFeedConfig();
                feed.setCodeId(positionId);
                feed.setViewGroup(container);
                // Feed and native each ask for two ads.
                feed.setCount(2);
                QbManager.loadFeed(feed, activity, feedListener());
                break;
            case "reward":
            case "playNowReward":
                QbRewardVideoConfig reward = new QbRewardVideoConfig();
                reward.setCodeId(positionId);
                // A fixed user id and extra data make every test's reward requests carry the same
                // values.
                reward.setUserId("user-1");
                reward.setCallExtraData("coins");
                // Only "playNowReward" sets playNow; "reward" falls through to the same case with
                // it false.
                reward.setPlayNow(kind.equals("playNowReward"));
                QbManager.loadRewardVideo(reward, activity, rewardListener());
                break;
            case "draw":
                QbDrawFeedConfig draw = new QbDrawFeedConfig();
                draw.setCodeId(positionId);
                draw.setViewGroup(container);
                QbManager.loadDrawFeed(draw, activity, drawListener());
                break;
            case "native":
                QbNativeConfig nativeConfig = new QbNativeConfig();
                nativeConfig.setCodeId(positionId);
                nativeConfig.setCount(2);
                QbManager.loadNative(nativeConfig, activity, nativeListener());
                break;
            default:
                // Any other kind fails the test at once.
                throw new IllegalArgumentException(kind);
        }
    }

    protected boolean failed(String prefix) {
        // Matches by prefix: failed("fail") is true for "fail:no ad" but false for "initFail:x".
        return heard.stream().anyMatch(s -> s.startsWith(prefix));
    }

    /**
     * Runs the main looper, its clock going on 10 ms each round as it waits for background
     * requests, until the condition holds.
     */
    protected void await(BooleanSupplier condition) {
        // The 10 s limit is wall time, so a condition that never holds fails the test instead of
        // spinning forever.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any advance, so one that already holds returns without
        // moving the clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; heard " + heard);
            }
            advance(10);
            try {
                // The real sleep gives pool threads time to finish their requests and post their
                // results to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void awaitHeard(String callback) {
        // This is an exact match, so a failure must be given whole, such as "fail:no ad".
        await(() -> heard.contains(callback));
    }

    /**
     * Waits until the server has received a report holding all the given parts.
     */
    protected void awaitReport(String... parts) {
        // All parts must be found in one received entry; parts spread over different requests do
        // not count.
        await(() -> server.received.stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains)));
    }

    /**
     * Lets the main looper's clock run on, so the ads' timed events happen.
     */
    protected static void advance(long millis) {
        // Runs every task due on the main looper within the given span, including callbacks
        // HttpClient posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each listener method adds a fixed name; onFail adds "fail:" plus the message.
     */
    protected QbManager.SplashLoadListener splashListener() {
        return new QbManager.SplashLoadListener() {
            public void onDismiss() { heard.add("dismiss"); }
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onExposure() { heard.add("exposure"); }
            public void onClicked() { heard.add("click"); }
            public void onSkip() { heard.add("skip"); }
            public void onTimeOver() { heard.add("timeOver"); }
        };
    }

    protected QbManager.BannerLoadListener bannerListener() {
        return new QbManager.BannerLoadListener() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onDismiss() { heard.add("dismiss"); }
            public void onExposure() { heard.add("exposure"); }
            public void onClicked() { heard.add("click"); }
        };
    }

    protected QbManager.InteractionLoadListener interactionListener() {
        return new QbManager.InteractionLoadListener() {
            public void onDismiss() { heard.add("dismiss"); }
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onVideoReady() { heard.add("videoReady"); }
            public void onVideoComplete() { heard.add("videoComplete"); }
            public void onExposure() { heard.add("exposure"); }
        };
    }

    protected QbManager.FeedLoadListener feedListener() {
        return new QbManager.FeedLoadListener() {
            public void onDismiss() { heard.add("dismiss"); }
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onVideoReady() { heard.add("videoReady"); }
            public void onVideoComplete() { heard.add("videoComplete"); }
            public void onExposure() { heard.add("exposure"); }
            public void onLoad(View view) {
                heard.add("load");
                views.add(view);
            }
        };
    }

    protected QbManager.RewardVideoLoadListener rewardListener() {
        return new QbManager.RewardVideoLoadListener() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onClose() { heard.add("close"); }
            public void onRewardVerify() { heard.add("reward"); }
            // The order text is dropped; only "exposure" is recorded.
            public void onExposure(String order) { heard.add("exposure"); }
            // The ad is kept in cached for the test to use.
            public void onRewardVideoCached(QbData ad) {
                heard.add("cached");
                cached = ad;
            }
        };
    }

    protected QbManager.DrawFeedLoadListener drawListener() {
        return new QbManager.DrawFeedLoadListener() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void getView(View view) {
                heard.add("view");
                views.add(view);
            }
            public void onRenderFail() { heard.add("renderFail"); }
            // Render success is recorded as "exposure", so draw tests wait on the same name as
            // other kinds.
            public void onRenderSuccess() { heard.add("exposure"); }
            public void onVideoStart() { heard.add("videoStart"); }
        };
    }

    protected QbManager.NativeLoadListener nativeListener() {
        return new QbManager.NativeLoadListener() {
            public void onFail(String msg) { heard.add("fail:" + msg); }
            public void onLoad(List<NativeUnifiedADData> ads, NativeShowRequest request) {
                heard.add("load");
                // The ads and the show request are kept in fields for the test to act on.
                nativeAds = ads;
                nativeRequest = request;
            }
        };
    }
}
