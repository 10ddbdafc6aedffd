// Stand-in for the KS ad SDK (stubs/): not the network's code; written from what this library calls.
package com.kwad.sdk.api;

import android.content.Context;

/**
 * There is no load manager until init.
 */
public class KsAdSDK {
    private static KsLoadManager loadManager;

    /**
     * Config is unread here, unlike the KS SDK.
     */
    public static void init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
