/*
 * Reparents a splash view into an overlay container at the same screen spot, then animates it to
 * 30% size over 300 ms and tells a listener when the animation starts and ends. The single
 * instance holds no state, so calls on it are independent.
 */
package com.mirinor.qb_lib.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks a finished splash into a small window at the bottom-right corner of the activity's
 * content, so the ad can stay on screen while the app goes on.
 */
public class ZoomAnimator {
    private static final ZoomAnimator INSTANCE = new ZoomAnimator();
    private static final int DURATION = 300;
    private static final float SCALE = 0.3F;

    public interface Listener {
        /**
         * The animation starts; it runs for the given milliseconds.
         */
        void onAnimationStart(int duration);

        void onAnimationEnd();
    }

    public static ZoomAnimator getInstance() {
        return INSTANCE;
    }

    /**
     * Moves splashView from its parent into zoomOutContainer at the same place on screen, then
     * shrinks it into the bottom-right corner of decorView.
     */
    public void zoomOut(final View splashView, ViewGroup decorView, ViewGroup zoomOutContainer, final Listener listener) {
        int[] from = new int[2];
        int[] to = new int[2];
        // Both positions are window coordinates, so their difference places the view in the
        // container at the same spot. A splash at (0,100) with the container at (0,0) gives x 0, y
        // 100.
        splashView.getLocationInWindow(from);
        zoomOutContainer.getLocationInWindow(to);
        int width = splashView.getWidth();
        int height = splashView.getHeight();
        ((ViewGroup) splashView.getParent()).removeView(splashView);
        // The size is read before removal and fixed here, so the view keeps its pixel size instead
        // of being measured to the container.
        zoomOutContainer.addView(splashView, new ViewGroup.LayoutParams(width, height));
        // With the pivot at the top-left, scaling keeps that corner still, so the x and y targets
        // below are where that corner ends.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        splashView.setX(from[0] - to[0]);
        splashView.setY(from[1] - to[1]);
        // The target uses decorView's size but the container's coordinates. With decor 1080×1920,
        // a view of the same size and a margin of 54, x is 1080 − 324 − 54 = 702 and y is 1920 −
        // 576 − 54 = 1290.
        int margin = decorView.getWidth() / 20;
        listener.onAnimationStart(DURATION);
        splashView.animate()
                .scaleX(SCALE)
                .scaleY(SCALE)
                .x(decorView.getWidth() - width * SCALE - margin)
                .y(decorView.getHeight() - height * SCALE - margin)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimationEnd();
                    }
                })
                .start();
    }
}
