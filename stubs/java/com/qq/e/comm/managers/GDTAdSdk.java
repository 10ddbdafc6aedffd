// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * The stand-in's ads load with or without init, so init has nothing to do.
 */
public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
