// Stand-in for the Sigmob ad SDK (stubs/): not the network's code; written from what this library calls.
package com.sigmob.windad;

import android.content.Context;

/**
 * The stand-in's ads load with or without a start, so start has nothing to do.
 */
public class WindAds {
    private static final WindAds ADS = new WindAds();

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }
}
