package com.mirinor.mob;

import static org.junit.Assert.assertTrue;

import com.mirinor.mob.config.QbSplashConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Paths;

import adserver.AdServer;

public class SplashSmokeTest extends AdTestBase {
    static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(Paths.get("stubs/data")).start(8787);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void splash() {
        initApp("demo");
        QbSplashConfig config = new QbSplashConfig();
        config.setCodeId("splash");
        config.setViewGroup(container);
        QbManager.loadSplash(config, activity, new QbManager.SplashLoadListener() {
            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail:" + msg);
            }

            @Override
            public void onExposure() {
                heard.add("exposure");
            }
        });
        awaitHeard("exposure");
        advance(5000);
        System.out.println(heard + " " + server.received);
        assertTrue(heard.contains("dismiss"));
    }
}
