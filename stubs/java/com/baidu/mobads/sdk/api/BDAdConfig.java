// Stand-in for the Baidu ad SDK (stubs/): not the network's code; written from what this library calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Init keeps the app sid; the stand-in's ads load with or without it.
 */
public class BDAdConfig {
    private static String initializedAppsid;
    private String appsid;

    public void init() {
        initializedAppsid = appsid;
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
