// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Init keeps the app id; the stand-in's ads load with or without it.
 */
public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
