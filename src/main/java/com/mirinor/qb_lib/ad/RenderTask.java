/*
 * The container is looked up through listener.config when the task runs, not when it is built.
 * removeAllViews before addView leaves only this view in the container.
 */
package com.mirinor.qb_lib.ad;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Puts a loaded feed view into the config's container on the main looper. With several ads, the
 * last posted one stays.
 */
class RenderTask implements Runnable {

    final NativeExpressLoadListener listener;
    final NativeExpressADView view;

    RenderTask(NativeExpressLoadListener listener, NativeExpressADView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.config.getContainer().removeAllViews();
        listener.config.getContainer().addView(view);
    }
}
