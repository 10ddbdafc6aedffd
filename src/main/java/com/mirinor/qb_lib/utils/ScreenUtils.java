/*
 * Reads the pixel width and height from the context's resources, widening the int values to float.
 */
package com.mirinor.qb_lib.utils;

import android.content.Context;

/**
 * The screen's size in pixels, from the display metrics.
 */
public class ScreenUtils {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
