/*
 * Runs ExampleActivity under Robolectric as a test and echoes its log lines tagged Example to
 * standard output. setup() takes the activity through creation. The loop then advances the paused
 * main looper in 10 ms steps so posted callbacks run. It stops once the newest printed message
 * contains closed or failed, or once 30 s of wall time have passed.
 */
package com.mirinor.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * Plays the Android host's part for ExampleActivity under Robolectric: builds and starts it, then
 * runs the main looper, printing the example's log as it goes, until the reward video has closed
 * or something failed (30 s at most). Run as the README says, with the stub server up.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws InterruptedException {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        long end = System.currentTimeMillis() + 30000;
        // printed counts the log items already echoed, so each pass prints only new ones. last
        // holds the newest message, which the loop condition checks.
        int printed = 0;
        String last = "";
        while (!last.contains("closed") && !last.contains("failed") && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives other threads time to run between looper steps.
            Thread.sleep(5);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ExampleActivity.TAG);
            for (; printed < logs.size(); printed++) {
                last = logs.get(printed).msg;
                System.out.println("Example: " + last);
            }
        }
    }
}
