/*
 * Swaps the container's content for the loader's splashView, read when the task runs rather than
 * when it is built, so it adds whatever view the loader holds at that moment.
 */
package com.mirinor.qb_lib.bytedance;

/**
 * Puts the loaded splash view into the config's container on the main looper.
 */
class SplashAttachRunnable implements Runnable {

    final SplashLoadListener listener;

    SplashAttachRunnable(SplashLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.config.getContainer().removeAllViews();
        listener.config.getContainer().addView(listener.loader.splashView);
    }
}
