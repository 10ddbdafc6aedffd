// Stand-in for the Baidu ad SDK (stubs/): not the network's code; written from what this library calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * The stand-in's ads load with or without init, so init has nothing to do.
 */
public class BDAdConfig {
    public void init() {
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        /**
         * Ignores the app sid, which Baidu's builder stores.
         */
        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
