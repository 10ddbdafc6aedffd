/*
 * Runs the library end to end from one activity. onCreate makes a FrameLayout the content view and
 * starts init. Only a successful init starts the splash. A splash that is dismissed and a splash
 * that fails both lead to the reward-video load, so that load runs whether or not a splash was
 * shown. The cached ad is played straight from the cache callback. splashContainer is shared
 * between onCreate and loadSplash, so loadSplash must not run before onCreate has set it.
 */
package com.mirinor.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.mob.config.QbInitConfig;
import com.mirinor.mob.config.QbRewardVideoConfig;
import com.mirinor.mob.config.QbSplashConfig;

/**
 * The library as an app uses it: init, a splash in a container, then a reward video played once
 * it is cached. Every callback is logged under the tag Example.
 */
public class ExampleActivity extends Activity {
    static final String TAG = "Example";
    /**
     * Set in onCreate before init is called, and the splash config points at it, so the splash
     * draws into the activity's whole content area.
     */
    private FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer);

        QbInitConfig config = new QbInitConfig();
        config.setAppId("demo");
        config.setDirectDownload(true);
        QbManager.init(this, config, new QbManager.IsInitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
                loadSplash();
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "init failed: " + msg);
            }
        });
    }

    private void loadSplash() {
        QbSplashConfig config = new QbSplashConfig();
        config.setCodeId("splash");
        config.setViewGroup(splashContainer);
        QbManager.loadSplash(config, this, new QbManager.SplashLoadListener() {
            @Override
            public void onExposure() {
                Log.i(TAG, "splash exposure");
            }

            @Override
            public void onTimeOver() {
                Log.i(TAG, "splash time over");
            }

            @Override
            public void onDismiss() {
                Log.i(TAG, "splash dismissed");
                // Both dismissal and failure go on to the reward video, so a splash that never
                // shows does not stop the flow, while onTimeOver only logs.
                loadRewardVideo();
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "splash failed: " + msg);
                loadRewardVideo();
            }
        });
    }

    private void loadRewardVideo() {
        QbRewardVideoConfig config = new QbRewardVideoConfig();
        config.setCodeId("reward");
        config.setUserId("user-1");
        config.setCallExtraData("coins");
        // playNow is never set, so its default of false makes this load end in onRewardVideoCached
        // instead of playing at once.
        QbManager.loadRewardVideo(config, this, new QbManager.RewardVideoLoadListener() {
            @Override
            public void onRewardVideoCached(QbData ad) {
                Log.i(TAG, "reward video cached");
                // ExampleActivity.this is needed because a plain this here would be the anonymous
                // listener, not the activity.
                QbManager.playRewardVideo(ExampleActivity.this, ad);
            }

            @Override
            public void onExposure(String order) {
                Log.i(TAG, "reward video exposure");
            }

            @Override
            public void onRewardVerify() {
                Log.i(TAG, "reward granted");
            }

            @Override
            public void onClose() {
                Log.i(TAG, "reward video closed");
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "reward video failed: " + msg);
            }
        });
    }
}
