/*
 * Replaces whatever the banner container holds with one rendered view; the container is reached
 * through the listener's loadListener config, so it belongs to the request that produced the view.
 */
package com.mirinor.qb_lib.bytedance;

import android.view.View;

/**
 * Puts the rendered banner view into the config's container on the main looper.
 */
class RenderRunnable implements Runnable {

    final ExpressInteractionListener listener;
    final View view;

    RenderRunnable(ExpressInteractionListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.loadListener.config.getContainer().removeAllViews();
        listener.loadListener.config.getContainer().addView(view);
    }
}
