/*
 * Holds one ad view, fixed at construction, and the DrawAdLoadListener whose config supplies the
 * container; run empties the container before adding, so afterwards the view is its only child.
 */
package com.mirinor.qb_lib.express;

import android.view.View;

/**
 * Puts a loaded draw ad's view into the config's container on the main looper. With several ads,
 * the last posted one stays.
 */
class DrawShowViewTask implements Runnable {

    final DrawAdLoadListener listener;
    final View view;

    DrawShowViewTask(DrawAdLoadListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.config.getContainer().removeAllViews();
        listener.config.getContainer().addView(view);
    }
}
