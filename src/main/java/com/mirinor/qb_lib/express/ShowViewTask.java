/*
 * A Runnable, posted to the main-thread handler, that replaces whatever the configured container
 * holds with a single feed ad view.
 */
package com.mirinor.qb_lib.express;

import android.view.View;

/**
 * 显示native广告
 */
class ShowViewTask implements Runnable {

    final FeedAdLoadListener feedAdLoadListener;
    final View view;

    ShowViewTask(FeedAdLoadListener feedAdLoadListener, View view) {
        this.feedAdLoadListener = feedAdLoadListener;
        this.view = view;
    }

    @Override
    public void run() {
        // Clearing first leaves only this view. When several ads load, the last task to run
        // decides what stays shown.
        feedAdLoadListener.config.getContainer().removeAllViews();

        feedAdLoadListener.config.getContainer().addView(view);
    }
}
