// Stand-in for the ad SDK, written for this project: no ad service is contacted and no ad is ever filled.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String appId;
    private final String oaid;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        oaid = builder.oaid;
    }

    public static class Builder {
        private String appId;
        private String oaid;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** The device id the app obtained, used to identify the device to the ad service. */
        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
