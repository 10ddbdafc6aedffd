/*
 * Holds the splash view, fixed at construction, and the SplashLoadListener whose config supplies
 * the container; run empties the container and adds the view as its only child.
 */
package com.mirinor.qb_lib.express;

import android.view.View;

/**
 * Puts the loaded splash view into the config's container on the main looper.
 */
class ShowSplashTask implements Runnable {

    final SplashLoadListener listener;
    final View view;

    ShowSplashTask(SplashLoadListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.config.getContainer().removeAllViews();
        listener.config.getContainer().addView(view);
    }
}
