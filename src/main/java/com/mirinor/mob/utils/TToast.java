/*
 * Keeps the application context in a static field, so one init serves every later show from any
 * caller. show does nothing while that field is null or the text is null or empty.
 */
package com.mirinor.mob.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context that init hands over. Nothing shows before init.
 */
public class TToast {
    private static Context context;

    public static void init(Context context) {
        TToast.context = context.getApplicationContext();
    }

    public static void show(String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
