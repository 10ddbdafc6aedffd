package com.mirinor.mob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mirinor.mob.config.QbInitConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs an activity with a container for the ads, and drives the main looper as the Android host
 * would. Subclasses start the stub ad server when they need it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected Activity activity;
    protected FrameLayout container;
    /**
     * Every callback the test's listeners heard, in order, as "name" or "name:detail".
     */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Lets the one-second request throttle of QbManager reopen before the next test.
     */
    @After
    public void reopenThrottle() {
        advance(1500);
    }

    protected void initApp(String appId) {
        QbInitConfig config = new QbInitConfig();
        config.setAppId(appId);
        config.setDirectDownload(true);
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
        await(() -> heard.contains("init") || heard.stream().anyMatch(s -> s.startsWith("initFail")));
    }

    /**
     * Runs the main looper, waiting for background requests, until the condition holds.
     */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; heard " + heard);
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void awaitHeard(String callback) {
        await(() -> heard.contains(callback));
    }

    /**
     * Lets the main looper's clock run on, so the ads' timed events happen.
     */
    protected static void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
