// Stand-in for the Sigmob ad SDK (stubs/): not the network's code; written from what this library calls.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    final String placementId;
    boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    /**
     * When set, the ad's view is left in place when the splash closes.
     */
    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    /**
     * Does nothing in this stub; Sigmob takes it as the load time limit, in seconds.
     */
    public void setFetchDelay(int seconds) {
    }
}
