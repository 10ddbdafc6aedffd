// Stand-in for the Sigmob ad SDK (stubs/): not the network's code; written from what this library calls.
package com.sigmob.windad;

import android.content.Context;

/**
 * Start keeps the options; the stand-in's ads load with or without them.
 */
public class WindAds {
    private static final WindAds ADS = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
