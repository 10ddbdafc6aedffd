/*
 * Checks the rules that refuse, end or shortcut a QbManager load by calling it as an app does,
 * then reading back the callback words collected in heard, the latest toast, the view tree and the
 * reports awaited through awaitReport. A test calls initApp first, except where the missing init
 * is the point. Loads are separated by advance, so the request-frequency rule meets only the load
 * that tests it. Tests that stop the stub server start a new one in finally, so a failed wait does
 * not leave it down.
 */
package com.mirinor.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.mirinor.mob.config.QbSplashConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

/**
 * The rules a load rests on: the checks before a request, the server's and the network's
 * failures, the waterfall's end, the position cache, zoom-out and download confirmation.
 */
public class LoadRulesTest extends AdTestBase {

    @Test
    public void aRequestIsRefusedBeforeInitTooSoonAfterAnotherOrFromAFinishingPage() {
        // Before initApp the load fails at once with 未初始化 (not initialized), and that is the only
        // word in heard.
        load("banner", "gdt_banner");
        assertEquals(Arrays.asList("fail:未初始化"), heard);

        initApp("demo", true);
        load("splash", "splash");
        load("splash", "splash");
        // heard now reads [fail:未初始化, init, fail:请求频率过快]: the first splash load has sent nothing
        // yet, and the second, made straight after it, is refused as too frequent.
        assertEquals("fail:请求频率过快", heard.get(2));
        // Lets 1000 ms pass before the next load, so that load is not refused as too soon as well.
        advance(1000);

        heard.clear();
        // With the activity finishing, the interstitial load is refused with "request failed, the
        // current page has exited", and nothing else is heard.
        activity.finish();
        load("interaction", "gdt_interaction");
        assertEquals(Arrays.asList("fail:请求失败，当前页面已经退出"), heard);
    }

    @Test
    public void aRewardVideoNeedsAUserId() {
        initApp("demo", true);
        // The reward config has no user id set; the failure sits at index 1 because init is heard
        // first.
        QbManager.loadRewardVideo(new com.mirinor.mob.config.QbRewardVideoConfig(), activity, rewardListener());
        assertEquals("fail:userID不能为空", heard.get(1));
    }

    @Test
    public void theServersErrorReachesTheListenerAndAToast() {
        initApp("demo", true);
        // The server knows no position "unknown", and its message 广告位不存在 (position does not exist)
        // reaches both the listener, after "fail:", and the latest toast.
        load("feed", "unknown");
        awaitHeard("fail:广告位不存在");
        assertEquals("广告位不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws IOException {
        initApp("demo", true);
        // With the server stopped the request cannot be made, and the app hears 网络错误 (network
        // error).
        server.stop();
        try {
            load("draw", "gdt_draw");
            awaitHeard("fail:网络错误");
        } finally {
            // This runs even when the wait fails: it clears the stopped server and starts a fresh
            // one.
            server = null;
            startServer();
        }
    }

    @Test
    public void whenNoSlotFillsTheLastNetworksErrorEndsTheRequest() {
        initApp("demo", true);
        load("splash", "nofill");
        await(() -> failed("fail:"));
        // The failure carries 20001 and 没有合适的广告 (no suitable ad), the code and message
        // TTAdNative's stub gives on no fill; the position's report then shows sdkId 1 with events
        // 1,7.
        assertEquals("fail:20001:没有合适的广告", heard.get(1));
        awaitReport("positionId=nofill", "sdkId=1", "events=1,7", "trail=,2_");
    }

    @Test
    public void aPositionWithNoLoaderForTheKindFails() {
        initApp("demo", true);
        // bd_splash is requested as a feed, and with no loader for that kind it fails with
        // 加载失败:没有可用的广告位 (load failed: no usable slot).
        load("feed", "bd_splash");
        awaitHeard("fail:加载失败:没有可用的广告位");
    }

    @Test
    public void aCachedPositionLoadsAtOnceAndOnlyOnce() throws IOException {
        initApp("demo", true);
        load("banner", "csj_banner");
        awaitHeard("exposure");
        advance(1000);
        // The first load has left the position cached, so the second needs no server, and stopping
        // the server proves it.
        server.stop();
        try {
            heard.clear();
            load("banner", "csj_banner");
            awaitHeard("exposure");
            advance(1000);
            // A second later heard holds one exposure and nothing else, so the cached load neither
            // ran twice nor reported a failure.
            assertEquals(Arrays.asList("exposure"), heard);
        } finally {
            server = null;
            startServer();
        }
    }

    @Test
    public void aSplashLoadedAfterItsPageClosedFailsUnderItsOwnNetwork() {
        initApp("demo", true);
        load("splash", "ks_splash");
        // The first KS splash runs to dismiss, so the failure below comes from the closed page
        // alone.
        await(() -> heard.contains("dismiss"));
        advance(1000);
        heard.clear();
        load("splash", "ks_splash");
        // The page finishes right after the request, so the KS splash arrives with nowhere to show
        // and fails with 容器页面不存在 (container page does not exist); it is reported under sdkId 5.
        activity.finish();
        awaitHeard("fail:加载失败:容器页面不存在");
        awaitReport("positionId=ks_splash", "sdkId=5", "events=1,7", "trail=,5_");
    }

    @Test
    public void aZoomOutSplashShrinksIntoTheCornerThenCloses() {
        initApp("demo", true);
        QbSplashConfig config = new QbSplashConfig();
        config.setCodeId("gdt_splash");
        config.setViewGroup(container);
        config.setvPlus(true);
        QbManager.loadSplash(config, activity, splashListener());
        awaitHeard("exposure");
        // The splash view is taken while it is still in the app's container, so it can be followed
        // as it moves.
        View splash = container.getChildAt(0);
        // At 3500 ms, past AdStub.SHOW_MILLIS of 3000, the splash has moved from the container
        // into the activity's content and the container is hidden, but dismiss has not been heard
        // yet.
        advance(3500);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, splash.getParent());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(heard.contains("dismiss"));
        // 4000 ms later the splash has shrunk to a scale of 0.3, dismiss has been heard, and the
        // splash has left the content view.
        advance(4000);
        assertEquals(0.3F, splash.getScaleX(), 0.01F);
        assertTrue(heard.contains("dismiss"));
        assertNotSame(content, splash.getParent());
    }

    @Test
    public void anAppDownloadIsConfirmedUnlessDirect() {
        // initApp's second argument is false only here; with it, the banner's click must ask for
        // download confirmation.
        initApp("demo", false);
        load("banner", "gdt_banner");
        awaitHeard("exposure");
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // As in AdStub.gdtClick, the confirm listener is asked before the click is told, and the
        // click goes through whatever the answer. So a dialog with a 下载 (download) button is
        // showing and click is already heard.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(heard.contains("click"));
    }
}
