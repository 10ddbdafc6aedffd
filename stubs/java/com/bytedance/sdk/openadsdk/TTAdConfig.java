// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    boolean supportMultiProcess;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
