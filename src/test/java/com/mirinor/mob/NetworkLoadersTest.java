/*
 * Runs one QbManager load per case, for each network-and-kind pair in cases, and checks that the
 * callbacks the app waits for arrive in the listed order. Each case holds a kind, a position id
 * and a space-separated list of callback words. The runner builds one instance per case and names
 * it like "gdt_splash as splash". A reward case is only cached by the load, so it is played with
 * playRewardVideo before time runs past the show time of the stub ads.
 */
package com.mirinor.mob;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Collection;

/**
 * Every network's loader for every kind it serves that QbManagerTest does not already run,
 * reached through QbManager as an app loads it: the ad shows and runs its course to the
 * callbacks the app waits for.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NetworkLoadersTest extends AdTestBase {
    private final String kind;
    private final String positionId;
    private final String[] expected;

    public NetworkLoadersTest(String kind, String positionId, String expected) {
        this.kind = kind;
        this.positionId = positionId;
        this.expected = expected.split(" ");
    }

    @Parameters(name = "{1} as {0}")
    public static Collection<Object[]> cases() {
        return Arrays.asList(new Object[][]{
                {"splash", "gdt_splash", "exposure timeOver dismiss"},
                {"splash", "ks_splash", "exposure timeOver dismiss"},
                {"splash", "bd_splash", "exposure dismiss"},
                {"splash", "sigmob_splash", "exposure dismiss"},
                {"interaction", "gdt2_interaction", "exposure videoReady videoComplete dismiss"},
                {"interaction", "ks_interaction", "exposure videoReady videoComplete dismiss"},
                {"feed", "csj_feed", "load exposure"},
                {"feed", "ks_feed", "load exposure"},
                {"reward", "csj_reward", "cached exposure reward close"},
                {"reward", "gdt_reward", "cached exposure reward close"},
                {"reward", "bd_reward", "cached exposure reward close"},
                {"reward", "sigmob_reward", "cached exposure reward close"},
                {"playNowReward", "csj_reward", "exposure reward close"},
                {"playNowReward", "gdt_reward", "exposure reward close"},
                {"playNowReward", "ks_reward", "exposure reward close"},
                {"playNowReward", "bd_reward", "exposure reward close"},
                {"playNowReward", "sigmob_reward", "exposure reward close"},
                {"draw", "csj_draw", "view exposure"},
                {"draw", "ks_draw", "view exposure videoStart"},
        });
    }

    @Test
    public void showsAndRunsItsCourse() {
        initApp("demo", true);
        // Drops init from heard, so only this load's callbacks are matched.
        heard.clear();
        load(kind, positionId);
        awaitHeard(expected[0]);
        if (kind.equals("reward")) {
            QbManager.playRewardVideo(activity, cached);
        }
        // The two advances make 5500 ms in all, past AdStub.SHOW_MILLIS of 3000, after which the
        // stub ads end by themselves and send their closing callbacks.
        advance(500);
        advance(5000);
        // Matches expected as an ordered subsequence of heard, with other words allowed between.
        // at is the index of the last match, and each search starts just after it. With heard
        // [load, click, exposure], load is found at 0 (at = 0); exposure is then at index 1 of
        // [click, exposure], so at = 0 + 1 + 1 = 2.
        int at = -1;
        for (String callback : expected) {
            int next = heard.subList(at + 1, heard.size()).indexOf(callback);
            assertTrue(callback + " after " + (at < 0 ? "start" : heard.get(at)) + " in " + heard, next >= 0);
            at += next + 1;
        }
    }
}
